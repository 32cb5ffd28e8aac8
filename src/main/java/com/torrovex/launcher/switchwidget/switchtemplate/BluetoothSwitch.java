/*
 * Shows and toggles the Bluetooth adapter as a two-state switch. getStat reports 1 only when a
 * default adapter exists and is enabled. onCreate draws the icon and registers a receiver for
 * adapter state broadcasts, which refreshes the icon through getStat. onTap enables or disables
 * the adapter. On Android S and later without Bluetooth permission, a tap shows a permission
 * dialog instead of changing the adapter.
 */
package com.torrovex.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.oreo.R;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.locker.BluetoothPermissionHelper;
import com.torrovex.launcher.switchwidget.SwitchTemplate;
import com.torrovex.launcher.switchwidget.SwitchViewImageView;

import ui.ActivityReleaser;
import permission.BluetoothPermissionDialogListener;

/**
 * Implements {@link SwitchTemplate} to make a Switch to Open or Close bluetooth.
 *
 */
public final class BluetoothSwitch extends SwitchTemplate
{
	private final int[] icons ={
    	R.drawable.switch_bluetooth_off,
    	R.drawable.switch_bluetooth_on
    };
	/**
	 * Type 1, like any non-zero type, makes the receiver treat this owner as a Bluetooth switch.
	 */
	private final BroadcastReceiver blueTooth= new SwitchStatReceiver(this, 1);
    private SwitchViewImageView img;

	public BluetoothSwitch(Activity activity) {
		super(activity);
		name = activity.getResources().getString(R.string.switch_bluetoothswitch);
	}

	@Override
	public String getName(){
		return name;
	}

	@Override
  public int getStat() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A device with no default adapter reports 0 (off).
		return mBluetoothAdapter == null ? 0
		         : (mBluetoothAdapter.isEnabled()
		            ? 1 : 0);
  }

	@Override
	public void onCreate(SwitchViewImageView img) {
		int stat = this.getStat();
		this.img = img;
		img.setImageResource(icons[stat]);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		ContextCompat.registerReceiver(getContext(), blueTooth, intentFilter, ContextCompat.RECEIVER_EXPORTED);
	}

	@Override
	public void onDestroy() {
		getContext().unregisterReceiver(blueTooth);
	}

	@Override
	public void onStatChange(int stat) {
		img.setImageResource(icons[stat]);
	}

	@Override
	public void onTap() {
		int stat = this.getStat();
		if(stat == 1) {
			stat = 0;
		} else {
			stat = 1;
		}
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			try {
				// When the permission check fails, the dialog's positive button hands this switch
				// to the permission listener, and the adapter is not touched on this tap.
				if (Utilities.ATLEAST_S && BluetoothPermissionHelper.checkBluetoothPermission(getContext()) != PackageManager.PERMISSION_GRANTED) {
					MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), ActivityReleaser.getDialogTheme(getContext()));
					builder.setTitle(R.string.notice_title)
							.setMessage(R.string.access_bluetooth_permission_tip)
							.setPositiveButton(R.string.got_it, new BluetoothPermissionDialogListener(this, 0))
							.setNegativeButton(R.string.later, null);
					builder.show();
				} else {
					// enable and disable only start the change. The registered receiver redraws
					// the icon once the adapter's state broadcast arrives.
					if (stat == 1) mBluetoothAdapter.enable();
					else mBluetoothAdapter.disable();
				}
			} catch (Exception ignored) {}
			// Also reached after the dialog path and after any swallowed exception. It passes the
			// intended new stat, not one re-read from the adapter.
			super.setStat(stat);
		}
	}
}
