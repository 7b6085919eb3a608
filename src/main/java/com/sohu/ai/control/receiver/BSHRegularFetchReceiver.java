/*
 * Keeps bootstrap data fresh with a three-hourly background fetch. scheduleRegularFetch fetches at
 * once and arms the alarm only if none is pending. The receiver clears the pending flag when the
 * alarm fires, so the next call arms it again.
 */
package com.sohu.ai.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.system.BootStrapManager;
import com.sohu.ai.ui.util.AlarmManagerUtil;

public class BSHRegularFetchReceiver extends BroadcastReceiver {

    private static boolean fetchScheduled;

    /**
     * Class-level synchronization makes the check and set of fetchScheduled atomic across callers;
     * every call fetches, even when the alarm is already armed.
     */
    public synchronized static void scheduleRegularFetch(final Context context) {
        // 马上发起新获取请求
        BootStrapManager.getInstance().fetchBootStrapInBackground();
        // 重新设置定时器
        if (!fetchScheduled) {
            AlarmManagerUtil.scheduleBSHRegularFetch(context, 3 * 60 * 60 * 1000L);
            fetchScheduled = true;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtils.d("BootStrapManager", "BSHRegularFetchReceiver onReceiver ");
        // Cleared first because the alarm that set it has just fired; without this the chain would
        // stop after one round.
        fetchScheduled = false;
        scheduleRegularFetch(context);
    }

}
