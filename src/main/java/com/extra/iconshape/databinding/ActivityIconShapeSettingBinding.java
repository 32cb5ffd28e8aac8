/*
 * Holds direct references to the views of the icon shape settings layout, so the activity can
 * reach them without looking them up again. inflate builds the layout without a parent and hands
 * it to bind, which looks up each child by id once and keeps it in a final field.
 */
package com.extra.iconshape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.welrovan.oreo.R;

/**
 * Views of activity_icon_shape_setting: the icon preview row, the shape choices, the fill-all row
 * with its switch and the apply button.
 */
public final class ActivityIconShapeSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout iconPreview;

    @NonNull
    public final RadioGroup shapeGroup;

    @NonNull
    public final LinearLayout fillAllRow;

    @NonNull
    public final SwitchCompat toggleSwitch;

    @NonNull
    public final Button applyButton;

    /**
     * Private, so instances come only from bind.
     */
    private ActivityIconShapeSettingBinding(LinearLayout rootView, LinearLayout iconPreview,
            RadioGroup shapeGroup, LinearLayout fillAllRow, SwitchCompat toggleSwitch, Button applyButton) {
        this.rootView = rootView;
        this.iconPreview = iconPreview;
        this.shapeGroup = shapeGroup;
        this.fillAllRow = fillAllRow;
        this.toggleSwitch = toggleSwitch;
        this.applyButton = applyButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIconShapeSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the root's layout params stay unresolved
        // until the activity sets it as the content view.
        return bind(inflater.inflate(R.layout.activity_icon_shape_setting, null, false));
    }

    @NonNull
    public static ActivityIconShapeSettingBinding bind(@NonNull View rootView) {
        // The root must be the layout's LinearLayout; each field holds the view found under its
        // id.
        return new ActivityIconShapeSettingBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.icon_shape_preview),
                rootView.findViewById(R.id.icon_shape_group),
                rootView.findViewById(R.id.icon_shape_fill_all),
                rootView.findViewById(R.id.toggle_switch),
                rootView.findViewById(R.id.icon_shape_apply));
    }
}
