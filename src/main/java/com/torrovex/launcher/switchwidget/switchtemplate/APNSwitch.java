/*
 * Shows a two-state icon for mobile data and lets a tap try to flip it. getStat reads whether the
 * mobile network is connected. onCreate draws the matching icon and registers a connectivity
 * receiver, which calls back into getStat and onStatChange. onTap either toggles data by
 * reflection on old releases or opens a settings screen. onCreate must run before onStatChange or
 * onDestroy, because it sets the image view and registers the receiver that they use.
 */
package com.torrovex.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.welrovan.oreo.R;
import com.torrovex.launcher.LauncherApplication;
import com.torrovex.launcher.switchwidget.SwitchTemplate;
import com.torrovex.launcher.switchwidget.SwitchViewImageView;

import java.lang.reflect.Method;

/**
 * Implements {@link SwitchTemplate} to make a Switch to Open or Close APN.
 *
 */
public final class APNSwitch extends SwitchTemplate
{
	/**
	 * Indexed by the stat, so 0 picks the off icon and 1 picks the on icon.
	 */
	private final int[] icons ={
    	R.drawable.switch_network_off,
    	R.drawable.switch_network_on
    };
	/**
	 * Type 0 makes the receiver treat this owner as the mobile data switch and refresh it through
	 * getStat and onStatChange.
	 */
	private final BroadcastReceiver mobileData= new SwitchStatReceiver(this, 0);
    private SwitchViewImageView img;
	private final ConnectivityManager manager;

	public APNSwitch(Activity context) {
		super(context);
		manager = (ConnectivityManager) context.getSystemService(
					Context.CONNECTIVITY_SERVICE);
		name = context.getResources().getString(R.string.switch_apnswitch);
	}

	@Override
	public String getName(){
		return name;
	}

	@Override
	public int getStat() {
		// Any exception reports 0 (off), including the case where getNetworkInfo returns null on a
		// device without mobile networking.
		try {
			return manager.getNetworkInfo(
			          ConnectivityManager.TYPE_MOBILE)
			                  .isConnected() ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public void onCreate(SwitchViewImageView img) {
		this.img = img;
		int stat = this.getStat();
		img.setImageResource(icons[stat]);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		ContextCompat.registerReceiver(getContext(), mobileData, intentFilter, ContextCompat.RECEIVER_EXPORTED);
	}

	@Override
	public void onDestroy() {
		getContext().unregisterReceiver(mobileData);
	}

	@Override
	public void onStatChange(int stat) {
		img.setImageResource(icons[stat]);
	}

	@Override
	public void onTap() {
		int stat = this.getStat();
		// The new stat is the inverse of the current one, so connected (1) becomes 0 and anything
		// else becomes 1.
		if(stat == 1) {
			stat = 0;
		} else {
			stat = 1;
		}
		// Up to KitKat, the setMobileDataEnabled method is called by reflection with the new
		// state. Newer releases open a settings screen instead and leave the change to the user.
		if (Build.VERSION.SDK_INT  <= Build.VERSION_CODES.KITKAT) {
			Context c = getContext();
			ConnectivityManager cm = (ConnectivityManager) c
                	.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				try {
					Method mMethod = cm.getClass().getMethod("setMobileDataEnabled",
										boolean.class);
					mMethod.invoke(cm, stat == 1 ? true : false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			Intent intent =new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
			try { 
				LauncherApplication.getContext().startActivity(intent);
			} catch (Exception e) {
				// Starting an activity from the application context can fail without a new-task
				// flag, so the intent is retried with FLAG_ACTIVITY_NEW_TASK. A second failure is
				// only logged.
				try { 
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LauncherApplication.getContext().startActivity(intent);
					e.printStackTrace();
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			} 
		}
	}
}
