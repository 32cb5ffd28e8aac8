package app.launcher.helpers;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import j$.util.Objects;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ui.ActivityReleaser;
import model.TimeChangeReceiver;

/**
 * Holds weak references to listeners, so a registered listener can still be garbage collected.
 */
public abstract class TimeChangeRegistry {
    public static final ArrayList listeners = new ArrayList();
    public static Handler handler;
    public static TimeChangeReceiver timeReceiver;
    public static boolean registered;

    public static void register(Context ctx, TimeChangeListener listener) {
        if (ctx != null) {
            // The receiver and handler are created once and kept for the process.
            if (timeReceiver == null) {
                handler = new Handler(Looper.getMainLooper());
                if (timeReceiver == null) {
                    Context context = ctx.getApplicationContext();
                    timeReceiver = new TimeChangeReceiver(1);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.intent.action.TIME_SET");
                    intentFilter.addAction("android.intent.action.DATE_CHANGED");
                    intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
                    try {
                        // Uses the application context so the receiver does not hold an activity;
                        // flag 2 means not exported.
                        ContextCompat.registerReceiver(context, timeReceiver, intentFilter, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Objects.toString(listener);
            ArrayList arrayList = listeners;
            // Lists are touched under their own lock, since callers may be on different threads.
            synchronized (arrayList) {
                // Drop cleared references and any earlier registration of this listener.
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    WeakReference ref = (WeakReference) listeners.get(i);
                    if (ref.get() == null || ref.get() == listener) {
                        listeners.remove(ref);
                    }
                }
                listeners.add(new WeakReference(listener));
            }
            if (!registered) {
                registered = true;
            }
        }
    }

    public static void unregister(TimeChangeListener listener) {
        Objects.toString(listener);
        ArrayList list = listeners;
        synchronized (list) {
            int size = list.size();
            // Removes only the first match, then stops before the index goes stale.
            for (int i = 0; i < size; i++) {
                WeakReference ref = (WeakReference) list.get(i);
                if ((TimeChangeListener) ref.get() == listener) {
                    listeners.remove(ref);
                    break;
                }
            }
        }
        // Checked outside the lock; the receiver itself stays registered.
        if (ActivityReleaser.isEmpty(listeners)) {
            registered = false;
        }
    }
}
