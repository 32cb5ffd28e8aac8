/*
 * Builds the top-level launcher settings screen from one of two XML resources and wires click and
 * change handlers. It hides or marks entries by prime status and by whether this app is the
 * default home app. On resume it refreshes the default-launcher summary once and brings a front
 * activity up at most once a second. Clicking the security entry can start the unlock pattern
 * screen for request code 1102, and onActivityResult opens the privacy settings when that returns
 * OK.
 */
package com.torrovex.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.welrovan.oreo.R;
import com.midelor.launcherguide.BringToFrontActivity;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.setting.SettingsActivity;
import com.torrovex.launcher.setting.pref.CheckBoxPreference;
import com.torrovex.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.torrovex.launcher.util.OsUtil;

public class LauncherSettingFragment extends SettingPreFragment {
    /**
     * True until the default-launcher summary has been computed on a resume, or until
     * disableDefaultLauncherSummaryUpdate clears it; while true, each resume also rechecks whether
     * to remove the default-launcher entry.
     */
    private boolean isUpdataDefaultLauncherSummarry = true;
    private CheckBoxPreference pref_set_default_launcher;
    /**
     * Time in milliseconds of the last front-activity start; -1 makes the first resume always pass
     * the one-second check.
     */
    long currentTime = -1;
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }

    public static void disableDefaultLauncherSummaryUpdate(LauncherSettingFragment fragment) {
        fragment.isUpdataDefaultLauncherSummarry = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isUpdataDefaultLauncherSummarry) {
            if (pref_set_default_launcher != null) {
                Intent localIntent = new Intent("android.intent.action.MAIN");
                localIntent.addCategory("android.intent.category.HOME");
                ResolveInfo info = mContext.getPackageManager().resolveActivity(localIntent, 0);
                String title;
                if (info.activityInfo == null) {
                    title = null;
                } else if (info.activityInfo.packageName.equals("android")) {
                    title = getString(R.string.more_no_default_selected);
                } else {
                    title = SettingsActivity.getDefaultLauncherTitle(mContext, info.activityInfo.applicationInfo.packageName, info.activityInfo.applicationInfo.className, info.activityInfo.packageName, info.activityInfo.name);
                }
                String selfName = getResources().getString(R.string.app_name);
                String summary = selfName;
                // The summary is the app name, with the not-set suffix added whenever the resolved
                // title differs, including when it is null.
                if (!TextUtils.equals(selfName, title)) {
                    summary += getResources().getString(R.string.not_set_as_default_launcher);
                }
                pref_set_default_launcher.setSummary(summary);
                // Cleared only after a summary is set; with the entry absent it stays true, so
                // each resume repeats the removal check below.
                isUpdataDefaultLauncherSummarry = false;
            }
            removeDefaultLauncherSettingIfNeed();
        }
        // The front activity starts only if more than 1000 ms have passed since the last start, so
        // resumes at 5000 and 5600 ms start it once. Start failures are ignored and still reset
        // the timer.
        if (System.currentTimeMillis() - currentTime > 1000) {
            Context context = getContext();
            Intent intent = new Intent(context, BringToFrontActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
            currentTime = System.currentTimeMillis();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either launcher flag picks the alternate headers here and the alternate layouts below
        // and in onViewCreated.
        if (Utilities.IS_O_LAUNCHER || Utilities.IS_GS8_LAUNCHER) {
            addPreferencesFromResource(R.xml.preference_headers_ios);
        } else {
            addPreferencesFromResource(R.xml.preference_headers);
        }
        Activity activity = getActivity();
        boolean isPrime;
        // Prime status comes from SettingsActivity when it hosts the fragment, otherwise from
        // OsUtil.isPrimeUser.
        if (activity instanceof SettingsActivity) {
            isPrime = ((SettingsActivity) activity).isCharge();
        } else {
            isPrime = OsUtil.isPrimeUser(mContext);
        }
        pref_set_default_launcher = (CheckBoxPreference) findPreference("pref_set_default_launcher");
        // Runs right after the lookup, so the entry is removed or unchecked before the screen
        // shows.
        removeDefaultLauncherSettingIfNeed();
        if (pref_set_default_launcher != null) {
            pref_set_default_launcher.setOnPreferenceChangeListener(new DockPreFragment$2(this, 3));
        }
        Preference pref_common_security_and_privacy = findPreference("pref_common_security_and_privacy");
        if (pref_common_security_and_privacy != null) {
            // Non-prime users see the security entry with a pro layout; the click handler is
            // attached either way.
            if (!isPrime) {
                if (Utilities.IS_O_LAUNCHER || Utilities.IS_GS8_LAUNCHER) {
                    pref_common_security_and_privacy.setLayoutResource(R.layout.preference_header_with_divider_ios_pro);
                } else {
                    pref_common_security_and_privacy.setLayoutResource(R.layout.preference_header_with_divider_pro);
                }
            }
            pref_common_security_and_privacy.setOnPreferenceClickListener(new LauncherSettingFragment$2(this, activity));
        }
        Preference preRate = findPreference("pref_rate");
        if (preRate != null) {
            preRate.setOnPreferenceClickListener(new AboutPreFragment$2(this, 2));
        }

        Preference preCount = findPreference("counter");
        if (preCount != null) {
            preCount.setOnPreferenceClickListener(new AboutPreFragment$3(this, 3));
        }

        Preference preSideBar = findPreference("side_bar");
        if (preSideBar != null) {
            preSideBar.setOnPreferenceClickListener(new DockPreFragment$1(this, 2));
        }

        Preference preferencePrime = findPreference("pref_prime");
        if (preferencePrime != null) {
            // Prime users do not see the prime entry or its border; everyone else gets a click
            // handler on it.
            if (isPrime) {
                PreferenceGroup prefScreen = getPreferenceScreen();
                prefScreen.removePreference(preferencePrime);
                Preference prime_border = findPreference("pref_prime_border");
                if (prime_border != null) {
                    prefScreen.removePreference(prime_border);
                }
            } else {
                preferencePrime.setOnPreferenceClickListener(new DrawerPreFragment$2(this, 1));
            }
        }
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.launcher_setting);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = (ListView) view.findViewById(android.R.id.list);
        if (list != null) {
            list.setDivider(new ColorDrawable(Color.TRANSPARENT));
            if (Utilities.IS_O_LAUNCHER || Utilities.IS_GS8_LAUNCHER) {
                // 16 dp of side padding from the system density: at density 2.0 that is 32 pixels
                // on each side. The selector is made transparent only under these flags, while the
                // divider is transparent for all.
                list.setPadding((int) (16 * Resources.getSystem().getDisplayMetrics().density), 0, (int) (16 * Resources.getSystem().getDisplayMetrics().density), 0);
                list.setBackgroundColor(getResources().getColor(R.color.setting_color_background));
                list.setSelector(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1102, used by LauncherSettingFragment$2, with an OK result opens the
        // privacy settings activity.
        if (resultCode == Activity.RESULT_OK && requestCode == 1102) {
            Activity activity = getActivity();
            activity.startActivity(new Intent(activity, CommonSecurityAndPrivacyPrefActivity.class));
        }
    }

    private void removeDefaultLauncherSettingIfNeed() {
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        ResolveInfo info = mContext.getPackageManager().resolveActivity(localIntent, 0);
        // The entry and its border are removed when the resolved home app's title equals this
        // app's name; otherwise the entry stays and is unchecked, since this app is not the
        // default.
        if (TextUtils.equals(SettingsActivity.getDefaultLauncherTitle(mContext, info.activityInfo.applicationInfo.packageName, info.activityInfo.applicationInfo.className, info.activityInfo.packageName, info.activityInfo.name), getResources().getString(R.string.app_name))) {
            if (pref_set_default_launcher != null) {
                getPreferenceScreen().removePreference(pref_set_default_launcher);
                Preference pref_set_default_launcher_border = findPreference("pref_set_default_launcher_border");
                if (pref_set_default_launcher_border != null) {
                    getPreferenceScreen().removePreference(pref_set_default_launcher_border);
                }
            }
        } else {
            if (pref_set_default_launcher != null) {
                pref_set_default_launcher.setChecked(false);
            }
        }
    }
}
