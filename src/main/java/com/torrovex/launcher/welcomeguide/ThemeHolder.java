/*
 * Holds the data binding of one theme card, so the adapter reaches the card's views without
 * looking them up again.
 */
package com.torrovex.launcher.welcomeguide;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.databinding.ThemeSelectItemLayoutBinding;

final class ThemeHolder extends RecyclerView.ViewHolder {
    final ThemeSelectItemLayoutBinding itemBinding;

    public ThemeHolder(ThemeSelectItemLayoutBinding binding) {
        super(binding.getRoot());
        this.itemBinding = binding;
    }
}
