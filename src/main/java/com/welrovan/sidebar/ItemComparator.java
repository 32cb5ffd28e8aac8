/*
 * Comparator whose mode picks the order. Mode 0 sorts AppItems by size, largest first. Any other
 * mode sorts Files with directories before files, and otherwise by name using case-sensitive
 * String order.
 */
package com.welrovan.sidebar;

import java.io.File;
import java.util.Comparator;

public final class ItemComparator implements Comparator {

    public final int mode;

    public ItemComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (mode) {
            default: {
                File f1 = (File) o1;
                File f2 = (File) o2;
                if (f1.isDirectory() && f2.isFile()) {
                    return -1; // 文件夹在最上面
                } else if (f1.isFile() && f2.isDirectory()) {
                    return 1;  // 文件排在文件夹的下面
                } else {
                    return f1.getName().compareTo(f2.getName());
                }
            }
            
            case 0:
                // With sizes 300 as o1 and 100 as o2 this gives -200, which puts o1 first.
                return (int) (((AppItem) o2).size - ((AppItem) o1).size);
        }
    }

}
