package views;

import android.widget.TextView;

/**
 * The used and total text views of a memory usage line.
 */
public final class StorageTextViews {
    public final TextView usedView;
    public final TextView totalView;

    /**
     * Both views are fixed at construction and never repointed.
     */
    public StorageTextViews(TextView usedView, TextView totalView) {
        this.usedView = usedView;
        this.totalView = totalView;
    }
}
