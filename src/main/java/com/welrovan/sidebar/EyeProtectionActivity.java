package com.welrovan.sidebar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.view.FullPanel;

import theme.util.WallpaperUtils;

import java.util.Calendar;

/**
 * Eye protection settings: the filter switch, a schedule (pref_protection_start_time to
 * pref_protection_end_time, "HH:mm") and the filter's strength.
 */
public class EyeProtectionActivity extends AppCompatActivity {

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

    /** Turns the filter on only inside the scheduled window. */
    public static final class ScheduleController {
        public final EyeProtectionActivity activity;

        ScheduleController(EyeProtectionActivity activity) {
            this.activity = activity;
        }

        public void startSchedule() {
            if (activity.isScheduleActive()) {
                activity.eyeController.startProtection();
            } else {
                activity.eyeController.stopProtection();
            }
        }

        public void stopSchedule() {
            activity.eyeController.stopProtection();
        }
    }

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
        refreshState();
        protectionEnabled = WallpaperUtils.isEyeProtectionEnabled(this);
        enableSwitch.setChecked(protectionEnabled);
        startTimeText.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("pref_protection_start_time", "22:00"));
        endTimeView.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("pref_protection_end_time", "07:00"));
        setControlsEnabled(protectionEnabled);
        enableSwitch.setOnCheckedChangeListener((button, checked) -> {
            protectionEnabled = checked;
            WallpaperUtils.setEyeProtection(this, checked);
            setControlsEnabled(checked);
            if (!checked) {
                eyeController.stopProtection();
            } else if (usesScheduledMode) {
                scheduleController.startSchedule();
            } else {
                eyeController.startProtection();
            }
        });
        scheduleSwitch.setOnCheckedChangeListener((button, checked) -> usesScheduledMode = checked);
        startTimeText.setOnClickListener(v -> pickTime(true));
        endTimeView.setOnClickListener(v -> pickTime(false));
    }

    private void pickTime(boolean start) {
        int minutes = start ? startMinutes : endMinutes;
        MaterialTimePicker picker = new MaterialTimePicker.Builder().setTimeFormat(TimeFormat.CLOCK_24H)
                .setHour(minutes / 60).setMinute(minutes % 60).build();
        picker.addOnPositiveButtonClickListener(start ? new ClickDispatcher(0, this, picker)
                : new SidebarClickHandler(0, this, picker));
        picker.show(getSupportFragmentManager(), start ? "start_time" : "end_time");
    }

    private void setControlsEnabled(boolean enabled) {
        scheduleSwitch.setEnabled(enabled);
        brightnessSeekBar.setEnabled(enabled);
        colorSeekBar.setEnabled(enabled);
        intensityView.setEnabled(enabled);
        modeView.setEnabled(enabled);
    }

    /** Rereads the scheduled window from the preferences. */
    public void refreshState() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        startMinutes = parseMinutes(prefs.getString("pref_protection_start_time", "22:00"));
        endMinutes = parseMinutes(prefs.getString("pref_protection_end_time", "07:00"));
    }

    private static int parseMinutes(String time) {
        try {
            String[] parts = time.split(":");
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Whether now lies in the window; a window past midnight (22:00-07:00) wraps. */
    public boolean isScheduleActive() {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (startMinutes <= endMinutes) {
            return minutes >= startMinutes && minutes < endMinutes;
        }
        return minutes >= startMinutes || minutes < endMinutes;
    }
}
