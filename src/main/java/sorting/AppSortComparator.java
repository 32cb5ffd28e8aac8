/*
 * Compares picker items by trimmed title using the default locale's Collator, with a null title
 * counting as empty. In mode 2, a ticked item always comes before an unticked one, whatever their
 * titles.
 */
package sorting;

import java.text.Collator;
import java.util.Comparator;

import apps.AppCheckItem;

/**
 * Orders picker items by label; mode 2 puts the ticked apps first.
 */
public final class AppSortComparator implements Comparator<AppCheckItem> {
    public final int mode;
    private final Collator mCollator = Collator.getInstance();

    public AppSortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(AppCheckItem a, AppCheckItem b) {
        if (mode == 2 && a.checked != b.checked) {
            return a.checked ? -1 : 1;
        }
        String ta = a.title == null ? "" : a.title.trim();
        String tb = b.title == null ? "" : b.title.trim();
        return mCollator.compare(ta, tb);
    }
}
