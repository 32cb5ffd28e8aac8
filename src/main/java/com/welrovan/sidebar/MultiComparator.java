/*
 * Comparator whose mode picks the order. Mode 0 sorts AppItems by sortKey in reverse, and mode 1
 * sorts strings with day-number suffixes numerically. Any other mode sorts ThemeInfo by like
 * count.
 */
package com.welrovan.sidebar;

import model.ThemeInfo;

import java.util.Comparator;

public final class MultiComparator implements Comparator {

    public final int mode;

    public MultiComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (mode) {
            default: {
                ThemeInfo h1 = (ThemeInfo) o1;
                ThemeInfo h2 = (ThemeInfo) o2;
                // More likes sort first.
                return h2.likeCount - h1.likeCount;
            }

            case 0:
                AppItem h3 = (AppItem) o1;
                AppItem h4 = (AppItem) o2;
                // The order is reversed by comparing o2's key to o1's. Any exception, such as h4's
                // key being null, makes the pair compare equal.
                try {
                    int a = h4.sortKey.compareTo(h3.sortKey);
                    return a;
                } catch (Exception e) {
                }
                return 0;

            case 1:
                String h5 = (String) o1;
                String h6 = (String) o2;
                // Trailing _1 to _31 numbers are compared only when both strings share one of the
                // three prefixes. So "calendar_2" sorts before "calendar_10" (2 - 10 = -8), where
                // plain string order would put it after. If the prefixes differ, or either string
                // lacks such a suffix, plain string order is used.
                if ((h5.startsWith("calendar_")
                        && h6.startsWith("calendar_"))
                        || (h5.startsWith("sunrise_")
                        && h6.startsWith("sunrise_"))
                        || (h5.startsWith("today_")
                        && h6.startsWith("today_"))) {
                    int number1 = 0, number2 = 0;
                    for (int i = 1; i <= 31; i++) {
                        final String suffix = "_" + i;
                        if (h5.endsWith(suffix)) {
                            number1 = i;
                            break;
                        }
                    }
                    for (int i = 1; i <= 31; i++) {
                        final String suffix = "_" + i;
                        if (h6.endsWith(suffix)) {
                            number2 = i;
                            break;
                        }
                    }
                    if (number1 != 0 && number2 != 0) {
                        return number1 - number2;
                    }
                }
                return h5.compareTo(h6);
        }
    }

}
