package com.torrovex.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;

import com.welrovan.oreo.R;
import com.torrovex.launcher.util.OsUtil;

/**
 * About screen: the app version, a restart entry and the store page for rating.
 */
public class AboutPreFragment extends SettingPreFragment {

    /**
     * Opens this app's page in the Play Store (or the web page when no store is there).
     */
    public static void rate(Context context) {
        // A listener whose fragment lost its activity may pass null; then nothing happens.
        if (context == null) {
            return;
        }
        OsUtil.gotoGooglePlayByUrl(context, "market://details?id=" + context.getPackageName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_about);

        Preference version = findPreference("pref_about_version");
        // Each entry is optional in the XML; missing ones are skipped.
        if (version != null) {
            try {
                // Flags 0: only versionName is needed.
                PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                version.setSummary(info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        Preference rate = findPreference("pref_about_rate");
        if (rate != null) {
            rate.setOnPreferenceClickListener(new AboutPreFragment$3(this, 0));
        }
        Preference restart = findPreference("pref_about_restart");
        if (restart != null) {
            // Type 1 of the shared listener restarts the launcher.
            restart.setOnPreferenceClickListener(new DockPreFragment$1(this, 1));
        }
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.pref_about_title);
    }
}
