/*
 * Tracks live networks with a ConnectivityManager callback: register hands the shared
 * NetworkStateCallback to the system, which adds and removes network ids in activeNetworks and
 * their transport labels in networkTypes, then notifies the listeners in items. isActive is true
 * while at least one network is known. The manager is stored before the callback is registered
 * because the callback reads it.
 */
package app.launcher.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import com.torrovex.launcher.Launcher;

import java.util.HashMap;
import java.util.HashSet;

public final class NetworkMonitor extends ReceiverBase {
    /**
     * Holds Network.toString() ids; as a set, it counts repeated availability of the same network
     * once.
     */
    public final HashSet activeNetworks = new HashSet();
    public ConnectivityManager connectivityManager;
    public final HashMap networkTypes = new HashMap();
    public final NetworkStateCallback networkCallback = new NetworkStateCallback(this);

    public NetworkMonitor() {
        super(0);
    }

    @Override
    public final boolean isActive() {
        return this.activeNetworks.size() > 0;
    }

    @Override
    public final void register(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager != null) {
            // An empty builder, so the request carries only the builder's defaults.
            NetworkRequest build = new NetworkRequest.Builder().build();
            try {
                this.connectivityManager.registerNetworkCallback(build, this.networkCallback);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void unregister(Launcher launcher) {
        // Looks the manager up again rather than relying on the value stored by register; a failed
        // unregister is silently ignored.
        this.connectivityManager = (ConnectivityManager) launcher.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager != null) {
            try {
                this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
            } catch (Exception ignored) {
            }
        }
    }
}
