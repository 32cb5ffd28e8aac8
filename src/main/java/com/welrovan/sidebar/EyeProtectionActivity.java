/*
 * Shows and hides an on-screen color filter (FullPanel) and stores its settings. The enable
 * switch, the schedule switch and refreshState all end in applyProtection. It either hides the
 * panel, keeps it shown, or hands it to ScheduleController. The controller posts itself to a
 * static main-thread Handler and flips the panel at each end of the window in startMinutes and
 * endMinutes. The seek bars write brightness and color to the default preferences and ask the
 * panel to refresh. refreshState must set the window before any schedule starts.
 */
package com.welrovan.sidebar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.view.FullPanel;

import app.launcher.helpers.StatusBarUtils;
import theme.util.WallpaperUtils;

import java.util.Calendar;

/**
 * Eye protection settings: the filter switch, a schedule (pref_protection_start_time to
 * pref_protection_end_time, "HH:mm") and the filter's strength.
 */
public class EyeProtectionActivity extends AppCompatActivity {
    /** Whether the filter follows the schedule (the schedule switch). */
    public static final String PREF_SCHEDULE = "pref_protection_schedule_enable";

    /** Keeps the filter on while the app runs. */
    public static final class EyeController {
        public final FullPanel panel;

        EyeController(FullPanel panel) {
            this.panel = panel;
        }

        public void startProtection() {
            panel.show();
        }

        public void stopProtection() {
            panel.hide();
        }
    }

    /** Turns the filter on at the start time and off at the end time, each day, until stopped. */
    public static final class ScheduleController implements Runnable {
        /** One schedule runs at a time: starting one drops what another posted. */
        private static final Handler HANDLER = new Handler(Looper.getMainLooper());
        public final EyeProtectionActivity activity;
        private boolean on;

        ScheduleController(EyeProtectionActivity activity) {
            this.activity = activity;
        }

        public void startSchedule() {
            HANDLER.removeCallbacksAndMessages(null);
            // The first flip goes to whichever end comes next: inside the window the filter is on
            // and waits for the end, and outside it is off and waits for the start.
            on = activity.isScheduleActive();
            follow(millisUntil(on ? activity.endMinutes : activity.startMinutes));
        }

        /** At each end of the window the filter flips, and the other end comes a window later. */
        @Override
        public void run() {
            on = !on;
            // The window length in minutes, wrapped past midnight: 22:00 to 07:00 gives (420 -
            // 1320 + 1440) % 1440 = 540.
            int window = (activity.endMinutes - activity.startMinutes + 24 * 60) % (24 * 60);
            // After switching on, the next flip is 540 minutes away; after switching off it is
            // 1440 - 540 = 900 minutes away.
            follow((on ? window : 24 * 60 - window) * 60000L);
        }

        private void follow(long untilNextEnd) {
            if (on) {
                activity.eyeController.startProtection();
            } else {
                activity.eyeController.stopProtection();
            }
            // The delay is in milliseconds. Delays from run are fixed lengths and are not
            // re-aligned to the wall clock.
            HANDLER.postDelayed(this, untilNextEnd);
        }

        public void stopSchedule() {
            // HANDLER is static, so this clears what any schedule posted before hiding the panel.
            HANDLER.removeCallbacksAndMessages(null);
            activity.eyeController.stopProtection();
        }

        /** From now to the next time the clock shows minutes (after midnight). */
        private static long millisUntil(int minutes) {
            Calendar at = Calendar.getInstance();
            long now = at.getTimeInMillis();
            at.set(Calendar.HOUR_OF_DAY, minutes / 60);
            at.set(Calendar.MINUTE, minutes % 60);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            // A time not later than now counts as tomorrow: at 23:00, 07:00 is eight hours away,
            // and a target equal to now is a full day away.
            if (at.getTimeInMillis() <= now) {
                at.add(Calendar.DAY_OF_MONTH, 1);
            }
            return at.getTimeInMillis() - now;
        }
    }

