package com.torrovex.launcher.switchwidget.switchtemplate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrovex.launcher.switchwidget.SwitchTemplate;

/**
 * Switch State Notification Broadcast Receiver.
 * Type 0 refreshes an APN switch, any other type a Bluetooth switch.
 *
 */
final class SwitchStatReceiver extends BroadcastReceiver {
	public final int type;
	final SwitchTemplate owner;

	public SwitchStatReceiver(SwitchTemplate switchTemplate, int i) {
		this.type = i;
		owner = switchTemplate;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The type passed by the owner must match its class, or the cast below throws
		// ClassCastException.
		switch (type) {
		case 0:
			APNSwitch as = (APNSwitch) owner;
    		as.onStatChange(as.getStat());
			break;
		default:
			BluetoothSwitch bs = (BluetoothSwitch) owner;
    		bs.onStatChange(bs.getStat());
			break;
		}
	}
}
