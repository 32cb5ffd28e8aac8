/*
 * Wraps a sidebar battery card row for a RecyclerView and adjusts its layout once, at
 * construction. The inner battery_manage_view layout gets 10dp side margins and no bottom margin,
 * and the battery view's left margin is set to zero. In sidebar mode 1 the card gets a fixed
 * height and a divider line along its bottom. In any other mode the root view, which must then be
 * a SidebarItemBaseView, runs its own setup.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.view.BatteryManageView;
import com.welrovan.sidebar.view.SidebarItemBaseView;

import utils.DisplayUtils;
import theme.util.WallpaperUtils;

public final class BatteryViewHolder extends RecyclerView.ViewHolder {

    public final BatteryManageView batteryView;
    public final View rootView;
    public final Context context;

    public BatteryViewHolder(Context context, View view) {
        super(view);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.battery_manage_view);
        this.batteryView = (BatteryManageView) view.findViewById(R.id.battery_view);
        this.rootView = view;
        this.context = context;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        marginLayoutParams.leftMargin = DisplayUtils.dpToPx(10.0f, displayMetrics);
        marginLayoutParams.rightMargin = DisplayUtils.dpToPx(10.0f, displayMetrics);
        marginLayoutParams.bottomMargin = DisplayUtils.dpToPx(0.0f, displayMetrics);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.batteryView.getLayoutParams();
        layoutParams.leftMargin = DisplayUtils.dpToPx(0.0f, displayMetrics);
        this.batteryView.setLayoutParams(layoutParams);
        // -1 is MATCH_PARENT, so the divider spans the full width; its height comes from the blur
        // divider dimension.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
        // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, which pins the divider to the bottom edge
        // of the card.
        layoutParams1.addRule(12);
        View view2 = new View(context);
        if (WallpaperUtils.getSideBarMode(context) == 1) {
            marginLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.sidebar_content_layout_height_default);
            int themeColor = DisplayUtils.getThemeColor(context);
            // When getThemeColor returns -1 the plain divider color is used; any other value is
            // blended into the divider color.
            if (themeColor != -1) {
                view2.setBackgroundColor(DisplayUtils.blendColors(themeColor, context.getResources().getColor(R.color.news_item_divide_blur)));
            } else {
                view2.setBackgroundColor(context.getResources().getColor(R.color.news_item_divide_blur));
            }
            // In this holder the divider is added only in mode 1.
            layout.addView(view2, layoutParams1);
        } else {
            ((SidebarItemBaseView) view).setup();
        }
    }
}
