/*
 * Item holder that keeps the grid item's data binding, so the adapter reaches the switch view and
 * title directly, without view lookups.
 */
package com.torrovex.launcher.switchwidget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.databinding.SwitchwidgetItemBinding;

final class SwitchTemplateHolder extends RecyclerView.ViewHolder {

    final SwitchwidgetItemBinding switchBinding;

    public SwitchTemplateHolder(@NonNull SwitchwidgetItemBinding itemView) {
        super(itemView.getRoot());
        this.switchBinding = itemView;
    }


}
