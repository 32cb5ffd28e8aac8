/*
 * Handles quick-action menu clicks for one app entry in the search list, turning action codes into
 * broadcasts or a launch of the system app-details screen. The three slots are cast on every
 * click: primary to the AppInfo2 whose intent names the app, secondary to the SearchActivity used
 * to broadcast and start activities, and tertiary to the AppListHolder whose context supplies the
 * target package and toast context. onActionClick therefore expects the three-argument
 * constructor. The MainActivity constructor leaves secondary null and fills tertiary with a
 * SidebarReceiver that is handed this wrapper.
 */
package image.decode;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.example.search.SearchActivity;
import com.torrovex.launcher.setting.QuickAction;
import com.torrovex.launcher.setting.SettingsActivity;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarReceiver;
import app.dock.LauncherUtils;
import model.AppInfo2;
import rounded.corners.roundcorner.MainActivity;
import search.AppListHolder;

/**
 * The constructor chosen fixes the role: a search-list action handler or a holder for a
 * MainActivity.
 */
public final class ConfigurationWrapper
        implements QuickAction.onActionListener {
    public final Object primary;
    /**
     * Not final because the MainActivity constructor never assigns it.
     */
    public Object secondary;
    public final Object tertiary;

    @Override
    public void onActionClick(int n) {
        AppInfo2 appInfo = (AppInfo2) this.primary;
        Intent intent = appInfo.intent;
        AppListHolder listHolder = (AppListHolder) this.tertiary;
        Context context = listHolder.context;
        SearchActivity searchActivity = (SearchActivity) this.secondary;
        // Codes other than 100 to 103 match no case and do nothing.
        switch (n) {
            case 100: {
                ComponentName componentName = intent.getComponent();
                // Without a component there is nothing to send, so neither the broadcast nor the
                // success toast happens.
                if (componentName != null) {
                    Intent intent2 = new Intent();
                    // The action is prefixed with the activity's own package name, so a receiver
                    // must listen for that prefixed string.
                    intent2.setAction(searchActivity.getPackageName() + ".ACTION_SEND_TO_DESKTOP");
                    intent2.putExtra("componentName", intent.getComponent().toString()).setPackage(context.getPackageName());
                    searchActivity.sendBroadcast(intent2);
                    Context toastContext = listHolder.context;
                    Toast.makeText(toastContext, R.string.send_to_desktop_success, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 101: {
                // Each link is checked because Uri.fromParts needs the package name; if any piece
                // is missing the click does nothing.
                if (intent == null || intent.getComponent() == null || intent.getComponent().getPackageName() == null)
                    return;
                String packageName = intent.getComponent().getPackageName();
                Intent intent4 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null));
                intent4.setFlags(276824064);
                LauncherUtils.startActivitySafely(searchActivity, intent4);
                return;
            }

            // Code 102 builds the same app-details intent as 101, so both menu entries open the
            // system settings page for the app.
            case 102: {
                if (intent == null || intent.getComponent() == null || intent.getComponent().getPackageName() == null)
                    return;
                String packageName = intent.getComponent().getPackageName();
                Intent intent3 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null));
                intent3.setFlags(276824064);
                LauncherUtils.startActivitySafely(searchActivity, intent3);
                return;
            }

            case 103: {
                ComponentName componentName = intent.getComponent();
                SearchActivity activity = (SearchActivity) this.secondary;
                // Positioning needs both a component and a true result from isDefaultKKLauncher;
                // otherwise a short "Error" toast is shown and nothing is sent.
                if (componentName == null || !SettingsActivity.isDefaultKKLauncher(activity)) {
                    Toast.makeText((SearchActivity) this.secondary, (CharSequence) "Error", (int) 0).show();
                    return;
                }
                Intent intent7 = new Intent();
                intent7.setAction(activity.getPackageName() + ".ACTION_PISITIONING");
                // Unlike code 100, which sends the component's string form, this extra carries the
                // ComponentName itself as a Parcelable.
                intent7.putExtra("componentName", componentName).setPackage(((AppListHolder) this.tertiary).context.getPackageName());
                activity.sendBroadcast(intent7);
                activity.finish();
                break;
            }
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onTypeClick(String type) {
    }

    public ConfigurationWrapper(AppListHolder listHolder, AppInfo2 appInfo, SearchActivity activity) {
        this.tertiary = listHolder;
        this.primary = appInfo;
        this.secondary = activity;
    }

    /**
     * The SidebarReceiver is built with this wrapper and kind 5; primary keeps the activity.
     */
    public ConfigurationWrapper(MainActivity mainActivity) {
        this.primary = mainActivity;
        this.tertiary = new SidebarReceiver(this, 5);
    }
}
