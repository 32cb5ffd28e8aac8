/*
 * View binding for one row of the flip widget sheet. inflate creates the row, and the constructor
 * looks up its title, delete, edit and preview views by id once, so callers reach them as fields.
 */
package com.torrovex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welrovan.oreo.R;

/** View binding of flip_widget_config_item, one row of the flip widget sheet. */
public final class FlipWidgetConfigItemBinding implements ViewBinding {
    @NonNull
    public final View root;
    @NonNull
    public final TextView widgetTitle;
    @NonNull
    public final ImageView widgetDelete;
    @NonNull
    public final ImageView widgetEdit;
    @NonNull
    public final FrameLayout widgetPreview;

    private FlipWidgetConfigItemBinding(View root) {
        this.root = root;
        widgetTitle = root.findViewById(R.id.widget_title);
        widgetDelete = root.findViewById(R.id.widget_delete);
        widgetEdit = root.findViewById(R.id.widget_edit);
        widgetPreview = root.findViewById(R.id.widget_preview);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FlipWidgetConfigItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only supplies layout params.
        View view = inflater.inflate(R.layout.flip_widget_config_item, parent, false);
        // The row is added by hand only when asked to and a parent exists.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // Built from the inflated row itself, not from the parent.
        return new FlipWidgetConfigItemBinding(view);
    }
}
