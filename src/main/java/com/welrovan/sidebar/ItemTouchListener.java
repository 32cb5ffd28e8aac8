/*
 * Opens the system app details screen for its item's package when a touch on the row's info button
 * ends by lifting the finger.
 */
package com.welrovan.sidebar;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * The info button of a cleaner row: lifting the finger on it opens the app's details screen.
 */
public final class ItemTouchListener implements View.OnTouchListener {
    public final AppListAdapter adapter;
    public final AppItem item;

    public ItemTouchListener(AppListAdapter adapter, AppItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", item.packageName, null));
            // A failure to start the screen is swallowed, so the tap then does nothing.
            try {
                adapter.activity.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
        // Every event is consumed, down included, so the matching up event reaches this listener.
        return true;
    }
}
