package com.welrovan.sidebar;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.search.ui.AppComponentProvider;
import app.launcher.helpers.StatusBarUtils;
import com.example.search.SearchActivity;
import com.example.search.model.HotWordInfo;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.welrovan.sidebar.view.OSCalendarView;
import com.umeng.analytics.MobclickAgent;
import model.AppInfo2;
import common.AppUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * kind selects the handler: 0 start-time picker, 1 calendar, 2 hot word, anything else app
     * launch; host and payload must match those types.
     */
    public final int kind;
    public final Object payload;
    public final Object host;

    public ClickDispatcher(int kind, Object host, Object payload) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // Two-digit fields make times like "07:05", which keeps stored values in one fixed
                // format.
                NumberFormat f = new DecimalFormat("00");
                MaterialTimePicker picker = (MaterialTimePicker) payload;
                int hour = picker.getHour();
                int minute = picker.getMinute();
                String startTime = f.format(hour) + ":" + f.format(minute);
                EyeProtectionActivity eyeProtectionActivity = (EyeProtectionActivity)host;
                PreferenceManager.getDefaultSharedPreferences(eyeProtectionActivity)
                        .edit()
                        .putString("pref_protection_start_time", startTime)
                        .commit();
                eyeProtectionActivity.updateProtectionSchedule();
                eyeProtectionActivity.startTimeText.setText(startTime);
                // Protection is switched on at once only when the new start already covers the
                // current time and auto mode is on.
                if (eyeProtectionActivity.isInProtectionPeriod()
                        && eyeProtectionActivity.autoSwitch.isChecked()) {
                    eyeProtectionActivity.protectionSwitch.setChecked(true);
                }
                break;

            case 1:
                OSCalendarView calendarView = (OSCalendarView) host;
                if (StatusBarUtils.requiresPermissionCheck
                        && com.google.android.gms.internal.consent_sdk.a_2
                        .a(calendarView.getContext()) != 0) {
                    if (calendarView.getContext() instanceof Activity) {
                        com.google.android.gms.internal.consent_sdk.a_2
                                .m((Activity) calendarView.getContext(),
                                        new String[]{Manifest.permission.READ_CALENDAR});
                    } else {
                        com.google.android.gms.internal.consent_sdk.a_2
                                .m((Activity) calendarView.getContext(),
                                        new String[]{Manifest.permission.READ_CALENDAR});
                    }
                } else {
                    try {
                        // Launch failures are ignored, so a tap with no handler for the intent
                        // does nothing.
                        calendarView.getContext().startActivity((Intent) payload);
                    } catch (Exception e) {
                    }
                }
                break;

            case 2:
                int hotSearchpos = ((adapter.HotWordViewHolder)payload).getPosition();
                SearchActivity sa = (SearchActivity) ((adapter.HotWordAdapter)host).owner.activity;
                AppUtils.openUrl(sa,
                        "http:" + ((HotWordInfo) sa.hotWords.get(hotSearchpos)).link);
                MobclickAgent.onEvent(sa.context, "search_homepage_hotwords");
                break;

            default:
                int pos = ((adapter.AppViewHolder)payload).getPosition();
                adapter.AppAdapter he = (adapter.AppAdapter) host;
                // Items without an intent are not launchable, so the tap is ignored.
                if (((AppInfo2) he.apps.get(pos)).intent != null) {
                    try {
                        if (he.activity.getApplicationContext() instanceof AppComponentProvider) {
                            try {
                                ComponentName componentName = ((AppInfo2) he.apps.get(pos)).intent.getComponent();
                                AppComponentProvider componentProvider = (AppComponentProvider) he.activity.getApplicationContext();
                                componentProvider.getClass();
                            } catch (Exception e) {
                            }
                        }
                        try {
                            he.activity.startActivity(((AppInfo2) he.apps.get(pos)).intent);
                        } catch (Exception e) {
                            Toast.makeText(he.activity, "App not found", Toast.LENGTH_LONG).show();
                        }
                        // The keyboard is hidden only while some view holds focus.
                        if (he.activity.getCurrentFocus() != null) {
                            ((InputMethodManager) he.activity.getSystemService("input_method")).hideSoftInputFromWindow(he.activity.getWindow().getDecorView().getWindowToken(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

}
