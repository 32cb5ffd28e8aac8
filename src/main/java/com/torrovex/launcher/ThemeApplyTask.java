/*
 * Runnable that applies the theme at the given index to its activity through
 * NetworkUtils.applyTheme, passing the activity's own Resources.
 */
package com.torrovex.launcher;

import androidx.appcompat.app.AppCompatActivity;

import theme.util.NetworkUtils;

public final class ThemeApplyTask implements Runnable {
    public final AppCompatActivity owner;
    public final int index;

    public ThemeApplyTask(AppCompatActivity owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        AppCompatActivity context = owner;
        NetworkUtils.applyTheme(context, context.getResources(), index);
    }
}
