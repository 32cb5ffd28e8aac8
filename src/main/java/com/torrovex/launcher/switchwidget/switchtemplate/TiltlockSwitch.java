/*
 * Drives one launcher quick-switch tile whose behaviour is picked by variant: 0 controls
 * auto-rotate, 1 cycles the screen-off timeout and 2 toggles airplane mode. The constructor picks
 * the icon set and the listener object for the variant. onCreate shows the current icon and
 * registers that listener, and onDestroy unregisters it, so onCreate has to run first. getStat
 * reads the live system setting and returns an index into icons, and onTap derives the next index
 * and writes it through setStat or the timeout setting. The listener calls back into getStat and
 * onStatChange to refresh the icon when the setting changes elsewhere.
 */
package com.torrovex.launcher.switchwidget.switchtemplate;

import app.dock.LauncherUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.welrovan.oreo.R;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.switchwidget.SwitchTemplate;
import com.torrovex.launcher.switchwidget.SwitchViewImageView;

public final class TiltlockSwitch extends SwitchTemplate {
    /**
     * Fixed at construction; each method branches on it to pick the rotate, timeout or airplane
     * behaviour, and the listener built for it carries the same number.
     */
    public final int variant;

    /**
     * Icon resources indexed by the value getStat returns, so its length bounds every stat the
     * variant can report: 2 for rotate and airplane, 6 for the timeout steps.
     */
    private final int[] icons;
    private SwitchViewImageView img;

    /**
     * Holds a TiltlockSwitchObserver for variants 0 and 1 and a TiltlockStatReceiver for variant
     * 2. It is typed Object so one field can carry either, and each use casts it back to the type
     * its variant built.
     */
    private Object autoRotateObserver;

    public TiltlockSwitch(Activity activity, int variant) {
        super(activity);
        this.variant = variant;

        switch (variant) {
            default /*auto_rotate*/:
                icons = new int[] {
                        R.drawable.switch_auto_rotate_off,
                        R.drawable.switch_auto_rotate_on};
                // The observer gets the same variant number so its onChange takes the matching
                // branch; its Handler is bound to the thread that runs this constructor.
                autoRotateObserver = new TiltlockSwitchObserver(this, new Handler(), 0);
                name = activity.getResources().getString(R.string.switch_tiltlockswitch);
                break;
            case 1 /*screen_timeout*/:
                icons = new int[] {
                        R.drawable.switch_screentimeout_10s,
                        R.drawable.switch_screentimeout_30s,
                        R.drawable.switch_screentimeout_1m,
                        R.drawable.switch_screentimeout_5m,
                        R.drawable.switch_screentimeout_10m,
                        R.drawable.switch_screentimeout_infinity};
                autoRotateObserver = new TiltlockSwitchObserver(this, new Handler(), 1);
                name = activity.getResources().getString(R.string.switch_screentimeoutswitch);
                break;
            case 2 /*airplane_mode*/:
                icons = new int[] {
                        R.drawable.switch_air_off,
                        R.drawable.switch_air_on};
                // Airplane mode is followed through a broadcast receiver rather than a settings
                // observer, which is why onCreate and onDestroy register and unregister it through
                // the Context.
                autoRotateObserver = new TiltlockStatReceiver(this);
                name = activity.getResources().getString(R.string.switch_airplaneswitch);
                break;
        }
    }

    /**
     * Static accessors let TiltlockSwitchObserver reach the private icon table and image view so
     * it can repaint the tile directly.
     */
    public static int[] getIcons(TiltlockSwitch ts) {
        return ts.icons;
    }

    /**
     * Returns null until onCreate has stored the view, which the observer checks before painting.
     */
    public static ImageView getImage(TiltlockSwitch ts) {
        return ts.img;
    }

    @Override
    public final String getName() {
        // Every branch returns the name set by the constructor; the variant split has no effect
        // here.
        switch (variant){
            default-> {
                return name;
            }
            case 1 -> {
                return name;
            }
        }
    }

