/*
 * Broadcast receiver that re-reads its owner's stat on each broadcast and passes 0 or 1 to
 * onStatChange. Any other stat value leaves the icon unchanged.
 */
package com.torrovex.launcher.switchwidget.switchtemplate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the tilt lock switch icon when a state broadcast arrives.
 *
 */
final class TiltlockStatReceiver extends BroadcastReceiver {
	final TiltlockSwitch owner;

	public TiltlockStatReceiver(TiltlockSwitch tiltlockSwitch) {
		owner = tiltlockSwitch;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int stat = owner.getStat();
		switch (stat) {
		case 0:
			owner.onStatChange(0);
			break;
		case 1:
			owner.onStatChange(1);
		}
	}
}
