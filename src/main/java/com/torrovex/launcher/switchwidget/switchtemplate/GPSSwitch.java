/*
 * Shows whether the GPS location provider is enabled, and sends a tap to the system location
 * settings screen instead of changing the provider directly. A content observer on the allowed
 * location providers setting re-reads the state on each change and passes it to onStatChange.
 * onStatChange posts the icon update to the main looper.
 */
package com.torrovex.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;

import com.welrovan.oreo.R;
import com.torrovex.launcher.switchwidget.SwitchTemplate;
import com.torrovex.launcher.switchwidget.SwitchViewImageView;

public final class GPSSwitch  extends SwitchTemplate
{
	private final int[] icons ={
    	R.drawable.switch_gps_off,
    	R.drawable.switch_gps_on
    };
	/**
	 * Built with a null handler, so onChange can arrive on a thread other than the main one. This
	 * is why onStatChange posts the icon update instead of setting it directly.
	 */
	private final ContentObserver gpsObserver= new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			onStatChange(getStat());
		}
	};
	private final LocationManager mLocationManager;
    private SwitchViewImageView img;

	public GPSSwitch(Activity activity) {
		super(activity);
		mLocationManager = (LocationManager) activity.getSystemService(
				Context.LOCATION_SERVICE);
		name = activity.getResources().getString(R.string.switch_gpsswitch);
	}

	@Override
	public String getName(){
		return name;
	}

	@Override
  public int getStat() {
		try {
		    // Any exception from the provider query reports 0 (off).
		    return mLocationManager.isProviderEnabled("gps") ? 1 : 0;
		} catch(Exception e) {
			return 0;
		}
  }

	@Override
	public void onCreate(SwitchViewImageView img) {
		this.img = img;
		int stat = this.getStat();
		img.setImageResource(icons[stat]);
		getContext().getContentResolver().registerContentObserver(
		        Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
		        false,gpsObserver);
	}

	@Override
	public void onDestroy() {
		if(null != gpsObserver) {
			getContext().getContentResolver().unregisterContentObserver(gpsObserver);
		}
	}

	@Override
	public void onStatChange(final int stat) {
		// A new main-looper Handler is made on each call, so the icon update always runs on the
		// main thread whatever thread the observer calls from.
		Handler handler = new Handler(getContext().getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				img.setImageResource(icons[stat]);
			}
		});
	}

	@Override
	public void onTap() {
	    Intent intent = new Intent();
	    intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
	    // Set so that the settings screen can start in a new task whatever kind of context
	    // getContext returns.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    getContext().startActivity(intent);
	}
}
