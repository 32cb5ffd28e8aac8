/*
 * Abstract data binding base for flip_widget_item_edit_layout, holding seven colour image views
 * and the ConstraintLayout around them. inflate does not go through DataBindingUtil. It inflates
 * the layout itself and builds FlipWidgetItemEditLayoutBindingImpl directly with a null binding
 * component.
 */
package com.torrovex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.welrovan.oreo.R;

/** Base binding of flip_widget_item_edit_layout: the seven colour choices of a widget row. */
public abstract class FlipWidgetItemEditLayoutBinding extends ViewDataBinding {
    /**
     * The seven items are numbered 1 to 7 in the order the constructor receives them.
     */
    @NonNull
    public final ShapeableImageView widgetConfigColorItem1;
    @NonNull
    public final ShapeableImageView widgetConfigColorItem2;
    @NonNull
    public final ShapeableImageView widgetConfigColorItem3;
    @NonNull
    public final ShapeableImageView widgetConfigColorItem4;
    @NonNull
    public final ShapeableImageView widgetConfigColorItem5;
    @NonNull
    public final ShapeableImageView widgetConfigColorItem6;
    @NonNull
    public final ShapeableImageView widgetConfigColorItem7;
    /**
     * The layout that holds the seven colour items.
     */
    @NonNull
    public final ConstraintLayout widgetConfigColorLayout;

    protected FlipWidgetItemEditLayoutBinding(DataBindingComponent _bindingComponent, View _root,
            ShapeableImageView widgetConfigColorItem1, ShapeableImageView widgetConfigColorItem2,
            ShapeableImageView widgetConfigColorItem3, ShapeableImageView widgetConfigColorItem4,
            ShapeableImageView widgetConfigColorItem5, ShapeableImageView widgetConfigColorItem6,
            ShapeableImageView widgetConfigColorItem7, ConstraintLayout widgetConfigColorLayout) {
        // The 0 is the number of observable local fields; there are none.
        super((Object) _bindingComponent, _root, 0);
        this.widgetConfigColorItem1 = widgetConfigColorItem1;
        this.widgetConfigColorItem2 = widgetConfigColorItem2;
        this.widgetConfigColorItem3 = widgetConfigColorItem3;
        this.widgetConfigColorItem4 = widgetConfigColorItem4;
        this.widgetConfigColorItem5 = widgetConfigColorItem5;
        this.widgetConfigColorItem6 = widgetConfigColorItem6;
        this.widgetConfigColorItem7 = widgetConfigColorItem7;
        this.widgetConfigColorLayout = widgetConfigColorLayout;
    }

    @NonNull
    public static FlipWidgetItemEditLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Inflated without attaching, so the parent only lends layout params.
        View view = inflater.inflate(R.layout.flip_widget_item_edit_layout, root, false);
        // The view is added by hand only when asked to and a parent is given.
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        // The Impl receives the inflated view itself as its root, with no binding component.
        return new FlipWidgetItemEditLayoutBindingImpl(view, null);
    }
}
