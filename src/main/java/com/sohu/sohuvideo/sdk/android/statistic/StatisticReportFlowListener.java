package com.sohu.sohuvideo.sdk.android.statistic;

import com.sohu.sohuvideo.sdk.android.models.Logable;

import java.util.Map;

/**
 * Turns the traffic counters of a finished period into a log to send; null sends nothing.
 */
public interface StatisticReportFlowListener {

    Logable onReportFlow(Map<String, String> flowData);
}
