/*
 * Handles connectivity broadcasts for one listener. On each matching broadcast it first refreshes
 * the network type kept by NetworkUtils. It then checks the active network and reports it to the
 * listener as Wi-Fi, mobile, another type or no network. The listener must be set before
 * broadcasts arrive, or they are ignored. System services are fetched through the application
 * context stored at construction, not the context passed to onReceive.
 */
package com.sohu.sohuvideo.sohupush.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sohu.sohuvideo.sohupush.util.NetworkUtils;

/**
 * Tells the socket service which kind of network it is on after each connectivity change.
 */
public class NetworkReceiver extends BroadcastReceiver {

    public interface OnNetworkChangedListener {
        void onWifi();

        void onMobile();

        void onOtherNetwork();

        void onNoNetwork();
    }

    private final Context context;
    private OnNetworkChangedListener listener;

    public NetworkReceiver(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnNetworkChangedListener(OnNetworkChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // When no listener is set, the intent is null, or the action is not a connectivity change,
        // the method returns before the network type is refreshed.
        if (listener == null || intent == null
                || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // Runs once for every broadcast that passes the checks above, before any listener
        // callback.
        NetworkUtils.refreshNetworkType(context);
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            // treated as no network
        }
        // An exception from the system service leaves info null, so it is reported as no network.
        // A network that exists but is not connected is reported the same way.
        if (info == null || !info.isConnected()) {
            listener.onNoNetwork();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            listener.onWifi();
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            listener.onMobile();
        } else {
            listener.onOtherNetwork();
        }
    }
}
