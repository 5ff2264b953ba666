/*
 * Turns a network state constant into a LiveData update that observers can read.
 * NetworkStateChangeManager calls onNetworkStateChecked from a background thread. The method maps
 * the state to a success flag and a log message, then posts the (flag, state) pair to the main
 * thread, where setValue delivers it to observers.
 */
package com.lanvonor.ods.network.state;

import androidx.core.util.Pair;
import androidx.lifecycle.MediatorLiveData;

import com.lanvonor.ods.AppExecutors;
import com.lanvonor.ods.utils.VanLog;

/**
 * LiveData of (isSuccess, networkState) pairs. Only NETWORK_MOBILE and NETWORK_ALLOWED_WIFI give
 * true. The pair carries the state constant, not the message, so the message text only reaches
 * the log.
 */
public class NetworkCheckCallbackListener
        extends MediatorLiveData<Pair<Boolean, String>> {
    private static final String logTag = NetworkCheckCallbackListener.class.getSimpleName();

    /**
     * Supplies the main-thread executor that postResult is run on; it must be non-null before the
     * first state check arrives.
     */
    private AppExecutors appExecutors;

    public NetworkCheckCallbackListener(AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
    }

    /**
     * setValue may only be called on the main thread, so this is reached only through
     * appExecutors.mainThread() below.
     */
    private void postResult(Pair res) {
        setValue(res);
    }

    /**
     * Runs on the AsyncTask worker thread. A state string that matches no case keeps isSuccess
     * false and an empty errMsg, so observers still get a (false, state) pair.
     */
    public void onNetworkStateChecked(String networkState) {
        boolean isSuccess = false;
        String errMsg = "";

        switch (networkState) {
            case NetworkStateChangeManager.NetworkState.NETWORK_BLUETOOTH: {
                isSuccess = false;
                errMsg = "본 서비스는 3G/LTE에서만 이용할 수 있습니다. 이용 가능 상태로 전환 후 다시 실행해 주시기 바랍니다.";
                break;
            }

            case NetworkStateChangeManager.NetworkState.NETWORK_DISCONNECTED: {
                isSuccess = false;
                errMsg = "네트워크가 연결되어 있지 않습니다. 앱 종료합니다.";
                break;
            }

            case NetworkStateChangeManager.NetworkState.NETWORK_MOBILE: {
                isSuccess = true;
                errMsg = "모바일 네트워크 연결됨.";
                break;
            }

            case NetworkStateChangeManager.NetworkState.NETWORK_ALLOWED_WIFI: {
                isSuccess = true;
                errMsg = "보안 와이파이 연결됨.";
                break;
            }

            case NetworkStateChangeManager.NetworkState.NETWORK_DISALLOWED_WIFI: {
                isSuccess = false;
                errMsg = "본 서비스는 3G/LTE에서만 이용할 수 있습니다. 이용 가능 상태로 전환 후 다시 실행해 주시기 바랍니다.";
                break;
            }

            case NetworkStateChangeManager.NetworkState.NETWORK_ERR: {
                isSuccess = false;
                errMsg = "네트워크가 에러 발생.";
                break;
            }
        }

        VanLog.log("v", "onNetworkStateChecked : networkState : " + networkState +
                ", errMsg: " + errMsg);

        // The pair is built before the thread hop, so the lambda captures one fixed result per
        // check.
        Pair res = Pair.create(isSuccess, networkState);

        // Hopping to the main thread lets a background caller update the LiveData without breaking
        // setValue's thread rule.
        appExecutors.mainThread().execute(() -> postResult(res));
    }
}
