/*
 * Sends a context action log about every five minutes, using an alarm that fires every thirty
 * seconds. Each broadcast compares the time since the last mark against the threshold, reports if
 * the report is due, and re-arms. lastReportTime is static, shared by all instances in the
 * process, and starts at zero after a restart.
 */
package com.sohu.ai.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.sohu.ai.report.UserActionStatistUtil;
import com.sohu.ai.ui.util.AlarmManagerUtil;

public class CPUInfoReportReceiver extends BroadcastReceiver {

    private static long lastReportTime;

    private boolean isTimeUp(final Context context) {
        // No mark yet in this process, so the first alarm always reports.
        if (lastReportTime <= 0) {
            return true;
        }

        final long timesInterval = Math.abs(System.currentTimeMillis() - lastReportTime);
        // 295,000 ms is five minutes minus five seconds, which tolerates early alarms; with a
        // 30-second re-arm, about every tenth alarm reports.
        final long timeBrother = 295000L;
        if (timesInterval >= timeBrother) {
            return true;
        }

        return false;
    }

    public static void markReportTime() {
        lastReportTime = System.currentTimeMillis();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtils.d("CPUInfoReportReceiver", "onReceiver");
        if (isTimeUp(context)) {
            LogUtils.d("CPUInfoReportReceiver", "isTimeUp");
            UserActionStatistUtil.INSTANCE.sendContextActionLog(context);

            // Marked only while connected, so a report made offline is tried again on the next
            // 30-second alarm.
            if (NetworkUtils.isActiveNetworkConnected(context)) {
                markReportTime();
            }
        }

        // 1000*30 = 30,000 ms; re-armed on every broadcast, due or not.
        AlarmManagerUtil.scheduleCpuInfoReport(context, 1000 * 30);
    }

}