    /**
     * These mirror the two switches; applyProtection reads them to choose off, always on or
     * scheduled.
     */
    public boolean protectionEnabled;
    public boolean usesScheduledMode;
    public SwitchCompat enableSwitch;
    public SwitchCompat scheduleSwitch;
    public TextView startTimeText;
    public TextView endTimeView;
    public SeekBar brightnessSeekBar;
    public SeekBar colorSeekBar;
    public View intensityView;
    public View modeView;
    public EyeController eyeController;
    public ScheduleController scheduleController;
    /**
     * The window ends in minutes after midnight, parsed by refreshState from the saved "HH:mm"
     * strings.
     */
    private int startMinutes;
    private int endMinutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eye_protection_activity);
        enableSwitch = (SwitchCompat) findViewById(R.id.eye_enable_switch);
        scheduleSwitch = (SwitchCompat) findViewById(R.id.eye_schedule_switch);
        startTimeText = (TextView) findViewById(R.id.eye_start_time);
        endTimeView = (TextView) findViewById(R.id.eye_end_time);
        brightnessSeekBar = (SeekBar) findViewById(R.id.eye_brightness);
        colorSeekBar = (SeekBar) findViewById(R.id.eye_color);
        intensityView = findViewById(R.id.eye_intensity);
        modeView = findViewById(R.id.eye_mode);
        eyeController = new EyeController(FullPanel.create(this));
        scheduleController = new ScheduleController(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The enable state comes from WallpaperUtils, while the schedule state comes from the
        // PREF_SCHEDULE preference.
        protectionEnabled = WallpaperUtils.isEyeProtectionEnabled(this);
        usesScheduledMode = prefs.getBoolean(PREF_SCHEDULE, false);
        // Runs before the switches are restored, so the window is parsed before any schedule can
        // start and the filter follows the saved state at once.
        refreshState();
        // The switches and seek bars are restored before their listeners are attached below, so
        // restoring writes nothing back and applies nothing twice.
        enableSwitch.setChecked(protectionEnabled);
        scheduleSwitch.setChecked(usesScheduledMode);
        brightnessSeekBar.setProgress(prefs.getInt(FullPanel.PREF_BRIGHTNESS, 50));
        colorSeekBar.setProgress(prefs.getInt(FullPanel.PREF_COLOR, 0));
        startTimeText.setText(prefs.getString("pref_protection_start_time", "22:00"));
        endTimeView.setText(prefs.getString("pref_protection_end_time", "07:00"));
        setControlsEnabled(protectionEnabled);
        enableSwitch.setOnCheckedChangeListener((button, checked) -> {
            protectionEnabled = checked;
            WallpaperUtils.setEyeProtection(this, checked);
            setControlsEnabled(checked);
            // applyProtection runs with the new state before the overlay permission check, so the
            // panel is asked to show even while the dialog is up.
            applyProtection();
            if (checked && !StatusBarUtils.canDrawOverlays(this)) {
                // the filter can't draw without the permission: closed unanswered, it goes off again
                boolean[] dismissed = {false};
                new MaterialAlertDialogBuilder(this).setTitle(R.string.notice).setMessage(R.string.request_draw_over_app)
                        .setPositiveButton(R.string.got_it, (dialog, which) -> {
                            dismissed[0] = true;
                            StatusBarUtils.tryStartActivity(this, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName())));
                        })
                        .setOnDismissListener(new EyeProtectionDismissListener(this, dismissed)).show();
            }
        });
        scheduleSwitch.setOnCheckedChangeListener((button, checked) -> {
            usesScheduledMode = checked;
            // The choice is saved at once, and applyProtection then starts or stops the schedule.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(PREF_SCHEDULE, checked).apply();
            applyProtection();
        });
        SeekBar.OnSeekBarChangeListener filterListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The bar that changed picks the key. apply updates the in-memory preferences
                // immediately, so the value is already there when updateFilter runs.
                PreferenceManager.getDefaultSharedPreferences(EyeProtectionActivity.this).edit()
                        .putInt(bar == brightnessSeekBar ? FullPanel.PREF_BRIGHTNESS : FullPanel.PREF_COLOR, progress).apply();
                eyeController.panel.updateFilter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        brightnessSeekBar.setOnSeekBarChangeListener(filterListener);
        colorSeekBar.setOnSeekBarChangeListener(filterListener);
        startTimeText.setOnClickListener(v -> pickTime(true));
        endTimeView.setOnClickListener(v -> pickTime(false));
    }

    private void pickTime(boolean start) {
        // The picker opens at the chosen end's current time: 1320 minutes opens at 22:00.
        int minutes = start ? startMinutes : endMinutes;
        MaterialTimePicker picker = new MaterialTimePicker.Builder().setTimeFormat(TimeFormat.CLOCK_24H)
                .setHour(minutes / 60).setMinute(minutes % 60).build();
        // The start and end pickers get different handlers, both built with kind 0.
        picker.addOnPositiveButtonClickListener(start ? new ClickDispatcher(0, this, picker)
                : new SidebarClickHandler(0, this, picker));
        // The fragment tag tells the two pickers apart.
        picker.show(getSupportFragmentManager(), start ? "start_time" : "end_time");
    }

    private void setControlsEnabled(boolean enabled) {
        // Every control except the enable switch follows the enable state.
        scheduleSwitch.setEnabled(enabled);
        brightnessSeekBar.setEnabled(enabled);
        colorSeekBar.setEnabled(enabled);
        intensityView.setEnabled(enabled);
        modeView.setEnabled(enabled);
    }

    /** Rereads the scheduled window from the preferences and follows it. */
    public void refreshState() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        startMinutes = parseMinutes(prefs.getString("pref_protection_start_time", "22:00"));
        endMinutes = parseMinutes(prefs.getString("pref_protection_end_time", "07:00"));
        applyProtection();
    }

    /** The filter as the switches say: off, always on, or on in the scheduled window. */
    private void applyProtection() {
        // stopSchedule hides the panel before the always-on case shows it again. So always-on ends
        // with the panel shown and off ends with it hidden.
        if (protectionEnabled && usesScheduledMode) {
            scheduleController.startSchedule();
        } else {
            scheduleController.stopSchedule();
            if (protectionEnabled) {
                eyeController.startProtection();
            }
        }
    }

    private static int parseMinutes(String time) {
        try {
            String[] parts = time.split(":");
            // "22:00" gives 22 * 60 + 0 = 1320. A missing colon, a null or a non-number throws,
            // and the time falls back to 0, midnight.
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Whether now lies in the window; a window past midnight (22:00-07:00) wraps. */
    public boolean isScheduleActive() {
        Calendar now = Calendar.getInstance();
        // The current time as minutes since midnight, matching the units of the window.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // When start equals end this test is always false, so an empty window is never active.
        if (startMinutes <= endMinutes) {
            return minutes >= startMinutes && minutes < endMinutes;
        }
        return minutes >= startMinutes || minutes < endMinutes;
    }
}
