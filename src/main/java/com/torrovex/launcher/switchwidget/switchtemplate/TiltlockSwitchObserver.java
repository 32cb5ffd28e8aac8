/*
 * Watches a system setting for a TiltlockSwitch and repaints its tile when the setting changes,
 * re-reading the value through getStat instead of relying on the change notice.
 */
package com.torrovex.launcher.switchwidget.switchtemplate;

import android.database.ContentObserver;
import android.os.Handler;

import com.torrovex.launcher.switchwidget.SwitchTemplate;

final class TiltlockSwitchObserver extends ContentObserver {
    final SwitchTemplate owner;
    public final int variant;
    public TiltlockSwitchObserver(SwitchTemplate owner, Handler handler, int variant) {
        super(handler);
        this.variant = variant;
        this.owner = owner;
    }
    @Override
    public final void onChange(boolean selfChange) {
        // Variant 0 repaints through onStatChange, and only for stat 0 or 1. Other variants paint
        // the icon directly and skip painting until onCreate has set the switch's image.
        switch (variant){
            case 0 -> {
                super.onChange(selfChange);
                TiltlockSwitch view = (TiltlockSwitch) owner;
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
            default ->{
                super.onChange(selfChange);
                TiltlockSwitch view = (TiltlockSwitch) owner;
                int stat = view.getStat();
                if (TiltlockSwitch.getImage(view) != null){
                    TiltlockSwitch.getImage(view).setImageResource(TiltlockSwitch.getIcons(view)[stat]);
                }
            }
        }
    }
}
