/*
 * Keeps NetworkMonitor's state in step with system network events. Each newly available network is
 * added to activeNetworks and, when its info and capabilities can be read, labelled mobile or wifi
 * in networkTypes; each lost network is removed from both. After either event, every non-null
 * OnChangeListener in the monitor's items list is told to refresh, in list order.
 */
package app.launcher.helpers;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import java.util.Objects;

import java.util.ArrayList;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor monitor;

    public NetworkStateCallback(NetworkMonitor networkMonitor) {
        this.monitor = networkMonitor;
    }

    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);
        // The id is added before the lookups, so a network whose info or capabilities are null
        // still counts as active but gets no type label.
        monitor.activeNetworks.add(network.toString());
        NetworkInfo networkInfo = monitor.connectivityManager.getNetworkInfo(network);
        NetworkCapabilities networkCapabilities = monitor.connectivityManager.getNetworkCapabilities(network);
        if (!(networkInfo == null || networkCapabilities == null)) {
            try {
                // Transport 0 is checked first and labelled mobile; transport 1 gets wifi only
                // when 0 is absent, and any other transport leaves no entry.
                if (networkCapabilities.hasTransport(0)) {
                    monitor.networkTypes.put(network.toString(), "mobile");
                } else if (networkCapabilities.hasTransport(1)) {
                    monitor.networkTypes.put(network.toString(), "wifi");
                }
                networkCapabilities.hasTransport(0);
                networkCapabilities.hasTransport(1);
                network.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // items is cast to ArrayList, which holds because NetworkMonitor passes mode 0 to
        // ReceiverBase; listeners run even if the type lookup threw.
        for (int i = 0; i < ((ArrayList) monitor.items).size(); i++) {
            OnChangeListener listener = (OnChangeListener) ((ArrayList) monitor.items).get(i);
            if (listener != null) listener.onChange();
        }
    }

    @Override
    public final void onLost(Network network) {
        super.onLost(network);
        try {
            NetworkInfo networkInfo = monitor.connectivityManager.getNetworkInfo(network);
            // The type entry and the id in activeNetworks are both removed.
            monitor.networkTypes.remove(network.toString());
            monitor.activeNetworks.remove(network.toString());
            network.toString();
            Objects.toString(networkInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners are notified even when the removal block threw.
        for (int i = 0; i < ((ArrayList) monitor.items).size(); i++) {
            OnChangeListener listener = (OnChangeListener) ((ArrayList) monitor.items).get(i);
            if (listener != null) listener.onChange();
        }
    }
}
