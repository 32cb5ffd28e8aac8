/*
 * Waits until MineThemeView no longer reports a pending wallpaper for the theme at index 1 of
 * mThemeDataList, then moves the applied mark to that theme. While needApplyWallpaper is true it
 * sets the wallpaper lock and reposts itself every 500 ms. Once it is false, it clears the lock,
 * broadcasts ACTION_APPLY_THEME if another package was applied, swaps the isApplied flags and
 * calls onApplyFinished.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import model.ThemeInfo;

public final class ThemeApplyRunnable implements Runnable {
    public final MineThemeView mineThemeView;

    public ThemeApplyRunnable(MineThemeView mineThemeView) {
        this.mineThemeView = mineThemeView;
    }

    @Override
    public final void run() {
        // The theme to apply is always read from index 1, so the list needs at least two entries.
        ThemeInfo espObj = (ThemeInfo) this.mineThemeView.mThemeDataList.get(1);
        if (this.mineThemeView.needApplyWallpaper(espObj.packageName)) {
            MineThemeView.setWallpaperLock(this.mineThemeView, true);
            // The same instance is reposted, so the check repeats every 500 ms until
            // needApplyWallpaper returns false.
            this.mineThemeView.postDelayed(this, 500);
            return;
        }
        MineThemeView.setWallpaperLock(this.mineThemeView, false);
        try {
            // With no previously applied package, no flags change and no broadcast is sent, but
            // onApplyFinished still runs.
            if (this.mineThemeView.mApplyThemePkg != null) {
                if (!this.mineThemeView.mApplyThemePkg.equals(espObj.packageName)) {
                    Intent intent = new Intent(this.mineThemeView.mContext.getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_PKG", espObj.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", espObj.name);
                    intent.setPackage(this.mineThemeView.mContext.getPackageName());
                    this.mineThemeView.mContext.sendBroadcast(intent);
                }
                try {
                    // mApplyMap gives the list index of the old applied package. When it has no
                    // entry, index 1 is used, so the new theme is cleared and then marked applied
                    // again on the next lines.
                    int posint = this.mineThemeView.mApplyMap.get(this.mineThemeView.mApplyThemePkg) == null ? 1 : this.mineThemeView.mApplyMap.get(this.mineThemeView.mApplyThemePkg).intValue();
                    ThemeInfo postObj = (ThemeInfo) this.mineThemeView.mThemeDataList.get(posint);
                    postObj.isApplied = false;
                    // The new package is recorded only after the old entry is cleared. Any
                    // exception in this block leaves both the flags and mApplyThemePkg unchanged.
                    this.mineThemeView.mApplyThemePkg = espObj.packageName;
                    espObj.isApplied = true;
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
        }
        // Reached on every path except the repost, because each exception above is swallowed.
        this.mineThemeView.onApplyFinished();
    }
}
