package com.sohu.trafficstatistics.util;

import com.sohu.trafficstatistics.model.DataType;
import com.sohu.trafficstatistics.model.TrafficRecord;
import com.sohu.trafficstatistics.saver.TrafficSaver;

/**
 * Adds bytes moved for a URL to the traffic statistics.
 */
public class TrafficRecorder {

    public static void record(String url, long length) {
        if (url == null || length <= 0) {
            return;
        }
        TrafficSaver.save(new TrafficRecord(url, length, DataType.DATA));
    }
}
