package app.themestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.ThemeDownloadActivity;

import common.AppUtils;
import rounded.corners.roundcorner.MainActivity;

/**
 * One receiver class serves several owners. eventType decides which cast is applied to owner, so
 * owner must match: 0 for a wallpaper tab fragment, 1 for MainActivity, 2 for the theme apply
 * activity, and any other value for the download activity.
 */
public final class ThemeEventReceiver extends BroadcastReceiver {
    public final int eventType;
    public final Object owner;

    /*
     *  owner is the object that registered this receiver; eventType selects how it is handled.
     */
    public ThemeEventReceiver(Object owner, int eventType) {
        super();
        this.eventType = eventType;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (eventType){
            case 0:
                // The refresh flag is set and then cleared around an immediate update, so a later
                // onStart does not refresh a second time.
                if (TextUtils.equals(intent.getAction(), "com.welrovan.theme_WALLPAPER_ONLINE_ACTION")) {
                    WallpaperTabFragment wallpaperTabFragment = (WallpaperTabFragment) this.owner;
                    wallpaperTabFragment.needsRefresh = true;
                    wallpaperTabFragment.latestView.update();
                    wallpaperTabFragment.needsRefresh = false;
                }
                return;

            case 1:
                // The action is compared with a name built from the package, for example a package
                // of x.y gives x.y.action_enable_corner.
                if (intent.getAction() != null) {
                    String action = intent.getAction();
                    MainActivity activity = ((MainActivity) this.owner);
                    if (action.equals(activity.getPackageName() + ".action_enable_corner")) {
                        activity.cornerSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_enable_corner", false));
                    }

                }
                return;
            case 2:
                String packageName2 = intent.getPackage();
                ThemeApplyActivity activity2 = (ThemeApplyActivity) this.owner;
                // Only broadcasts aimed at this package close the dialog. The toast shows only if
                // a dialog was pending, so repeated broadcasts do not toast again.
                if (TextUtils.equals(packageName2, activity2.getPackageName())) {
                    if (activity2.progressDialog != null) {
                        try {
                            activity2.progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        activity2.progressDialog = null;
                        AppUtils.makeToast(activity2, 0, "Theme applied, go back to desktop to use").show();
                    }
                }
                return;

            default:
                String packageName = intent.getPackage();
                ThemeDownloadActivity activity = (ThemeDownloadActivity) this.owner;
                if (TextUtils.equals(packageName, activity.getPackageName())) {
                    if (activity.downloadDialog != null && activity.downloadDialog.isShowing()) {
                        try {
                            activity.downloadDialog.dismiss();
                            // The field is cleared inside the try, so if dismiss throws, the
                            // reference stays set.
                            activity.downloadDialog = null;
                        } catch (Exception e) {
                        }
                        AppUtils.makeToast(activity, 0, "Theme applied, go back to desktop to use").show();
                    }
                }
                return;
        }
    }
}
