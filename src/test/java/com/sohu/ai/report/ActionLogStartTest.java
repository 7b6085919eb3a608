package com.sohu.ai.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sohu.ai.control.http.DomainReplacer;
import com.sohu.ai.host.AppStart;
import com.sohu.ai.ui.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;

import server.LogRoutes;
import server.StandInServer;

/** The start sends its action logs to the log collector, and the app's log lines reach a log file. */
@RunWith(RobolectricTestRunner.class)
public class ActionLogStartTest {

    @Test
    public void startSendsItsActionLogsWithTheBasicParamsAndWritesTheLogFile() throws Exception {
        // Binding port 0 picks a free port; the socket is closed before the server is started on
        // that number.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        StandInServer.main(new String[]{String.valueOf(port)});
        java.util.Map<String, String> hosts = new java.util.HashMap<>();
        for (String host : new String[]{"collector", "track.videoapp", "stat.videoapp", "api.videoapp"}) {
            hosts.put("https://" + host + ".example", "http://127.0.0.1:" + port);
        }
        DomainReplacer.getInstance().putDomainMap("logs", hosts);
        MainActivity activity = AppStart.startAndAgree().get();

        LogRoutes.Log status = null;
        // Tries up to 20 times, each after two seconds of looper time, and keeps the last received
        // log whose url param is 1002.
        for (int i = 0; i < 20 && status == null; i++) {
            AppStart.idle();
            for (LogRoutes.Log log : LogRoutes.received("/mc.gif")) {
                if ("1002".equals(log.params.get("url"))) {
                    status = log;
                }
            }
        }
        assertTrue("action log 1002 received", status != null);
        assertEquals("1", status.params.get("type"));
        assertFalse(status.params.get("cv").isEmpty());
        // memo holds JSON text, and push_status 1 is checked by substring.
        assertTrue(status.params.get("memo").contains("\"push_status\":1"));
        // The first start also registers the device for attention logs.
        assertFalse(LogRoutes.received("/v4/chase/device/add.json").isEmpty());

        File dir = new File(activity.getExternalFilesDir(null), "trace/xlog");
        File[] files = dir.listFiles();
        // Only the first listed file is checked for content.
        assertTrue("log file in " + dir, files != null && files.length > 0 && files[0].length() > 0);
    }
}
