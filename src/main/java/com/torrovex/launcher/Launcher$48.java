/*
 * Receives launcher broadcasts and dispatches on the intent action. The theme-apply action picks
 * the icon shape, maps some wallpaper-adapter packages to a dock shape, a clock widget style and a
 * wallpaper drawable, and stores the theme package, file name and name in preferences. It then
 * calls Launcher.applyThemeChange, broadcasts a finish action and queues ThemeApplyTask when a
 * wallpaper was chosen. The edit-info action replaces an icon's title and bitmap, either for a
 * drawer app (id -1) or for a workspace shortcut, and saves the change to the favorites database
 * and the change-icon store. Other actions register the notification listener, show the drag layer
 * again or refresh the darker overlay.
 */
package com.torrovex.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.dock.LauncherUtils;
import app.icon.ChangeIconHelper;
import app.launcher.helpers.PrefsHelper;
import app.launcher.helpers.TaskExecutor;

import com.welrovan.oreo.R;
import com.welrovan.theme.IconThemeBase;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.torrovex.launcher.widget.custom.ComposeClockWeatherWidget;

import storage.IconDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Bound to one Launcher and uses its workspace, drawer views and drag layer directly, so it must
 * only be registered while that launcher is alive.
 */
final class Launcher$48 extends BroadcastReceiver {
	final Launcher outerLauncher;

