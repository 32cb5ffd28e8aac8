/*
 * Handles a toggle switch for one of two host screens, chosen by listenerType: type 0 turns the
 * side bar on or off on the config screen, and any other type turns the corner overlay on or off
 * on the main screen. For the corner case it first works out whether the app may draw over other
 * apps. When it may not, it asks for the permission through a dialog and reverts the switch.
 * Otherwise it shows or hides the floating window, stores the choice and passes it to the
 * activity. The host activity must be of the class that matches listenerType, or the cast fails.
 */
package com.welrovan.sidebar;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.oreo.R;

import dorvenia.ActionDialogListener;
import dorvenia.FloatingWindowManager;
import dorvenia.OverlayPermissionClickListener;
import dorvenia.OverlayPermissionRequestListener;

import common.AppUtils;

import rounded.corners.roundcorner.MainActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SideBarSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged: 0 expects a SiderBarConfigActivity host, and every
     * other value expects a MainActivity host.
     */
    public final int listenerType;
    public final AppCompatActivity hostActivity;

    public SideBarSwitchListener(AppCompatActivity activity, int i) {
        this.listenerType = i;
        this.hostActivity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppCompatActivity activity = this.hostActivity;
        switch (this.listenerType) {
            case 0: {
                SiderBarConfigActivity siderBarConfigActivity = (SiderBarConfigActivity) activity;
                // The adapter may not exist yet; the preference below is written either way, so
                // the setting is saved even when the list is not refreshed.
                if (siderBarConfigActivity.adapter != null) {
                    siderBarConfigActivity.adapter.enabled = isChecked;
                    siderBarConfigActivity.adapter.notifyDataSetChanged();
                }
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(siderBarConfigActivity).edit();
                int i = SiderBarConfigActivity.NONE;
                // commit() writes synchronously on the calling thread, so the value is stored
                // before this returns.
                edit.putBoolean("pref_desktop_enable_side_bar", isChecked).commit();
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) activity;
                // Below API 25 this counts as allowed without asking the platform; API 23 and 24
                // are checked again further down.
                boolean canDrawOverlays = Build.VERSION.SDK_INT < 25 || Settings.canDrawOverlays(mainActivity);
                // On devices of the named brand with getMiuiVersion() above 8, the platform answer
                // is replaced by the result of the app-op check below.
                if (canDrawOverlays && TextUtils.equals("Xiaomi", Build.BRAND) && AppUtils.getMiuiVersion() > 8) {
                    // MIUI has its own popup window switch, read through the hidden AppOpsManager.checkOp
                    AppOpsManager appOpsManager = (AppOpsManager) mainActivity.getSystemService("appops");
                    try {
                        Class cls = AppOpsManager.class;
                        Class[] paramTypes = new Class[3];
                        paramTypes[0] = Integer.TYPE;
                        paramTypes[1] = Integer.TYPE;
                        paramTypes[2] = String.class;
                        Method declaredMethod = cls.getDeclaredMethod("checkOp", paramTypes);
                        // Passes op code 24, the caller's uid and this package; a result of 0
                        // (AppOpsManager.MODE_ALLOWED) means permitted, and anything else is
                        // treated as denied.
                        Object invoke = declaredMethod.invoke(appOpsManager, new Object[]{Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), mainActivity.getPackageName()});
                        int intValue = ((Integer) invoke).intValue();
                        canDrawOverlays = intValue == 0;
                    } catch (Exception e) {
                        Log.e("MiuiUtil", Log.getStackTraceString(e));
                        // Any reflection failure, such as the method being absent, counts as no
                        // permission, so the switch is reverted below instead of a window being
                        // shown.
                        canDrawOverlays = false;
                    }
                }
                // Only turning the switch on needs the permission; turning it off always goes on
                // to hide the window.
                if (!canDrawOverlays && isChecked) {
                    if (TextUtils.equals("Xiaomi", Build.BRAND)) {
                        new AlertDialog.Builder(mainActivity).setMessage(R.string.miui_request_popup_window).setPositiveButton(R.string.go_to_set, new OverlayPermissionClickListener(this)).show();
                    } else {
                        new AlertDialog.Builder(mainActivity).setMessage(R.string.request_draw_over_app).setPositiveButton(R.string.go_to_set, new OverlayPermissionRequestListener(this)).show();
                    }
                    // Reverts the switch and returns before the preference is written, so the
                    // stored setting stays as it was.
                    mainActivity.cornerSwitch.setChecked(false);
                    return;
                }
                // For API 23 and 24 the first check was skipped, so this only shows a prompt; the
                // flow does not return, and the window is still shown and the setting saved.
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 25 && !Settings.canDrawOverlays(mainActivity)) {
                    new AlertDialog.Builder(mainActivity).setMessage(R.string.request_draw_over_app).setPositiveButton(R.string.go_to_set, new ActionDialogListener(this, 0)).show();
                }
                if (isChecked) {
                    mainActivity.floatingWindowManager.show();
                } else {
                    FloatingWindowManager floatingWindowManager = mainActivity.floatingWindowManager;
                    if (floatingWindowManager.isShowing) {
                        // Two ways to hide: through a reflected hide method on reflectionTarget,
                        // or by removing floatingView from the WindowManager. In the reflection
                        // path isShowing is cleared only when hideMethod exists, even if invoke
                        // threw.
                        if (floatingWindowManager.useReflection) {
                            if (floatingWindowManager.hideMethod != null) {
                                try {
                                    floatingWindowManager.hideMethod.invoke(floatingWindowManager.reflectionTarget, (Object[]) null);
                                } catch (IllegalAccessException e2) {
                                    e2.printStackTrace();
                                } catch (InvocationTargetException e3) {
                                    e3.printStackTrace();
                                }
                                floatingWindowManager.isShowing = false;
                            }
                        } else if (floatingWindowManager.windowManager != null && floatingWindowManager.floatingView != null && floatingWindowManager.floatingView.getParent() != null) {
                            // isShowing is cleared before removeView, and floatingView is dropped
                            // afterward even if removal threw, so in this path the manager keeps
                            // no reference to the detached view.
                            floatingWindowManager.isShowing = false;
                            try {
                                floatingWindowManager.windowManager.removeView(floatingWindowManager.floatingView);
                            } catch (Exception ignored) {
                            }
                            floatingWindowManager.floatingView = null;
                        }
                    }
                }
                // Reached on every path that did not return early, including the API 23 and 24
                // prompt case.
                PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext()).edit().putBoolean("pref_enable_corner", isChecked).commit();
                mainActivity.setCornerEnabled(isChecked);
                return;
            }
        }
    }
}
