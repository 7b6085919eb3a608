/*
 * Rate-limits reports per key by storing the last allowed time in PushPrefs.
 */
package com.sohu.sohuvideo.sohupush.util;

import android.content.Context;

/**
 * 上报时间间隔控制
 */
public class ReportThrottle {

    // 上报间隔，30分钟
    private static final long REPORT_INTERVAL = 3 * 10 * 60 * 1000L;

    /**
     * The first call passes because the default is now and interval is 0. Later calls pass only
     * after more than 1,800,000 ms, and only passing calls update the stored time.
     */
    public static boolean checkInterval(Context mContext, String key) {
        boolean result;
        long nowTime = System.currentTimeMillis();
        long registerTime = PushPrefs.getLong(mContext, key, nowTime);
        long interval = nowTime - registerTime;
        if (interval == 0 || interval > REPORT_INTERVAL) {
            result = true;
            PushPrefs.putLong(mContext, key, nowTime);
        } else {
            result = false;
        }

        return result;
    }


}
