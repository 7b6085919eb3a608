/*
 * Checks that TrafficRecorder keeps a byte count only while the active network is mobile, keyed by
 * the URL without its query string. The test sets Robolectric's active network info and then calls
 * NetworkUtils.updateNetworkType, so the recorder sees the change. It then records a transfer and
 * reads the row back from StatisticDbHandler by key. TrafficSaver.init runs with the application
 * before any record.
 */
package com.sohu.ai.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.sohu.trafficstatistics.model.TrafficRecord;
import com.sohu.trafficstatistics.saver.TrafficSaver;
import com.sohu.trafficstatistics.storage.StatisticDbHandler;
import com.sohu.trafficstatistics.util.TrafficRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** Bytes moved on the mobile network are counted per URL path; Wi-Fi traffic is not counted. */
@RunWith(RobolectricTestRunner.class)
public class TrafficCountTest {

    @Test
    public void mobileTrafficIsCountedPerPath() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        TrafficSaver.init(app);

        // Switching the network takes two steps: the shadow's active info changes first, then
        // updateNetworkType reads it again. Skipping the second step would leave the old type in
        // effect.
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, "WIFI"));
        NetworkUtils.updateNetworkType(app);
        TrafficRecorder.record("http://127.0.0.1/wifi/file", 50);
        // Fifty bytes on Wi-Fi leave no row at that key, so read returns null.
        assertNull(read(app, "http://127.0.0.1/wifi/file"));

        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        NetworkUtils.updateNetworkType(app);
        TrafficRecorder.record("http://127.0.0.1/video/part?range=0-100", 100);
        // The key has no "?range=0-100", so the row is found only if recording stripped the query.
        // The 100 bytes recorded come back as the stored length.
        TrafficRecord row = read(app, "http://127.0.0.1/video/part");
        assertEquals(100, row.getDataLength());
    }

    /**
     * ShadowNetworkInfo.newInstance takes no type name, so mTypeName is set by reflection for code
     * that reads getTypeName.
     */
    private static NetworkInfo network(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        return info;
    }

    private static TrafficRecord read(Application app, String key) {
        Cursor c = StatisticDbHandler.getInstance(app).queryByKey(key);
        // Gives null for a null or empty cursor; otherwise it gives the first row.
        return c != null && c.moveToFirst() ? TrafficRecord.fromCursor(c) : null;
    }
}
