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

final class Launcher$48 extends BroadcastReceiver {
	final Launcher outerLauncher;

	public Launcher$48(Launcher launcher) {
		this.outerLauncher = launcher;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (TextUtils.equals(action, "com.welrovan.oreo.ACTION_APPLY_THEME")) {
			String stringExtra = intent.getStringExtra("EXTRA_THEME_PKG");
			String stringExtra2 = intent.getStringExtra("EXTRA_THEME_NAME");
			String stringExtra3 = intent.getStringExtra("EXTRA_THEME_FILE_NAME");
			if (TextUtils.equals(stringExtra, "com.oro.launcher.o.round")) {
				LauncherPrefs.putString(LauncherApplication.mInstance, "pref_override_icon_shape", "Circle");
			} else {
				LauncherPrefs.putString(LauncherApplication.mInstance, "pref_override_icon_shape", "Use system default");
			}
			String[] strArr = {stringExtra};
			int wallpaperRes = 0;
			if (TextUtils.equals(stringExtra, "com.oro.launcher.wallpaper_adapter_samsung")) {
				LauncherUtils.setDockShape(outerLauncher, -1);
				Iterator it = new ArrayList(LauncherModel.sBgDataModel.appWidgets).iterator();
				while (it.hasNext()) {
					LauncherAppWidgetInfo launcherAppWidgetInfo = (LauncherAppWidgetInfo) it.next();
					if (launcherAppWidgetInfo.isCustomWidget() && launcherAppWidgetInfo.providerName != null && TextUtils.equals(launcherAppWidgetInfo.providerName.getClassName(), ComposeClockWeatherWidget.class.getName())) {
						LauncherUtils.setWidgetType(outerLauncher, launcherAppWidgetInfo.appWidgetId, "compose_clock_1");
					}
				}
				wallpaperRes = R.drawable.ic_wallpaper_lan;
			} else if (TextUtils.equals(stringExtra, "com.oro.launcher.wallpaper_adapter_gradient_samsung_1")) {
				LauncherUtils.setDockShape(outerLauncher, 0);
				strArr[0] = "com.oro.launcher.wallpaper_adapter_gradient_samsung";
				Iterator it2 = new ArrayList(LauncherModel.sBgDataModel.appWidgets).iterator();
				while (it2.hasNext()) {
					LauncherAppWidgetInfo launcherAppWidgetInfo = (LauncherAppWidgetInfo) it2.next();
					if (launcherAppWidgetInfo.isCustomWidget() && launcherAppWidgetInfo.providerName != null && TextUtils.equals(launcherAppWidgetInfo.providerName.getClassName(), ComposeClockWeatherWidget.class.getName())) {
						LauncherUtils.setWidgetType(outerLauncher, launcherAppWidgetInfo.appWidgetId, "compose_clock_2");
					}
				}
				wallpaperRes = R.drawable.ic_wallpaper_gradient_1;
			} else if (TextUtils.equals(stringExtra, "com.oro.launcher.wallpaper_adapter_gradient_samsung_2")) {
				LauncherUtils.setDockShape(outerLauncher, 1);
				strArr[0] = "com.oro.launcher.wallpaper_adapter_gradient_samsung";
				Iterator it3 = new ArrayList(LauncherModel.sBgDataModel.appWidgets).iterator();
				while (it3.hasNext()) {
					LauncherAppWidgetInfo launcherAppWidgetInfo = (LauncherAppWidgetInfo) it3.next();
					if (launcherAppWidgetInfo.isCustomWidget() && launcherAppWidgetInfo.providerName != null && TextUtils.equals(launcherAppWidgetInfo.providerName.getClassName(), ComposeClockWeatherWidget.class.getName())) {
						LauncherUtils.setWidgetType(outerLauncher, launcherAppWidgetInfo.appWidgetId, "compose_clock_4");
					}
				}
				wallpaperRes = R.drawable.ic_wallpaper_gradient_2;
			} else if (TextUtils.equals(stringExtra, "com.oro.launcher.wallpaper_adapter_gradient_samsung_3")) {
				LauncherUtils.setDockShape(outerLauncher, -1);
				strArr[0] = "com.oro.launcher.wallpaper_adapter_gradient_samsung";
				Iterator it4 = new ArrayList(LauncherModel.sBgDataModel.appWidgets).iterator();
				while (it4.hasNext()) {
					LauncherAppWidgetInfo launcherAppWidgetInfo = (LauncherAppWidgetInfo) it4.next();
					if (launcherAppWidgetInfo.isCustomWidget() && launcherAppWidgetInfo.providerName != null && TextUtils.equals(launcherAppWidgetInfo.providerName.getClassName(), ComposeClockWeatherWidget.class.getName())) {
						LauncherUtils.setWidgetType(outerLauncher, launcherAppWidgetInfo.appWidgetId, "compose_clock_3");
					}
				}
				wallpaperRes = R.drawable.ic_wallpaper_gradient_3;
			}
			IconThemeBase.setThemePackageName(outerLauncher, strArr[0]);
			SharedPreferences mDefaultSharedPref22 = PreferenceManager.getDefaultSharedPreferences(context);
			String str = context.getPackageName() + "_preferences";
			Context createDeviceProtectedStorageContext = ContextCompat.createDeviceProtectedStorageContext(context);
			if (createDeviceProtectedStorageContext != null) {
				SharedPreferences mDevicePreferences = createDeviceProtectedStorageContext.getSharedPreferences(str, 0);
				try {
					mDevicePreferences.edit().putString("theme_file_name", stringExtra3).commit();
				} catch (ClassCastException e) {
					mDevicePreferences.edit().remove("theme_file_name").putString("theme_file_name", stringExtra3).commit();
				}
			}
			SharedPreferences mThemePreferences = context.getSharedPreferences(str, 4);
			try {
				mThemePreferences.edit().putString("theme_file_name", stringExtra3).commit();
			} catch (ClassCastException e) {
				mThemePreferences.edit().remove("theme_file_name").putString("theme_file_name", stringExtra3).commit();
			}
			SharedPreferences mDefaultSharedPref = PreferenceManager.getDefaultSharedPreferences(outerLauncher);
			try {
				mDefaultSharedPref.edit().putString("pref_theme_app_name", stringExtra2).commit();
			} catch (ClassCastException e) {
				mDefaultSharedPref.edit().remove("pref_theme_app_name").putString("pref_theme_app_name", stringExtra2).commit();
			}
			Launcher.applyThemeChange();
			Intent intent2 = new Intent(outerLauncher.getPackageName() + "_THEME_APPLY_FINISH_ACTION");
			intent2.setPackage("com.welrovan.oreo");
			outerLauncher.sendBroadcast(intent2);
			if (wallpaperRes > 0) {
				TaskExecutor.execute(new ThemeApplyTask(this, wallpaperRes));
			}
		} else if (action.equals("_editinfo_action")) {
			int intExtra = (int) intent.getLongExtra("icon_id", -1);
			String stringExtra4 = intent.getStringExtra("icon_title");
			Bitmap bitmap2 = (Bitmap) intent.getParcelableExtra("icon_bitmap");
			boolean booleanExtra2 = intent.getBooleanExtra("isApplyInDrawer", false);
			boolean isReset = intent.getBooleanExtra("isReset", false);
			ComponentName componentName3 = (ComponentName) intent.getParcelableExtra("component_name");
			if (intExtra == -1) {
				if (bitmap2 != null) {
					outerLauncher.resetComponentNameAppInfo(componentName3, bitmap2, stringExtra4);
					outerLauncher.mAppsView.mApps.onAppsUpdated();
					outerLauncher.mAppsView.mAppsCustomizePagedView.updatePageCountsAndInvalidateData();
					if (!bitmap2.isRecycled() && !isReset) {
						ChangeIconHelper.getInstance(outerLauncher);
						String packageName = componentName3.getPackageName();
						String className = componentName3.getClassName();
						if (!packageName.equals("") && !className.equals("")) {
							IconDatabase.getInstance(outerLauncher).put("change_icon", ChangeIconHelper.buildKey(packageName, className), stringExtra4);
						}
						ChangeIconHelper.saveIcon(bitmap2.copy(Bitmap.Config.ARGB_8888, true), componentName3.getPackageName(), componentName3.getClassName());
					}
				}
			} else {
				BubbleTextView viewForId = outerLauncher.mWorkspace.getViewForId(intExtra);
				if (viewForId != null) {
					ShortcutInfo shortcutInfo = (ShortcutInfo) viewForId.getTag();
					if (shortcutInfo == null || bitmap2 == null) {
						return;
					}
					shortcutInfo.title = stringExtra4;
					shortcutInfo.iconBitmap = Utilities.resampleIconBitmap(outerLauncher, bitmap2);
					viewForId.applyFromShortcutInfo(shortcutInfo, true);
					ContentValues contentValues = new ContentValues();
					if (isReset) {
						ChangeIconHelper changeIconHelper = ChangeIconHelper.getInstance(outerLauncher);
						String packageName = componentName3.getPackageName();
						String className = componentName3.getClassName();
						IconDatabase r = IconDatabase.getInstance((Context) changeIconHelper.data);
						String buildKey = ChangeIconHelper.buildKey(packageName, className);
						r.remove("change_icon", buildKey);
						File iconFile = ChangeIconHelper.getIconFile(packageName, ChangeIconHelper.buildKey(packageName, className));
						if (iconFile.exists()) {
							iconFile.delete();
						}
						contentValues.put("title", stringExtra4);
						int i = shortcutInfo.mDefaultItemType;
						if (i != -1) {
							contentValues.put("itemType", Integer.valueOf(i));
						} else {
							contentValues.put("itemType", Integer.valueOf(0));
						}
						contentValues.put("appWidgetId", Integer.valueOf(-1));
					} else {
						byte[] bArr = null;
						ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bitmap2.getWidth() * bitmap2.getHeight() * 4);
						try {
							bitmap2.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
							byteArrayOutputStream.flush();
							byteArrayOutputStream.close();
							bArr = byteArrayOutputStream.toByteArray();
						} catch (Exception e) {
						}
						contentValues.put("icon", bArr);
						contentValues.put("title", stringExtra4);
						contentValues.put("appWidgetId", Integer.valueOf(shortcutInfo.itemType));
						contentValues.put("itemType", Integer.valueOf(1));
					}
					LauncherModel.updateItemInDatabaseHelper(outerLauncher, contentValues, intExtra);
					if (booleanExtra2) {
						outerLauncher.resetComponentNameAppInfo(componentName3, bitmap2, stringExtra4);
						outerLauncher.mAppsView.mApps.onAppsUpdated();
						if (!bitmap2.isRecycled()) {
							ChangeIconHelper.getInstance(outerLauncher);
							String packageName = componentName3.getPackageName();
							String className = componentName3.getClassName();
							if (!packageName.equals("") && !className.equals("")) {
								IconDatabase.getInstance(outerLauncher).put("change_icon", ChangeIconHelper.buildKey(packageName, className), stringExtra4);
							}
							ChangeIconHelper.saveIcon(bitmap2.copy(Bitmap.Config.ARGB_8888, true), componentName3.getPackageName(), componentName3.getClassName());
						}
					}
				}
			}
		} else if (!action.equals("com.welrovan.oreo.action_register_content_observer")) {
			if (action.equals("com.welrovan.oreo.action_register_notification_listener")) {
				Launcher.registerNotificationListener(outerLauncher);
			} else if (action.equals("quick_setting_destroy")) {
				if (outerLauncher.mDragLayer != null && outerLauncher.mDragLayer.getVisibility() == View.GONE && !PrefsHelper.getIsFirstRunWelcome(outerLauncher)) {
					outerLauncher.mDragLayer.setVisibility(View.VISIBLE);
				}
			} else if (TextUtils.equals(action, "action_change_desktop_darker_overlay_opacity")) {
				if (LauncherPrefs.getBooleanCustomDefault(outerLauncher, "pref_desktop_darker_overlay_enable", false)) {
					Launcher.updateDarkerOverlay(outerLauncher);
					return;
				}
				boolean isShowTeachingView = Launcher.isShowTeachingView;
				((LinearLayout) outerLauncher.findViewById(R.id.darker_overlay)).setBackgroundColor(0);
			}
		}
	}
}
