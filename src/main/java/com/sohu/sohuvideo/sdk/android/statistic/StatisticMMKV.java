/*
 * Keeps running traffic counters for statistic requests in memory and mirrors them to MMKV. There
 * are three categories: batch, immediate and batch-sent-immediately. Each category's counters are
 * stored under keys formed from the item name plus a suffix. The constructor loads every stored
 * value once. saveStatisticFlowData adds one request's bytes to a single category and persists
 * only that category. save writes all three categories plus the window start time. clearFlowData
 * changes only the in-memory copy, so callers must follow it with save, as
 * StatisticManager.reportFlowSize does.
 */
package com.sohu.sohuvideo.sdk.android.statistic;

import android.content.Context;

import com.sohu.sohuvideo.sdk.android.net.StatisticFlowSizeCallback;
import com.sohu.sohuvideo.system.mmkv.BaseMmkvInstance;
import com.sohu.sohuvideo.system.mmkv.MmkvManager;
import com.tencent.mmkv.MMKV;

public class StatisticMMKV extends BaseMmkvInstance {

    public static final String KEY_NAME_BATCH_COUNT = "_batch_count";

    public static final String KEY_NAME_FLOW_SIZE = "_flow_size";

    public static final String KEY_NAME_REPORT_COUNT = "_report_count";

    public static final String KEY_NAME_TIME = "time";

    private Context context;

    private boolean isMainProcess;

    private StatisticFlowMmkvData flowData;

    public StatisticMMKV(Context context, boolean isMainProcess) {
        // The application context is held so that this long-lived object never keeps an Activity
        // alive.
        this.context = context.getApplicationContext();
        this.isMainProcess = isMainProcess;
        this.flowData = new StatisticFlowMmkvData();
        refreshFlowDataFromMmkv(flowData);
    }

    /**
     * Missing keys read as zero, so a fresh store starts every counter at 0.
     */
    private void readFlowItem(StatisticFlowMmkvData.FlowMmkvItem item) {
        item.setTotalSize(getLong(item.getName() + KEY_NAME_FLOW_SIZE, 0L));
        item.setReportCount(getInt(item.getName() + KEY_NAME_REPORT_COUNT, 0));
        item.setBatchReportCount(getInt(item.getName() + KEY_NAME_BATCH_COUNT, 0));
    }

    private void refreshFlowDataFromMmkv(StatisticFlowMmkvData flowData) {
        // With no stored time, the window starts now, so the first report interval is measured
        // from this load.
        flowData.setTime(getLong(KEY_NAME_TIME, System.currentTimeMillis()));
        readFlowItem(flowData.getBatchFlow());
        readFlowItem(flowData.getImmediateFlow());
        readFlowItem(flowData.getBatch2ImmediateFlow());
    }

    public void clearFlowData(long time) {
        flowData.clearData(time);
    }

    public StatisticFlowMmkvData getFlowData() {
        return flowData;
    }

    @Override
    protected MMKV getMmkv() {
        // Supplies the store for the inherited accessors from MmkvManager, scoped by whether this
        // is the main process.
        return MmkvManager.getInstance(context, isMainProcess).getStatisticMmkv();
    }

    public void save() {
        saveFlowItem(flowData.getBatchFlow());
        saveFlowItem(flowData.getImmediateFlow());
        saveFlowItem(flowData.getBatch2ImmediateFlow());

        // The time is written last, after all three categories.
        updateValue(KEY_NAME_TIME, flowData.getTime());
    }

    protected void saveFlowItem(StatisticFlowMmkvData.FlowMmkvItem item) {
        updateValue(item.getName() + KEY_NAME_FLOW_SIZE, item.getTotalSize());
        updateValue(item.getName() + KEY_NAME_REPORT_COUNT, item.getReportCount());
        updateValue(item.getName() + KEY_NAME_BATCH_COUNT, item.getBatchReportCount());
    }

    /**
     * Send mode 1 is immediate and modes 2 and 3 are batch; any other mode records nothing. Each
     * call adds request plus response bytes, e.g. 200 + 800 = 1000, to exactly one category.
     */
    public void saveStatisticFlowData(StatisticFlowSizeCallback cb) {
        if (context == null) {
            return;
        }

        int sendMode = cb.getSendMode();

        switch (sendMode) {

            //即时发
            case 1:
                int modeOriginal = cb.getOriginalSendModel();
                // An immediate send whose original mode was batch (2 or 3) is counted separately
                // from a plain immediate send.
                if (modeOriginal == 2 ||
                        modeOriginal == 3) {
                    flowData.addBatchToImmediateFlow(cb.getRequestFlowSize() + cb.getResponseFlowSize());
                    saveFlowItem(flowData.getBatch2ImmediateFlow());
                } else {
                    flowData.addImmediateFlowInfo(cb.getRequestFlowSize() + cb.getResponseFlowSize());
                    saveFlowItem(flowData.getImmediateFlow());
                }
                break;

            //默认批量发|批量发
            case 2:
            case 3:
                // Batch sends also pass the number of logs in the batch, which feeds the batch
                // counter.
                flowData.addBatchFlowInfo(cb.getRequestFlowSize() + cb.getResponseFlowSize(), cb.getBatchCount());
                saveFlowItem(flowData.getBatchFlow());
                break;

            default:
                break;

        }
    }

}
