/*
 * Schedules one-shot exact wake-up alarms that broadcast to one of three receivers after a delay,
 * and cancels them. Each public schedule method passes a fixed receiver class and action string to
 * scheduleReceiver, which builds an explicit intent and a PendingIntent with request code 0.
 * cancelAlarm rebuilds the same intent from a class and action, so it only stops an alarm when
 * given the same pair that scheduled it.
 */
package com.sohu.ai.ui.util

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.control.receiver.BDTimerReceiver
import com.sohu.ai.control.receiver.BSHRegularFetchReceiver
import com.sohu.ai.control.receiver.CPUInfoReportReceiver

object AlarmManagerUtil {

    /**
     * Fires once at the current wall-clock time plus waitMillis, so 60000 fires one minute from
     * now; nothing here repeats it. Any exception is logged and swallowed, and no alarm is set.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun scheduleReceiver(
        context: Context,
        waitMillis: Long,
        receiverclass: Class<*>,
        action: String?
    ) {
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            val intent = Intent(context, receiverclass)
            if (StringUtils.isNotEmpty(action)) {
                intent.action = action
            }
            //Android6.0 Doze
            val pendingIntent: PendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            // The PendingIntent matches any earlier one for the same receiver and action, so
            // setting it again replaces the pending alarm instead of adding a second one.
            if (alarmManager != null) {
                // From Android 6.0 the allow-while-idle variant lets the alarm fire during Doze;
                // older versions use plain setExact.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + waitMillis,
                        pendingIntent
                    )
                } else {
                    alarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + waitMillis,
                        pendingIntent
                    )
                }
            }
        } catch (e: Exception) {
            LogUtils.e("AlarmManagerUtil", e)
        }
    }


    @JvmStatic
    fun scheduleBDTimer(context: Context, interval: Long) {
        scheduleReceiver(
            context,
            interval,
            BDTimerReceiver::class.java,
            "ActionBDTimerReceiver"
        )
    }

    @JvmStatic
    fun scheduleBSHRegularFetch(context: Context, interval: Long) {
        scheduleReceiver(
            context,
            interval,
            BSHRegularFetchReceiver::class.java,
            "ActionBSHRegularFetchReceiver"
        )
    }

    @JvmStatic
    fun scheduleCpuInfoReport(context: Context, interval: Long) {
        scheduleReceiver(
            context,
            interval,
            CPUInfoReportReceiver::class.java,
            "CPUInfoReport"
        )
    }

    @JvmStatic
    fun cancelAlarm(context: Context, clazz: Class<*>, mAction: String) {
        try {
            // An empty action returns without cancelling, because that intent would not match the
            // alarms scheduled above, which all carry an action.
            if (StringUtils.isEmpty(mAction)) return
            val alarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            val intent =
                Intent(context, clazz)
            intent.action = mAction
            val pendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            alarmManager?.cancel(pendingIntent)
        } catch (e: Exception) {
            LogUtils.e("AlarmManagerUtil", e)
        }
    }
}
