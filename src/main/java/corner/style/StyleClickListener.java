/*
 * Handles a tap on a style cell; here position carries the tapped drawable id and index its
 * adapter position. A new style marks the tapped row at once and refreshes the previously marked
 * row so its rebind hides the marker. It then asks the FloatingWindowManager to apply the style.
 */
package corner.style;

import android.view.View;

public final class StyleClickListener implements View.OnClickListener {
    public final CornerStyleAdapter adapter;
    public final int position;
    public final StyleViewHolder holder;
    public final int index;

    public StyleClickListener(CornerStyleAdapter adapter, int position, StyleViewHolder holder, int index) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.index = index;
    }

    @Override public void onClick(View v) {
        // Tapping the already-applied style does nothing.
        if (position != adapter.selectedStyle) {
            adapter.selectedStyle = position;
            holder.appliedMarker.setVisibility(View.VISIBLE);
            adapter.notifyItemChanged(adapter.selectedPosition);
            adapter.selectedPosition = index;
            adapter.presenter.applyStyle(position);
        }
    }
}
