/*
 * Declares the typed holder for a theme list item with two ImageViews, iv and selected. Its
 * factory methods inflate the item layout and wrap it in WidgetThemesItemLayoutBindingImpl with no
 * binding component.
 */
package com.torrovex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.oreo.R;

public abstract class WidgetThemesItemLayoutBinding extends ViewDataBinding {

    public final static int defaultFlags = 0;

    @NonNull
    public final ImageView iv;

    @NonNull
    public final ImageView selected;

    public WidgetThemesItemLayoutBinding(DataBindingComponent _bindingComponent, View _root
        , ImageView iv, ImageView selected
    ) {
        // The 0 is the number of observable fields this binding tracks.
        super((Object) _bindingComponent, _root, 0);
        this.iv = iv;
        this.selected = selected;
    }

    @NonNull
    public static WidgetThemesItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetThemesItemLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        // The inflater always gets attachToRoot false, so root only supplies layout params. The
        // view is added to root by hand, and only when root is non-null.
        View view = inflater.inflate(R.layout.widget_themes_item_layout, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return new WidgetThemesItemLayoutBindingImpl(view, null);
    }
}
