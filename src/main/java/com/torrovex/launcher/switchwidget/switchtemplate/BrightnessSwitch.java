/*
 * Cycles the screen brightness through four stats: low, middle, high and automatic, each with its
 * own icon. getStat maps the system brightness mode and level to a stat. onTap moves to the next
 * stat in the order 0, 1, 2, 3, 0. setStat writes the matching mode and level to system settings
 * when write permission is granted. A content observer on the brightness and brightness-mode
 * settings redraws the icon whenever either changes, including changes made by setStat itself.
 */
package com.torrovex.launcher.switchwidget.switchtemplate;

import app.dock.LauncherUtils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.welrovan.oreo.R;
import com.torrovex.launcher.switchwidget.SwitchTemplate;
import com.torrovex.launcher.switchwidget.SwitchViewImageView;

/**
 * Implements {@link SwitchTemplate} to make a Switch to cycle the screen brightness.
 *
 */
public final class BrightnessSwitch  extends SwitchTemplate
{
	/**
	 * Ordered to match stats 0 to 3, so each stat returned by getStat indexes its icon directly.
	 */
	private final int[] icons ={
    	R.drawable.switch_brightness_low,
		R.drawable.switch_brightness_middle,
		R.drawable.switch_brightness_high,
		R.drawable.switch_brightness_auto
    };
    private SwitchViewImageView img;
    /**
     * The Handler is tied to the looper of the thread that constructs the switch, so onChange and
     * the icon update run there. Only stats 0 to 3 redraw; any other value is ignored.
     */
    private final ContentObserver moonObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
          switch (getStat()) {
            case 0:
              onStatChange(0);
                break;
            case 1:
              onStatChange(1);
                break;
            case 2:
              onStatChange(2);
                break;
            case 3:
              onStatChange(3);
                break;
          }
        }
    };

	public BrightnessSwitch(Activity context) {
		super(context);
		name = context.getResources().getString(R.string.switch_brightnessswitch);
	}

  @Override
	public String getName(){
		return name;
	}

	/** Stats 0 to 2 are low, middle and high manual brightness, 3 is automatic. */
	@Override
  public int getStat() {
		try {
      int brightnessMode = Settings.System.getInt(
                   getContext().getContentResolver(),
                              Settings.System.SCREEN_BRIGHTNESS_MODE);
			// Stays -1 in automatic mode, and the first branch below turns that into stat 3. A
			// manual level of 0 also lands there.
			int brightness = -1;
			if (brightnessMode != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                 brightness = Settings.System.getInt(
                     getContext().getContentResolver(),
                              Settings.System.SCREEN_BRIGHTNESS);
			}
			if(brightness <= 0) {
				return 3;
			} else if(brightness <= 96) {
				return 0;
			} else if(brightness <= 160) {
				return 1;
			} else if(brightness > 160) {
				return 2;
			}
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }
		// Reached only when a brightness setting is missing.
		return super.getStat();
  }

	@Override
	public void onCreate(SwitchViewImageView img) {
		this.img = img;
		img.setImageResource(icons[getStat()]);
		ContentResolver mResolver = getContext().getContentResolver();
        Uri mBrightnessUri = Settings.System.getUriFor(
                Settings.System.SCREEN_BRIGHTNESS);
        mResolver.registerContentObserver(
                mBrightnessUri,
                true, moonObserver);

        mResolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE),
                true, moonObserver);
	}

	@Override
	public void onDestroy() {
		getContext().getContentResolver().unregisterContentObserver(moonObserver);
	}

	@Override
	public void onStatChange(int stat) {
		img.setImageResource(icons[stat]);
	}

	@Override
	public void onTap() {
    int stat = this.getStat();
    switch (stat) {
    case 0:
        this.setStat(1);
        break;
    case 1:
        this.setStat(2);
        break;
    case 2:
        this.setStat(3);
        break;
    case 3:
        this.setStat(0);
        break;
    }
	}

	@Override
	public void setStat(int stat) {
		// Without permission to write system settings, nothing is written, but the parent setStat
		// below still runs.
		if(LauncherUtils.checkWritePermission(getContext())) {
			int bri = 0;
			switch (stat) {
			case 0:
				// Stat 0 also switches the mode to manual before writing level 64. Stats 1 and 2
				// only write levels 128 and 192. In the tap cycle they are reached only from stats
				// 0 and 1, where the mode is already manual.
				Settings.System.putInt(getContext().getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE, 
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				bri = 64;
				break;
			case 1:
				bri = 128;
				break;
			case 2:
				bri = 192;
				break;
			case 3:
				Settings.System.putInt(getContext().getContentResolver(),
				                                   Settings.System.SCREEN_BRIGHTNESS_MODE, 
				                                         Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				// Automatic mode still gets a level of 1 written, and getStat ignores the level in
				// that mode.
				bri = 1;
				break;
			default:
				bri = 1;
				break;
			}
			Settings.System.putInt(getContext().getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, bri);
			Uri mBrightnessUri = Settings.System.getUriFor(
		                Settings.System.SCREEN_BRIGHTNESS);
		    // Notifies observers of the brightness URI, including this switch's own observer, so
		    // the icon redraws from the value just written.
		    getContext().getContentResolver().notifyChange(mBrightnessUri, null);
		}
		super.setStat(stat);
	}
}
