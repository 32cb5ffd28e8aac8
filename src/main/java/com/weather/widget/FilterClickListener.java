/*
 * Handles clicks in the theme store, with the branch picked by kind. Kind 2 opens a single-choice
 * dialog seeded from the stored sort value, with a button to the filter screen. Kind 8 fills a
 * popup with four groups of filter labels and anchors it under the clicked view. Kind 9 toggles a
 * theme's like, updates the count both in memory and in storage, and refreshes the like icon and
 * count text. Any other kind does nothing.
 */
package com.weather.widget;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.oreo.R;
import com.welrovan.theme.IconThemeBase;
import com.welrovan.theme.store.NewThemeTabActivity;
import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.util.FlowLayout;

import app.themestore.ThemeDialogClickListener;
import app.themestore.ThemeTabFragment;

/**
 * Click handler of the theme store, chosen by kind: 2 the theme tab's sort button asks for the
 * latest list's order (its Filter button opens the label filter screen); 8 the filter screen's
 * filter icon shows the filter picker; 9 the theme screen's like button likes or unlikes the theme.
 */
public final class FilterClickListener implements View.OnClickListener {
    /**
     * kind fixes what target must be: a ThemeTabFragment for 2, a NewThemeTabActivity for 8, a
     * ThemeApplyActivity for 9. Any other type fails the cast when clicked.
     */
    public final Object target;
    public final int kind;

    public FilterClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2: {
                // the latest list's order: 0 shuffled, 1 most liked first, 2 as the catalogue lists it
                ThemeTabFragment fragment = (ThemeTabFragment) target;
                // The stored value, 0 when unset, opens the dialog with that option checked; the
                // file and key names must match wherever the choice is saved.
                int sort = fragment.getContext().getSharedPreferences("store_pref_file", 0).getInt("theme_latest_sort", 0);
                // ThemeDialogClickListener gets the option values 0, 1 and 2, matching the items
                // by position.
                new AlertDialog.Builder(fragment.getContext())
                        .setSingleChoiceItems(R.array.theme_sort_options, sort, new ThemeDialogClickListener(0, fragment, new int[]{0, 1, 2}))
                        .setNeutralButton(R.string.theme_filter, (dialog, which) ->
                                fragment.startActivity(new Intent(fragment.getContext(), NewThemeTabActivity.class)))
                        .show();
                break;
            }
            case 8: {
                NewThemeTabActivity activity = (NewThemeTabActivity) target;
                // Inflated without a parent, because the popup window becomes its container.
                View content = LayoutInflater.from(activity).inflate(R.layout.new_theme_filter_popup, null);
                FlowLayout styleLayout = content.findViewById(R.id.filter_style_layout);
                FlowLayout shapeLayout = content.findViewById(R.id.filter_shape_layout);
                FlowLayout colorLayout = content.findViewById(R.id.filter_color_layout);
                FlowLayout lifeLayout = content.findViewById(R.id.filter_life_layout);
                // Each of the four groups is filled only when its label list is loaded; an
                // unloaded group stays empty in the popup.
                if (activity.styleList != null) {
                    activity.populateFilterLabels(activity.styleList, styleLayout, activity.selectedStyle);
                }
                if (activity.shapeList != null) {
                    activity.populateFilterLabels(activity.shapeList, shapeLayout, activity.selectedShape);
                }
                if (activity.colorList != null) {
                    activity.populateFilterLabels(activity.colorList, colorLayout, activity.selectedColor);
                }
                if (activity.lifeList != null) {
                    activity.populateFilterLabels(activity.lifeList, lifeLayout, activity.selectedLife);
                }
                // The last argument makes the popup focusable; with outside touches on, a tap
                // outside it closes it.
                PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
                popupWindow.setOutsideTouchable(true);
                // The OK button's listener gets the activity, the four label layouts and the
                // popup.
                content.findViewById(R.id.filter_ok).setOnClickListener(
                        new app.theme.list.FilterClickListener(activity, styleLayout, shapeLayout, colorLayout, lifeLayout, popupWindow));
                popupWindow.showAsDropDown(view);
                break;
            }
            case 9: {
                ThemeApplyActivity activity = (ThemeApplyActivity) target;
                // Likes are kept under the theme name for online themes, else the package name,
                // as ThemeApplyActivity reads them.
                String key = activity.theme.isOnline ? activity.theme.name : activity.theme.packageName;
                // The flag is toggled first; the branches below act on the new state.
                activity.liked = !activity.liked;
                if (activity.liked) {
                    activity.likeCount++;
                    IconThemeBase.setLikeNumAdd(activity.theme);
                } else {
                    // On unlike the count never goes below 0, so a count of 0 stays 0.
                    activity.likeCount = Math.max(0, activity.likeCount - 1);
                    IconThemeBase.setLikeNumMin(activity.theme);
                }
                // The theme object is updated first, then both the like flag and the count are
                // saved under the key chosen above.
                activity.theme.isLiked = activity.liked;
                IconThemeBase.setThemeIsLike(activity, key, activity.liked);
                IconThemeBase.setThemeLikeNum(activity, activity.likeCount, key);
                activity.binding.likeIcon.setImageResource(activity.liked ? R.drawable.ic_love_selected : R.drawable.ic_love);
                // Concatenated with an empty string so the int is shown as text instead of being
                // taken as a string resource id.
                activity.binding.likeCountText.setText("" + activity.likeCount);
                activity.binding.likeCountText.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }
}
