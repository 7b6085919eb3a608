/*
 * Keeps the statistic traffic of one period as three counter sets, for immediate sends, batch
 * sends and batch logs sent immediately. Each add call counts one request and its bytes in one
 * set, and only batch sends also count how many logs the request carried. getTotalFlowSize sums
 * the bytes of all three sets, and clearData starts a new period by setting its start time and
 * zeroing every counter.
 */
package com.sohu.sohuvideo.sdk.android.statistic;

/**
 * Statistic traffic of the current period: when it started, and for immediate sends, batch sends
 * and batch logs sent immediately, the bytes and the number of requests (and of batched logs).
 */
public class StatisticFlowMmkvData {

    /**
     * Start of the current period; only setTime and clearData change it, and nothing here compares
     * it with the clock.
     */
    private long time;
    private final FlowMmkvItem immediateFlow = new FlowMmkvItem("immediate");
    private final FlowMmkvItem batchFlow = new FlowMmkvItem("batch");
    private final FlowMmkvItem batch2ImmediateFlow = new FlowMmkvItem("batch2immediate");

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public FlowMmkvItem getImmediateFlow() {
        return immediateFlow;
    }

    public FlowMmkvItem getBatchFlow() {
        return batchFlow;
    }

    public FlowMmkvItem getBatch2ImmediateFlow() {
        return batch2ImmediateFlow;
    }

    /**
     * A batch count of 0 leaves batchReportCount untouched, so only the bytes and the request
     * count grow.
     */
    public void addImmediateFlowInfo(long size) {
        immediateFlow.add(size, 0);
    }

    public void addBatchToImmediateFlow(long size) {
        batch2ImmediateFlow.add(size, 0);
    }

    /**
     * Two calls of addBatchFlowInfo(1200, 5) give totalSize 2400, reportCount 2 and
     * batchReportCount 10.
     */
    public void addBatchFlowInfo(long size, int batchCount) {
        batchFlow.add(size, batchCount);
    }

    /**
     * Bytes of all three kinds together; request counts are not part of this sum.
     */
    public long getTotalFlowSize() {
        return immediateFlow.getTotalSize() + batchFlow.getTotalSize() + batch2ImmediateFlow.getTotalSize();
    }

    /** Starts a new period at time with all counters at zero. */
    public void clearData(long time) {
        this.time = time;
        immediateFlow.clear();
        batchFlow.clear();
        batch2ImmediateFlow.clear();
    }

    @Override
    public String toString() {
        return "StatisticFlowMmkvData{time=" + time + ", " + immediateFlow + ", " + batchFlow + ", "
                + batch2ImmediateFlow + '}';
    }

    /**
     * Counters of one kind of send; name prefixes its stored keys.
     */
    public static class FlowMmkvItem {

        private final String name;
        private long totalSize;
        private int reportCount;
        private int batchReportCount;

        FlowMmkvItem(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public long getTotalSize() {
            return totalSize;
        }

        /**
         * The setters write a value directly, so they can restore saved counters without counting
         * extra requests the way add does.
         */
        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }

        public int getReportCount() {
            return reportCount;
        }

        public void setReportCount(int reportCount) {
            this.reportCount = reportCount;
        }

        public int getBatchReportCount() {
            return batchReportCount;
        }

        public void setBatchReportCount(int batchReportCount) {
            this.batchReportCount = batchReportCount;
        }

        /**
         * Each call is one request, whatever its size; size may be 0 and is still counted.
         */
        void add(long size, int batchCount) {
            totalSize += size;
            reportCount++;
            batchReportCount += batchCount;
        }

        void clear() {
            totalSize = 0;
            reportCount = 0;
            batchReportCount = 0;
        }

        @Override
        public String toString() {
            return name + "{size=" + totalSize + ", count=" + reportCount + ", batchCount=" + batchReportCount + '}';
        }
    }
}
