/*
 * Shows a titled slider bound to the music stream volume. Drags write that stream through
 * AudioManager. An observer of the volume setting, MediaSeekBar$2, pushes outside changes back
 * into the slider. init sizes and seeds the slider; attach resyncs and then starts observing, and
 * detach stops. The static accessors at the end let that observer class reach the private
 * AudioManager and SeekBar.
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

public class MediaSeekBar extends FrameLayout {
    private AudioManager audiomanage;
    public final SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags write to the stream. Progress set by init, attach or the observer arrives
            // with fromUser false and is not echoed back. Flags 0 keep the system volume panel
            // hidden.
            if (fromUser) audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    private SeekBar seekbar;
    /**
     * The no-argument Handler binds to the constructing thread's looper, where the observer's
     * onChange then runs.
     */
    private final ContentObserver observer = new MediaSeekBar$2(this, new Handler());

    // Progress always comes from the AudioManager, so saved child state is not restored.
    @Override
    public final void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    }

    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediaSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        audiomanage = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater.from(getContext()).inflate(R.layout.switchwidget_ringtoneseekbar, this, true);
        ((ImageView)findViewById(R.id.icon_lowl)).setImageResource(R.drawable.switcher_volumn_media_min);
        TextView text = (TextView)findViewById(R.id.title);
        text.setText(R.string.switch_seekbar_media);
        Typeface tf = LauncherUtils.getTypefaceFromPref(getContext());
        if (tf != null) text.setTypeface(tf, LauncherUtils.getTypefaceStyleFromPref(getContext()));
        text.setTextColor(getContext().getResources().getColor(android.R.color.white));
        seekbar = (SeekBar)findViewById(R.id.seekbar);
        // The slider range equals the stream's volume steps, so progress N sets music volume index
        // N.
        seekbar.setMax(audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekbar.setProgress(audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC));
        seekbar.setOnSeekBarChangeListener(listener);
    }

    // Registered while attached and unregistered on detach.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The current volume is read first, since nothing observed the setting while the view was
        // detached.
        seekbar.setProgress(audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC));
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_music"), true, observer);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This pairs with the registration in onAttachedToWindow, so the observer is registered
        // only between attach and detach.
        getContext().getContentResolver().unregisterContentObserver(observer);
        super.onDetachedFromWindow();
    }
    
    /**
     * MediaSeekBar$2 is a separate class that cannot see the private fields, so it reads them
     * through these accessors.
     */
    public static android.media.AudioManager getAudioManager(MediaSeekBar x) {
        return x.audiomanage;
    }
    
    public static android.widget.SeekBar getSeekBar(MediaSeekBar x) {
        return x.seekbar;
    }
}
