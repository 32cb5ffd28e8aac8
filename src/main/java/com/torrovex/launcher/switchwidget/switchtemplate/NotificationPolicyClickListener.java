/*
 * Dialog button listener that closes the dialog and opens the system screen for granting
 * notification policy access, starting it as a new task from the stored context. If that screen
 * cannot be started, a short toast reports the failure instead.
 */
package com.torrovex.launcher.switchwidget.switchtemplate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.welrovan.oreo.R;

import ui.ActivityReleaser;

/**
 * Opens the notification policy access settings when the dialog button is clicked.
 *
 */
final class NotificationPolicyClickListener
  implements DialogInterface.OnClickListener {
	final Context context;

	public NotificationPolicyClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Context c = this.context;
		Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialog.dismiss();
		try { 
			c.startActivity(intent);
		} catch (Exception e) { 
			ActivityReleaser.makeToast(c, R.string.system_setting_open_fail,
			    Toast.LENGTH_SHORT).show();
		} 
	}
}
