/*
 * Cached strategy for data requests, with a 10 s direct-write interval and a 10 s flush quiet
 * period, that strips any query string from the key before recording.
 */
package com.sohu.trafficstatistics;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.trafficstatistics.model.TrafficRecord;

/**
 * 描述：统计模块
 */
public class DataStrategy extends CachedStrategy {
    private static final String TAG = "DataStrategy";
    private static final long WRITE_DB_INTERVAL = 10 * 1000;    //间隔大于N秒时，写数据库
    private static final long FLUSH_INTERVAL = 10 * 1000;    //10秒

    public DataStrategy(Context context) {
        super(context);
    }

    @Override
    public void record(TrafficRecord trafficRecord) {
        String key = trafficRecord.getKey();
        if (StringUtils.isNotBlank(key)) {
            // Only a "?" after the first character cuts the key, e.g. "/api/list?page=2" becomes
            // "/api/list"; a key starting with "?" or without one is kept as is.
            int separatorIndex = key.indexOf("?");
            if (separatorIndex > 0) {
                key = key.substring(0, separatorIndex);
                trafficRecord.setKey(key);
            }
        }
        super.record(trafficRecord);
    }

    @Override
    protected long getWriteDBInterval() {
        return WRITE_DB_INTERVAL;
    }

    @Override
    protected long getFlushInterval() {
        return FLUSH_INTERVAL;
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
