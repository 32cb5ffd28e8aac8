/*
 * Routes key presses on an icon to FocusHelper, filtered by the mode given at construction.
 */
package com.torrovex.launcher;

import android.view.KeyEvent;
import android.view.View;

/**
 * Icon key event
 */
 final class IconKeyEventListener implements View.OnKeyListener {

    public final int keyMode;

    public IconKeyEventListener(int mode) {
        keyMode = mode;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Mode 0 forwards every key; any other mode forwards only left, right, page-up and
        // page-down, and returns false for the rest.
        switch(keyMode) {
        case 0:
            handled = FocusHelper.handleIconKeyEvent(v, keyCode, event);
            break;
        default:
            // Other modes only react to horizontal and page keys
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_PAGE_UP:
                handled = FocusHelper.handleIconKeyEvent(v, keyCode, event);
                break;
            }
            break;
        }

        return handled;
    }
}
