/*
 * Holds the views of one badge list row, looked up once by ID so binding does not search the view
 * tree again. The adapter feeds both of its row layouts into this holder, so each layout must
 * provide all these IDs for the fields to be non-null.
 */
package com.torrovex.launcher.appbadge;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

public final class BadgeAppListAdapter$BadgeAppViewHolder extends RecyclerView.ViewHolder {
    final ImageView mAppIcon;
    final TextView mAppName;
    final ImageView mToMoreIcon;
    final CheckBox mCheckBox;
    final View mLine;

    public BadgeAppListAdapter$BadgeAppViewHolder(View view) {
        super(view);
        mAppIcon = (ImageView) view.findViewById(R.id.iv_app_icon);
        mAppName = (TextView) view.findViewById(R.id.tv_app_name);
        mToMoreIcon = (ImageView) view.findViewById(R.id.iv_to_more_apps);
        mCheckBox = (CheckBox) view.findViewById(R.id.cb_badge_app);
        mLine = view.findViewById(R.id.line);
    }
}
