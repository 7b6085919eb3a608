package com.sohu.trafficstatistics.model;

import android.database.Cursor;

/**
 * Traffic of one key (an interface URL without its query) of one kind: bytes and number of
 * records, with the time it was recorded. Two records are equal when key and kind match.
 */
public class TrafficRecord {

    private String key;
    private long dataLength;
    private DataType dataType;
    private long recordTime;
    private int recordCount;

    public TrafficRecord(String key, long dataLength, DataType dataType) {
        this.key = key;
        this.dataLength = dataLength;
        this.dataType = dataType;
        this.recordTime = System.currentTimeMillis();
        this.recordCount = 1;
    }

    /**
     * Reads the row the cursor stands on (columns of the "traffic" table).
     */
    public static TrafficRecord fromCursor(Cursor cursor) {
        TrafficRecord record = new TrafficRecord(
                cursor.getString(cursor.getColumnIndexOrThrow("key")),
                cursor.getLong(cursor.getColumnIndexOrThrow("data_length")),
                DataType.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("data_type"))));
        record.setRecordTime(cursor.getLong(cursor.getColumnIndexOrThrow("record_time")));
        record.setRecordCount(cursor.getInt(cursor.getColumnIndexOrThrow("record_count")));
        return record;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getDataLength() {
        return dataLength;
    }

    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrafficRecord)) return false;
        TrafficRecord that = (TrafficRecord) o;
        return (key == null ? that.key == null : key.equals(that.key)) && dataType == that.dataType;
    }

    @Override
    public int hashCode() {
        return 31 * (key != null ? key.hashCode() : 0) + (dataType != null ? dataType.hashCode() : 0);
    }
}
