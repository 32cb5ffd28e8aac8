package com.torrovex.launcher.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the two image views of a widget theme item; the layout declares no variables, so no fields
 * are observed.
 */
public abstract class WidgetThemesItemLayoutBinding extends ViewDataBinding {

    public final static int defaultFlags = 0;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final ImageView selected;

    public WidgetThemesItemLayoutBinding(DataBindingComponent _bindingComponent, View _root
        , ImageView iv, ImageView selected
    ) {
        // The last argument 0 is the count of observable local fields.
        super((Object) _bindingComponent, _root, 0);
        this.iv = iv;
        this.selected = selected;
    }

}
