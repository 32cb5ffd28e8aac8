/*
 * One listener handles clicks for several unrelated screens. kind picks a branch, target is cast
 * to the object that branch acts on, and payload supplies its data, so a kind paired with the
 * wrong target fails with a ClassCastException. The branches save an eye-protection end time,
 * launch a recent app from search, start a crop from a Uri, toggle eye protection from the sidebar
 * tools panel after any Xiaomi or MIUI notice, open or pick favorites, open a theme, and open a
 * wallpaper screen. Any kind other than 0 to 5 takes the wallpaper branch.
 */
package com.welrovan.sidebar;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.search.ui.AppComponentProvider;
import app.launcher.helpers.StatusBarUtils;
import app.theme.list.ThemeGridAdapter;
import app.theme.list.WallpaperContext;
import app.themestore.WallpaperTabFragment;
import com.android.wallpaperpicker.WallpaperCropActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.welrovan.oreo.R;
import com.welrovan.select.activities.ChoseAppsActivity;
import com.welrovan.sidebar.view.CompactPanel;
import com.welrovan.sidebar.view.FullPanel;
import com.welrovan.theme.store.ThemeDownloadActivity;
import com.welrovan.theme.store.WallpaperCropperActivity;
import com.welrovan.theme.store.WallpaperSetActivity;
import com.torrovex.launcher.util.ComponentKey;
import com.umeng.analytics.MobclickAgent;

