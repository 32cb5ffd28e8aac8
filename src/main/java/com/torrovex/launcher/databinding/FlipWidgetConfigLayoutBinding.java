/*
 * View binding of the flip widget sheet. inflate creates the layout, whose root must be a
 * FrameLayout, and the constructor looks up each child by id once, so callers reach them as
 * fields.
 */
package com.torrovex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrovex.launcher.flip.FlipWidgetsContainerView;
import com.welrovan.oreo.R;

/** View binding of flip_widget_config_layout, the flip widget sheet. */
public final class FlipWidgetConfigLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final FlipWidgetsContainerView flipWidgetContainer;
    /**
     * The list of configured widgets, shown inside the sheet.
     */
    @NonNull
    public final RecyclerView widgetRv;
    @NonNull
    public final View addWidget;
    @NonNull
    public final View widgetDone;
    @NonNull
    public final TextView emptyWidgetTv;
    @NonNull
    public final ProgressBar widgetCfgProgress;
    @NonNull
    public final FrameLayout widgetEditPanelContainer;
    /**
     * Typed as a plain View here, while the row binding types the same id as an ImageView; each
     * lookup searches only its own layout.
     */
    @NonNull
    public final View widgetDelete;

    private FlipWidgetConfigLayoutBinding(FrameLayout root) {
        this.root = root;
        flipWidgetContainer = root.findViewById(R.id.flip_widget_container);
        widgetRv = root.findViewById(R.id.widget_rv);
        addWidget = root.findViewById(R.id.add_widget);
        widgetDone = root.findViewById(R.id.widget_done);
        emptyWidgetTv = root.findViewById(R.id.empty_widget_tv);
        widgetCfgProgress = root.findViewById(R.id.widget_cfg_progress);
        widgetEditPanelContainer = root.findViewById(R.id.widget_edit_panel_container);
        widgetDelete = root.findViewById(R.id.widget_delete);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FlipWidgetConfigLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only lends layout params; it is added by hand
        // below only when asked to and a parent exists.
        View view = inflater.inflate(R.layout.flip_widget_config_layout, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // Throws ClassCastException if the layout's root view is not a FrameLayout.
        return new FlipWidgetConfigLayoutBinding((FrameLayout) view);
    }
}
