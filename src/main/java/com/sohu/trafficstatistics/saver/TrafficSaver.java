package com.sohu.trafficstatistics.saver;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.trafficstatistics.DataStrategy;
import com.sohu.trafficstatistics.ImageStrategy;
import com.sohu.trafficstatistics.StrategyFactory;
import com.sohu.trafficstatistics.model.DataType;
import com.sohu.trafficstatistics.model.TrafficRecord;

import java.io.File;

/**
 * Entry of the traffic statistics: keeps the application context and hands records to the
 * strategy of their kind.
 */
public class TrafficSaver {

    private static final String TAG = "TrafficSaver";

    private static volatile Context sContext;

    /**
     * Also drops records older than the keep time, off the calling thread.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StrategyFactory.getStrategy(DataStrategy.class, sContext).cleanExpireData();
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        }, "traffic-clean").start();
    }

    /**
     * Saves the record; ignored until {@link #init(Context)} ran.
     */
    public static void save(TrafficRecord record) {
        Context context = sContext;
        if (context == null || record == null) {
            return;
        }
        Class<? extends com.sohu.trafficstatistics.AbsStatisticStrategy> type =
                record.getDataType() == DataType.IMAGE ? ImageStrategy.class : DataStrategy.class;
        try {
            StrategyFactory.getStrategy(type, context).record(record);
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Base directory of exported statistics.
     */
    public static File getExportDir() {
        Context context = sContext;
        if (context == null) {
            return new File("traffic");
        }
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), "traffic");
    }
}
