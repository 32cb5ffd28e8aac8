/*
 * Drop target that starts the system uninstall screen for dragged apps and shortcuts.
 * getUninstallTarget resolves an item to a non-system component or null. Both
 * supportsUninstallDrop and startUninstallActivity rely on it. supportsUninstallDrop also checks
 * the user restrictions and decides whether the target accepts a drop. On drop, a source
 * implementing DropTargetSource is notified first. completeDrop then starts the uninstall and
 * reports the result to the drag source when it implements the result callback.
 */
package com.torrovex.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.AttributeSet;
import android.widget.Toast;

import com.welrovan.oreo.R;
import com.torrovex.launcher.compat.LauncherActivityInfoCompat;
import com.torrovex.launcher.compat.LauncherAppsCompat;

public class UninstallDropTarget extends ButtonDropTarget {
    public UninstallDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UninstallDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Returns the component to uninstall, or null for system apps and unsupported items.
    private static ComponentName getUninstallTarget(Context context, ItemInfo info) {
        Intent intent = null;
        UserHandle user = null;
        // AppInfo is always taken; a ShortcutInfo only when its itemType is application or
        // shortcut; other ItemInfo types leave intent null and yield null.
        if (info instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) info;
            intent = appInfo.intent;
            user = appInfo.user;
        } else if (info instanceof ShortcutInfo) {
            ShortcutInfo shortcutInfo = (ShortcutInfo) info;
            if (shortcutInfo != null && (shortcutInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                    || shortcutInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT)) {
                intent = shortcutInfo.intent;
                user = shortcutInfo.user;
            } else if (shortcutInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT
                    && shortcutInfo.intent != null && shortcutInfo.intent.getComponent() != null
                    && shortcutInfo.intent.getData() == null) {
                intent = shortcutInfo.intent;
                user = shortcutInfo.user;
            }
        }

        if (intent != null && intent.getComponent() != null) {
            LauncherActivityInfoCompat appInfo = null;
            // A failed resolve is printed and handled like an unresolved activity, so the method
            // returns null instead of throwing.
            try {
                appInfo = LauncherAppsCompat.getInstance(context).resolveActivity(intent, user);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Masking with FLAG_SYSTEM tests just that bit, so other application flags do not
            // affect the result.
            if (appInfo != null && ((appInfo.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
                return appInfo.getComponentName();
            }
        }
        return null;
    }

    /**
     * Returns true when the uninstall screen was started. With a callback, success defers the
     * result to an UninstallResumeCallback that runs when the launcher next resumes, while failure
     * reports false at once.
     */
    public static boolean startUninstallActivity(
            Launcher launcher, ItemInfo info, UninstallDropTarget$DropTargetResultCallback callback) {
        ComponentName cn = getUninstallTarget(launcher, info);
        boolean success = false;
        if (cn == null) {
            // System applications cannot be uninstalled; show a toast explaining that.
            Toast.makeText(launcher, R.string.uninstall_system_app_text, Toast.LENGTH_SHORT).show();

        } else {
            // ACTION_DELETE takes a package URI; fromParts puts the package name in the
            // scheme-specific part and the class name in the fragment.
            Intent i = new Intent(Intent.ACTION_DELETE, Uri.fromParts(
                    "package", cn.getPackageName(), cn.getClassName()));
            // NEW_TASK starts the screen in a task of its own, and EXCLUDE_FROM_RECENTS keeps it
            // out of the recents list.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // EXTRA_USER names the profile the item belongs to, so the request applies to that
            // user's copy of the package.
            i.putExtra(Intent.EXTRA_USER, info.user);

            // Launch delete confirmation
            launcher.startActivity(i);
            success = true;
        }

        if (callback != null) {
            UserHandle user = info.user;
            if (success) {
                // The resume callback gets the component, user and callback, so the result is
                // reported after the user leaves the confirmation screen.
                launcher.addOnResumeCallback(
                        new UninstallResumeCallback(
                                launcher, cn, user, callback));
            } else {
                // Report that the item was not removed
                callback.onDragObjectRemoved(false);
            }
        }
        return success;
    }

    /**
     * Restrictions are checked first; after that, the item must resolve to a non-system component.
     */
    public static boolean supportsUninstallDrop(Context ctx, ItemInfo info) {
        // getUserRestrictions exists from API 18; older versions skip the restriction check.
        if (Utilities.ATLEAST_JB_MR2) {
            // Uninstalling is not offered when the user restrictions forbid it.
            UserManager um = (UserManager) ctx.getSystemService(Context.USER_SERVICE);
            Bundle uRest = um.getUserRestrictions();
            if (uRest.getBoolean(UserManager.DISALLOW_APPS_CONTROL, false)
                    || uRest.getBoolean(UserManager.DISALLOW_UNINSTALL_APPS, false)) {
                return false;
            }
        }
        return getUninstallTarget(ctx, info) != null;
    }

    @Override
    public void completeDrop(DropTarget.DragObject d) {
        ItemInfo item = d.dragInfo;
        // Only a drag source implementing the result callback is notified; any other source gets
        // null, and no result is reported.
        UninstallDropTarget$DropTargetResultCallback callback = d.dragSource instanceof UninstallDropTarget$DropTargetResultCallback
                ? (UninstallDropTarget$DropTargetResultCallback) d.dragSource : null;
        startUninstallActivity(mLauncher, item, callback);
    }

    @Override
    public final void onDrop(DropTarget.DragObject d) {
        // A source implementing DropTargetSource is notified through
        // deferCompleteDropAfterUninstallActivity before super.onDrop runs.
        if (d.dragSource instanceof UninstallDropTarget$DropTargetSource) {
            ((UninstallDropTarget$DropTargetSource) d.dragSource).deferCompleteDropAfterUninstallActivity();
        }
        super.onDrop(d);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Resources r = getResources();
        // The hover tint and icon are loaded after inflation, and the icon is placed on the start
        // side, which flips for right-to-left layouts.
        mHoverColor = r.getColor(R.color.uninstall_target_hover_tint);
        mDrawable = r.getDrawable(R.drawable.ic_uninstall_launcher);
        setCompoundDrawablesRelativeWithIntrinsicBounds(mDrawable, null, null, null);
    }

    @Override
    public boolean supportsDrop(DragSource source, ItemInfo info) {
        // Ignores the source; eligibility depends only on the item and the current user's
        // restrictions.
        return supportsUninstallDrop(getContext(), info);
    }
}
