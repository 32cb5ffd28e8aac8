package com.welrovan.auto.wallpaper.settings;

import android.widget.CompoundButton;

import com.torrovex.launcher.setting.dock.DockBgSettingActivity;

/**
 * A switch that turns a background on or off. Kind 1: the dock background editor's "behind the
 * navigation bar too" switch, shown at once in the preview.
 */
public final class NavBarEnableListener implements CompoundButton.OnCheckedChangeListener {
    private final Object target;
    private final int kind;

    public NavBarEnableListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (kind == 1) {
            DockBgSettingActivity.setNavigationBgEnable((DockBgSettingActivity) target, isChecked);
        }
    }
}