import search.SearchActivity2;
import storage.IconDatabase;
import model.AppInfo2;
import dialogs.BluetoothPermissionDialogListener;
import tools.SidebarContext;
import tools.ToolsDismissListener;
import tools.ToolsPositiveListener;
import sidebar.panel.FavoriteItem;
import sidebar.panel.FavoritesAdapter;
import sidebar.panel.ToolItemViewHolder;
import theme.util.NetworkUtils;
import theme.util.WallpaperUtils;
import device.DeviceUtils;
import compat.AppInfoUtils;
import model.ThemeInfo;
import model.WallpaperData;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class SidebarClickHandler implements View.OnClickListener {
    public final int kind;
    /**
     * Cast in each branch to the object it works on: the eye-protection activity, search activity,
     * crop activity, sidebar context, favorites adapter, theme grid adapter or wallpaper context.
     */
    public final Object target;
    /**
     * Per-branch data: the time picker, app info, image Uri, tool item holder, favorite item,
     * theme or wallpaper.
     */
    public final Object payload;

    public SidebarClickHandler(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Pads each field to two digits, so hour 7 and minute 5 become "07:05", the form
                // stored under pref_protection_end_time.
                final DecimalFormat format = new DecimalFormat("00");
                final MaterialTimePicker picker = (MaterialTimePicker) this.payload;
                final int hour = picker.getHour();
                final int minute = picker.getMinute();
                final String time = format.format((long) hour) + ":" + format.format((long) minute);
                ((EyeProtectionActivity) this.target).refreshState();
                ((EyeProtectionActivity) this.target).endTimeView.setText(time);
                // commit() writes synchronously, so the new end time is already stored when
                // refreshState runs again below.
                PreferenceManager.getDefaultSharedPreferences(((EyeProtectionActivity) this.target)).edit().putString("pref_protection_end_time", time).commit();
                ((EyeProtectionActivity) this.target).refreshState();
                // This only ever turns the enable switch on, and only while the schedule is active
                // and its switch is checked; otherwise the switch keeps its state.
                if (((EyeProtectionActivity) this.target).isScheduleActive() && ((EyeProtectionActivity) this.target).scheduleSwitch.isChecked()) {
                    ((EyeProtectionActivity) this.target).enableSwitch.setChecked(true);
                }
                break;
            }
            case 1: {
                final AppInfo2 appInfo = (AppInfo2) this.payload;
                // An app with no intent is ignored entirely: nothing is launched, no analytics
                // event is sent and the keyboard stays up.
                if (appInfo.intent != null) {
                    if (((SearchActivity2) this.target).hostActivity.getApplicationContext() instanceof AppComponentProvider) {
                        try {
                            appInfo.intent.getComponent();
                            ((AppComponentProvider) ((SearchActivity2) this.target).hostActivity.getApplicationContext()).getClass();
                        } catch (final Exception e) {
                        }
                    }

                    // Any launch failure, such as an app that is no longer installed, shows a
                    // toast instead of crashing; the analytics event and keyboard hiding below
                    // still run.
                    try {
                        ((SearchActivity2) this.target).hostActivity.startActivity(appInfo.intent);
                    } catch (final Exception ignored) {
                        Toast.makeText(((SearchActivity2) this.target).hostActivity, "App not found", Toast.LENGTH_LONG).show();
                    }

                    MobclickAgent.onEvent(((SearchActivity2) this.target).hostActivity, "search_click_recent");
                    final View currentFocus = ((SearchActivity2) this.target).hostActivity.getCurrentFocus();
                    // Hiding the soft keyboard needs the window token of the focused view, so with
                    // no focus the keyboard is left alone.
                    if (currentFocus != null) {
                        ((InputMethodManager) ((SearchActivity2) this.target).hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                break;
            }
            case 2: {
                // The crop hint view may be absent; when present it is hidden before the payload
                // Uri is handed to m with a null second argument and false.
                if (((WallpaperCropActivity) this.target).cropHint != null) {
                    ((WallpaperCropActivity) this.target).cropHint.setVisibility(View.GONE);
                }
                ((WallpaperCropActivity) this.target).m(((Uri) this.payload), null, false);
                break;
            }
            case 3: {
                MobclickAgent.onEvent(((SidebarContext) this.target).context, "sidebar_click_tools");
                // Only Xiaomi devices on MIUI 8 below API 25 get the compact panel; all others get
                // the full one. Exactly one panel field is set and useCompact records which, so
                // the show and hide calls below never reach the null one.
                if (TextUtils.equals("Xiaomi", Build.BRAND) && DeviceUtils.getMiuiVersion() == 8 && Build.VERSION.SDK_INT < 25) {
                    ((SidebarContext) this.target).compactPanel = CompactPanel.create(((SidebarContext) this.target).context);
                    ((SidebarContext) this.target).fullPanel = null;
                    ((SidebarContext) this.target).useCompact = true;
                } else {
                    ((SidebarContext) this.target).fullPanel = FullPanel.create(((SidebarContext) this.target).context);
                    ((SidebarContext) this.target).compactPanel = null;
                    ((SidebarContext) this.target).useCompact = false;
                }

                // A Xiaomi device on a later MIUI, or on any build with IS_MIUI set, that lacks
                // the permission DeviceUtils checks sees a notice instead of an immediate toggle.
                // The handled array is shared by its positive-button and dismiss listeners.
                if (TextUtils.equals("Xiaomi", Build.BRAND) && (DeviceUtils.getMiuiVersion() > 8 || DeviceUtils.IS_MIUI) && !DeviceUtils.hasPermission(((SidebarContext) this.target).context)) {
                    ((SidebarContext) this.target).canProceed = false;
                    final boolean[] handled = new boolean[]{false};
                    final Context dialogContext = ((SidebarContext) this.target).context;
                    final TypedArray attrs = dialogContext.getTheme().obtainStyledAttributes(SidebarResIds.themeAttrs);
                    // getIndex(0) gives the position of the first themeAttrs attribute the theme
                    // defines. If its value is not a resource id, -1 comes back and the Material
                    // DayNight alert dialog style is used.
                    int themeResId = attrs.getResourceId(attrs.getIndex(0), -1);
                    if (themeResId == -1) {
                        themeResId = R.style.Theme_MaterialComponents_DayNight_Dialog_Alert;
                    }

                    // The TypedArray must be recycled once read; the theme id has already been
                    // copied out.
                    attrs.recycle();
                    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(dialogContext, themeResId);
                    builder.setTitle(R.string.notice).setMessage(R.string.set_popup_window_perm_on_xiaomi_text);
                    builder.setPositiveButton(R.string.got_it, new ToolsPositiveListener(((SidebarContext) this.target), handled));
                    final Drawable background = builder.getBackground();
                    // Corner rounding is applied only when the builder's background is a
                    // MaterialShapeDrawable; any other background keeps its shape.
                    if (background instanceof MaterialShapeDrawable) {
                        final MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background;
                        shapeDrawable.setCornerSize(dialogContext.getResources().getDimension(R.dimen.card_radius_bg));
                    }

                    builder.setOnDismissListener(new ToolsDismissListener(((SidebarContext) this.target), handled));
                    builder.show();
                } else if (DeviceUtils.IS_MIUI && !StatusBarUtils.canDrawOverlays(((SidebarContext) this.target).context)) {
                    ((SidebarContext) this.target).canProceed = false;
                    final Context dialogContext = ((SidebarContext) this.target).context;
                    final TypedArray attrs = dialogContext.getTheme().obtainStyledAttributes(SidebarResIds.themeAttrs);
                    int themeResId = attrs.getResourceId(attrs.getIndex(0), -1);
                    if (themeResId == -1) {
                        themeResId = R.style.Theme_MaterialComponents_DayNight_Dialog_Alert;
                    }

                    attrs.recycle();
                    final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(dialogContext, themeResId);
                    builder.setTitle(R.string.notice).setMessage(R.string.request_draw_over_app);
                    builder.setPositiveButton(R.string.got_it, new BluetoothPermissionDialogListener(((SidebarContext) this.target), 1));
                    final Drawable background = builder.getBackground();
                    if (background instanceof MaterialShapeDrawable) {
                        final MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) background;
                        shapeDrawable.setCornerSize(dialogContext.getResources().getDimension(R.dimen.card_radius_bg));
                    }

                    builder.show();
                }

                // Both notice branches clear canProceed and nothing here sets it back to true, so
                // when neither applies, the toggle depends on the value the sidebar context
                // already held.
                if (((SidebarContext) this.target).canProceed) {
                    // Flips the stored state. If protection is on, it is turned off, the icon goes
                    // white and the chosen panel is hidden; if off, it is turned on, the icon is
                    // tinted #69DF4D and the panel is shown.
                    if (WallpaperUtils.isEyeProtectionEnabled(((SidebarContext) this.target).context)) {
                        ((ToolItemViewHolder) this.payload).icon.setColorFilter(Color.WHITE);
                        WallpaperUtils.setEyeProtection(((SidebarContext) this.target).context, false);
                        if (((SidebarContext) this.target).useCompact) {
                            ((SidebarContext) this.target).compactPanel.hide();
                        } else {
                            ((SidebarContext) this.target).fullPanel.hide();
                        }
                    } else {
                        ((ToolItemViewHolder) this.payload).icon.setColorFilter(Color.parseColor("#69DF4D"));
                        WallpaperUtils.setEyeProtection(((SidebarContext) this.target).context, true);
                        if (((SidebarContext) this.target).useCompact) {
                            ((SidebarContext) this.target).compactPanel.show();
                        } else {
                            ((SidebarContext) this.target).fullPanel.show();
                        }
                    }
                }
                break;
            }
            case 4: {
                final FavoriteItem item = (FavoriteItem) this.payload;
                // A real favorite launches its intent, skipping a null intent and ignoring launch
                // failures; the add slot or an empty slot opens the app chooser instead.
                if (!item.isAddSlot && !item.isEmptySlot) {
                    if (item.intent != null) {
                        try {
                            ((FavoritesAdapter) this.target).host.context.startActivity(item.intent);
                        } catch (final Exception ignored1) {
                        }
                    }
                } else {
                    // Collects a ComponentKey, under this process's user handle, for every current
                    // favorite that has a component, and hands the list to the chooser; slots
                    // without a component are skipped.
                    final ArrayList keys = new ArrayList();
                    for (int i = 0; i < ((FavoritesAdapter) this.target).host.items.size(); ++i) {
                        final ComponentName component = ((FavoriteItem) ((FavoritesAdapter) this.target).host.items.get(i)).componentName;
                        if (component != null) {
                            keys.add(new ComponentKey(component, AppInfoUtils.getUserHandle()));
                        }
                    }

                    final IconDatabase database = IconDatabase.getInstance(((FavoritesAdapter) this.target).host.context);
                    // The hidden-apps value stored under pref_hide_apps in the icon database, or
                    // an empty string when nothing is stored.
                    final String hiddenApps = database.getString(IconDatabase.getDbName(((FavoritesAdapter) this.target).host.context), "pref_hide_apps", "");
                    // The favorites host context must be an Activity because the chooser is
                    // started for a result; any other context throws ClassCastException here.
                    final Activity activity = (Activity) ((FavoritesAdapter) this.target).host.context;
                    ChoseAppsActivity.startForResult(activity, keys, hiddenApps, "Select favorites", 3003, 9);
                }
                break;
            }
            case 5: {
                final ThemeInfo theme = (ThemeInfo) this.payload;
                // Online themes open the detail screen (which downloads them) with the theme
                // attached; others open the theme's link instead.
                if (theme.isOnline) {
                    final Intent intent = new Intent(((ThemeGridAdapter) this.target).activity, ThemeDownloadActivity.class);
                    intent.putExtra("theme_data", theme);
                    ((ThemeGridAdapter) this.target).activity.startActivity(intent);
                } else {
                    NetworkUtils.openLink(((ThemeGridAdapter) this.target).activity, theme.zipUrl);
                }
                break;
            }
            default: {
                final Intent intent = new Intent();
                // The static isWinnerLauncher flag picks the cropper screen; otherwise the
                // wallpaper set screen opens.
                if (WallpaperTabFragment.isWinnerLauncher) {
                    intent.setClass(((WallpaperContext) this.target).hostContext, WallpaperCropperActivity.class);
                } else {
                    intent.setClass(((WallpaperContext) this.target).hostContext, WallpaperSetActivity.class);
                }

                // The wallpaper travels as the wallpaper_data extra, and the result returns to the
                // host under request code 1, so the host context must be an Activity.
                intent.putExtra("wallpaper_data", (WallpaperData) this.payload);
                ((Activity) ((WallpaperContext) this.target).hostContext).startActivityForResult(intent, 1);
            }
        }

    }
}
