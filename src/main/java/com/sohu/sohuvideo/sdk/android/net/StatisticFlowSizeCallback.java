package com.sohu.sohuvideo.sdk.android.net;

/**
 * Traffic of one statistic request, handed to the flow counters: the send mode it went out with,
 * the mode the log originally had, request and response sizes in bytes and the number of logs it
 * carried.
 */
public class StatisticFlowSizeCallback {

    private final int sendMode;
    private final int originalSendModel;
    private final long requestFlowSize;
    private final long responseFlowSize;
    private final int batchCount;

    public StatisticFlowSizeCallback(int sendMode, int originalSendModel, long requestFlowSize,
                                     long responseFlowSize, int batchCount) {
        this.sendMode = sendMode;
        this.originalSendModel = originalSendModel;
        this.requestFlowSize = requestFlowSize;
        this.responseFlowSize = responseFlowSize;
        this.batchCount = batchCount;
    }

    public int getSendMode() {
        return sendMode;
    }

    public int getOriginalSendModel() {
        return originalSendModel;
    }

    public long getRequestFlowSize() {
        return requestFlowSize;
    }

    public long getResponseFlowSize() {
        return responseFlowSize;
    }

    public int getBatchCount() {
        return batchCount;
    }
}
