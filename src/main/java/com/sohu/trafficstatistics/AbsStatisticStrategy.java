/*
 * Base for traffic statistics strategies that store TrafficRecord rows in the traffic table
 * through the StatisticDbHandler singleton, one row per key per calendar day. Subclasses implement
 * record, typically returning early when isMobileNet is false and then calling updateOrInsert.
 * updateOrInsert reads the key's rows, picks the one dated today, and either adds the new counts
 * onto it or inserts a fresh row. cleanExpireData runs separately and drops rows older than 62
 * days.
 */
package com.sohu.trafficstatistics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.trafficstatistics.model.TrafficRecord;
import com.sohu.trafficstatistics.storage.RecordConverter;
import com.sohu.trafficstatistics.storage.StatisticDbHandler;

import java.util.Calendar;

@NBSInstrumented
public abstract class AbsStatisticStrategy {
    private static final String TAG = "AbsStatisticStrategy";
    /**
     * Milliseconds in 62 days: 62*24*60*60 is 5,356,800 and fits in an int, and the long literal
     * on the last factor makes the product 5,356,800,000 a long, which an int could not hold.
     */
    private static final long EXPIRE_TIME = 62 * 24 * 60 * 60 * 1000l;    //62天
    protected Context context;

    public AbsStatisticStrategy(Context context) {
        this.context = context;
    }

    /**
     * 记录
     *
     * @param trafficRecord 待记录数据
     */
    public abstract void record(TrafficRecord trafficRecord);

    /**
     * 删除当前时间62天之前的数据
     */
    public void cleanExpireData() {
        // Rows whose record_time, in milliseconds, is strictly earlier than this cutoff are
        // removed; a row from exactly 62 days ago is kept.
        long limitRecordTime = System.currentTimeMillis() - EXPIRE_TIME;
        StatisticDbHandler handler = StatisticDbHandler.getInstance(context);
        handler.delete("traffic", "record_time < ?", new String[]{String.valueOf(limitRecordTime)});
    }

    /**
     * Reads only the first row into a TrafficRecord and closes the cursor on every non-null path;
     * returns null for a null or empty cursor.
     */
    protected TrafficRecord getByKey(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        TrafficRecord trafficRecord = TrafficRecord.fromCursor(cursor);
        cursor.close();
        return trafficRecord;
    }

    /**
     * Returns the first row whose record_time falls on today's day of year, or null. Closes the cursor.
     */
    private TrafficRecord getTodayByKey(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        TrafficRecord today = null;
        // Today's day of year is taken once, before scanning, and matching uses DAY_OF_YEAR alone
        // in the default time zone, so the year of record_time is not compared.
        int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Calendar recordCalendar = Calendar.getInstance();
        for (boolean ok = cursor.moveToFirst(); ok && today == null; ok = cursor.moveToNext()) {
            TrafficRecord record = TrafficRecord.fromCursor(cursor);
            recordCalendar.setTimeInMillis(record.getRecordTime());
            if (recordCalendar.get(Calendar.DAY_OF_YEAR) == todayDay) {
                today = record;
            }
        }
        cursor.close();
        return today;
    }

    protected boolean isMobileNet() {
        boolean mobile = NetworkUtils.isMobileNetwork(context);
        if (!mobile) {
            LogUtils.d(TAG, "is not mobile net, return");
            return false;
        }

        return true;
    }

    /**
     * With no row for this key dated today, the incoming record is inserted as is; otherwise its
     * count and length are added to that row, e.g. a row at count 3, length 1200 plus an incoming
     * count 1, length 300 becomes 4 and 1500.
     */
    protected void updateOrInsert(TrafficRecord trafficRecord) {
        String key = trafficRecord.getKey();
        StatisticDbHandler handler = StatisticDbHandler.getInstance(context);
        Cursor cursor = handler.queryByKey(key);
        TrafficRecord existTrafficRecord = getTodayByKey(cursor);
        if (existTrafficRecord == null) {
            ContentValues contentValues = RecordConverter.toContentValues(trafficRecord);
            StatisticDbHandler.getInstance(context).insert2("traffic", null, contentValues);
        } else {
            long recordTime = existTrafficRecord.getRecordTime();
            LogUtils.d(TAG, "record time is : " + recordTime);
            Calendar recordCalendar = Calendar.getInstance();
            recordCalendar.setTimeInMillis(recordTime);

            int recordDay = recordCalendar.get(Calendar.DAY_OF_YEAR);
            int todayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (todayDay != recordDay) {
                LogUtils.d(TAG, "record is not today, insert a new record");
                ContentValues contentValues = RecordConverter.toContentValues(trafficRecord);
                StatisticDbHandler.getInstance(context).insert2("traffic", null, contentValues);
            } else {
                LogUtils.d(TAG, "record is today, update the old record");
                existTrafficRecord.setRecordCount(existTrafficRecord.getRecordCount() + trafficRecord.getRecordCount());
                existTrafficRecord.setDataLength(existTrafficRecord.getDataLength() + trafficRecord.getDataLength());
                ContentValues values = RecordConverter.toContentValues(existTrafficRecord);
                // Matching on key and the row's own record_time, which the merged record keeps,
                // updates only that day's row among the key's rows.
                StatisticDbHandler.getInstance(context).update2("traffic", values, "key=? AND record_time=?",
                        new String[]{key, String.valueOf(recordTime)});
            }
        }
    }
}
