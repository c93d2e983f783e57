/*
 * Watches connectivity broadcasts and calls a listener when the device goes from disconnected to
 * connected. The constructor registers the receiver at once, and it stays registered until
 * unregister() is called. onReceive compares each new state with the last one seen, under the same
 * lock as setListener.
 */
package com.belsato.radioalarm.classes.radioplayer.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor extends BroadcastReceiver {

    public interface ConnectivityListener {
        public void onConnectivityRestored();
    }

    private Context appContext;

    /**
     * Starts as true, so a restore is reported only after a disconnected state has been observed.
     */
    private boolean connected = true;

    private ConnectivityListener listener;

    private IntentFilter filter;

    public NetworkMonitor(Context context) {
        synchronized (this) {
            appContext = context;

            filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            context.registerReceiver(this, filter);
        }
    }

    public synchronized void unregister() {
        if (appContext != null) {
            // Calling this a second time makes the platform throw, because the receiver is no
            // longer registered.
            appContext.unregisterReceiver(this);
        }
    }

    /**
     * The listener hears of each change from disconnected to connected.
     */
    public synchronized void setListener(ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork;
        boolean isConnected;

        synchronized (this) {

            activeNetwork = cm.getActiveNetworkInfo();

            // A null active network counts as disconnected.
            isConnected = activeNetwork != null && activeNetwork.isConnected();

            // notify only on a change from disconnected to connected
            if (listener != null) {
                if (isConnected) {
                    if (!connected) {
                        listener.onConnectivityRestored();
                    }
                }
            }

            // Updated even without a listener, so a listener set later only hears of transitions
            // after it was set.
            connected = isConnected;
        }
    }

}
