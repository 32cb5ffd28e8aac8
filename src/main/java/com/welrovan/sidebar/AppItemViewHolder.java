package com.welrovan.sidebar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of the cleaner's list.
 */
public final class AppItemViewHolder {
    public View rootView;
    public TextView nameText;
    public TextView sizeText;
    public ImageView iconView;
    public CheckBox checkBox;
    public View infoButton;
}
