package com.sohu.ai.system;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;

/**
 * Turns a change of network class (NetworkUtils values: 0 none, 1 wifi, 2 to 6 mobile) into one
 * listener call.
 */
public class NetworkChangeDetector {

    public interface NetworkChangeListener {
        void changedToNoNet();

        void changedToWifi();

        /** to mobile from no network or wifi */
        void changedToMobile();

        /** from one mobile class to another */
        void changedNetworkType();
    }

    private final NetworkChangeListener listener;

    public NetworkChangeDetector(NetworkChangeListener listener) {
        this.listener = listener;
    }

    public void onNetworkChanged(int oldType, int newType) {
        LogUtils.d("NetworkChangeDetector", "onNetworkChanged: " + oldType + " -> " + newType);
        if (listener == null || oldType == newType) {
            return;
        }
        if (newType == 0) {
            listener.changedToNoNet();
        } else if (NetworkUtils.isWifiType(newType)) {
            listener.changedToWifi();
        } else if (oldType == 0 || NetworkUtils.isWifiType(oldType)) {
            listener.changedToMobile();
        } else {
            listener.changedNetworkType();
        }
    }
}
