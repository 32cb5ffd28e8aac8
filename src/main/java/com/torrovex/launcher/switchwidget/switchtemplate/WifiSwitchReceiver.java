/*
 * Receives system broadcasts for a WifiSwitch and repaints its tile: variant 0 handles Wi-Fi state
 * changes and variant 1 handles ringer mode changes.
 */
package com.torrovex.launcher.switchwidget.switchtemplate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.torrovex.launcher.switchwidget.SwitchTemplate;

final class WifiSwitchReceiver extends BroadcastReceiver {
    public final int variant;
    final SwitchTemplate owner;

    public WifiSwitchReceiver(SwitchTemplate owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (variant) {
            case 0 -> {
                // Null intents and other actions are ignored. The state is then re-read from the
                // WifiManager instead of being taken from the intent's extras, and only 0 or 1 is
                // forwarded.
                if (intent == null) {
                    return;
                }
                if (!TextUtils.equals(intent.getAction(), WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    return;
                }
                WifiSwitch view = (WifiSwitch) owner;
                int state = view.getStat();
                switch (state) {
                    case 0://OFF
                        view.onStatChange(0);
                        break;
                    case 1://ON
                        view.onStatChange(1);
                        break;
                }
            }
            default -> {
                // The ringer branch forwards whatever getStat returns, 0 to 2 for the known modes.
                WifiSwitch view = (WifiSwitch) owner;
                int stat = view.getStat();
                view.onStatChange(stat);
            }
        }
    }
}
