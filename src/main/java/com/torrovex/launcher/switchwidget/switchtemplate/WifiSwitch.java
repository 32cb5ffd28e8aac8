/*
 * Drives a launcher quick-switch tile for Wi-Fi (variant 0) or the ringer mode (variant 1). The
 * constructor picks the icons, the system service kept in wifiManager, and a WifiSwitchReceiver.
 * onCreate shows the current icon and registers the receiver for the matching system broadcast,
 * and onDestroy unregisters it. getStat maps the live service state to an icon index, onTap
 * changes the service and passes the new index to super.setStat, and the receiver repaints through
 * onStatChange when the system reports a change. A ringer change that fails with a permission
 * error shows a dialog leading to the notification policy settings.
 */
package com.torrovex.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.io.FileUtils;
import app.launcher.helpers.StatusBarUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.oreo.R;
import com.torrovex.launcher.switchwidget.SwitchTemplate;
import com.torrovex.launcher.switchwidget.SwitchViewImageView;

import ui.ActivityReleaser;

public final class WifiSwitch extends SwitchTemplate{

    public final int variant;
    private final BroadcastReceiver wifi;
    /**
     * Holds a WifiManager for variant 0 or an AudioManager for variant 1, and is cast back at each
     * use; the Wi-Fi service comes from the application context.
     */
    private final Object wifiManager;
    /**
     * Indexed by getStat; for the ringer, 0 is silent, 1 is normal and 2 is vibrate.
     */
    private final int[] icons;
    private SwitchViewImageView img;

    public WifiSwitch(Activity activity, int variant) {
        super(activity);
        this.variant = variant;

        switch (variant){
            default -> {
                icons = new int[] {
                        R.drawable.switch_wifi_off,
                        R.drawable.switch_wifi_on};
                wifi = new WifiSwitchReceiver(this, 0);
                wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                name = activity.getResources().getString(R.string.switch_wifiswitch);
            }
            case 1 ->{
                icons = new int[] {
                        R.drawable.switch_ringer_off_vibrate_off,
                        R.drawable.switch_ringer_on_vibrate_off,
                        R.drawable.switch_ringer_off_vibrate_on};
                wifi = new WifiSwitchReceiver(this, 1);
                wifiManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                name = activity.getResources().getString(R.string.switch_soundswitch);
            }
        }
    }
    @Override
    public final String getName() {
        switch (variant){
            default-> {
                return name;
            }
            case 1 ->{
                return name;
            }
        }
    }

    @Override
    public final int getStat() {
        switch (variant){
            case 0 -> {
                // Only the fully enabled state counts as on; enabling, disabling and unknown
                // states all show the off icon.
                return ((WifiManager) wifiManager).getWifiState() == WifiManager.WIFI_STATE_ENABLED ? 1 : 0 ;

            }
            default ->{
                // Silent, normal and vibrate map to 0, 1 and 2 to match the icon order; any other
                // mode falls back to the base class value.
                if (((AudioManager) wifiManager).getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
                    return 1;
                } else if (((AudioManager) wifiManager).getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
                    return 2;
                } else if (((AudioManager) wifiManager).getRingerMode() == AudioManager.RINGER_MODE_SILENT){
                    return 0;
                } else {
                    return super.getStat();
                }
            }
        }
    }
    @Override
    public final void onCreate(SwitchViewImageView view){
        switch (variant){
            case 0 -> {
                img = view;
                int stat = getStat();
                img.setImageResource(icons[stat]);
                IntentFilter wifiFilter = new IntentFilter();
                wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                // Exported registration lets the system's Wi-Fi state broadcast reach the
                // receiver.
                ContextCompat.registerReceiver(getContext(), wifi, wifiFilter, ContextCompat.RECEIVER_EXPORTED);
            }
            default ->{
                img = view;
                int stat = getStat();
                img.setImageResource(icons[stat]);
                IntentFilter volumeFilter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
                ContextCompat.registerReceiver(getContext(), wifi, volumeFilter, ContextCompat.RECEIVER_EXPORTED);
            }
        }
    }
    @Override
    public final void onDestroy(){
        switch (variant){
            // Both variants unregister the receiver that onCreate registered, so onCreate has to
            // have run first.
            default ->{  getContext().unregisterReceiver(wifi);}
            case 1 ->{ getContext().unregisterReceiver(wifi);}

        }
    }
    @Override
    public final void onStatChange(int stat){
        switch (variant){
            default ->{
                img.setImageResource(icons[stat]);
            }
            case 1 ->{
                img.setImageResource(icons[stat]);
            }
        }
    }
    @Override
    public final void onTap(){
        switch (variant){
            case 0 -> {
                // The stat is flipped through super.setStat in every case, but the radio itself is
                // switched only when FileUtils.isApi29 is false.
                int position = getStat();
                switch (position) {
                    case 0 -> {//OFF
                        super.setStat(1);
                        if (!FileUtils.isApi29)
                            ((WifiManager) wifiManager).setWifiEnabled(true);
                    }
                    case 1 -> {//ON
                        super.setStat(0);
                        if (!FileUtils.isApi29)
                            ((WifiManager) wifiManager).setWifiEnabled(false);
                    }

                }
            }
            default ->{
                // Cycles normal (1) to vibrate (2), then to silent ((2 + 1) % 3 = 0), then back to
                // normal.
                int position = (getStat() + 1) % icons.length;
                AudioManager audiomanager = ((AudioManager) wifiManager);
                switch (position) {
                    case 0 -> {//MUTE
                        // Changing the ringer can throw SecurityException without notification
                        // policy access; the dialog is shown, and super.setStat below is still
                        // called with the intended position.
                        try {
                            audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        } catch (SecurityException e) {
                            showNotificationPermission(getContext());
                        }
                        // Ringer vibration is turned off when going silent, and turned on in the
                        // vibrate branch.
                        audiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);

                    }
                    case 1 -> {//ON
                        try {
                            audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        } catch (SecurityException e) {
                            showNotificationPermission(getContext());
                        }
                    }
                    case 2 -> {//VIBRATE
                        try {
                            audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                            audiomanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
                        } catch (SecurityException e) {
                           showNotificationPermission(getContext());
                        }
                    }
                }
                super.setStat(position);
            }

        }
    }

    /**
     * Shows a dialog only on API 24 and above when notification policy access is missing, and its
     * button opens the policy access settings; otherwise the method does nothing.
     */
    public static void showNotificationPermission(Context context){
        boolean DARK_MODE = StatusBarUtils.statusBarValue;
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {

            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, ActivityReleaser.getDialogTheme(context));
            builder.setTitle(R.string.notice_title)
                    .setMessage(R.string.access_notification_policy_tip)
                    .setPositiveButton(R.string.got_it, (dialog, which) -> context.startActivity(intent));
            builder.show();

        }
    }

}
