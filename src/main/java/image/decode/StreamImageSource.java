/*
 * Turns two quick-menu actions into broadcasts addressed to the search activity's own package.
 * Code 100 sends the app's component as a string under ACTION_SEND_TO_DESKTOP and shows a success
 * toast; code 103 sends the ComponentName under ACTION_PISITIONING and finishes the activity, or
 * shows "Error" when that is not possible. The constructor sets the three slots once, and each
 * click casts them back to holder, app entry and activity.
 */
package image.decode;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

import com.example.search.SearchActivity;
import com.torrovex.launcher.setting.QuickAction;
import com.torrovex.launcher.setting.SettingsActivity;
import com.welrovan.oreo.R;

import model.AppInfo2;
import search.AppItemHolder;

/**
 * The quick-menu handler of one app in the search results.
 */
public final class StreamImageSource implements QuickAction.onActionListener {
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public void onActionClick(int n) {
        // Any code other than 100 and 103 is ignored.
        if (n != 100) {
            if (n == 103) {
                Intent intent = ((AppInfo2) this.second).intent;
                ComponentName componentName = intent.getComponent();
                SearchActivity searchActivity = (SearchActivity) this.third;
                // With no component, or when isDefaultKKLauncher returns false, control falls
                // through to the "Error" toast.
                if (componentName != null && SettingsActivity.isDefaultKKLauncher(searchActivity)) {
                    Intent intent2 = new Intent();
                    intent2.setAction(searchActivity.getPackageName() + ".ACTION_PISITIONING");
                    intent2.putExtra("componentName", componentName).setPackage(((AppItemHolder) this.first).context.getPackageName());
                    // This second setPackage replaces the one just taken from the holder's
                    // context, so delivery goes to the activity's package.
                    intent2.setPackage(searchActivity.getPackageName());
                    searchActivity.sendBroadcast(intent2);
                    searchActivity.finish();
                    return;
                }
                Toast.makeText((SearchActivity) this.third, "Error", Toast.LENGTH_SHORT).show();
            }
        } else {
            ComponentName componentName = ((AppInfo2) this.second).intent.getComponent();
            if (componentName != null) {
                SearchActivity searchActivity = (SearchActivity) this.third;
                AppItemHolder holder = (AppItemHolder) this.first;
                Intent intent2 = new Intent();
                intent2.setAction(searchActivity.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
                intent2.putExtra("componentName", componentName.toString()).setPackage(holder.context.getPackageName());
                // As in the positioning branch, this call overrides the holder's package set one
                // line earlier.
                intent2.setPackage(searchActivity.getPackageName());
                searchActivity.sendBroadcast(intent2);
                Toast.makeText(holder.context, R.string.send_to_desktop_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public StreamImageSource(AppItemHolder holder, AppInfo2 appInfo, SearchActivity activity) {
        this.first = holder;
        this.second = appInfo;
        this.third = activity;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onTypeClick(String type) {
    }
}
