package com.sohu.ai.control.receiver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.sohu.ai.control.http.DomainReplacer;
import com.sohu.ai.host.AppStart;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.preferences.BaseUserPreference;
import com.sohu.sohuvideo.system.mmkv.MmkvManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import server.LogRoutes;
import server.StandInServer;

/**
 * The alarms the start sets: the bd stat timer, the bootstrap fetch and (for the code's tester
 * account only) the CPU info report. Each fired alarm runs its receiver (declared in the manifest),
 * which does its work (the bd timer sends a bd stat, the CPU report an action log) and sets the
 * next one at its interval.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AlarmTest.TesterLogin.class)
public class AlarmTest {

    private static final String BD_STAT = "/mobile_stat/stat/bdstat.json";

    /** The tester account that the start checks for the CPU report, stored by an earlier run. */
    public static class TesterLogin extends SohuApplication {
        @Override
        public void onCreate() {
            MmkvManager.getInstance(this, true);
            SohuUser user = new SohuUser();
            user.setPassport("tester@mail.example");
            user.setAuth_token("token-of-an-earlier-login");
            new BaseUserPreference(this).updateSohuUser(user);
            super.onCreate();
        }
    }

    private static boolean cpuReportSent() {
        for (LogRoutes.Log log : LogRoutes.received("/mc.gif")) {
            if ("90983".equals(log.params.get("url"))) {
                return true;
            }
        }
        return false;
    }

    private static ScheduledAlarm alarm(AlarmManager am, Class<?> receiver) {
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (i != null && i.getComponent() != null && receiver.getName().equals(i.getComponent().getClassName())) {
                return a;
            }
        }
        return null;
    }

    /** Fires the receiver's alarm as the alarm service would, and checks the work set the next one. */
    private static void fireAndCheckNext(AlarmManager am, Class<?> receiver, long interval) {
        ScheduledAlarm due = alarm(am, receiver);
        StringBuilder all = new StringBuilder();
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            all.append(a.operation == null ? "listener" : shadowOf(a.operation).getSavedIntent()).append(' ');
        }
        assertNotNull(receiver.getSimpleName() + " among " + all, due);
        long now = System.currentTimeMillis();
        shadowOf(am).fireAlarm(due);
        AppStart.idle();
        ScheduledAlarm next = alarm(am, receiver);
        assertNotNull(receiver.getSimpleName() + " not set again", next);
        long in = next.getTriggerAtMs() - now;
        assertTrue(receiver.getSimpleName() + " in " + in, in >= interval && in < interval + 60_000);
    }

    @Test
    public void theStartSetsBothAlarmsAndEachFiredAlarmSetsTheNext() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        StandInServer.main(new String[]{String.valueOf(port)});
        Map<String, String> hosts = new HashMap<>();
        hosts.put("https://stat.videoapp.example", "http://127.0.0.1:" + port);
        hosts.put("https://collector.example", "http://127.0.0.1:" + port);
        DomainReplacer.getInstance().putDomainMap("logs", hosts);
        ActivityController<MainActivity> controller = AppStart.startAndAgree();
        Application app = RuntimeEnvironment.getApplication();

        AlarmManager am = app.getSystemService(AlarmManager.class);
        fireAndCheckNext(am, BSHRegularFetchReceiver.class, 3 * 60 * 60 * 1000L);
        int sent = LogRoutes.received(BD_STAT).size();
        fireAndCheckNext(am, BDTimerReceiver.class, 30 * 60 * 1000L);
        // the bd timer's work: a bd stat reaches the stat host
        for (int i = 0; i < 30 && LogRoutes.received(BD_STAT).size() == sent; i++) {
            Thread.sleep(100);
            AppStart.idle();
        }
        assertTrue(LogRoutes.received(BD_STAT).size() > sent);

        // the CPU report: checked every 30 s, its action log (90983) sent
        fireAndCheckNext(am, CPUInfoReportReceiver.class, 30_000L);
        for (int i = 0; i < 30 && !cpuReportSent(); i++) {
            Thread.sleep(100);
            AppStart.idle();
        }
        assertTrue(cpuReportSent());

        // leaving the app cancels the bd timer and the bootstrap fetch; coming back sets them again
        controller.pause().stop();
        AppStart.idle();
        assertNull(alarm(am, BDTimerReceiver.class));
        assertNull(alarm(am, BSHRegularFetchReceiver.class));
        controller.restart().resume();
        AppStart.idle();
        assertNotNull(alarm(am, BDTimerReceiver.class));
        assertNotNull(alarm(am, BSHRegularFetchReceiver.class));
    }
}
