package usage;

import com.welrovan.theme.store.MineThemeView;
import com.torrovex.launcher.ItemInfo;

import app.favorite.FavoriteItem;

import java.util.Comparator;

import model.ThemeInfo;

/**
 * Mode picks the ordering: 0 usage records by descending total time, 1 doubles ascending, 2 items
 * by container ascending, 3 favorites, other themes by descending sort key.
 */
public final class MultiKeyComparator implements Comparator {
    public final int mode;

    public MultiKeyComparator(int i) {
        this.mode = i;
    }

    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                UsageRecord usageRecord = (UsageRecord) obj;
                // Longer total time sorts first; the long difference is cut to int, so gaps over
                // about 24.8 days can flip sign.
                return (int) (((UsageRecord) obj2).totalTime - usageRecord.totalTime);
            case 1:
                return ((Double) obj).compareTo((Double) obj2);
            case 2:
                return Long.compare(((ItemInfo) obj).container, ((ItemInfo) obj2).container);
            case 3:
                FavoriteItem favoriteItem = (FavoriteItem) obj;
                FavoriteItem favoriteItem2 = (FavoriteItem) obj2;
                // Nulls sort before non-null favorites.
                if (favoriteItem == null && favoriteItem2 == null) {
                    return 0;
                }
                if (favoriteItem == null) {
                    return -1;
                }
                if (favoriteItem2 == null) {
                    return 1;
                }
                // Higher count first; on equal counts the more recent lastAccess comes first.
                if (favoriteItem.count == favoriteItem2.count) {
                    return Long.compare(favoriteItem2.lastAccess, favoriteItem.lastAccess);
                }
                return favoriteItem2.count - favoriteItem.count;
            default:
                ThemeInfo themeInfo = (ThemeInfo) obj;
                ThemeInfo themeInfo2 = (ThemeInfo) obj2;
                int i = MineThemeView.DEFAULT_MODE;
                long sortKey = themeInfo.lastModified;
                long sortKey2 = themeInfo2.lastModified;
                if (sortKey > sortKey2) {
                    return -1;
                }
                // Larger sortKey first, equal keys compare as 0.
                return sortKey == sortKey2 ? 0 : 1;
        }
    }
}
