/*
 * Wraps a dynamically registered receiver for the connectivity-change broadcast and forwards each
 * broadcast's action string to one optional listener. register and unregister are guarded so that
 * repeated calls do nothing.
 */
package com.lanvonor.ods.network.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class NetworkStateChangeMonitor {
    private static final String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    private ConnectivityReceiver receiver;
    private OnChangeNetworkStatusListener listener = null;

    public interface OnChangeNetworkStatusListener {
        public void OnChanged(String action);
    }

    public NetworkStateChangeMonitor() {
    }

    public void register(Context context) {
        // Only the first register call creates and registers a receiver; later calls are ignored
        // until unregister clears it.
        if (receiver == null) {
            receiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();

            filter.addAction(connectivityAction);

            context.registerReceiver(receiver, filter);
        }
    }

    public void setListener(OnChangeNetworkStatusListener listener) {
        this.listener = listener;
    }

    public void unregister(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field lets a later register call create and register a new receiver.
            receiver = null;
        }
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no listener is set are dropped.
            if (listener == null) {
                return;
            }

            String action = intent.getAction();

            listener.OnChanged(action);
        }
    }
}
