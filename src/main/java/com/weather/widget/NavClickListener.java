package com.weather.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.da.config.activity.AppRecommendActivity;
import com.welrovan.select.activities.SelectAppsActivity;

import apps.AppCheckItem;
import java.util.ArrayList;
import ui.ActivityReleaser;

/**
 * Navigation click handler shared by several screens, chosen by kind: 2 the app picker's OK
 * returns the selected apps; 5 the recommended app's "get it" opens its store page; 6 the native
 * ad card keeps taps on its blank area from reaching what lies beneath; 7 the usage screens'
 * back arrow closes the screen.
 */
public final class NavClickListener implements View.OnClickListener {
    /**
     * The target's type follows kind: SelectAppsActivity for 2, AppRecommendActivity for 5, any
     * Activity for 7.
     */
    public final Object target;
    public final int kind;

    public NavClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2: {
                SelectAppsActivity activity = (SelectAppsActivity) target;
                // The apps ticked now, not the preselection the picker was started with.
                ArrayList<ComponentName> checked = new ArrayList<>();
                // Reads the static list the picker fills and ticks.
                for (AppCheckItem item : SelectAppsActivity.allApps) {
                    if (item.checked) {
                        checked.add(item.componentName);
                    }
                }
                Intent data = new Intent();
                // With nothing ticked, an empty list is still returned with RESULT_OK.
                data.putParcelableArrayListExtra("extra_selected", checked);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                break;
            }
            case 5: {
                AppRecommendActivity activity = (AppRecommendActivity) target;
                String packageName = activity.adInfo.packageName;
                // Logged before the store opens, so a tap is counted even when no store app or
                // browser handles it.
                ActivityReleaser.logEvent(activity, "ad_ourapp_click_p", packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // No store app: the store's web page instead.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    } catch (Exception ignored) {
                    }
                }
                // The screen finishes whether or not a store page opened.
                activity.finish();
                break;
            }
            case 6:
                // The ad card's own views handle their clicks; the card just takes the tap.
                break;
            case 7:
                ((Activity) target).finish();
                break;
            default:
                break;
        }
    }
}
