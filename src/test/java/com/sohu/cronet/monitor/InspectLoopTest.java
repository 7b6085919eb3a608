/*
 * Drives the request monitor's upload loop twice against one collector address. The first time
 * nothing listens there, so the one recorded request must move into LogStore instead of being
 * lost. The second time a server is started on that port, so the stored log must go out and leave
 * the store. LogSender2.collectorUrl, the MonitorManager setup, the AppConfig record count and the
 * LogStore contents are all static or singleton state that the steps share.
 */
package com.sohu.cronet.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sohu.ai.host.AppStart;
import com.sohu.cronet.monitor.core.MonitorManager;
import com.sohu.cronet.monitor.inspect.LogSender2;
import com.sohu.cronet.monitor.model.RequestInfo;
import com.sohu.cronet.monitor.store.LogStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

import server.StandInServer;

/** The monitor's loop keeps what it could not send and sends it on a later loop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InspectLoopTest {

    @Test
    public void aLogTheCollectorDidNotTakeIsStoredThenSentAndDropped() throws Exception {
        AppStart.connectWifi();
        int port;
        // Binding port 0 makes the system pick a free port. Closing the socket straight away
        // leaves that port free, so the first sends are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Nothing listens on the collector's port yet.
        LogSender2.collectorUrl = "http://127.0.0.1:" + port + "/v2/collector";
        MonitorManager.init(RuntimeEnvironment.getApplication());
        MonitorManager.setOpenMonitor(true);
        long now = System.currentTimeMillis();
        // This is a single request lasting 5 ms. It is the only record, which is why exactly one
        // stored log and one received log are expected later.
        AppConfig.getInstance().handleRequestInfo(new RequestInfo.Builder().setUrl("http://api.example/a")
                .setCallStart(now).setCallEnd(now + 5).build(), (byte) 1, now);

        // Each run advances the main looper by 5 s, so 30 runs give up to 150 s of looper time.
        // That covers at least two ticks of the 60 s loop.
        for (int i = 0; i < 30 && LogStore.getInstance().queryAll().isEmpty(); i++) {
            RequestMonitorStartTest.run();
        }
        assertEquals(1, LogStore.getInstance().queryAll().size());
        // A count of zero shows that the failed send took the record out of memory. The one copy
        // left is in the store.
        assertEquals(0, AppConfig.getInstance().getRecordCount());

        // The collector is back: the stored log goes out on a later loop and leaves the store.
        StandInServer.main(new String[]{String.valueOf(port)});
        for (int i = 0; i < 30 && !LogStore.getInstance().queryAll().isEmpty(); i++) {
            RequestMonitorStartTest.run();
        }
        assertTrue(LogStore.getInstance().queryAll().isEmpty());
        // received() decodes every body posted to the collector. One log means the stored record
        // was sent once, not once per loop.
        assertEquals(1, RequestMonitorStartTest.received().size());
        assertEquals("http://api.example/a", RequestMonitorStartTest.received().get(0).getRequests(0).getUrl());
    }
}
