package com.torrovex.launcher;

import com.torrovex.launcher.compat.LauncherActivityInfoCompat;
import com.torrovex.launcher.compat.LauncherAppsCompat;
import com.torrovex.launcher.compat.UserManagerCompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every launchable activity of every user profile, sorted by name.
 */
public class AllAppsList {
    public final ArrayList<AppInfo> data = new ArrayList<>(64);

    public void clear() {
        data.clear();
    }

    /** The activity's icon drawn at the launcher's icon size. */
    private static Bitmap toBitmap(Drawable icon, int size) {
        if (icon == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, size, size);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lists the launchable activities again. */
    public void load(Context context) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
        InvariantDeviceProfile idp = LauncherAppState.getIDP(context);
        for (UserHandle user : UserManagerCompat.getInstance(context).getUserProfiles()) {
            List<LauncherActivityInfoCompat> infos = launcherApps.getActivityList(null, user);
            for (LauncherActivityInfoCompat info : infos) {
                AppInfo app = new AppInfo(info, user);
                app.iconBitmap = toBitmap(info.getIcon(idp.fillResIconDpi), idp.iconBitmapSize);
                apps.add(app);
            }
        }
        Collections.sort(apps, LauncherModel.getAppNameComparator());
        synchronized (this) {
            data.clear();
            data.addAll(apps);
        }
    }
}
