/*
 * Checks that a connectivity broadcast reaches the app's registered receiver and that the start-up
 * settings are fetched only once a connected network is reported. changeTo sets the active network
 * on the shadow ConnectivityManager and then broadcasts CONNECTIVITY_ACTION. The test serves
 * bootstrap data that carries a whitelist value, starts the app, and switches to no network, after
 * which the value must not have been stored. It then switches to a connected LTE network and polls
 * until the stored whitelist matches.
 */
package com.sohu.ai.control.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.host.StandInHost;
import com.sohu.ai.system.serversetting.mmkv.ServerSettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.SettingsRoutes;

/**
 * A network change, broadcast as Android does, reaches the receiver the start registers, which
 * tells the app's listeners: on a network that is connected the start-up settings are fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class NetStateChangeTest {

    /** The device's active network becomes the given one (null: none) and Android broadcasts it. */
    private static void changeTo(NetworkInfo network) {
        Application app = RuntimeEnvironment.getApplication();
        // The active network is set before the broadcast, so a receiver that reads
        // ConnectivityManager while it handles the broadcast sees the new state.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // EXTRA_NO_CONNECTIVITY is true only in the null case.
        change.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, network == null);
        app.sendBroadcast(change);
        AppStart.idle();
    }

    @Test
    public void fromWifiToNoneFetchesNothingThenToMobileFetchesTheSettings() throws Exception {
        StandInHost.start();
        // The whitelist value net.example appears in the store only after the bootstrap is
        // fetched, which is how both checks below detect a fetch.
        SettingsRoutes.setBootstrapData("{\"mvms_control_switch\":{\"systemConfig\":{\"webviewWhiteList\":\"net.example\"}}}");
        AppStart.startAndAgree();

        changeTo(null);
        // The one-second wait gives time for any fetch the no-network change might wrongly start
        // to land before the assertion. The check is assertFalse because this test does not fix
        // the value that is stored before a fetch.
        Thread.sleep(1000);
        AppStart.idle();
        assertFalse("net.example".equals(ServerSettingStore.getInstance().getWebviewWhiteList2()));

        changeTo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // The fetch finishes off the test thread, so this polls up to 50 times at 100 ms, about
        // five seconds, before the final assertion.
        for (int i = 0; i < 50 && !"net.example".equals(ServerSettingStore.getInstance().getWebviewWhiteList2()); i++) {
            Thread.sleep(100);
            AppStart.idle();
        }
        assertEquals("net.example", ServerSettingStore.getInstance().getWebviewWhiteList2());
    }
}
