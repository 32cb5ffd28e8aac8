/*
 * Static one-line wrappers around platform calls for popups, usage stats, animators, launcher
 * activities, canvas drawing, tints, MutableInt and the status bar.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.app.usage.UsageStats;
import android.content.pm.LauncherApps;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.util.MutableInt;
import android.view.Window;

import com.torrovex.launcher.popup.ArrowPopup;

import java.util.List;

public abstract class CompatUtils {
    public static void enableClipToOutline(ArrowPopup popup) {
        popup.setClipToOutline(true);
    }

    public static void getForegroundTime(UsageStats stats) {
        stats.getTotalTimeInForeground();
    }

    public static ObjectAnimator createAlphaAnimator(Paint p, int[] values) {
        // ofArgb interpolates each ARGB channel separately instead of treating the values as plain
        // ints.
        return ObjectAnimator.ofArgb(p, "alpha", values);
    }

    public static List getActivityList(LauncherApps apps, UserHandle handle) {
        // A null package name lists launchable activities of every package for the given user.
        return apps.getActivityList(null, handle);
    }

    public static void getUsagePackage(UsageStats stats) {
        stats.getPackageName();
    }

    public static void drawArcBackground(Canvas c, float width, float height, Paint p) {
        // Draws a filled wedge from 180 to 270 degrees, the upper-left quarter of the oval in 0,
        // 0, width, height, since useCenter is true.
        c.drawArc(0.0f, 0.0f, width, height, 180.0f, 90.0f, true, p);
    }

    public static void clearTint(Drawable d) {
        d.setTintList(null);
    }

    public static void setMutableValue(MutableInt mutableInt, int value) {
        mutableInt.value = value;
    }

    public static void applyStatusBarColor(Window w) {
        w.setStatusBarColor(-591365);
    }
}
