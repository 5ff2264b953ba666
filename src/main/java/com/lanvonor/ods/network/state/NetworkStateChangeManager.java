/*
 * Classifies the device's active network as one of the NetworkState strings. Each check runs in a
 * CheckNetworkStateTask, and the task itself reports the result to the shared
 * NetworkCheckCallbackListener. Callers can start a check without waiting, block for the result,
 * or register a connectivity broadcast monitor that re-runs the check on each change.
 * setNetworkStateChangeReceiver must be called before clearNetworkStateChangeManger, because
 * stateMonitor stays null until then.
 */
package com.lanvonor.ods.network.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.lanvonor.ods.utils.NetworkUtils;
import com.lanvonor.ods.utils.VanLog;

public class NetworkStateChangeManager {
    public static final String TAG = NetworkStateChangeManager.class.getSimpleName();

    /**
     * The task returns these values and also passes them to the listener, so both paths use the
     * same strings.
     */
    public class NetworkState {
        public static final String NETWORK_ERR = "network_err";
        public static final String NETWORK_BLUETOOTH = "network_bluetooth";
        public static final String NETWORK_MOBILE = "network_mobile";
        public static final String NETWORK_DISCONNECTED = "network_disconnected";
        public static final String NETWORK_ALLOWED_WIFI = "network_allowed_wifi";
        public static final String NETWORK_DISALLOWED_WIFI = "network_disallowed_wifi";
    }

    private Context context;
    private NetworkStateChangeMonitor stateMonitor;
    private NetworkCheckCallbackListener callbackListener;

    public NetworkStateChangeManager(Context context, NetworkCheckCallbackListener listener) {
        this.context = context;
        callbackListener = listener;
    }

    /**
     * The broadcast action is ignored: any connectivity change triggers a full re-check.
     */
    private void onNetworkChanged(String actionChanged) {
        checkNetworkState();
    }

    /**
     * Fire-and-forget: the result reaches callers only through callbackListener and the log in
     * onPostExecute.
     */
    public void checkNetworkState() {
        new CheckNetworkStateTask().execute();
    }

    /**
     * Blocks until the task finishes. The listener is still notified, because doInBackground calls
     * it itself. Interruption or a task failure is caught and mapped to NETWORK_ERR.
     */
    public String checkNetworkStateSync() {
        try {
            return new CheckNetworkStateTask().execute().get();
        } catch (Exception e) {
            e.printStackTrace();
            VanLog.log("e", "Execute CheckNetworkStateTask Failed");
            return NetworkState.NETWORK_ERR;
        }
    }

    /**
     * Throws NullPointerException if setNetworkStateChangeReceiver was never called, since
     * stateMonitor is only assigned there.
     */
    public void clearNetworkStateChangeManger() {
        stateMonitor.unregister(context);
    }

    /**
     * Each call creates and registers a fresh monitor and then attaches the listener that routes
     * changes to checkNetworkState.
     */
    public void setNetworkStateChangeReceiver() {
        stateMonitor = new NetworkStateChangeMonitor();

        stateMonitor.register(context);

        stateMonitor.setListener(action -> onNetworkChanged(action));
    }

    private class CheckNetworkStateTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            //서비스 사용 가능 네트워크 확인
            if (activeNetwork == null) {
                // No active network at all is reported the same as a network that exists but is
                // not connected.
                callbackListener.onNetworkStateChecked(NetworkState.NETWORK_DISCONNECTED);

                return NetworkState.NETWORK_DISCONNECTED;
            }

            // An active but unconnected network skips the type switch and falls through to
            // NETWORK_DISCONNECTED at the end.
            boolean isConnected = activeNetwork.isConnected();

            //네트워크가 연결되어 있을 경우
            if (isConnected) {
                //네트워크 종류 확인
                switch (activeNetwork.getType()) {
                    case ConnectivityManager.TYPE_MOBILE: {
                        //모바일 네트워크일 경우 사용 가능
                        callbackListener.onNetworkStateChecked(NetworkState.NETWORK_MOBILE);

                        return NetworkState.NETWORK_MOBILE;
                    }

                    case ConnectivityManager.TYPE_WIFI: {
                        //보안 와이파이이며 종량제 네트워크가 아닐 경우에만 허용
                        boolean isSecurityWifi = NetworkUtils.isSecurityWifi(context);
                        // Wi-Fi passes only when both tests pass; for example, a secured but
                        // metered hotspot gives !false || true, which is NETWORK_DISALLOWED_WIFI.
                        boolean isMetered = cm.isActiveNetworkMetered();

                        if (!isSecurityWifi || isMetered) {
                            callbackListener.onNetworkStateChecked(NetworkState.NETWORK_DISALLOWED_WIFI);

                            return NetworkState.NETWORK_DISALLOWED_WIFI;
                        }

                        callbackListener.onNetworkStateChecked(NetworkState.NETWORK_ALLOWED_WIFI);

                        return NetworkState.NETWORK_ALLOWED_WIFI;
                    }

                    case ConnectivityManager.TYPE_BLUETOOTH: {
                        //블루투스 테더링 일 경우 사용 X
                        callbackListener.onNetworkStateChecked(NetworkState.NETWORK_BLUETOOTH);

                        return NetworkState.NETWORK_BLUETOOTH;
                    }

                    // Any other connected type, such as TYPE_ETHERNET, is reported as NETWORK_ERR
                    // rather than a usable state.
                    default: {
                        //그 외 네트워크일 경우 사용 X
                        callbackListener.onNetworkStateChecked(NetworkState.NETWORK_ERR);

                        return NetworkState.NETWORK_ERR;
                    }
                }
            }

            //네트워크가 연결되어 있지 않을 경우
            callbackListener.onNetworkStateChecked(NetworkState.NETWORK_DISCONNECTED);

            return NetworkState.NETWORK_DISCONNECTED;
        }

        /**
         * Runs on the main thread after doInBackground and only logs the state; the listener was
         * already called from the worker thread.
         */
        @Override
        protected void onPostExecute(String networkState) {
            VanLog.log("d", networkState);
        }
    }
}
