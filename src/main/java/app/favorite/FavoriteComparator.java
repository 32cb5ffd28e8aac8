/*
 * Orders favorite items: mode 0 puts the most recent lastAccess first, any other mode sorts by
 * ascending count with ties going to the more recent access; nulls sort before items.
 */
package app.favorite;

import java.util.Comparator;

public final class FavoriteComparator implements Comparator<FavoriteItem> {
    public final int mode;
    public FavoriteComparator(int mode) {this.mode = mode;}

    @Override public final int compare(FavoriteItem a, FavoriteItem b) {
        switch (mode) {
            case 0:
                if (a == null && b == null) return 0;
                if (a == null) return -1;
                if (b == null) return 1;
                return Long.compare(b.lastAccess, a.lastAccess);
            case 1: default:
                boolean bothNull = a == null && b == null;
                if (bothNull) return 0;

                boolean isANull = a == null;
                if (isANull) return -1;

                boolean isBNull = b == null;
                if (isBNull) return 1;

                if (a.count == b.count) return Long.compare(b.lastAccess, a.lastAccess);
                // Ascending count: counts 3 and 5 give -2, so the less-used item comes first.
                return a.count - b.count;
        }
    }
}
