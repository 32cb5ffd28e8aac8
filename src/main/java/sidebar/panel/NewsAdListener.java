/*
 * Reacts to Taboola load results for a NewsViewHolder by switching which of its views show. A
 * failure shows the failure view, hides the spinner, scroll view and unit, and resets lastLoadTime
 * to -1. A success shows the scroll view and unit and hides the spinner and failure view.
 */
package sidebar.panel;

import android.view.View;

import com.taboola.android.listeners.TBLClassicListener;

public final class NewsAdListener extends TBLClassicListener {
    public final NewsViewHolder holder;

    public NewsAdListener(NewsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdReceiveFail(String msg) {
        super.onAdReceiveFail(msg);
        NewsViewHolder viewHolder = holder;
        viewHolder.lastLoadTime = -1L;
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.scrollView.setVisibility(View.GONE);
        viewHolder.failView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the unit's layout space while the failure view shows.
        viewHolder.taboolaUnit.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAdReceiveSuccess() {
        super.onAdReceiveSuccess();
        NewsViewHolder viewHolder = holder;
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.failView.setVisibility(View.GONE);
        viewHolder.scrollView.setVisibility(View.VISIBLE);
        viewHolder.taboolaUnit.setVisibility(View.VISIBLE);
    }
}
