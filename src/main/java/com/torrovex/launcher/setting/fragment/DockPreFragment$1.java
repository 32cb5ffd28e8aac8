/*
 * Handles clicks for preferences on several settings fragments in one class. The type given at
 * construction picks the action, and the owner is then cast to the fragment class that action
 * expects. Type 0 opens the dock background screen, type 1 restarts the launcher, type 2 opens the
 * sidebar configuration, and any other type opens the theme store. Every path returns false.
 */
package com.torrovex.launcher.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.setting.dock.DockBgSettingActivity;
import com.torrovex.launcher.util.OsUtil;

final class DockPreFragment$1 implements Preference.OnPreferenceClickListener {
    /**
     * Selects the branch in onPreferenceClick. It must match the owner's real class or the cast
     * there throws ClassCastException.
     */
    public final int type;
    final SettingPreFragment owner;


    public DockPreFragment$1(SettingPreFragment fragment, int type) {
        this.type = type;
        this.owner = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingPreFragment fragment = owner;
        switch (type) {
            case 0:
                DockPreFragment dockPreFragment = (DockPreFragment) fragment;
                try {
                    // Failures to start the activity, such as an unresolved component, are printed
                    // and swallowed, so the click never crashes the settings screen.
                    Intent dockBg = new Intent(dockPreFragment.getActivity(), DockBgSettingActivity.class);
                    dockPreFragment.startActivity(dockBg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                AboutPreFragment aboutPreFragment = (AboutPreFragment) fragment;
                // The new launcher task is started before OsUtil.killSelf, so the start request is
                // issued before the process ends.
                Intent i = new Intent(aboutPreFragment.getContext(), Launcher.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                aboutPreFragment.startActivity(i);
                OsUtil.killSelf(aboutPreFragment.getContext());
                break;
            case 2:
                LauncherSettingFragment lf = (LauncherSettingFragment) fragment;
                Context ctx = lf.getActivity();
                int none = SiderBarConfigActivity.NONE;
                Intent sidebar =
                        new Intent(ctx, SiderBarConfigActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is set because the intent is started through a Context
                // rather than the fragment.
                sidebar.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sidebar.putExtra("sidebar_show_choose_bg_style", false);
                try {
                    ctx.startActivity(sidebar);
                } catch (Exception ignored) {
                }
                break;
            // Every type other than 0, 1 and 2 lands here, so an unexpected type also assumes a
            // ThemePreFragment owner.
            default:
                ThemePreFragment themePreFragment = (ThemePreFragment) fragment;
                KKStoreTabHostActivity.start(themePreFragment.mContext, null, true);
                break;
        }
        // Under the Preference API, false means the click was not consumed, so the preference's
        // own click handling still proceeds after these actions.
        return false;
    }
}
