/*
 * Turns system connectivity broadcasts into an in-app broadcast that fires only when the cached
 * network type actually changes. The constructor primes lastNetworkType, so the first broadcast is
 * compared with the state at creation. Each onReceive refreshes NetworkUtils' cache, reads it, and
 * stores it as the new baseline. It then posts the old and new types through
 * LocalBroadcastManager, so only listeners in this process get them.
 */
package com.sohu.ai.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;

public class NetStateChangeReceiver extends BroadcastReceiver {

    private final static String TAG = NetStateChangeReceiver.class.getSimpleName();

    /**
     * Per instance: the type seen at the last broadcast, or at construction.
     */
    private int lastNetworkType;

    public NetStateChangeReceiver(final Context context) {
        NetworkUtils.updateNetworkType(context);
        lastNetworkType = NetworkUtils.getCachedNetworkType(context);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        int oldNetworkType = lastNetworkType;
        // The cache must be refreshed before it is read, or the comparison would use a stale type.
        NetworkUtils.updateNetworkType(context);
        int nowNetworkType = NetworkUtils.getCachedNetworkType(context);
        // The baseline is stored before the early return, so repeated broadcasts of the same type
        // stay silent.
        lastNetworkType = nowNetworkType;

        if (nowNetworkType == oldNetworkType) {
            return;
        }

        // The action string and the two extra keys form the contract that listeners rely on.
        Intent netStateReceiverIntent = new Intent("com.sohu.ai.NETSTATECHANGE");
        netStateReceiverIntent.putExtra("old_network_type", oldNetworkType);
        netStateReceiverIntent.putExtra("new_network_type", nowNetworkType);

        // 0 means no network
        if (nowNetworkType != 0) {
            LogUtils.d(TAG, "当前用的是:"+NetworkUtils.getNetworkTypeLabel(nowNetworkType)+"网络");
        } else {
            LogUtils.d(TAG, "当前无网络");
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(netStateReceiverIntent);
    }

}
