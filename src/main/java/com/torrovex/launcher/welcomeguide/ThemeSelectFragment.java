/*
 * Lists theme choices and keeps the index of the one picked. onCreateView inflates the layout,
 * rebuilds the theme list and hands the list view to a new ThemeAdapter. The adapter reads the
 * list through getThemeInfoList and writes selected on clicks. getThemeSelected maps that index
 * back to a ThemeInfo.
 */
package com.torrovex.launcher.welcomeguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.SharedRunnable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.launcher.helpers.TaskExecutor;

import com.welrovan.oreo.R;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.databinding.ThemeSelectLayoutBinding;

import java.util.ArrayList;

public class ThemeSelectFragment extends Fragment {
    ThemeSelectLayoutBinding binding;
    /**
     * Index into themeInfoList, shared with ThemeAdapter; it starts at the first theme.
     */
    public int selected = 0;
    private boolean init;
    private final ArrayList<ThemeInfo> themeInfoList = new ArrayList<>();

    /**
     * Returns the fragment's own list, not a copy, so the adapter sees later changes.
     */
    public static ArrayList<ThemeInfo> getThemeInfoList(ThemeSelectFragment fragment) {
        return fragment.themeInfoList;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init turns true in onCreateView, so the runnable is queued only if no view has been
        // built yet for this instance.
        if (!init) {
            TaskExecutor.execute(new SharedRunnable(this, 25));
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.theme_select_layout, container, false);
        init = true;
        // Clearing first keeps a re-created view from doubling the entries.
        themeInfoList.clear();
        // When this flag is off the list stays empty.
        if (Utilities.IS_RR_LAUNCHER) {
            themeInfoList.add(new ThemeInfo(R.string.android_wallpaper_adapter_gradient_samsung_1, R.drawable.ic_wallpaper_gradient_1, "com.oro.launcher.wallpaper_adapter_gradient_samsung", "theme_preview_android_wp_samsung_1_large"));
            themeInfoList.add(new ThemeInfo(R.string.android_wallpaper_adapter_gradient_samsung_2, R.drawable.ic_wallpaper_gradient_2, "com.oro.launcher.wallpaper_adapter_gradient_samsung", "theme_preview_android_wp_samsung_2_large"));
            themeInfoList.add(new ThemeInfo(R.string.android_wallpaper_adapter_gradient_samsung_3, R.drawable.ic_wallpaper_gradient_3, "com.oro.launcher.wallpaper_adapter_gradient_samsung", "theme_preview_android_wp_samsung_3_large"));
            themeInfoList.add(new ThemeInfo(R.string.android_wallpaper_adapter_samsung, R.drawable.ic_wallpaper_lan, "com.oro.launcher.wallpaper_adapter_samsung", "theme_preview_android_wp_samsung_large"));
        }
        // The adapter attaches itself to the list in its constructor, so no reference is kept.
        new ThemeAdapter(this, binding.selectRv);
        binding.styleToast.setOnClickListener(v -> Toast.makeText(getContext(), R.string.quick_set_theme_toast, Toast.LENGTH_SHORT).show());
        return binding.getRoot();
    }

    public final ThemeInfo getThemeSelected() {
        // Returns null when the index is past the end, for example selected 0 with an empty list.
        if (selected < themeInfoList.size()) {
            return themeInfoList.get(selected);
        }
        return null;
    }
}
