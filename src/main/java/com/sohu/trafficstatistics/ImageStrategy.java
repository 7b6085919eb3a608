/*
 * Uncached strategy: every record made on a mobile network is merged into the database at once
 * through updateOrInsert, and other records are dropped.
 */
package com.sohu.trafficstatistics;

import android.content.Context;

import com.sohu.trafficstatistics.model.TrafficRecord;

public class ImageStrategy extends AbsStatisticStrategy {
    private static final String TAG = "ImageStrategy";

    public ImageStrategy(Context context) {
        super(context);
    }

    @Override
    public void record(TrafficRecord trafficRecord) {
        boolean mobileNet = isMobileNet();
        if (!mobileNet) {
            return;
        }

        updateOrInsert(trafficRecord);
    }
}