    @Override
    public final int getStat() {
        // Returns the index of the icon that matches the live setting; callers use it directly to
        // index icons.
        switch (variant) {
            case 0 -> {
                int ROTATION;
                try {
                    ROTATION = Settings.System.getInt(getContext().getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    // A missing rotation setting is reported as on (1).
                    ROTATION = 1;
                }
                return ROTATION;
            }
            case 1 -> {
                int timeout;
                try {
                    timeout = Settings.System.getInt(getContext().getContentResolver(),
                                Settings.System.SCREEN_OFF_TIMEOUT);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    // A missing setting gives -1, and -1 / 1000 truncates to 0, so it shows the
                    // 10s icon; only a stored value of -1000 or below reaches the negative case
                    // and index 5.
                    timeout = -1;
                }
                // Milliseconds to whole seconds; for example 45000 ms becomes 45, which lands at
                // index 2 (the 1m icon). The largest int, written for no timeout, maps to index 5.
                if (timeout == Integer.MAX_VALUE) return 5;
                timeout /= 1000;
                return timeout < 0  ? 5
                        : (timeout <= 10) ? 0
                        : (timeout <= 30) ? 1
                        : (timeout <= 60) ? 2
                        : (timeout <= 300) ? 3
                        : 4;
            }
            default -> {
                ContentResolver cr = getContext().getContentResolver();
                int AIR_STAT;
                try {
                    // Reads the value as text and parses it; a null or non-numeric value throws
                    // NumberFormatException and is treated as off (0).
                    AIR_STAT = Integer.parseInt(Settings.System.getString(cr,
                            Settings.Global.AIRPLANE_MODE_ON));
                } catch (NumberFormatException er) {
                    AIR_STAT = 0;

                }
                return AIR_STAT;
            }
        }
    }

    @Override
    public final void onCreate(SwitchViewImageView view){
        switch (variant){

            case 0 -> {
                // Each branch stores the view first, since onStatChange and the observer paint
                // through img, then shows the icon for the current state before it starts
                // listening for changes.
                img = view;
                int stat = getStat();
                img.setImageResource(icons[stat]);

                // Registered with notifyForDescendants set to true; later changes to the rotation
                // setting call the observer's onChange on its handler.
                getContext().getContentResolver().registerContentObserver(
                        Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                        true, (ContentObserver) autoRotateObserver);
            }
            case 1 -> {
                img = view;
                int stat = getStat();
                img.setImageResource(icons[stat]);
                try {
                    // A failure to register is swallowed, leaving the tile with the value read
                    // above and no live updates.
                    getContext().getContentResolver().registerContentObserver(
                            Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT),
                            true, (ContentObserver) autoRotateObserver);
                } catch (Exception er){}
            }
            default -> {
                img = view;
                int stat = getStat();
                img.setImageResource(icons[stat]);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                // Registered as exported so the system's airplane-mode broadcast can reach it;
                // onDestroy unregisters this same receiver.
                ContextCompat.registerReceiver(getContext(), (BroadcastReceiver) autoRotateObserver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
            }
        }

    }

    @Override
    public final void onDestroy(){
        switch (variant){
            case 0 -> {
                // Clearing the field after unregistering makes a second onDestroy skip the
                // unregister call for the observer variants.
                if((ContentObserver) autoRotateObserver != null){
                    getContext().getContentResolver().unregisterContentObserver((ContentObserver) autoRotateObserver);
                    autoRotateObserver = null;
                }
            }
            case 1 -> {
                if((ContentObserver) autoRotateObserver != null){
                    try {
                        getContext().getContentResolver().unregisterContentObserver((ContentObserver) autoRotateObserver);
                        autoRotateObserver = null;
                    } catch (Exception e){}
                }
            }
            default -> getContext().unregisterReceiver((BroadcastReceiver) autoRotateObserver);
        }

    }

    @Override
    public final void onStatChange(int stat){
        switch (variant){
            case 0 -> {
                img.setImageResource(icons[stat]);
            }
            case 1 -> {
                // Indexes outside the six timeout icons are ignored rather than painted.
                if (stat >= 0 && stat < icons.length)
                    img.setImageResource(icons[stat]);
            }
            default -> img.setImageResource(icons[stat]);
        }
    }

    @Override
    public final void onTap(){
        switch (variant){
            // Rotate toggles: stat 0 goes to 1 and 1 goes to 0 through setStat, which writes the
            // setting; any other value changes nothing.
            default -> {
                int stat = getStat();
                switch (stat) {
                    case 0://OFF
                        setStat(1);
                        break;
                    case 1://ON
                        setStat(0);
                        break;
                }
            }
            case 1 -> {
                // Steps to the next timeout and wraps after the last icon: from index 5 (no
                // timeout) it goes to (5 + 1) % 6 = 0, which writes 10 * 1000 = 10000 ms.
                int position = (getStat() + 1) % icons.length;
                // Without write-settings permission nothing is written and the icon is not
                // repainted here, but super.setStat below is still called with the new position.
                if (LauncherUtils.checkWritePermission(getContext())) {
                    int timeout = -1;
                    switch (position) {
                        case 0 -> {
                            timeout = 10;
                        }
                        case 1 -> {
                            timeout = 30;
                        }
                        case 2 -> {
                            timeout = 60;
                        }
                        case 3 -> {
                            timeout = 300;
                        }
                        case 4 -> {
                            timeout = 600;
                        }
                        case 5 -> {
                            timeout = -1;
                        }
                    }
                    // The no-timeout choice writes the largest int on API 23 and above, as the
                    // system takes 0 for its shortest timeout. Below that, -1 * 1000 = -1000 is
                    // written.
                    if (timeout < 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        Settings.System.putInt(getContext().getContentResolver(), "screen_off_timeout", Integer.MAX_VALUE);
                    else
                        Settings.System.putInt(getContext().getContentResolver(), "screen_off_timeout", timeout * 1000);
                    // Repaints at once, without waiting for the settings observer to report the
                    // write.
                    onStatChange(position);
                }
                super.setStat(position);
            }
            case 2 ->{
                int stat = getStat();
                switch (stat) {
                    case 0://OFF
                        setStat(1);
                        break;
                    case 1://ON
                        setStat(0);
                        break;
                }
            }
        }
    }

    @Override
    public void setStat(int stat){
        switch (variant){
            case 0 -> {
                // Rotate writes the settings only with write-settings permission; super.setStat
                // runs in both branches.
                if (LauncherUtils.checkWritePermission(getContext())) {
                    if (stat == 1) {
                        // Before auto-rotate is turned on, the display's current rotation is
                        // copied into user_rotation and then accelerometer rotation is set to 1;
                        // turning it off only writes 0.
                        int currentRotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                        Settings.System.putInt(getContext().getContentResolver(), "user_rotation", currentRotation);
                        Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    } else
                        Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    super.setStat(stat);

                } else {
                    super.setStat(stat);
                }
            }
            case 2 ->{
                // super.setStat runs before the writes, so it has already been called if the
                // setting write or the broadcast fails.
                super.setStat(stat);
                Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, stat);
                Intent airintent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                // The broadcast carries the new state as a boolean extra, true when stat is 1.
                airintent.putExtra("state", stat == 1);
                try {
                    getContext().sendBroadcast(airintent);
                } catch (Exception e){
                    // Broadcast not allowed: open the wireless settings instead
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    Context context = getContext();
                    boolean atLeastT = Utilities.ATLEAST_T;
                    // The settings screen is resolved to a concrete component first; if none
                    // resolves or starting it throws, the intent falls back to a chooser below.
                    ComponentName component = intent.resolveActivity(context.getPackageManager());
                    if (component != null) {
                        intent.setComponent(component);
                        try {
                            context.startActivity(intent);
                            return;
                        } catch (Exception xe) {}
                    }

                    // The chooser gets an empty title; if it also fails to start, the tap ends
                    // with no visible result.
                    intent = Intent.createChooser(intent, "");

                    try {
                        context.startActivity(intent);
                    } catch (Exception xe) {}
                }
            }
            default -> super.setStat(stat);
        }
    }

}
