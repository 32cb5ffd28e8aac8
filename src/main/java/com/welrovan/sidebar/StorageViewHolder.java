/*
 * Wraps a sidebar storage card row for a RecyclerView and adjusts its layout once, at
 * construction, much like the battery holder. The storage_manage_view layout gets 10dp side
 * margins and no bottom margin. A divider view pinned to the bottom is added in every mode. In
 * sidebar mode 1 the divider is tinted and the card gets a fixed height. In any other mode the
 * root view, which must then be a SidebarItemBaseView, runs its own setup.
 */
package com.welrovan.sidebar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.view.SidebarItemBaseView;
import com.welrovan.sidebar.view.StorageManageView;

import utils.DisplayUtils;
import theme.util.WallpaperUtils;

public final class StorageViewHolder extends RecyclerView.ViewHolder {

    public final StorageManageView storageView;
    public final View rootView;
    public final Context context;

    public StorageViewHolder(Context context, View view) {
        super(view);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.storage_manage_view);
        this.storageView = (StorageManageView) view.findViewById(R.id.storage_view);
        this.rootView = view;
        this.context = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float sqrt = (float) Math.sqrt((double) ((displayMetrics.widthPixels * displayMetrics.widthPixels) + (displayMetrics.heightPixels * displayMetrics.heightPixels)));
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        DisplayMetrics displayMetrics2 = context.getResources().getDisplayMetrics();
        marginLayoutParams.leftMargin = DisplayUtils.dpToPx(10.0f, displayMetrics2);
        marginLayoutParams.rightMargin = DisplayUtils.dpToPx(10.0f, displayMetrics2);
        marginLayoutParams.bottomMargin = DisplayUtils.dpToPx(0.0f, displayMetrics2);
        // -1 is MATCH_PARENT, so the divider spans the full width; its height comes from the blur
        // divider dimension.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
        // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM, which pins the divider to the bottom
        // edge.
        layoutParams.addRule(12);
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
        } else {
            ((SidebarItemBaseView) view).setup();
        }
        // The divider is added in both modes; outside mode 1 no background is set on it, so it
        // stays transparent.
        layout.addView(view2, layoutParams);
    }
}