	public Launcher$48(Launcher launcher) {
		this.outerLauncher = launcher;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(action, "com.welrovan.oreo.ACTION_APPLY_THEME")) {
			String themePackage = intent.getStringExtra("EXTRA_THEME_PKG");
			String themeName = intent.getStringExtra("EXTRA_THEME_NAME");
			String themeFileName = intent.getStringExtra("EXTRA_THEME_FILE_NAME");
			// Only the round package gets "Circle"; any other package, including a null extra,
			// resets the shape to the system default.
			if (TextUtils.equals(themePackage, "com.oro.launcher.o.round")) {
				LauncherPrefs.putString(LauncherApplication.mInstance, "pref_override_icon_shape", "Circle");
			} else {
				LauncherPrefs.putString(LauncherApplication.mInstance, "pref_override_icon_shape", "Use system default");
			}
			// One-slot holder for the package name to record; each gradient variant rewrites it to
			// the shared base gradient name, so the three variants are stored under one theme
			// package.
			String[] appliedPackage = {themePackage};
			// Stays 0 when no adapter case matches, which makes the check before ThemeApplyTask
			// skip the wallpaper step.
			int wallpaperRes = 0;
			if (TextUtils.equals(themePackage, "com.oro.launcher.wallpaper_adapter_samsung")) {
				LauncherUtils.setDockShape(outerLauncher, -1);
				// Walks a snapshot copy of the shared model's widget list rather than the live
				// list.
				Iterator it = new ArrayList(LauncherModel.sBgDataModel.appWidgets).iterator();
				while (it.hasNext()) {
					LauncherAppWidgetInfo launcherAppWidgetInfo = (LauncherAppWidgetInfo) it.next();
					// Only custom widgets whose provider class is ComposeClockWeatherWidget are
					// switched; each case picks its own style, e.g. gradient variant 2 sets dock
					// shape 1 and compose_clock_4.
					if (launcherAppWidgetInfo.isCustomWidget() && launcherAppWidgetInfo.providerName != null && TextUtils.equals(launcherAppWidgetInfo.providerName.getClassName(), ComposeClockWeatherWidget.class.getName())) {
						LauncherUtils.setWidgetType(outerLauncher, launcherAppWidgetInfo.appWidgetId, "compose_clock_1");
					}
				}
				wallpaperRes = R.drawable.ic_wallpaper_lan;
			} else if (TextUtils.equals(themePackage, "com.oro.launcher.wallpaper_adapter_gradient_samsung_1")) {
				LauncherUtils.setDockShape(outerLauncher, 0);
				appliedPackage[0] = "com.oro.launcher.wallpaper_adapter_gradient_samsung";
				Iterator it = new ArrayList(LauncherModel.sBgDataModel.appWidgets).iterator();
				while (it.hasNext()) {
					LauncherAppWidgetInfo launcherAppWidgetInfo = (LauncherAppWidgetInfo) it.next();
					if (launcherAppWidgetInfo.isCustomWidget() && launcherAppWidgetInfo.providerName != null && TextUtils.equals(launcherAppWidgetInfo.providerName.getClassName(), ComposeClockWeatherWidget.class.getName())) {
						LauncherUtils.setWidgetType(outerLauncher, launcherAppWidgetInfo.appWidgetId, "compose_clock_2");
					}
				}
				wallpaperRes = R.drawable.ic_wallpaper_gradient_1;
			} else if (TextUtils.equals(themePackage, "com.oro.launcher.wallpaper_adapter_gradient_samsung_2")) {
				LauncherUtils.setDockShape(outerLauncher, 1);
				appliedPackage[0] = "com.oro.launcher.wallpaper_adapter_gradient_samsung";
				Iterator it = new ArrayList(LauncherModel.sBgDataModel.appWidgets).iterator();
				while (it.hasNext()) {
					LauncherAppWidgetInfo launcherAppWidgetInfo = (LauncherAppWidgetInfo) it.next();
					if (launcherAppWidgetInfo.isCustomWidget() && launcherAppWidgetInfo.providerName != null && TextUtils.equals(launcherAppWidgetInfo.providerName.getClassName(), ComposeClockWeatherWidget.class.getName())) {
						LauncherUtils.setWidgetType(outerLauncher, launcherAppWidgetInfo.appWidgetId, "compose_clock_4");
					}
				}
				wallpaperRes = R.drawable.ic_wallpaper_gradient_2;
			} else if (TextUtils.equals(themePackage, "com.oro.launcher.wallpaper_adapter_gradient_samsung_3")) {
				LauncherUtils.setDockShape(outerLauncher, -1);
				appliedPackage[0] = "com.oro.launcher.wallpaper_adapter_gradient_samsung";
				Iterator it = new ArrayList(LauncherModel.sBgDataModel.appWidgets).iterator();
				while (it.hasNext()) {
					LauncherAppWidgetInfo launcherAppWidgetInfo = (LauncherAppWidgetInfo) it.next();
					if (launcherAppWidgetInfo.isCustomWidget() && launcherAppWidgetInfo.providerName != null && TextUtils.equals(launcherAppWidgetInfo.providerName.getClassName(), ComposeClockWeatherWidget.class.getName())) {
						LauncherUtils.setWidgetType(outerLauncher, launcherAppWidgetInfo.appWidgetId, "compose_clock_3");
					}
				}
				wallpaperRes = R.drawable.ic_wallpaper_gradient_3;
			}
			IconThemeBase.setThemePackageName(outerLauncher, appliedPackage[0]);
			SharedPreferences mDefaultSharedPref22 = PreferenceManager.getDefaultSharedPreferences(context);
			String prefsName = context.getPackageName() + "_preferences";
			// Device-protected storage is readable before the user unlocks; ContextCompat returns
			// null where the platform has no such storage, and then only the normal copy is
			// written.
			Context deviceStorageContext = ContextCompat.createDeviceProtectedStorageContext(context);
			if (deviceStorageContext != null) {
				SharedPreferences mDevicePreferences = deviceStorageContext.getSharedPreferences(prefsName, 0);
				try {
					// On a ClassCastException the key is removed and written again in one edit;
					// the same pattern guards the other two writes below.
					mDevicePreferences.edit().putString("theme_file_name", themeFileName).commit();
				} catch (ClassCastException e) {
					mDevicePreferences.edit().remove("theme_file_name").putString("theme_file_name", themeFileName).commit();
				}
			}
			// Mode 4 is Context.MODE_MULTI_PROCESS on the same file name as the default
			// preferences.
			SharedPreferences mThemePreferences = context.getSharedPreferences(prefsName, 4);
			try {
				mThemePreferences.edit().putString("theme_file_name", themeFileName).commit();
			} catch (ClassCastException e) {
				mThemePreferences.edit().remove("theme_file_name").putString("theme_file_name", themeFileName).commit();
			}
			SharedPreferences mDefaultSharedPref = PreferenceManager.getDefaultSharedPreferences(outerLauncher);
			try {
				mDefaultSharedPref.edit().putString("pref_theme_app_name", themeName).commit();
			} catch (ClassCastException e) {
				mDefaultSharedPref.edit().remove("pref_theme_app_name").putString("pref_theme_app_name", themeName).commit();
			}
			// commit() writes synchronously, so every value above is stored before the theme
			// change and the finish broadcast.
			Launcher.applyThemeChange();
			Intent finishIntent = new Intent(outerLauncher.getPackageName() + "_THEME_APPLY_FINISH_ACTION");
			// setPackage limits the finish broadcast to that one package.
			finishIntent.setPackage("com.welrovan.oreo");
			outerLauncher.sendBroadcast(finishIntent);
			if (wallpaperRes > 0) {
				TaskExecutor.execute(new ThemeApplyTask(outerLauncher, wallpaperRes));
			}
		} else if (action.equals("_editinfo_action")) {
			// The long extra is narrowed to int; a missing extra gives -1, which selects the
			// drawer-app path.
			int iconId = (int) intent.getLongExtra("icon_id", -1);
			String iconTitle = intent.getStringExtra("icon_title");
			Bitmap iconBitmap = (Bitmap) intent.getParcelableExtra("icon_bitmap");
			boolean applyInDrawer = intent.getBooleanExtra("isApplyInDrawer", false);
			boolean isReset = intent.getBooleanExtra("isReset", false);
			ComponentName componentName = (ComponentName) intent.getParcelableExtra("component_name");
			if (iconId == -1) {
				// The drawer path needs a bitmap: it updates the app entry, then refreshes the
				// apps list and the paged view's page counts.
				if (iconBitmap != null) {
					outerLauncher.resetComponentNameAppInfo(componentName, iconBitmap, iconTitle);
					outerLauncher.mAppsView.mApps.onAppsUpdated();
					outerLauncher.mAppsView.mAppsCustomizePagedView.updatePageCountsAndInvalidateData();
					// Persisted only when the bitmap is still usable and this is not a reset; the
					// title is stored under the package/class key only when both names are
					// non-empty, and a mutable ARGB_8888 copy of the bitmap is saved.
					if (!iconBitmap.isRecycled() && !isReset) {
						ChangeIconHelper.getInstance(outerLauncher);
						String packageName = componentName.getPackageName();
						String className = componentName.getClassName();
						if (!packageName.equals("") && !className.equals("")) {
							IconDatabase.getInstance(outerLauncher).put("change_icon", ChangeIconHelper.buildKey(packageName, className), iconTitle);
						}
						ChangeIconHelper.saveIcon(iconBitmap.copy(Bitmap.Config.ARGB_8888, true), componentName.getPackageName(), componentName.getClassName());
					}
				}
			} else {
				// The workspace path finds the shortcut view by item id and does nothing if the
				// view, its tag or the bitmap is missing.
				BubbleTextView viewForId = outerLauncher.mWorkspace.getViewForId(iconId);
				if (viewForId != null) {
					ShortcutInfo shortcutInfo = (ShortcutInfo) viewForId.getTag();
					if (shortcutInfo == null || iconBitmap == null) {
						return;
					}
					shortcutInfo.title = iconTitle;
					shortcutInfo.iconBitmap = Utilities.resampleIconBitmap(outerLauncher, iconBitmap);
					viewForId.applyFromShortcutInfo(shortcutInfo, true);
					ContentValues contentValues = new ContentValues();
					// A reset drops the stored title and the saved icon file, restores itemType
					// from mDefaultItemType (0 when that is -1) and sets appWidgetId to -1.
					if (isReset) {
						ChangeIconHelper changeIconHelper = ChangeIconHelper.getInstance(outerLauncher);
						String packageName = componentName.getPackageName();
						String className = componentName.getClassName();
						IconDatabase iconDatabase = IconDatabase.getInstance((Context) changeIconHelper.data);
						String buildKey = ChangeIconHelper.buildKey(packageName, className);
						iconDatabase.remove("change_icon", buildKey);
						File iconFile = ChangeIconHelper.getIconFile(packageName, ChangeIconHelper.buildKey(packageName, className));
						if (iconFile.exists()) {
							iconFile.delete();
						}
						contentValues.put("title", iconTitle);
						int defaultItemType = shortcutInfo.mDefaultItemType;
						if (defaultItemType != -1) {
							contentValues.put("itemType", Integer.valueOf(defaultItemType));
						} else {
							contentValues.put("itemType", Integer.valueOf(0));
						}
						contentValues.put("appWidgetId", Integer.valueOf(-1));
					} else {
						byte[] iconBytes = null;
						// Initial capacity is the raw pixel size, e.g. 192x192 gives 192*192*4 =
						// 147456 bytes.
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(iconBitmap.getWidth() * iconBitmap.getHeight() * 4);
						try {
							iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
							byteArrayOutputStream.flush();
							byteArrayOutputStream.close();
							iconBytes = byteArrayOutputStream.toByteArray();
						} catch (Exception e) {
						}
						// If compression threw, iconBytes is still null and null is stored in the
						// icon column.
						contentValues.put("icon", iconBytes);
						contentValues.put("title", iconTitle);
						// The current item type is kept in the appWidgetId column while itemType
						// becomes 1.
						contentValues.put("appWidgetId", Integer.valueOf(shortcutInfo.itemType));
						contentValues.put("itemType", Integer.valueOf(1));
					}
					LauncherModel.updateItemInDatabaseHelper(outerLauncher, contentValues, iconId);
					// The drawer copy is updated too; unlike the drawer-only path this runs even
					// on reset, as long as the bitmap is not recycled.
					if (applyInDrawer) {
						outerLauncher.resetComponentNameAppInfo(componentName, iconBitmap, iconTitle);
						outerLauncher.mAppsView.mApps.onAppsUpdated();
						if (!iconBitmap.isRecycled()) {
							ChangeIconHelper.getInstance(outerLauncher);
							String packageName = componentName.getPackageName();
							String className = componentName.getClassName();
							if (!packageName.equals("") && !className.equals("")) {
								IconDatabase.getInstance(outerLauncher).put("change_icon", ChangeIconHelper.buildKey(packageName, className), iconTitle);
							}
							ChangeIconHelper.saveIcon(iconBitmap.copy(Bitmap.Config.ARGB_8888, true), componentName.getPackageName(), componentName.getClassName());
						}
					}
				}
			}
		} else if (!action.equals("com.welrovan.oreo.action_register_content_observer")) {
			if (action.equals("com.welrovan.oreo.action_register_notification_listener")) {
				Launcher.registerNotificationListener(outerLauncher);
			} else if (action.equals("quick_setting_destroy")) {
				// The drag layer is shown again only if it was GONE and the first-run welcome flag
				// is false.
				if (outerLauncher.mDragLayer != null && outerLauncher.mDragLayer.getVisibility() == View.GONE && !PrefsHelper.getIsFirstRunWelcome(outerLauncher)) {
					outerLauncher.mDragLayer.setVisibility(View.VISIBLE);
				}
			} else if (TextUtils.equals(action, "action_change_desktop_darker_overlay_opacity")) {
				// With the overlay enabled it is recomputed; otherwise its background is cleared
				// to fully transparent (0).
				if (LauncherPrefs.getBooleanCustomDefault(outerLauncher, "pref_desktop_darker_overlay_enable", false)) {
					Launcher.updateDarkerOverlay(outerLauncher);
					return;
				}
				((LinearLayout) outerLauncher.findViewById(R.id.darker_overlay)).setBackgroundColor(0);
			}
		}
	}
}
