package com.sohu.ai.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the app's network state broadcast (sent by NetStateChangeReceiver with the old and
 * new network class) and hands the change to a NetworkChangeDetector.
 */
public class SohuNetworkReceiver extends BroadcastReceiver {

    private final NetworkChangeDetector detector;

    public SohuNetworkReceiver(NetworkChangeDetector detector) {
        this.detector = detector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.sohu.ai.NETSTATECHANGE".equals(intent.getAction())) {
            return;
        }
        int oldType = intent.getIntExtra("old_network_type", -1);
        int newType = intent.getIntExtra("new_network_type", -1);
        detector.onNetworkChanged(oldType, newType);
    }
}
