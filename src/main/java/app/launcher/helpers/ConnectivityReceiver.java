/*
 * Tracks connectivity through a system broadcast: register subscribes the wrapped
 * ThemeInstallReceiver to connectivity change broadcasts, unregister removes it from the launcher,
 * and isActive reports the public connected flag. The flag starts true, so the receiver counts as
 * connected until something sets it false; failures of either registration call are printed and
 * otherwise ignored.
 */
package app.launcher.helpers;

import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.torrovex.launcher.Launcher;
import com.weather.widget.ThemeInstallReceiver;

public final class ConnectivityReceiver extends ReceiverBase {
    public boolean connected = true;
    public final ThemeInstallReceiver receiver;

    public ConnectivityReceiver() {
        super(0);
        receiver = new ThemeInstallReceiver(this, 2);
    }

    @Override
    public final boolean isActive() {
        return connected;
    }

    @Override
    public final void register(Context context) {
        context.getApplicationContext();
        try {
            ContextCompat.registerReceiver(context, receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void unregister(Launcher launcher) {
        launcher.getApplicationContext();
        try {
            // Unregistering a receiver that was never registered throws, and the catch absorbs
            // that.
            launcher.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
