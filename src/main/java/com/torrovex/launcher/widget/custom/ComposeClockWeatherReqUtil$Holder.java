/*
 * Wraps the generated binding for the widget themes item layout in a RecyclerView view holder and
 * keeps it, so an adapter can reach the item's child views through the binding.
 */
package com.torrovex.launcher.widget.custom;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.databinding.WidgetThemesItemLayoutBinding;

public final class ComposeClockWeatherReqUtil$Holder extends RecyclerView.ViewHolder {
    private final WidgetThemesItemLayoutBinding itemBinding;

    public ComposeClockWeatherReqUtil$Holder(WidgetThemesItemLayoutBinding binding) {
        // The binding's root view becomes this holder's item view, so the binding must be inflated
        // before the holder is built.
        super(binding.getRoot());
        this.itemBinding = binding;
    }

    public final WidgetThemesItemLayoutBinding getItemBinding() {
        return this.itemBinding;
    }
}
