/*
 * Shows and toggles the global automatic sync setting through the static ContentResolver master
 * sync calls, where 1 means sync is on. No receiver or observer is registered, so the icon follows
 * only the changes made by onTap.
 */
package com.torrovex.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.content.ContentResolver;

import com.welrovan.oreo.R;
import com.torrovex.launcher.switchwidget.SwitchTemplate;
import com.torrovex.launcher.switchwidget.SwitchViewImageView;

public final class AutosyncSwitch  extends SwitchTemplate
{
	private final int[] icons ={
    	R.drawable.switch_sync_off,
    	R.drawable.switch_sync_on
    };
	private SwitchViewImageView img;

	public AutosyncSwitch(Activity context) {
		super(context);
		name = context.getResources().getString(R.string.switch_autosyncswitch);
	}

	@Override
	public String getName(){
		return name;
	}

	@Override
  public int getStat() {
		return ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
  }

	@Override
	public void onCreate(SwitchViewImageView img) {
		this.img = img;
		int stat = ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
		img.setImageResource(icons[stat]);
	}

	@Override
	public void onDestroy() { }

	@Override
	public void onStatChange(int stat) {
		img.setImageResource(icons[stat]);
    }

	@Override
	public void onTap() {
		// Reads the current setting already inverted: on gives 0 and off gives 1. The write below
		// therefore flips the setting, and the icon is redrawn at once.
		int stat = ContentResolver.getMasterSyncAutomatically() ? 0 : 1;
    	ContentResolver.setMasterSyncAutomatically(stat == 1 ? true : false);
    	onStatChange(stat);
    	super.setStat(stat);
	}
}
