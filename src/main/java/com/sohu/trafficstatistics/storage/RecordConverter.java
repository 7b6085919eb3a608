/*
 * Maps a TrafficRecord onto the traffic table's columns for insert and update; _id is not filled,
 * and the data type is stored by its getValue number.
 */
package com.sohu.trafficstatistics.storage;

import android.content.ContentValues;

import com.sohu.trafficstatistics.model.TrafficRecord;

public class RecordConverter {
    public static ContentValues toContentValues(TrafficRecord trafficRecord) {
        ContentValues values = new ContentValues();
        values.put("key", trafficRecord.getKey());
        values.put("data_length", trafficRecord.getDataLength());
        values.put("data_type", trafficRecord.getDataType().getValue());
        values.put("record_time", trafficRecord.getRecordTime());
        values.put("record_count", trafficRecord.getRecordCount());
        return values;
    }
}
