/*
 * Compares handlers only by their source string, against the preferred source held in the given
 * AdConfig.
 */
package app.ads;

import android.text.TextUtils;

import java.util.Comparator;

/** Orders handlers of the preferred ad source first. */
public final class AdComparator implements Comparator<ActivityHandler> {

    public final AdConfig key;

    public AdComparator(AdConfig key) {
        this.key = key;
    }

    @Override
    public int compare(ActivityHandler o1, ActivityHandler o2) {
        String source1 = o1.source;
        String source2 = o2.source;

        // Equal sources tie, including two null ones; otherwise o1 goes first only when it is the
        // preferred source.
        if (TextUtils.equals(source1, source2)) {
            return 0;
        }

        if (TextUtils.equals(source1, key.preferredSource)) {
            return -1;
        } else {
            return 1;
        }
    }
}
