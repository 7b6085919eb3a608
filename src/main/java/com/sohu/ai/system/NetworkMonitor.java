/*
 * Relays network-state changes to any number of app listeners. The singleton's constructor
 * registers one local broadcast receiver for the app's network-change action. That receiver wraps
 * a detector that calls networkListener, which logs and forwards each of its four callbacks to
 * every registered listener.
 */
package com.sohu.ai.system;

import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor {

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Copy-on-write, so a register or unRegister during a dispatch does not disturb it; each loop
     * walks the snapshot taken when it started.
     */
    private CopyOnWriteArrayList<NetworkChangeDetector.NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();

    private static class InstanceHolder {
        private final static NetworkMonitor instance = new NetworkMonitor();
    }

    public static NetworkMonitor getInstance() {
        return InstanceHolder.instance;
    }

    private void registerNetworkReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(SohuApplication.getInstance4());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sohu.ai.NETSTATECHANGE");
        // The receiver stays registered for the life of the process; this class keeps no handle to
        // unregister it.
        localBroadcastManager.registerReceiver(new SohuNetworkReceiver(new NetworkChangeDetector(networkListener)), filter);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * constructor calls registerNetworkReceiver.
     */
    private NetworkChangeDetector.NetworkChangeListener networkListener = new NetworkChangeDetector.NetworkChangeListener() {
        @Override
        public void changedToNoNet() {
            LogUtils.d("SohuNetworkMonitor", "changedToNoNet: " + listeners.size());
            for (NetworkChangeDetector.NetworkChangeListener listener : listeners) {
                listener.changedToNoNet();
            }
        }

        @Override
        public void changedToWifi() {
            LogUtils.d("SohuNetworkMonitor", "changedToWifi: " + listeners.size());
            for (NetworkChangeDetector.NetworkChangeListener listener : listeners) {
                listener.changedToWifi();
            }
        }

        @Override
        public void changedNetworkType() {
            LogUtils.d("SohuNetworkMonitor", "changedNetworkType: " + listeners.size());
            for (NetworkChangeDetector.NetworkChangeListener listener : listeners) {
                listener.changedNetworkType();
            }
        }

        @Override
        public void changedToMobile() {
            LogUtils.d("SohuNetworkMonitor", "changedToMobile: " + listeners.size());
            for (NetworkChangeDetector.NetworkChangeListener listener : listeners) {
                listener.changedToMobile();
            }
        }
    };

    /**
     * Duplicates are judged by equals, so adding the same listener twice keeps one entry and it is
     * notified once per change.
     */
    public void register(NetworkChangeDetector.NetworkChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegister(NetworkChangeDetector.NetworkChangeListener listener) {
        // Removes the first equal entry; an unknown listener is ignored.
        listeners.remove(listener);
    }

    private NetworkMonitor() {
        registerNetworkReceiver();
    }
}
