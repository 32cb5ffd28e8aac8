/*
 * Backs the badge settings list. Each row shows an app with a check box, and the checked package
 * names are kept in memory and saved to the "pref_show_badge_app" preference as one
 * semicolon-joined string. In the main list, a trailing row leads to a fuller app list, gated on
 * notification listener access; the more-apps list has no trailing row. Row click handlers reach
 * the adapter's state through its static accessors. The activity reference and the guide
 * animations are supplied by setters after construction.
 */
package com.torrovex.launcher.appbadge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.auto.wallpaper.gallery.AccessGuideClickListener;
import com.welrovan.oreo.R;
import com.torrovex.launcher.AppInfo;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.setting.LauncherPrefs;

import ui.ActivityReleaser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class BadgeAppListAdapter extends RecyclerView.Adapter {
    /**
     * Chooses the row layout in onCreateViewHolder; changing it through updateChargeState rebinds
     * every row.
     */
    private boolean isCharge;
    /**
     * Stays null until setActivity runs; the click handlers treat null as having no activity gate
     * and act straight away.
     */
    private WeakReference<Activity> mActivityWeakRef;
    private final List<AppInfo> mApps;
    private final Context mContext;
    private NotificationAccessGuideAnimManager mGuideAnimManager;
    private GuideAnimToast mGuideAnimToast;
    /**
     * True for the more-apps list, where every position is an app and no trailing entry is added.
     */
    private final boolean isMoreApps;
    /**
     * Package names of checked apps, in stored or check order; this list mirrors the saved
     * preference.
     */
    private final ArrayList<String> mSelectedPkgs = new ArrayList<>();

    public BadgeAppListAdapter(Context context, List<AppInfo> list, boolean z) {
        this.mContext = context;
        this.isMoreApps = z;
        this.mApps = list;
        // Stored format is each name followed by ";", e.g. "a.b;c.d;". split drops the trailing
        // empty piece, which gives ["a.b", "c.d"]. An empty preference leaves the list empty.
        String stringCustomDefault = LauncherPrefs.getStringCustomDefault(context, "pref_show_badge_app", "");
        if (!TextUtils.isEmpty(stringCustomDefault)) {
            String[] split = stringCustomDefault.split(";");
            for (int i = 0; i < split.length; i++) {
                this.mSelectedPkgs.add(split[i]);
            }
        }
    }

    /**
     * Shows a dialog on the adapter's context, using the dialog theme from ActivityReleaser; its
     * positive button hands this adapter to an AccessGuideClickListener.
     */
    public static void showNotificationAccessDialog(BadgeAppListAdapter badgeAppListAdapter) {
        new MaterialAlertDialogBuilder(badgeAppListAdapter.mContext, ActivityReleaser.getDialogTheme(badgeAppListAdapter.mContext)).setMessage(R.string.access_notification_dialog_message).setPositiveButton(R.string.access_notification_dialog_positive, new AccessGuideClickListener(badgeAppListAdapter, 2)).show();
    }

    /**
     * mContext must be an Activity, because it is cast here to start the notification listener
     * settings screen for a result.
     */
    public static void requestNotificationAccess(BadgeAppListAdapter badgeAppListAdapter) {
        Toast.makeText(badgeAppListAdapter.mContext, R.string.access_notification_toast, Toast.LENGTH_LONG).show();
        Activity activity = (Activity) badgeAppListAdapter.mContext;
        // If the settings screen fails to start, the error is only logged and the guide animation
        // below still starts.
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(268435456);
            activity.startActivityForResult(intent, 1234);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The animation manager is used over the toast when both are set; with neither set, only
        // the toast message is shown.
        if (badgeAppListAdapter.mGuideAnimManager != null) {
            badgeAppListAdapter.mGuideAnimManager.startAddGuideView();
        } else if (badgeAppListAdapter.mGuideAnimToast != null) {
            badgeAppListAdapter.mGuideAnimToast.startAddGuideView();
        }
    }

    public static WeakReference<Activity> getActivityRef(BadgeAppListAdapter badgeAppListAdapter) {
        return badgeAppListAdapter.mActivityWeakRef;
    }

    public static List<AppInfo> getApps(BadgeAppListAdapter badgeAppListAdapter) {
        return badgeAppListAdapter.mApps;
    }

    public static Context getContext(BadgeAppListAdapter badgeAppListAdapter) {
        return badgeAppListAdapter.mContext;
    }

    /**
     * Adds the app's package when z is true and drops it when false, skipping names already
     * present or absent, then rewrites the whole preference. Example: with the list ["a"],
     * checking "b" saves "a;b;", and unchecking "a" then saves "b;". Apps without a component name
     * are ignored entirely.
     */
    public static void updateSelectedPackage(BadgeAppListAdapter badgeAppListAdapter, boolean z, AppInfo appInfo) {
        ComponentName componentName = appInfo.componentName;
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            ArrayList<String> arrayList = badgeAppListAdapter.mSelectedPkgs;
            if (z) {
                if (!arrayList.contains(packageName)) {
                    arrayList.add(packageName);
                }
            } else if (arrayList.contains(packageName)) {
                arrayList.remove(packageName);
            }
            // An empty list is saved as an empty string, which the constructor reads back as no
            // selection.
            if (!arrayList.isEmpty()) {
                StringBuffer stringBuffer = new StringBuffer();
                for (String append : arrayList) {
                    stringBuffer.append(append);
                    stringBuffer.append(";");
                }
                String stringBuffer2 = stringBuffer.toString();
                // Save failures are logged and swallowed; the in-memory list keeps the change
                // either way.
                try {
                    LauncherPrefs.putString(badgeAppListAdapter.mContext, "pref_show_badge_app", stringBuffer2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    LauncherPrefs.putString(badgeAppListAdapter.mContext, "pref_show_badge_app", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Outside the more-apps list, one extra position is reserved for the trailing entry; e.g.
        // 3 apps give 4 items, with position 3 as that entry.
        if (this.isMoreApps) {
            return this.mApps.size();
        }
        return this.mApps.size() + 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BadgeAppListAdapter$BadgeAppViewHolder badgeAppViewHolder = (BadgeAppListAdapter$BadgeAppViewHolder) viewHolder;
        if (this.isMoreApps) {
            AppInfo appInfo = this.mApps.get(i);
            badgeAppViewHolder.itemView.setOnClickListener(new BadgeAppListAdapter$1(this, badgeAppViewHolder));
            CheckBox checkBox = badgeAppViewHolder.mCheckBox;
            checkBox.setVisibility(View.VISIBLE);
            badgeAppViewHolder.mToMoreIcon.setVisibility(View.GONE);
            // A null or recycled bitmap is skipped, and the icon view keeps its current image.
            if (appInfo.iconBitmap != null && !appInfo.iconBitmap.isRecycled()) {
                badgeAppViewHolder.mAppIcon.setImageBitmap(appInfo.iconBitmap);
            }
            badgeAppViewHolder.mAppName.setText(appInfo.title);
            // The old listener is cleared before setChecked, so restoring the state of a reused
            // row does not fire a listener bound to a different app.
            checkBox.setOnCheckedChangeListener(null);
            if (appInfo.componentName != null) {
                String packageName = appInfo.componentName.getPackageName();
                ArrayList<String> arrayList = this.mSelectedPkgs;
                checkBox.setChecked(arrayList != null && !arrayList.isEmpty() && arrayList.contains(packageName));
            }
            checkBox.setOnCheckedChangeListener(new BadgeAppListAdapter$2(this, appInfo));
        } else if (i == this.mApps.size()) {
            // Trailing "more apps" entry
            if (!Utilities.ATLEAST_JB_MR2) {
                badgeAppViewHolder.itemView.setVisibility(View.GONE);
            }
            badgeAppViewHolder.mAppIcon.setImageResource(R.drawable.icon_more_apps);
            badgeAppViewHolder.mAppName.setText(R.string.to_set_more_badge_app_text);
            badgeAppViewHolder.mCheckBox.setVisibility(View.GONE);
            badgeAppViewHolder.mToMoreIcon.setVisibility(View.VISIBLE);
            // Type 0 makes BadgeAppListAdapter$3 treat this adapter as its target.
            badgeAppViewHolder.itemView.setOnClickListener(new BadgeAppListAdapter$3(this, 0));
        } else {
            AppInfo appInfo2 = this.mApps.get(i);
            // Main-list rows bind the same way as more-apps rows, but with BadgeAppListAdapter$4
            // and $5 as listeners.
            badgeAppViewHolder.itemView.setOnClickListener(new BadgeAppListAdapter$4(this, badgeAppViewHolder));
            CheckBox checkBox2 = badgeAppViewHolder.mCheckBox;
            checkBox2.setVisibility(View.VISIBLE);
            badgeAppViewHolder.mToMoreIcon.setVisibility(View.GONE);
            if (appInfo2.iconBitmap != null && !appInfo2.iconBitmap.isRecycled()) {
                badgeAppViewHolder.mAppIcon.setImageBitmap(appInfo2.iconBitmap);
            }
            badgeAppViewHolder.mAppName.setText(appInfo2.title);
            checkBox2.setOnCheckedChangeListener(null);
            if (appInfo2.componentName != null) {
                String packageName2 = appInfo2.componentName.getPackageName();
                ArrayList<String> arrayList2 = this.mSelectedPkgs;
                checkBox2.setChecked(arrayList2 != null && !arrayList2.isEmpty() && arrayList2.contains(packageName2));
            }
            checkBox2.setOnCheckedChangeListener(new BadgeAppListAdapter$5(this, appInfo2));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate;
        // isCharge true picks badge_item and false picks badge_item_pro. The view type is not
        // read, so the trailing entry uses the same layout as app rows.
        if (this.isCharge) {
            inflate = LayoutInflater.from(this.mContext).inflate(R.layout.badge_item, viewGroup, false);
        } else {
            inflate = LayoutInflater.from(this.mContext).inflate(R.layout.badge_item_pro, viewGroup, false);
        }
        return new BadgeAppListAdapter$BadgeAppViewHolder(inflate);
    }

    public final void setActivity(DefaultBadgeAppsActivity defaultBadgeAppsActivity) {
        // Held weakly so the adapter does not keep the activity alive; once it is collected, the
        // click handlers see a null activity and drop clicks.
        this.mActivityWeakRef = new WeakReference<>(defaultBadgeAppsActivity);
    }

    public final void setGuideAnimManager(NotificationAccessGuideAnimManager notificationAccessGuideAnimManager) {
        this.mGuideAnimManager = notificationAccessGuideAnimManager;
    }

    public final void setGuideAnimToast(GuideAnimToast guideAnimToast) {
        this.mGuideAnimToast = guideAnimToast;
    }

    public final void updateChargeState(boolean z) {
        // Repeating the current state skips the full rebind.
        if (this.isCharge != z) {
            this.isCharge = z;
            notifyDataSetChanged();
        }
    }
}
