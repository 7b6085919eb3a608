/*
 * Runs start-up and later initialization work as BaseTask units, sending each to the main thread
 * or a ThreadPoolManager channel once its dependencies are met. A task enters through
 * addTaskInPool and passes through realAddTaskInPool, which applies an optional main-thread delay
 * and then a dependency check that parks it in pendingTasks. executeTask runs it, records "end" in
 * taskStates and re-submits every parked task so dependents can proceed. One Timer watches tasks
 * with a positive timeout, reports overruns, and can mark skippable tasks ended. initStartUpType
 * classifies the launch once and may swap the start-task dispatcher, so it has to run before
 * executeStartTasks and executeStartDelayTasks.
 */
package com.sohu.ai.system;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.AppBootstrap;
import com.sohu.ai.control.action.ActionManager;
import com.sohu.ai.control.exception.DebugLogException;
import com.sohu.ai.report.UserActionStatistUtil;
import com.sohu.ai.system.tasks.BaseTask;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskStarter;
import com.sohu.ai.system.tasks.account.PassportDelayInitTask;
import com.sohu.ai.system.tasks.account.QuickLoginTask;
import com.sohu.ai.system.tasks.account.VersionCheckTask;
import com.sohu.ai.system.tasks.account.VisitorSwitchEndingTask;
import com.sohu.ai.system.tasks.dispatch.DefaultTaskStarter;
import com.sohu.ai.system.tasks.dispatch.NormalTaskStarter;
import com.sohu.ai.system.tasks.starttasks.AfterProtocolInitTask;
import com.sohu.ai.system.tasks.starttasks.LowMemoryMonitorInitTask;
import com.sohu.ai.system.tasks.starttasks.common.TingYunTask;
import com.sohu.ai.system.tasks.starttasks.common.UserAgentInitTask;
import com.sohu.ai.system.tasks.starttasks.dependuid.DependUidAfterProtocolTask;
import com.sohu.ai.ui.SohuDLActivity;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class AppTaskManager {
    private static final String TAG = "AppTaskManager";
    /**
     * Task state keyed by name: only "end" is written here, and "cancel" is only read by
     * isCancelled. A missing key means the task was never added, is parked, is delayed or is still
     * running; any present key makes realAddTaskInPool drop a non-repeatable task.
     */
    private Map<TaskName, String> taskStates = new ConcurrentHashMap<>();
    /**
     * Delay runnables posted to the main thread, listed per task name; each one removes itself
     * after it fires.
     */
    private Map<TaskName, List<Runnable>> taskRunnables = new ConcurrentHashMap<>();
    /**
     * Tasks whose dependencies were unmet when submitted; guarded by synchronizing on the list
     * itself, both when parking and when draining.
     */
    private List<BaseTask> pendingTasks = new LinkedList<>();
    /**
     * Timeout reports made while AppBootstrap.isUserReady() was false, held until
     * flushPendingReports sends them.
     */
    private List<Map<String, String>> pendingReports = Collections.synchronizedList(new LinkedList<Map<String, String>>());

    public enum StartUpType {
        UNDETERMINED,       // 启动类型未确定
        NORMAL_NEW,         // 桌面启动，新的启动流程
        NORMAL_OLD,         // 桌面启动，旧的启动流程
        ACTION_COOPERATION_NEW,    // action合作启动，新的启动流程
        ACTION_COOPERATION_OLD,    // action合作启动，旧的启动流程
        ACTION_NORMAL_NEW,  // action普通启动，新的启动流程
        ACTION_NORMAL_OLD,  // action普通启动，旧的启动流程
        BACKGROUND,         // 无启动intent，后台启动
    }

    /**
     * Set at most once by initStartUpType; stays UNDETERMINED when no known launch pattern
     * matched.
     */
    private StartUpType startUpType = StartUpType.UNDETERMINED;

    // 任务启动调度器
    private TaskStarter startTaskDispatcher = new DefaultTaskStarter();


    /**
     * 将等待列表中的任务重新加入任务池
     */
    private void addWaitingTasks() {
        LogUtils.d(TAG, "addWaitingTasks: current thread is " + Thread.currentThread().getName());
        // Copy and clear under the lock, then re-submit outside it: realAddTaskInPool adds
        // still-blocked tasks back to pendingTasks, which would otherwise change the list while it
        // is being iterated.
        List<BaseTask> pendingTasksCopy = new LinkedList<>();
        synchronized (pendingTasks) {
            if (CollectionUtils.isNotEmpty(pendingTasks)) {
                pendingTasksCopy.addAll(pendingTasks);
                pendingTasks.clear();
            }
        }

        if (CollectionUtils.isNotEmpty(pendingTasksCopy)) {
            // Each task takes the full submission path again, so one whose dependencies are still
            // unmet simply lands back in pendingTasks.
            for (BaseTask task : pendingTasksCopy) {
                realAddTaskInPool(task);
            }
        }
    }

    /**
     * Runs a task on whichever thread realAddTaskInPool chose. The timeout watch is scheduled
     * before execute2 so it covers the run, and "end" is recorded before addWaitingTasks so the
     * state is in place when parked tasks are checked again. Exceptions are reported, not
     * rethrown; a task that throws is not marked "end" here, and only a skippable timeout would
     * mark it.
     */
    private void executeTask(final BaseTask task) {
        try {
            LogUtils.d(TAG, "executeTask() called with: task = [" + task + "]");
            LogUtils.d(TAG, "executeTask: current thread is " + Thread.currentThread().getName());
            if (task == null) {
                return;
            }

            // 监听超时
            listenOnTaskTimeout(task);

            task.execute2();

            taskStates.put(task.getTaskName(), "end");
            addWaitingTasks();

        } catch (Exception e) {
            CrashHandler.reportCrash(new DebugLogException(TAG + " executeTask exception", e));
        }
    }

    /**
     * Lazy holder singleton: the instance is built on first access, and class initialization makes
     * that thread-safe.
     */
    public static AppTaskManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 检查任务列表中是否有环(依赖的任务id需要在传入的任务列表中，如果外部依赖的不作任何处理
     *
     * @param tasks tasks
     * @return 有环返回true
     */
    private boolean hasCycleInTasks(List<BaseTask> tasks) {
        LogUtils.d(TAG, "hasCycleInTasks: current thread is " + Thread.currentThread().getName());
        if (CollectionUtils.isEmpty(tasks)) {
            return false;
        }

        // Vertices are list positions: taskNames keeps the same order as tasks, so index i stands
        // for the i-th task.
        int taskSize = tasks.size();
        Graph graph = new Graph(taskSize);

        // 有序的task名字列表，为了确定序号和task名字的映射
        List<TaskName> taskNames = new LinkedList<>();

        for (BaseTask task : tasks) {
            TaskName taskName = task.getTaskName();
            // Duplicate names throw, since two tasks would otherwise share one vertex index.
            if (taskNames.contains(taskName)) {
                throw new RuntimeException("任务名重复：" + taskName);
            }
            taskNames.add(taskName);
        }


        for (BaseTask task : tasks) {
            TaskName taskName = task.getTaskName();
            List<TaskName> depends = task.getDependencies();
            if (CollectionUtils.isNotEmpty(depends)) {
                for (TaskName d : depends) {
                    // Only dependencies inside this list become edges, pointing from dependency to
                    // dependent; names outside the list are ignored.
                    if (taskNames.indexOf(d) >= 0) {
                        graph.addEdge(taskNames.indexOf(d), taskNames.indexOf(taskName));
                    }
                }
            }
        }

        List<Integer> path = TopologicalSorter.topologicalSort(graph);
        // Example: tasks [A, B] where A depends on B and B on A give edges 1→0 and 0→1; neither
        // can come first, so the sort cannot order both, and a null or shorter path is reported as
        // a cycle.
        return path == null || path.size() != tasks.size();

    }

    /**
     * Timer callback for one task run: after the timeout it reports an overrun if the task is
     * neither ended nor cancelled, and for a skippable task marks it ended so parked tasks get
     * re-submitted.
     */
    private class TimeoutTask extends TimerTask {
        private TaskName taskName;
        private boolean skipTask;
        private long startTimeMillis;

        public TimeoutTask(TaskName taskName, boolean skipTask) {
            this.taskName = taskName;
            this.skipTask = skipTask;
            // Start time is taken at scheduling, just before execute2, so the reported timeOut is
            // the wall time from scheduling to firing, never less than the task's timeout.
            this.startTimeMillis = System.currentTimeMillis();
        }

        @Override
        public void run() {
            try {
                System.out.println(TAG + " 初始化任务超时监听——CusTimerTask run()");
                if (taskName == null) {
                    return;
                }

                System.out.println(TAG + " 初始化任务超时监听——CusTimerTask taskName is " + taskName);
                // Runs on the Timer thread, racing the task itself; if the task already recorded
                // "end" or was cancelled, nothing is reported.
                if (isEnded(taskName) || isCancelled(taskName)) {
                    return;
                }

                System.out.println(TAG + " 初始化任务超时监听——CusTimerTask run: 任务超时，taskName = [" + taskName + "]");

                Map<String, String> map = new HashMap<>();
                map.put("taskName", taskName.name());
                map.put("timeOut", String.valueOf(System.currentTimeMillis() - startTimeMillis));
                // Event 90593 is sent at once only if the user side is ready; otherwise the map is
                // queued for flushPendingReports.
                if (AppBootstrap.isUserReady()) {
                    UserActionStatistUtil.sendActionLog(90593, map);
                } else {
                    pendingReports.add(map);
                }

                // Skipping forces "end" while the task may still be running, releasing parked
                // tasks; if the task later finishes, executeTask writes "end" again and drains
                // once more.
                if (skipTask) {
                    taskStates.put(taskName, "end");
                    addWaitingTasks();
                }

            } catch (Exception e) {
                CrashHandler.reportCrash(new DebugLogException(TAG + " listenOnTaskTimeout exception", e));
            }
        }
    }

    /**
     * One Timer thread serves every timeout watch, so overlapping timeouts run one after another
     * on it.
     */
    private Timer timer = new Timer();

    private void listenOnTaskTimeout(BaseTask task) {
        // A timeout of zero or less turns the watch off.
        if (task == null || task.getTimeout() <= 0) {
            return;
        }

        try {
            System.out.println(TAG + " 初始化任务超时监听——listenOnTaskTimeout，超时时间大于0，监听超时，" +
                    " task = [" + task + "]");
            timer.schedule(new TimeoutTask(task.getTaskName(), task.isSkippable()), task.getTimeout());
        } catch (Exception e) {
            CrashHandler.reportCrash(new DebugLogException(TAG + " listenOnTaskTimeout exception", e));
        }
    }

    /**
     * Core submission step, re-entered both by delay runnables and by addWaitingTasks for parked
     * tasks.
     */
    private void realAddTaskInPool(final BaseTask task) {
        LogUtils.d(TAG, "realAddTaskInPool() called with: task = [" + task + "]");
        LogUtils.d(TAG, "realAddTaskInPool: current thread is " + Thread.currentThread().getName());

        if (task == null) {
            return;
        }

        // A non-repeatable task with any recorded state, ended or cancelled, is dropped; parked
        // and delayed tasks have no state, so their re-submission still gets through.
        if (!task.isRepeatable()) {
            if (hasTaskState(task.getTaskName())) {
                return;
            }
        }

        // Clears an earlier "end" so a repeatable task is not seen as ended while it runs again.
        taskStates.remove(task.getTaskName());

        //1. 检查该任务是否需要延迟执行
        if (task.isDelayed() && !task.isExecuted()) {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    //2. 延迟结束后重新加入任务池
                    realAddTaskInPool(task);
                    //延迟任务执行结束，移除缓存队列
                    taskRunnables.get(task.getTaskName()).remove(this);
                }
            };

            // Creates the per-name list on first use, since the runnable later looks it up by name
            // to remove itself.
            if (!taskRunnables.containsKey(task.getTaskName())) {
                taskRunnables.put(task.getTaskName(), new LinkedList<Runnable>());
            }

            //放入缓存队列
            taskRunnables.get(task.getTaskName()).add(runnable);

            SohuApplication.getInstance4().postToMainDelayed(runnable, task.getDelayMillis());
            task.setExecuted(true);
            return;
        }

        // Checking and parking hold the same lock as the drain in addWaitingTasks, so a task is
        // never parked between a drain's copy and clear.
        synchronized (pendingTasks) {
            //3. 检查该任务是否有未完成的依赖任务（等待依赖任务并发）
            if (!task.areDependenciesMet()) {
                //加入等待列表
                pendingTasks.add(task);
                return;
            }
        }

        //4. 执行任务
        if (task.getType() != null) {
            switch (task.getType()) {
                case MAIN_THREAD:
                    // 在主线程中执行
                    if (!task.isDeferrable() && ThreadPoolManager.getInstance().isInMainThread()) {
                        executeTask(task);
                    } else {
                        SohuApplication.getInstance4().postToMainDelayed(new Runnable() {

                            @Override
                            public void run() {
                                executeTask(task);
                            }
                        }, 0);
                    }
                    break;
                // NORMAL, NET and IO go to the pool channel of the same kind; any other type, and
                // a null type, go to the Full channel.
                case NORMAL:
                    ThreadPoolManager.getInstance().addChannelNormalTask(new Runnable() {

                        @Override
                        public void run() {
                            executeTask(task);
                        }
                    });
                    break;
                case NET:
                    ThreadPoolManager.getInstance().addChannelNetTask(new Runnable() {

                        @Override
                        public void run() {
                            executeTask(task);
                        }
                    });
                    break;
                case IO:
                    ThreadPoolManager.getInstance().addChannelIoTask(new Runnable() {

                        @Override
                        public void run() {
                            executeTask(task);
                        }
                    });
                    break;
                default:
                    // 默认放入Full线程池
                    ThreadPoolManager.getInstance().addChannelFullTask(new Runnable() {

                        @Override
                        public void run() {
                            executeTask(task);
                        }
                    });
                    break;
            }
        } else {
            // 未指定线程类型，放入Full线程池
            ThreadPoolManager.getInstance().addChannelFullTask(new Runnable() {

                @Override
                public void run() {
                    executeTask(task);
                }
            });
        }
    }

    /**
     * Re-runs passport init, the visitor-switch ending step and the UID-dependent after-protocol
     * task (built with true), without a cycle check.
     */
    public void startVisitorSwitchTasks(Activity act) {
        LogUtils.d(TAG, "startVisitorSwitchTasks: current thread is " + Thread.currentThread().getName());
        List<BaseTask> tasks = new LinkedList<>();

        tasks.add(new PassportDelayInitTask());
        tasks.add(new VisitorSwitchEndingTask());
        tasks.add(new DependUidAfterProtocolTask(true));

        addTaskInPool(tasks, false);
    }

    /**
     * 所有的addTaskInPool内部都不加锁，由调用线程保证，即调用线程中不要并发使用addTaskInPool
     *
     * @param tasks tasks
     */
    public void addTaskInPool(List<BaseTask> tasks, boolean checkCycle) {
        LogUtils.d(TAG, "addTaskInPool() called with: tasks = [" + tasks + "], checkCycle = [" + checkCycle + "]");
        LogUtils.d(TAG, "addTaskInPool: current thread is " + Thread.currentThread().getName());
        if (CollectionUtils.isEmpty(tasks)) {
            return;
        }

        // 检查任务列表中是否有环
        if (checkCycle && hasCycleInTasks(tasks)) {
            // With checkCycle true, a cycle among the given tasks fails the call before any task
            // is submitted; duplicate task names also throw from hasCycleInTasks.
            throw new RuntimeException("添加的任务中有环！！！");
        }

        // Tasks go in list order; dependencies between them are handled by parking, not by their
        // position in the list.
        for (BaseTask task : tasks) {
            realAddTaskInPool(task);
        }
    }

    /**
     * Delegates to whichever starter initStartUpType left in place: NormalTaskStarter after
     * NORMAL_NEW, DefaultTaskStarter otherwise.
     */
    public void executeStartDelayTasks(Context ctx) {
        LogUtils.d(TAG, "executeStartDelayTasks() called with: context = [" + ctx + "]");
        LogUtils.d(TAG, "executeStartDelayTasks: current thread is " + Thread.currentThread().getName());
        startTaskDispatcher.startDelayTasks(ctx);
    }

    /**
     * The latch is passed to the current starter unchanged.
     */
    public void executeStartTasks(Context ctx, CountDownLatch latch) {
        LogUtils.d(TAG, "executeStartTasks() called with: context = [" + ctx + "], latch = [" + latch + "]");
        LogUtils.d(TAG, "executeStartTasks: current thread is " + Thread.currentThread().getName());
        startTaskDispatcher.startTasks(ctx, latch);
    }

    public void executeStartTasksAfterProtocol(Activity activity) {
        LogUtils.d(TAG, "executeStartTasksAfterProtocol: current thread is " + Thread.currentThread().getName());
        List<BaseTask> tasks = new LinkedList<>();
        LinkedList<TaskName> taskNames = new LinkedList<>();

        // When the second protocol screen is not about to show, the UID-dependent after-protocol
        // task (built with false) and user-agent init join this batch.
        if (!VisitModeManager.getInstance().isAboutToShowProtocol2()) {
            // 增加一个协议后任务
            tasks.add(new DependUidAfterProtocolTask(false));
            tasks.add(new UserAgentInitTask(activity));
        }

        // Passport and TingYun setup run only in normal or cooperator visit mode.
        if (VisitModeManager.getInstance().isNormalOrCooperatorMode()) {
            LogUtils.d(TAG, "PSDK-initPassportSdk");
            tasks.add(new PassportDelayInitTask());
            tasks.add(new TingYunTask());
        } else {
            LogUtils.d(TAG, "PSDK-initPassportSdk，不是普通访问模式，不执行初始化");
        }

        // AfterProtocolInitTask joins the batch last, whichever branches above ran.
        AfterProtocolInitTask task = new AfterProtocolInitTask(taskNames);
        tasks.add(task);

        addTaskInPool(tasks, false);
    }

    public void executeTasksWhenEnterForeground(Activity activity) {
        LogUtils.d(TAG, "executeTasksWhenEnterForeground");
        List<BaseTask> tasks = new LinkedList<>();
        addTaskInPool(tasks, false);
    }

    public StartUpType getStartUpType() {
        return startUpType;
    }

    /**
     * Classifies the launch from the launch intent; once the type leaves UNDETERMINED, later calls
     * return at once.
     */
    public void initStartUpType(String from, Handler handler) {
        System.out.println("startUp initStartUpType in " + from);
        if (startUpType != StartUpType.UNDETERMINED) {
            LogUtils.d(TAG, "initStartUpType: 启动类型已经确定，不再初始化, mStartUpType = " + this.startUpType);
            return;
        }

        Intent intent = LaunchIntentUtil.getLaunchIntent(handler);
        // A missing intent means BACKGROUND only when called from SohuApplication onCreate; other
        // callers leave the type UNDETERMINED so a later call can still classify it.
        if (intent == null) {
            System.out.println("startUp initStartUpType: intent is null");
            if ("SohuApplication onCreate".equals(from)) {
                // 在 SohuApplication onCreate 中取不到启动intent，视为后台启动
                startUpType = StartUpType.BACKGROUND;
            }
            return;
        } else {
            System.out.println("startUp initStartUpType: intent is " + intent);
        }

        // 常规常见
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                Intent.ACTION_MAIN.equals(intent.getAction())) {
            System.out.println("startUp initStartUpType: 从桌面启动");
            // NORMAL_NEW also swaps in NormalTaskStarter, which changes what executeStartTasks and
            // executeStartDelayTasks run; NORMAL_OLD keeps DefaultTaskStarter.
            if (VisitModeManager.getInstance().isAboutToShowProtocol2()) {
                // 常规新方式
                startUpType = StartUpType.NORMAL_NEW;
                startTaskDispatcher = new NormalTaskStarter();
            } else {
                // 常规旧方式
                startUpType = StartUpType.NORMAL_OLD;
            }

            return;
        }

        // action调起方式
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            ComponentName cn = intent.getComponent();
            // Only a VIEW intent aimed at SohuDLActivity, matched by class-name suffix, counts as
            // an action launch; its data string is parsed with resolveUrl("enterid") before the
            // type is chosen. Other VIEW and non-launcher intents leave the type UNDETERMINED.
            if (cn != null && cn.getClassName().endsWith("." + SohuDLActivity.class.getSimpleName())) {
                System.out.println("startUp initStartUpType: action调起 " + cn);
                String action = intent.getDataString();

                // 解析action
                ActionManager mActionManager = new ActionManager(SohuApplication.getInstance4().getApplicationContext(), action);
                mActionManager.resolveUrl("enterid");

                if (VisitModeManager.getInstance().isAboutToShowProtocol2()) {
                    // 新方式
                    startUpType = StartUpType.ACTION_NORMAL_NEW;
                } else {
                    // 老方式
                    startUpType = StartUpType.ACTION_NORMAL_OLD;
                }

                return;
            }

            return;
        }

    }

    /**
     * A null name counts as cancelled, and as ended below, so TimeoutTask returns without
     * reporting.
     */
    public boolean isCancelled(TaskName task) {
        if (task == null) {
            return true;
        }
        return "cancel".equals(taskStates.get(task));
    }

    public boolean isEnded(TaskName task) {
        if (task == null) {
            return true;
        }
        return "end".equals(taskStates.get(task));
    }

    /**
     * Any state counts here, "cancel" included; a null name has none.
     */
    public boolean hasTaskState(TaskName task) {
        if (task == null) {
            return false;
        }
        return taskStates.containsKey(task);
    }

    /**
     * Copies and clears under the synchronized list's own lock, then sends outside it, so new
     * timeouts can still queue while sending.
     */
    public void flushPendingReports() {
        List<Map<String, String>> pendingReportsCopy = new LinkedList<>();
        synchronized (pendingReports) {
            pendingReportsCopy.addAll(pendingReports);
            pendingReports.clear();
        }
        if (CollectionUtils.isNotEmpty(pendingReportsCopy)) {
            for (Map<String, String> map : pendingReportsCopy) {
                UserActionStatistUtil.sendActionLog(90593, map);

            }
        }
    }

    public void startMainActivityDelayedInitTasksBatch1(Context context) {
        LogUtils.d(TAG, "startMainActivityDelayedInitTasksBatch1: current thread is " + Thread.currentThread().getName());

        List<BaseTask> tasks = new LinkedList<>();
        addTaskInPool(tasks, false);
    }

    /**
     * VersionCheckTask and LowMemoryMonitorInitTask go in together without a cycle check; each is
     * dispatched by its own thread type.
     */
    public void startMainActivityDelayedInitTasksBatch2(Activity activity) {
        LogUtils.d(TAG, "startMainActivityDelayedInitTasksBatch2: current thread is " + Thread.currentThread().getName());

        List<BaseTask> tasks = new LinkedList<>();

        tasks.add(new VersionCheckTask(activity));
        tasks.add(new LowMemoryMonitorInitTask(activity));

        addTaskInPool(tasks, false);
    }

    /**
     * QuickLoginTask gets the application context rather than an Activity.
     */
    public void startMainActivityInitTasks() {
        LogUtils.d(TAG, "startMainActivityInitTasks: current thread is " + Thread.currentThread().getName());
        List<BaseTask> tasks = new LinkedList<>();
        tasks.add(new QuickLoginTask(SohuApplication.getInstance4().getApplicationContext()));

        addTaskInPool(tasks, false);
    }


    private static class InstanceHolder {
        private static final AppTaskManager instance = new AppTaskManager();
    }

    /**
     * Private constructor: the only instance comes from getInstance().
     */
    private AppTaskManager() {
    }
}
