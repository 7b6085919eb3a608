/*
 * A main-thread-type task with a 3000 ms delay that starts deferred startup jobs, which meet at a
 * shared CountDownLatch of three. The latch is handed to StatisticManager.initDatabase, and the
 * log-clearing job counts it down. The remaining-work job does its checks, then waits on the latch
 * before sending a timing report with event id 41029, built from the TimeConsumingUtil marks.
 * After queuing both jobs, run2 calls the thread pool's shutdownAppDelayTask and
 * shutdownAppInitSingleTask.
 */
package com.sohu.ai.system.tasks.starttasks.common;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.ai.control.push.SocketInterface;
import com.sohu.ai.log.util.BasicParamsUtil;
import com.sohu.ai.report.UserActionStatistUtil;
import com.sohu.ai.system.OaidCertificateManager;
import com.sohu.ai.system.SessionTracker;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;
import com.sohu.ai.system.tasks.starttasks.BaseStartTask;
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.tools.TimeConsumingUtil;

import java.util.concurrent.CountDownLatch;

/**
 * 应用启动时延时任务
 */
public class AppInitDelayTask extends BaseStartTask {
    private Context context;

    public AppInitDelayTask(Context context) {
        this.context = context;
    }

    /**
     * The report job waits until three countdowns have been made in total. The clear-data job
     * gives one, and the rest must come from other holders of this latch, such as initDatabase.
     */
    private CountDownLatch latch = new CountDownLatch(3);

    @Override
    public TaskType getType() {
        return TaskType.MAIN_THREAD;
    }

    @Override
    public void run2() {
        LogUtils.d("AppInitDelayTask", "abc--------realExecute(): ");
        // The latch is handed over before either job is queued, so its holders can count down in
        // any order relative to the jobs.
        StatisticManager.initDatabase(latch);
        scheduleClearData(context);
        scheduleRemainingDelayTasks(context);
        // 延时任务
        ThreadPoolManager.getInstance().shutdownAppDelayTask();
        // 单线程延时任务
        ThreadPoolManager.getInstance().shutdownAppInitSingleTask();
    }

    @Override
    public TaskName getTaskName() {
        return TaskName.AppInitDelayTask;
    }

    @Override
    public long getDelayMillis() {
        return 3000;
    }

    @Override
    public String getStatName() {
        return null;
    }

    /**
     * 延迟进行数据清除
     */
    private void scheduleClearData(final Context context) {
        // Queued through addDelayTask. The try covers both Exception and Error, so a failure while
        // clearing is only logged.
        ThreadPoolManager.getInstance().addDelayTask(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                try {
                    // 清理磁盘空间
                    TimeConsumingUtil.putStartTime("delay_cleardata",
                            System.currentTimeMillis());
                    // Empties the directory that getLogDir returns for "logger".
                    clearLogger();
                } catch (Exception | Error e) {
                    LogUtils.e("APPLICATION", e);
                } finally {
                    TimeConsumingUtil.putEndTime("delay_cleardata",
                            System.currentTimeMillis());
                    // The countDown sits in finally, so the latch is released even when clearing
                    // fails. Without this, the report job's await would be one count short.
                    latch.countDown();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        });
    }

    /**
     * 清理Logger保存文本
     */
    private void clearLogger() {
        // 清除logger路径下文件
        FileUtils.clearDirectory(BasicParamsUtil.getLogDir("logger"));
    }

    /**
     * 延迟进行业务流程初始化
     */
    private void scheduleRemainingDelayTasks(final Context context) {
        // The work runs in try, and the report runs in finally. That way the 41029 report is still
        // attempted when a check or the socket or certificate step throws.
        ThreadPoolManager.getInstance().addDelayTask(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                try {
                    LogUtils.d("AppInitDelayTask", "abc--------startTimeSavingDelayTasks run(): ");

                    // If a step below throws, the delay_remaining end mark is never recorded. The
                    // catch only logs the throwable.
                    TimeConsumingUtil.putStartTime("delay_remaining", System.currentTimeMillis());
                    checkThirdPartyLaunch(context);
                    SocketInterface.startCheckMsgService(context);
                    // 更新OAID证书
                    OaidCertificateManager.INSTANCE.updateOAIDCertificate(null);
                    TimeConsumingUtil.putEndTime("delay_remaining", System.currentTimeMillis());
                } catch (Exception | Error e) {
                    LogUtils.e("AppInitDelayTask", "--startTimeSavingDelayTasks()--", e);
                } finally {
                    try {
                        // 上报耗时统计埋点(41029)
                        TimeConsumingUtil.putStartTime("await_delay",
                                System.currentTimeMillis());
                        // Blocks this pool thread until all three counts have been released.
                        latch.await();
                        TimeConsumingUtil.putEndTime("await_delay",
                                System.currentTimeMillis());
                        // Closes the send_41029 span just before the JSON is built, so the time
                        // taken by the send itself is not recorded in the span.
                        TimeConsumingUtil.putEndTime("send_41029",
                                System.currentTimeMillis());
                        // The JSON is built from all recorded marks, along with whether
                        // SessionTracker reports a started session.
                        String content = TimeConsumingUtil.consumingTime2JsonString(SessionTracker.getInstance().isStarted());
                        UserActionStatistUtil.sendExtraActionLog(41029,
                                content);
                        LogUtils.d("AppInitDelayTask", "上报耗时统计点: " + content);

                    } catch (Exception | Error e) {
                        // A failure while waiting, building or sending is only logged, so it stops
                        // nothing else.
                        LogUtils.e("AppInitDelayTask", e);
                    }
                    // Called outside the inner try, so it runs after the await has returned,
                    // whether or not the report succeeded.
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        });
    }

    /**
     * 判断是否搜狗搜索拉起状态
     */
    private void checkThirdPartyLaunch(Context context) {
        // Any Exception from the launch check is logged here, so it does not stop socket and
        // certificate work later in the job.
        try {
            if (isSogouLaunch(context)) {
                LogUtils.d("ThirdLaunch, AppPullLive", "is Sogou launch ");
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 判断是否经过搜狗搜索进行的进入
     */
    private boolean isSogouLaunch(Context context) {
        return false;
    }
}
