package selection;

import com.welrovan.select.activities.SelectAppsActivity;

/**
 * Runs once the picker's pages are laid out: fills the second page so a first swipe shows apps.
 */
public final class PageLayoutRunnable implements Runnable {
    final SelectAppsActivity activity;
    final int pages;
    final int cellWidth;
    final int cellHeight;

    public PageLayoutRunnable(SelectAppsActivity activity, int pages, int cellWidth, int cellHeight) {
        this.activity = activity;
        this.pages = pages;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    public final void run() {
        // Loads index 1 only when it exists; a one-page picker has no second page to fill.
        if (pages > 1) {
            activity.loadPage(1);
        }
    }
}
