package com.sohu.ai.control.receiver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.host.NamedNetworkInfo;
import com.sohu.ai.ui.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The alarms the start sets: the bd stat timer and the bootstrap fetch. Each fired alarm runs its
 * receiver (declared in the manifest), which sets the next one at its interval.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NamedNetworkInfo.class)
public class AlarmTest {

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
    public void theStartSetsBothAlarmsAndEachFiredAlarmSetsTheNext() {
        MainActivity home = AppStart.startAndAgree().get();
        Application app = RuntimeEnvironment.getApplication();

        AlarmManager am = app.getSystemService(AlarmManager.class);
        fireAndCheckNext(am, BSHRegularFetchReceiver.class, 3 * 60 * 60 * 1000L);
        fireAndCheckNext(am, BDTimerReceiver.class, 30 * 60 * 1000L);
    }
}
