package com.sohu.cronet.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.host.StandInHost;
import com.sohu.ai.models.NewServerSetting;
import com.sohu.ai.system.serversetting.mmkv.ServerSettingStore;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.cronet.monitor.inspect.LogSender2;
import com.sohu.cronet.monitor.proto.HttpItem;
import com.sohu.cronet.monitor.proto.RequestLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import server.LogRoutes;

/**
 * From the start, with the server's settings turning the request report on, a request the app makes
 * (the settings fetched on coming back to it) is recorded by the monitor, and its loop sends the
 * record to the collector.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestMonitorStartTest {

    /** The logs of the collector's bodies: gzip of length-delimited RequestLogs. */
    static List<RequestLog> received() throws Exception {
        List<RequestLog> logs = new ArrayList<>();
        for (LogRoutes.Log log : LogRoutes.received("/v2/collector")) {
            InputStream in = new GZIPInputStream(new ByteArrayInputStream(log.body));
            for (RequestLog r; (r = RequestLog.getDefaultInstance().getParserForType().parseDelimitedFrom(in)) != null; ) {
                logs.add(r);
            }
        }
        return logs;
    }

    /** Lets the clock run 5 s (the monitor's loop runs every 60 s), then the other threads a little. */
    static void run() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(50);
    }

    @Test
    public void aRequestOfTheStartReachesTheCollectorAsAMonitorRecord() throws Exception {
        int port = StandInHost.start();
        LogSender2.collectorUrl = "http://127.0.0.1:" + port + "/v2/collector";
        // The server's settings, stored by an earlier run, turn the request report on.
        NewServerSetting setting = new NewServerSetting();
        setting.setSystemConfig(new NewServerSetting.SystemConfig());
        setting.getSystemConfig().setReportAPIException(1);
        ServerSettingStore.getInstance().updateFromServer(setting);
        ActivityController<MainActivity> main = AppStart.startAndAgree();
        // Coming back to the app fetches the settings again: a request of the app.
        main.pause().stop();
        AppStart.idle();
        main.restart().resume();

        HttpItem item = null;
        RequestLog record = null;
        for (int i = 0; i < 30 && item == null; i++) {
            run();
            for (RequestLog log : received()) {
                for (HttpItem it : log.getRequestsList()) {
                    if (it.getUrl().startsWith("http://127.0.0.1:" + port + "/app/bootstrap")) {
                        item = it;
                        record = log;
                    }
                }
            }
        }
        assertTrue("a request of the start in the collector's records", item != null);
        assertEquals("127.0.0.1", item.getHost());
        assertEquals("127.0.0.1", item.getIp());
        assertEquals("http/1.1", item.getProtocol());
        assertEquals("GET", item.getMethod());
        assertEquals(1, item.getFlag());
        assertTrue(item.getSize() > 0 && item.getStartTime() > 0 && item.getEndTime() >= item.getStartTime());
        // The log is stamped and signed on sending, and carries the user the upload names.
        assertTrue(record.getTimestamp() > 0 && record.getSign().length() == 32);
        LogRoutes.Log upload = LogRoutes.received("/v2/collector").get(0);
        assertFalse(record.getUid().isEmpty());
        assertEquals(record.getUid(), upload.params.get("uid"));
        assertEquals("6", upload.params.get("platform"));
        assertEquals("100000810", upload.params.get("ver"));
    }
}
