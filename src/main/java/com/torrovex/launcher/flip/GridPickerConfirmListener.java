package com.torrovex.launcher.flip;

import android.view.View;

/** The flip widget sheet's row delete button: removes that row's widget from the flip widget. */
public final class GridPickerConfirmListener implements View.OnClickListener {
    public final FlipWidgetConfigBottomSheet.FlipWidgetAdapter adapter;
    public final FlipWidgetConfigBottomSheet.FlipWidgetHolder holder;

    public GridPickerConfirmListener(FlipWidgetConfigBottomSheet.FlipWidgetAdapter adapter, FlipWidgetConfigBottomSheet.FlipWidgetHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, not at bind time, so it stays right after earlier
        // rows have been removed.
        adapter.getDialog().removeWidget(holder.getBindingAdapterPosition());
    }
}
