package com.welrovan.auto.wallpaper.settings;

import android.widget.CompoundButton;

import com.torrovex.launcher.setting.dock.DockBgSettingActivity;

/**
 * Switch listener of the dock settings; kind 1 shows or hides the navigation bar background in
 * the preview (the screen saves the switch when it stops).
 */
public class NavBarEnableListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    /**
     * The target's type depends on kind; for every kind it must currently be a
     * DockBgSettingActivity.
     */
    public NavBarEnableListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every kind takes the default branch, so a target of another type throws
        // ClassCastException here.
        switch (kind) {
            default:
                DockBgSettingActivity.setNavigationBgEnable((DockBgSettingActivity) target, isChecked);
                break;
        }
    }
}
