package com.sohu.ai.models;

/**
 * One page event kept by SessionTracker for the monitor upload: the event text and when it
 * happened (epoch milliseconds).
 */
public class ActivityReportInfo {

    private final String report;
    private final long time;

    public ActivityReportInfo(String report, long time) {
        this.report = report;
        this.time = time;
    }

    @Override
    public String toString() {
        return "{" +
                "report='" + report + '\'' +
                ", time=" + time +
                '}';
    }
}
