/*
 * Shows a titled slider bound to the alarm stream volume. Dragging it writes that stream through
 * AudioManager, and a settings observer pulls outside changes back into the slider. init inflates
 * the shared layout, styles the title, and sizes and seeds the slider. onAttachedToWindow starts
 * observing and resyncs, and onDetachedFromWindow stops observing. The listener and observer both
 * work through the audiomanage and seekbar fields that init fills.
 */
package com.torrovex.launcher.switchwidget.util;

import app.dock.LauncherUtils;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrovan.oreo.R;

public class AlarmsSeekBar extends FrameLayout {
    private AudioManager audiomanage;
    
    public final SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The fromUser test keeps programmatic setProgress calls from init, attach and the
            // observer from being written back to the stream. Flags 0 leave FLAG_SHOW_UI unset, so
            // no system volume panel appears. A progress of 4 sets alarm volume index 4.
            if (fromUser) audiomanage.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
        }
    };
    
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so
     * onChange runs there and can touch the SeekBar directly.
     */
    private final ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The live volume is read rather than the changed setting, so the slider shows what
            // AudioManager reports.
            int index = audiomanage.getStreamVolume(AudioManager.STREAM_ALARM);
            seekbar.setProgress(index);
        }
    };
    
    private SeekBar seekbar;

    // Progress always comes from the AudioManager, so saved child state is not restored.
    @Override
    public final void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    }

    public AlarmsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlarmsSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Static accessors give other classes in the package the private AudioManager and SeekBar.
     */
    public static AudioManager getAudioManager(AlarmsSeekBar x) {
        return x.audiomanage;
    }

    public static SeekBar getSeekBar(AlarmsSeekBar x) {
        return x.seekbar;
    }

    private void init() {
        audiomanage = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater.from(getContext()).inflate(R.layout.switchwidget_ringtoneseekbar, this, true);
        ((ImageView)findViewById(R.id.icon_lowl)).setImageResource(R.drawable.switcher_volumn_alarm_min);
        TextView text = (TextView)findViewById(R.id.title);
        text.setText(R.string.switch_seekbar_alarms);
        Typeface tf = LauncherUtils.getTypefaceFromPref(getContext());
        if (tf != null) text.setTypeface(tf, LauncherUtils.getTypefaceStyleFromPref(getContext()));
        text.setTextColor(getContext().getResources().getColor(android.R.color.white));
        seekbar = (SeekBar)findViewById(R.id.seekbar);
        // The maximum equals the stream's step count, so slider positions map one to one onto
        // volume indices. If the stream allows 7 steps, the slider runs from 0 to 7.
        seekbar.setMax(audiomanage.getStreamMaxVolume(AudioManager.STREAM_ALARM));
        seekbar.setProgress(audiomanage.getStreamVolume(AudioManager.STREAM_ALARM));
        // The listener is installed after seeding, so the setProgress above never reaches it.
        seekbar.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while the view is attached; unregistered again when it is detached.
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_alarm"), true, observer);
        // Nothing observed the setting while the view was detached, so changes made meanwhile are
        // picked up here.
        seekbar.setProgress(audiomanage.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Override
    protected void onDetachedFromWindow() {
        // This undoes the registration from onAttachedToWindow, so the resolver stops holding the
        // observer and, through it, this view.
        getContext().getContentResolver().unregisterContentObserver(observer);
        super.onDetachedFromWindow();
    }
}
