/*
 * Comparator for ItemInfo objects that orders by rank, then cellY, then cellX; for example, two
 * rank-3 items at cellY 1 and cellY 0 sort the cellY 0 item first.
 */
package com.torrovex.launcher.folder;

import com.torrovex.launcher.ItemInfo;

import java.util.Comparator;

final class Folder$21 implements Comparator {
    public Folder$21() {
    }

    public final int compare(Object obj, Object obj2) {
        ItemInfo itemInfo = (ItemInfo) obj;
        ItemInfo itemInfo2 = (ItemInfo) obj2;
        if (itemInfo.rank != itemInfo2.rank) {
            return itemInfo.rank - itemInfo2.rank;
        }
        if (itemInfo.cellY != itemInfo2.cellY) {
            return itemInfo.cellY - itemInfo2.cellY;
        }
        return itemInfo.cellX - itemInfo2.cellX;
    }
}
