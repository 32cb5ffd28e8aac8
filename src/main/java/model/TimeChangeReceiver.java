/*
 * Fans a received time broadcast out to every still-reachable listener in TimeChangeRegistry,
 * mapping the action to one of three listener calls.
 */
package model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.launcher.helpers.TimeChangeListener;
import app.launcher.helpers.TimeChangeRegistry;

/**
 * Hears the system's time broadcasts and tells the listeners held by TimeChangeRegistry, on the
 * registry's main-thread handler. Kind 1 is the registry's receiver (date, time and zone changes).
 */
public class TimeChangeReceiver extends BroadcastReceiver {
    public final int kind;

    public TimeChangeReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent == null ? null : intent.getAction();
        // A null intent, or an intent without an action, is dropped before any listener is looked
        // at.
        if (action == null) {
            return;
        }
        // Live listeners are copied under the registry lock and called after it is released, so
        // callbacks run without holding it and a change to the list during one does not disturb
        // the loop; cleared weak references fail the instanceof test and are skipped.
        Runnable notify = () -> {
            ArrayList<TimeChangeListener> targets = new ArrayList<>();
            synchronized (TimeChangeRegistry.listeners) {
                for (Object o : TimeChangeRegistry.listeners) {
                    Object l = ((WeakReference<?>) o).get();
                    if (l instanceof TimeChangeListener) {
                        targets.add((TimeChangeListener) l);
                    }
                }
            }
            for (TimeChangeListener l : targets) {
                switch (action) {
                    case Intent.ACTION_TIME_TICK:
                        l.onTimeTick();
                        break;
                    case Intent.ACTION_DATE_CHANGED:
                        l.onDateChange();
                        break;
                    // Any other action, such as a time set or a zone change, goes to onTimeChange.
                    default:
                        l.onTimeChange();
                        break;
                }
            }
        };
        // Without the registry's handler, the listeners are called at once on the thread
        // delivering the broadcast.
        if (TimeChangeRegistry.handler != null) {
            TimeChangeRegistry.handler.post(notify);
        } else {
            notify.run();
        }
    }
}
