/*
 * Measures how long each startup step takes by pairing start and end timestamps keyed by thread
 * type and step, and logs a per-step cost breakdown once the main-thread resume step has ended.
 * Callers call recordStepStart or recordMainThreadStepStart, then recordStepEnd, and each end may
 * add the STEP_STARTUP duration to a running total before trying to send the report. The two
 * timestamp maps and the total are static state shared by every caller, cleared after a report or
 * when startup did not run. Recording happens only when user action statistics are enabled and the
 * process was chosen by the one-time sampling decision.
 */
package com.sohu.ai.system;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.channel.SearchSdkConfig;
import com.sohu.ai.report.UserActionStatistUtil;
import com.sohu.ai.system.tasks.TaskType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelTimeStatUtil {

    /**
     * Each constant names a timed step, and combined with a TaskType it forms the map key, so the
     * same step can be timed separately on different threads.
     */
    public enum MainActivityInitStep {
        STEP_ONCREATE,
        STEP_ONRESUME,
        STEP_ONRESUME_AFTERSPLASH,
        STEP_ONRESUME_AFTERSPLASH_1,
        STEP_ONRESUME_AFTERSPLASH_2,
        STEP_ONRESUME_AFTERSPLASH_3,
        STEP_ONRESUME_AFTERSPLASH_4,
        STEP_ONRESUME_AFTERSPLASH_5,
        STEP_STARTUP,
        STEP_STARTPREINITTASK,
        STEP_LOADCONTENT_1,
        STEP_LOADCONTENT_2,
        STEP_ONCONTENTSHOW,
        STEP_ONCONTENTSHOW_1,
        STEP_ONCONTENTSHOW_2,
        STEP_ONCONTENTSHOW_3,
        STEP_ONCONTENTSHOW_4,
        STEP_ONCONTENTSHOW_5,
        STEP_ONCONTENTSHOW_6,
        STEP_STARTDELAYINITTASK_1,
        STEP_SHOW_FIRST_ITEM,
        STEP_IpLimitTask,
        STEP_AdvertDelayInitTask,
        STEP_PassportDelayInitTask,
        STEP_VisitorSwitchEndingTask,
        STEP_H5PageStyleTask,
        STEP_TeenagerAlarmManagerTask,
        STEP_TeenagerLimitTask,
        STEP_PlayerInitTask,
        STEP_ThirdPushServiceTask,
        STEP_DownloadServiceTask,
        STEP_DeleteVideoMaterialTask,
        STEP_DataPathAndPermissionTask,
        STEP_QuickLoginTask,
        STEP_AppointTask,
        STEP_AttentionTask,
        STEP_LikeDataInitTask,
        STEP_ImagePreloadTask,
        STEP_MemoryReportTask,
        STEP_PlayerLoadingTipsTask,
        STEP_VipOperationTask,
        STEP_ResumeSendingLogTask,
        STEP_VersionCheckTask,
        STEP_HistoryTask,
        STEP_CooperationSplashTask,
        STEP_EditorDataSaveTask,
        STEP_EditorDataDownloadTask,
        STEP_EditorOnceDataSaveTask,
        STEP_ShareUserTask,
        STEP_PlayerFileDownloadTask,
        STEP_DeleteVideoEditDraftTask,
        STEP_DeleteTmpFileTask,
    }

    /**
     * Start timestamps in milliseconds keyed by stepKey; a later start for the same key overwrites
     * the earlier one.
     */
    private static Map<String, Long> stepStartTimes = new ConcurrentHashMap<>();

    /**
     * End timestamps keyed the same way; the first end is kept because recordStepEnd ignores
     * repeats.
     */
    private static Map<String, Long> stepEndTimes = new ConcurrentHashMap<>();

    /**
     * Accumulated STEP_STARTUP duration in milliseconds, set back to zero by reset.
     */
    private static long totalCost;
    /**
     * Key whose recorded end shows that a real startup ran; without it sendInitDetailLog discards
     * all collected data.
     */
    private static final String startUpKey = stepKey(MainActivityInitStep.STEP_ONCREATE, TaskType.MAIN_THREAD);
    /**
     * Key whose recorded end triggers the report attempt.
     */
    private static final String lastStepKey = stepKey(MainActivityInitStep.STEP_ONRESUME, TaskType.MAIN_THREAD);
    /**
     * A start time equal to this value makes finishStartUpStep count the startup step as a fixed
     * 500 ms.
     */
    private static final Long placeholderTime = -1L;
    private static int sampleState = -1;  // -1 未取过样  0：未中  1：中了

    /**
     * For example, MAIN_THREAD with STEP_ONCREATE gives "MAIN_THREAD_STEP_ONCREATE".
     */
    private static String stepKey(MainActivityInitStep step, TaskType taskType) {
        return taskType.name() + "_" + step.name();
    }

    // 构造已结束步骤的耗时JSON
    private static JSONObject buildDetailJson() {
        JSONObject detailJson = new JSONObject();
        if (!stepStartTimes.isEmpty()) {
            // Only keys with both a start and an end contribute; start 1000 and end 1250 yields
            // 250, and an end earlier than its start is reported as 0.
            for (String key : stepStartTimes.keySet()) {
                if (stepEndTimes.containsKey(key)) {
                    long cost = stepEndTimes.get(key) - stepStartTimes.get(key);
                    if (cost < 0) {
                        cost = 0;
                    }
                    try {
                        detailJson.put(key, cost);
                    } catch (JSONException e) {
                        LogUtils.e("ChannelTimeStatUtil", "getTimeDetailJson: ", e);
                    }
                }
            }
        }
        return detailJson;
    }

    /**
     * The decision is made on the first call and cached in sampleState; synchronized so that
     * concurrent first calls agree on a single result.
     */
    public static synchronized boolean isSampled() {
        if (sampleState == -1) {
            boolean sample = false;
            // 如果不是合作方,进行1%采样
            if (!"93".equals(SearchSdkConfig.getPartnerNo(SohuApplication.getInstance().getApplicationContext())) && Math.random() > 0.01) {
                sample = false;
            } else {
                // 第一次取样时，若为合作方流量返回TRUE
                sample = true;
            }
            // 返回时直接取检查过的结果
            sampleState = sample ? 1 : 0;
        }
        return sampleState == 1;
    }

    /**
     * Lowers the running startup total, which reset later clears to zero.
     */
    public static void subtractTotalCost(long cost) {
        totalCost -= cost;
    }

    public static void recordStepEnd(MainActivityInitStep step, TaskType threadType) {
        // Same gate as recordStepStart, so a disabled or unsampled process never touches the maps.
        if (step == null || null == threadType || !UserActionStatistUtil.INSTANCE.isEnabled() || !ChannelTimeStatUtil.isSampled()) {
            return;
        }
        String key = stepKey(step, threadType);
        // 阻止重复记录结束时间点
        if (stepEndTimes.containsKey(key)) {
            return;
        }
        log("ChannelTimeStatUtil","startUp onMainActivityInitStepEnd: startUp, step is " + step.name());
        // Stored before finishStartUpStep runs, because that method needs both timestamps of
        // STEP_STARTUP.
        stepEndTimes.put(stepKey(step, threadType), System.currentTimeMillis());
        // STEP_STARTUP结束时累计总耗时
        finishStartUpStep(step, threadType);
        // 如果是最后一步，发送统计日志
        sendInitDetailLog();
    }

    public static void recordMainThreadStepStart(MainActivityInitStep step) {
        recordStepStart(step, TaskType.MAIN_THREAD);
    }

    /**
     * There is no duplicate guard here, so starting a step again before it ends moves its start
     * time forward.
     */
    public static void recordStepStart(MainActivityInitStep step, TaskType threadType) {
        if (step == null || null == threadType || !UserActionStatistUtil.INSTANCE.isEnabled() || !ChannelTimeStatUtil.isSampled()) {
            return;
        }
        log("ChannelTimeStatUtil","startUp onMainActivityInitStepStart: startUp, step is " + step.name());
        stepStartTimes.put(stepKey(step, threadType), System.currentTimeMillis());
    }

    /**
     * 重置原始数据
     */
    private static void reset() {
        stepStartTimes.clear();
        stepEndTimes.clear();
        totalCost = 0;
    }

    private static void sendInitDetailLog() {

        if (!stepEndTimes.containsKey(lastStepKey)) {//最后一步未完成时不发送
            log("ChannelTimeStatUtil", "sendMainActivityInitDetailLog: 最后一步还未完成，return");
            return;
        }

        //启动步骤未完成时，将所有的开始和结束原始数据清空
        if (!stepEndTimes.containsKey(startUpKey)) {
            log("ChannelTimeStatUtil", "sendMainActivityInitDetailLog: 不是启动，return");
            reset();
            return;
        }
        //如果还有未结束的，当做异常处理，不进行最终的打点。
        if (!stepStartTimes.isEmpty()) {
            for (String key : stepStartTimes.keySet()) {
                if (!stepEndTimes.containsKey(key)) {
                    log("ChannelTimeStatUtil", "sendMainActivityInitDetailLog: 还有未完成的步骤，return " + key);
                    // Returns without reset, so the collected data stays until the missing ends
                    // arrive and a later recordStepEnd retries the report.
                    return;
                }
            }
        }

        JSONObject detailJson = buildDetailJson();

        log("ChannelTimeStatUtil", "startUp sendMainActivityInitDetailLog: startUp, 统计首页耗时详情：总耗时 " + totalCost);
        log("ChannelTimeStatUtil", "startUp sendMainActivityInitDetailLog: startUp, 统计首页耗时详情：详细耗时情况 " + detailJson.toString());

        ChannelTimeStatUtil.isSampled();

        // Clearing after a successful report lets a later startup sequence be measured from
        // scratch.
        reset();
    }

    private static void finishStartUpStep(MainActivityInitStep step, TaskType threadType) {
        //当不是startUp完成时，直接终止
        if (step != MainActivityInitStep.STEP_STARTUP) {
            return;
        }
        String key = stepKey(step, threadType);

        //开始或结束时间缺失时不统计
        if (!stepStartTimes.containsKey(key) || !stepEndTimes.containsKey(key)) {
            return;
        }

        // Unboxed here; the placeholder comparison below boxes the value back for Long.equals.
        long tempStartUpStartTime = stepStartTimes.get(key);
        long tempStartUpEndTime = stepEndTimes.get(key);
        //开始时间为占位值时按500ms计
        if (placeholderTime.equals(tempStartUpStartTime)) {
            totalCost += 500;
        } else {
            totalCost += tempStartUpEndTime - tempStartUpStartTime;
        }
        // Removing the startup entries keeps them out of the detail JSON and out of the
        // unfinished-step check in sendInitDetailLog, since their cost is already in totalCost.
        stepStartTimes.remove(key);
        stepEndTimes.remove(key);
        JSONObject detailJson = buildDetailJson();
        log("ChannelTimeStatUtil", "startUp sendMainActivityInitLog: startUp, 统计首页耗时：总耗时 " + totalCost);
        log("ChannelTimeStatUtil", "startUp sendMainActivityInitLog: startUp, 统计首页耗时：详细耗时情况 " + detailJson.toString());

        ChannelTimeStatUtil.isSampled();
    }
    protected static void log(String tag, String msg) {
    }
}
