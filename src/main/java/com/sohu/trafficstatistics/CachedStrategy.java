/*
 * Buffers TrafficRecords in memory and writes them to the database in bursts through the inherited
 * updateOrInsert. record writes straight to the database when more than getWriteDBInterval
 * milliseconds have passed since the last direct write; otherwise it merges the record into an
 * equal buffered record or appends it. A Timer ticking every second flushes the whole buffer once
 * getFlushInterval milliseconds pass without a record call, then cancels itself so the next record
 * starts a new one. record and the flush both lock on the strategy instance, so they never
 * interleave.
 */
package com.sohu.trafficstatistics;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.trafficstatistics.model.TrafficRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自带缓存延迟统计机制的统计策略基类
 */
public abstract class CachedStrategy extends AbsStatisticStrategy {
    private static final String TAG = "CachedStrategy";
    private static final long PERIOD = 1000;    //轮询间隔：1s
    private List<TrafficRecord> datas;
    private Timer timer;
    /**
     * Time of the last direct write made by record; starting at 0 means the first record on a
     * fresh instance goes straight to the database.
     */
    private long lastWriteDBTime = 0;
    /**
     * Time of the latest record call on a mobile network; the timer flushes only once this is
     * getFlushInterval old, so steady traffic keeps postponing the flush.
     */
    private long lastWriteTime = 0;

    public CachedStrategy(Context context) {
        super(context);
        datas = new ArrayList<TrafficRecord>();
        datas = Collections.synchronizedList(datas);
    }

    @Override
    public synchronized void record(final TrafficRecord trafficRecord) {
        boolean mobileNet = isMobileNet();
        if (!mobileNet) {
            return;
        }

        boolean realTimeWrite = isRealTimeWrite();

        // 没有开启定时器，创建一个新的定时器
        if (!realTimeWrite && timer == null) {
            LogUtils.d(getTag(), "timer is null, create a new one");
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    try {
                        long currentTimeMillis = System.currentTimeMillis();
                        synchronized (CachedStrategy.this) {
                        // Flush only after a quiet period: with DataStrategy's 10 s interval, a
                        // record buffered at 3 s and followed by no other calls is written by the
                        // first tick at or after 13 s.
                        if (currentTimeMillis - lastWriteTime >= getFlushInterval()) {
                            for (int i = 0; i < datas.size(); i++) {
                                TrafficRecord subData = datas.get(i);
                                updateOrInsert(subData);
                            }
                            datas.clear();
                            // Cancelling and clearing the field lets the next record call create a
                            // fresh timer, since a cancelled Timer cannot be scheduled again.
                            timer.cancel();
                            timer = null;
                            LogUtils.d(getTag(), "did not write time above than 10 seconds, write all datas and then clean datas and cancel timer");
                        }
                        }
                        LogUtils.d(getTag(), "last wirte time is " + lastWriteTime + ", and currentTime is " + currentTimeMillis);
                    } catch (Exception | Error e) {
                        LogUtils.e(TAG, e.getMessage(), e);
                    }
                }

            }, 0, PERIOD);
        }

        long currentTimeMillis = System.currentTimeMillis();
        LogUtils.d(getTag(), "currentTime is " + currentTimeMillis);
        // Lookup relies on TrafficRecord.equals, so an incoming record merges with whichever
        // buffered record it equals.
        int index = datas.indexOf(trafficRecord);
        if (index != -1) {    //list中已存在
            TrafficRecord existRecord = datas.get(index);
            if (currentTimeMillis - lastWriteDBTime > getWriteDBInterval()) {
                LogUtils.d(getTag(), "time interval great than FEW_SECONDS , write to databases");
                if (existRecord != null) {
                    // Each merge, here and in the buffered branch below, adds the incoming data
                    // length but raises the count by exactly 1, whatever count the incoming record
                    // carries.
                    existRecord.setDataLength(existRecord.getDataLength() + trafficRecord.getDataLength());
                    existRecord.setRecordCount(existRecord.getRecordCount() + 1);
                } else {
                    existRecord = trafficRecord;
                }
                updateOrInsert(existRecord);    // 直接写库
                lastWriteDBTime = currentTimeMillis;
                // Removes the buffered entry equal to the incoming record, which is the one just
                // written, so the flush does not write it again.
                datas.remove(trafficRecord);
            } else {
                LogUtils.d(getTag(), "time interval less than FEW_SECONDS , write to memory");
                if (existRecord != null) {
                    existRecord.setDataLength(existRecord.getDataLength() + trafficRecord.getDataLength());
                    existRecord.setRecordCount(existRecord.getRecordCount() + 1);
                } else {
                    datas.add(trafficRecord);
                }
            }
        } else {
            if (currentTimeMillis - lastWriteDBTime > getWriteDBInterval()) {
                LogUtils.d(getTag(), "index == 1 -> time interval great than FEW_SECONDS , write to databases");
                updateOrInsert(trafficRecord);
                lastWriteDBTime = currentTimeMillis;
            } else {
                LogUtils.d(getTag(), "index == 1 -> time interval less than FEW_SECONDS , write to memory");
                datas.add(trafficRecord);
            }
        }
        lastWriteTime = currentTimeMillis;
    }


    /**
     * Subclasses returning true skip starting the flush timer.
     */
    protected boolean isRealTimeWrite() {
        return false;
    }

    protected abstract long getWriteDBInterval();

    protected abstract long getFlushInterval();

    protected abstract String getTag();
}
