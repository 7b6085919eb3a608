/*
 * Listens for connectivity broadcasts and notifies the NetworkStateManager singleton, when one
 * exists, only for CONNECTIVITY_ACTION with an active network. The static helper returns null for
 * a null context, a missing service or a SecurityException.
 */
package com.sohu.mercure.httpdns.net.networktype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkStateReceiver extends BroadcastReceiver {

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null)
            return null;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return null;
        // Without the network-state permission, getActiveNetworkInfo throws SecurityException, and
        // it is caught here so callers just see null.
        try {
            return connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals tolerates a null action, so unrelated or action-less intents are simply
        // ignored.
        if (!TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        // Losing all connectivity makes info null, so disconnects are never forwarded to
        // onNetworkChanged.
        if (info == null) {
            return;
        }
        if (NetworkStateManager.getInstance() == null) {
            return;
        }
        NetworkStateManager.getInstance().onNetworkChanged();
    }
}
