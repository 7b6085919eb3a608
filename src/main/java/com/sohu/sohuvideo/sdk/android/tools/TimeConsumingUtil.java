package com.sohu.sohuvideo.sdk.android.tools;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Start-up timing marks: start and end times per name, reported as the spans in milliseconds.
 */
public class TimeConsumingUtil {

    private static final String TAG = "TimeConsumingUtil";

    private static final Map<String, Long> startTimes = new LinkedHashMap<>();
    private static final Map<String, Long> endTimes = new LinkedHashMap<>();

    public static synchronized void putStartTime(String name, long time) {
        startTimes.put(name, time);
    }

    public static synchronized void putEndTime(String name, long time) {
        endTimes.put(name, time);
    }

    /**
     * JSON of every name with both marks, name to (end - start) in ms, plus "started" (whether
     * the session had already started).
     */
    public static synchronized String consumingTime2JsonString(boolean started) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Long> entry : startTimes.entrySet()) {
                Long end = endTimes.get(entry.getKey());
                if (end != null) {
                    json.put(entry.getKey(), end - entry.getValue());
                }
            }
            json.put("started", started);
        } catch (JSONException e) {
            LogUtils.e(TAG, e);
        }
        String result = json.toString();
        LogUtils.d(TAG, "consumingTime: " + result);
        return result;
    }
}
