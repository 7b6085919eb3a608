/*
 * Sends a stats report about once an hour, driven by an alarm that fires every thirty minutes.
 * Each broadcast checks how long it has been since the last marked report, sends the report if it
 * is due, and then always re-arms the alarm. The static fields are shared by every receiver
 * instance in the process, so only the first report of a process run is flagged as first.
 */
package com.sohu.ai.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.sohu.ai.report.BdStatReporter;
import com.sohu.ai.ui.util.AlarmManagerUtil;

public class BDTimerReceiver extends BroadcastReceiver {

    /**
     * Static, so it lasts across receiver instances in one process; it is true only until the
     * first report has been sent.
     */
    private static boolean firstTrigger = true;

    private static long lastTriggerTime;

    private boolean isTimeUp(final Context context) {
        // Zero means nothing has been marked yet in this process, so the first alarm always
        // reports.
        if (lastTriggerTime <= 0) {
            return true;
        }

        // The absolute value keeps the interval positive even if the wall clock moved backwards.
        final long timesInterval = Math.abs(System.currentTimeMillis() - lastTriggerTime);
        // 60*60*1000-5000 = 3,595,000 ms, one hour minus five seconds, so an alarm firing a little
        // early still counts; with a 30-minute re-arm, about every second alarm reports.
        final long timeBrother = 60*60*1000-5000L;
        if (timesInterval >= timeBrother) {
            return true;
        }

        return false;
    }

    public static void markTriggerTime() {
        lastTriggerTime = System.currentTimeMillis();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtils.d("AlarmManagerUtil_BD", "bdTimerReceiver onReceiver");
        if (isTimeUp(context)) {
            LogUtils.d("AlarmManagerUtil_BD", "bdTimerReceiver isTimeUp");
            BdStatReporter.getSharedInstance().sendBdStat(context, firstTrigger, false);
            firstTrigger = false;

            // The time is marked only while a network is connected, so an offline attempt is
            // retried on the next alarm, 30 minutes later.
            if (NetworkUtils.isActiveNetworkConnected(context)) {
                markTriggerTime();
            }
        }

        // Re-armed whether or not a report was sent, which keeps the alarm chain going.
        AlarmManagerUtil.scheduleBDTimer(context, 30 * 60 * 1000L);
    }

}
