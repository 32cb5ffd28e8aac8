/*
 * Slider bound to the ring stream volume and kept in step by three helpers. RingtoneSeekBar$1
 * handles drags and the notification policy access check, RingtoneSeekBar$2 reacts to ringer-mode
 * broadcasts, and RingtoneSeekBar$3 observes the ring volume setting. init inflates and styles the
 * view and sizes the slider. Attach resyncs, installs the listener and registers both watchers;
 * detach removes all three. The helpers reach the private AudioManager and SeekBar only through
 * the static accessors.
 */
package com.torrovex.launcher.switchwidget.util;

import app.dock.LauncherUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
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

import androidx.core.content.ContextCompat;

import com.welrovan.oreo.R;

public class RingtoneSeekBar extends FrameLayout {
    private AudioManager audiomanage;
    /**
     * All three helpers are built during field initialisation, before init runs. That works
     * because their constructors only store this and read the fields later, in callbacks.
     */
    private final SeekBar.OnSeekBarChangeListener listener = new RingtoneSeekBar$1(this);
    
    private final BroadcastReceiver ringerStatChanger = new RingtoneSeekBar$2(this);
    
    /**
     * The Handler binds to the constructing thread's looper, so observer callbacks arrive on that
     * thread.
     */
    private final ContentObserver observer = new RingtoneSeekBar$3(this, new Handler());
    
    private SeekBar seekbar;
    public RingtoneSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RingtoneSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Progress always comes from the AudioManager, so saved child state is not restored.
    @Override
    public final void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    }

    private void init() {
        audiomanage = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater.from(getContext()).inflate(R.layout.switchwidget_ringtoneseekbar, this, true);
        ((ImageView)findViewById(R.id.icon_lowl)).setImageResource(R.drawable.switcher_volumn_ring_min);
        TextView text = (TextView)findViewById(R.id.title);
        text.setText(R.string.switch_seekbar_ringtone);
        Typeface tf = LauncherUtils.getTypefaceFromPref(getContext());
        if (tf != null) text.setTypeface(tf, LauncherUtils.getTypefaceStyleFromPref(getContext()));
        text.setTextColor(getContext().getResources().getColor(android.R.color.white));
        seekbar = (SeekBar)findViewById(R.id.seekbar);
        // The range matches the ring stream's steps, so progress N is volume index N.
        seekbar.setMax(audiomanage.getStreamMaxVolume(AudioManager.STREAM_RING));
        seekbar.setProgress(audiomanage.getStreamVolume(AudioManager.STREAM_RING));
        // The listener is installed after seeding progress, so the initial setProgress skips the
        // permission check in the listener.
        seekbar.setOnSeekBarChangeListener(listener);
    }

    private void registerWatchers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // ContextCompat.registerReceiver requires an explicit export flag; RECEIVER_EXPORTED lets
        // the receiver accept broadcasts from outside the app as well.
        androidx.core.content.ContextCompat.registerReceiver(getContext(), ringerStatChanger, filter, androidx.core.content.ContextCompat.RECEIVER_EXPORTED);
        // The receiver and this observer are registered on attach and unregistered on detach.
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("volume_ring"), true, observer);
    }
    
    public static android.media.AudioManager getAudioManager(RingtoneSeekBar x) {
        return x.audiomanage;
    }
    
    public static android.widget.SeekBar getSeekBar(RingtoneSeekBar x) {
        return x.seekbar;
    }
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Nothing was watched while detached, so the slider is read again from the stream.
        if (seekbar != null) seekbar.setProgress(audiomanage.getStreamVolume(AudioManager.STREAM_RING));
        // This restores the listener that onDetachedFromWindow cleared, so drags work again after
        // the view is reattached.
        if (seekbar != null && listener != null) seekbar.setOnSeekBarChangeListener(listener);
        registerWatchers();
    }
    
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is removed first, so progress changes made while detached no longer reach
        // the permission and volume logic.
        if (seekbar != null && listener != null) seekbar.setOnSeekBarChangeListener(null);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on registerWatchers having run in the matching
        // onAttachedToWindow.
        getContext().unregisterReceiver(ringerStatChanger);
        getContext().getContentResolver().unregisterContentObserver(observer);
    }
}
