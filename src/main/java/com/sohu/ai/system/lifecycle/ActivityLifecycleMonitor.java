/*
 * Tracks every activity lifecycle callback in the app to tell when it moves between foreground and
 * background, and forwards each callback to a LifeCycleDispatcher that fans it out to registered
 * listeners. mCount holds how many tracked activities are started but not stopped. Its rise from
 * zero in onActivityStarted triggers foreground work: session setup, a one-time install check, an
 * enter-id refresh and the launcher redisplay decision. Its fall to zero in handleActivityStopped
 * reports the stay time as background entry. mActivityNameList keeps created activity names in
 * creation order, and mStartedActivityCount counts starts since its last reset; together they
 * decide whether a start is the app's first. Activities matched by isDLActivity are left out of
 * this bookkeeping.
 */
package com.sohu.ai.system.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.toast.CompatToast;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.control.util.RunningTaskQuery;
import com.sohu.ai.system.AppTaskManager;
import com.sohu.ai.system.LaunchIntentUtil;
import com.sohu.ai.system.SessionTracker;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.SohuEntryManager;
import com.sohu.ai.system.VisitModeManager;
import com.sohu.ai.system.tracing.UserTracingManager;
import com.sohu.ai.ui.SohuDLActivity;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.sohuvideo.sdk.android.tools.BasePreferenceTools;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleMonitor implements AppLifecycleListener {

    /**
     * Implemented by an activity that can redisplay the launcher itself;
     * AppStartupHandler.onReDisplayLauncher3 calls it only when that activity is also the last one
     * created.
     */
    public interface LauncherRedisplayListener {
        void onReDisplayLauncher();
    }

    /**
     * Number of tracked activities started and not yet stopped; 0 means the app is in background.
     * It is incremented at the end of onActivityStarted and decremented in handleActivityStopped,
     * which a finishing MainActivity reaches from onActivityPaused rather than onActivityStopped,
     * so that activity is counted down once.
     */
    private int mCount = 0;
    /**
     * Cleared after the first foreground entry, so the first-install preference is read at most
     * once per instance.
     */
    private boolean mNeedCheckInstalled = true;
    /**
     * Wall-clock millis of the latest foreground entry, set in onActivityStarted; 0 until the
     * first entry.
     */
    private long mEnterTime = 0;
    /**
     * Wall-clock millis of the latest background entry, set in handleActivityStopped; 0 until the
     * app first goes to background.
     */
    private long mQuitTime = 0;
    private boolean mIsInBackgound = true;             //标识app是否处于后台
    private boolean mIsFromBackground = true;            //标识是否是从后台再回到前台

    //标记是否跳过redisplay splash页.
    private boolean mSkipRedisplayTime = false;
    /**
     * Stays -1 until an activity other than MainActivity resumes; after that it holds the
     * orientation that activity requested.
     */
    private int mLastActivityRequestedOrientation = -1;
    /**
     * Local class names of created, not yet destroyed activities in creation order, and the last
     * entry is taken as the top. The same name can appear twice, and List.remove(Object) drops
     * only the first match.
     */
    private List<String> mActivityNameList = new ArrayList<String>();
    /**
     * Name of the last stopped activity; onActivityCreated uses it to recognise the same activity
     * being recreated with saved state after the list has emptied.
     */
    private String mActivityClsName = "";
    /**
     * Reset to 0 in onActivityCreated when a different activity is created. A value of 1 together
     * with a one-entry name list marks the very first start.
     */
    private int mStartedActivityCount = 0; //仅仅开启的Activity数量，onActivityStart里+1
    /**
     * Receives every callback after this monitor's own handling; listeners from addListener are
     * stored here.
     */
    private LifeCycleDispatcher dispatcher = new LifeCycleDispatcher();

    /**
     * Lazy holder: the instance is created when getInstance first loads this nested class, and
     * class initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final ActivityLifecycleMonitor instance = new ActivityLifecycleMonitor();
    }

    public static ActivityLifecycleMonitor getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Layout flags for a screen: 1 = landscape (wider side margins), 2 = multi-window (the
     * content wraps instead of filling the viewport).
     */
    public static int getMultiWindowFlags(Activity activity, boolean inMultiWindow) {
        int flags = activity.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        // Example: landscape in multi-window gives 1 | 2 = 3; portrait outside multi-window gives
        // 0.
        return inMultiWindow ? flags | 2 : flags;
    }

    /**
     * ignoreRootActivity is true when called from onActivityDestroyed. There a finishing
     * MainActivity is skipped, because onActivityPaused already removed it with false.
     */
    private void removeActivityRecord(Activity activity, boolean ignoreRootActivity) {
        LogUtils.d("SystemLifecycle", describeActivity(activity) + " onActivityDestroyed，doOnActivityDestroyed ignoreRootActivity is " + ignoreRootActivity);

        if (isDLActivity(activity)) {
            return;
        }

        if (ignoreRootActivity) {
            if (isFinishingMainActivity(activity)) {
                return;
            }
        }

        // Removes by class name, so the first record of that class goes even if another instance
        // of it was created earlier.
        mActivityNameList.remove(activity.getLocalClassName());

        if (mActivityNameList.size() == 0) {
            // Runs each time the last tracked activity is removed.
            DeviceConstants.setGenType(2);
        }

        // Cleared after the list update, for every non-DL activity that passes the root check.
        SessionTracker.getInstance().clearCurrentActivity(activity);
    }

    private String describeActivity(Activity activity) {
        return activity.getLocalClassName() + "@" + activity.hashCode();
    }

    private boolean isDLActivity(Activity activity) {
        return activity != null && activity instanceof SohuDLActivity;
    }

    private boolean isFinishingMainActivity(Activity activity) {
        return activity.isFinishing() && isMainActivity(activity);
    }

    private boolean isFitSplashTimeInterval() {
        long millisPassed = getMillisPassed();
        LogUtils.p("SystemLifecycle", "SplashTimeInterval===>isFitSplashTimeInterval, millisPassed = " + millisPassed);
        return false;
    }

    /**
     * 应用切换到前台
     *
     * @param isFirstEnter 是否是进入App
     */
    @Override
    public void onEnterForeground(Activity activity, boolean isFirstEnter) {
        // Each AppStateListener method here only forwards to the dispatcher, which sends the event
        // to every registered listener whatever activity they are bound to.
        dispatcher.onEnterForeground(activity, isFirstEnter);
    }

    /**
     * 应用切换到前台需要重新显示Launcher3
     */
    @Override
    public void onReDisplayLauncher3(Activity activity) {
        dispatcher.onReDisplayLauncher3(activity);
    }

    /**
     * 应用切换到后台
     *
     * @param stayTime 应用在前台的持续时长
     */
    @Override
    public void onEnterBackground(long stayTime, Activity activity) {
        dispatcher.onEnterBackground(stayTime, activity);
    }

    /**
     * 应用第一次安装打开
     */
    @Override
    public void onAppInstalledActivate() {
        dispatcher.onAppInstalledActivate();
    }

    /**
     * Counterpart of the mCount increment in onActivityStarted. With ignoreRootActivity true it
     * skips a finishing MainActivity, which onActivityPaused has already counted down with false.
     */
    public void handleActivityStopped(Activity activity, boolean ignoreRootActivity) {
        LogUtils.d("SystemLifecycle", describeActivity(activity) + " 查问题 onActivityStopped，doOnActivityStopped ignoreRootActivity is " + ignoreRootActivity);

        if (isDLActivity(activity)) {
            return;
        }

        if (ignoreRootActivity) {
            if (isMainActivity(activity) && activity.isFinishing()) {
                return;
            }
        }

        // Recorded before the count check, so it holds the last stopped activity even when the app
        // stays in foreground.
        mActivityClsName = activity.getLocalClassName();

        mCount--;
        // Background entry happens only when the last started activity stops. Example: entered at
        // 10000 and stopped at 25000 gives a stayTime of 15000; if mEnterTime was never set,
        // stayTime is 0.
        if (mCount == 0) {
            mIsInBackgound = true;
            mIsFromBackground = false;
            mQuitTime = System.currentTimeMillis();
            long stayTime = mEnterTime != 0 ? mQuitTime - mEnterTime : 0;
            onEnterBackground(stayTime, activity);
            LogUtils.d("SystemLifecycle", "dev 查问题 onEnterBackground, activity = " + describeActivity(activity));
        }
    }

    /**
     * Called just after mEnterTime is refreshed on foreground entry, so it yields the time spent
     * in background: quit at 1000 and re-entered at 6000 gives 5000. Returns 0 before any
     * background entry.
     */
    public long getMillisPassed() {
        return mQuitTime != 0 ? (mEnterTime - mQuitTime) : 0;
    }

    public int getStartedActivityCount() {
        return mStartedActivityCount;
    }

    public int getLastRequestedOrientation() {
        return mLastActivityRequestedOrientation;
    }

    /**
     * Compares activityClsName with the fully qualified class name of each task's base activity
     * and returns on the first match; a null context or any exception gives false.
     */
    public boolean isActivityInTasks(Context context, String activityClsName) {
        LogUtils.d("SystemLifecycle", "activityClsName = " + activityClsName);
        boolean bInTasks = false;

        if (context != null) {
            try {
                // From Android M the app's own tasks are scanned; on older versions
                // RunningTaskQuery.getRunningTasks is asked with 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<ActivityManager.AppTask> runningTaskList = RunningTaskQuery.getAppTasks(context);
                    if (runningTaskList != null && !runningTaskList.isEmpty()) {
                        int size = runningTaskList.size();
                        for (int i = 0; i < size; i++) {
                            if (activityClsName.equals(runningTaskList.get(i).getTaskInfo().baseActivity.getClassName())) {
                                bInTasks = true;
                                LogUtils.d("SystemLifecycle", "isActivityInTasks = " + bInTasks);
                                return bInTasks;
                            }
                        }
                    }
                } else {
                    List<ActivityManager.RunningTaskInfo> runningTaskInfoList = RunningTaskQuery.getRunningTasks(context, 1);
                    if (runningTaskInfoList != null && !runningTaskInfoList.isEmpty()) {
                        int size = runningTaskInfoList.size();
                        for (int i = 0; i < size; i++) {
                            if (activityClsName.equals(runningTaskInfoList.get(i).baseActivity.getClassName())) {
                                bInTasks = true;
                                LogUtils.d("SystemLifecycle", "isActivityInTasks = " + bInTasks);
                                return bInTasks;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e("SystemLifecycle", "isActivityInTasks Exception: ", e);
            }
        }
        LogUtils.d("SystemLifecycle", "isActivityInTasks = " + bInTasks);
        return bInTasks;
    }

    public boolean isInBackground() {
        return mIsInBackgound;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.d("SystemLifecycle", describeActivity(activity) + " onActivityCreated");

        // DL activities are neither recorded nor passed to the dispatcher, so listeners never
        // receive onActivityCreated for them.
        if (isDLActivity(activity)) {
            return;
        }

        String newActivityName = activity.getLocalClassName();
        // A different class created after a non-blank top restarts the start count, while the same
        // class again keeps it. Example: with [Main], creating Detail sets the count to 0, but
        // creating Main again leaves it.
        if (CollectionUtils.isNotEmpty(mActivityNameList)) {
            String lastActivityName = mActivityNameList.get(mActivityNameList.size() - 1);
            if (StringUtils.isNotBlank(lastActivityName) && !lastActivityName.equals(newActivityName)) {
                mStartedActivityCount = 0;
            }
        } else {
            //activity被回收后重建时不复位mStartedActivityCount
            if (StringUtils.isNotBlank(mActivityClsName) && mActivityClsName.equals(newActivityName) && savedInstanceState != null) {
                LogUtils.d("SystemLifecycle", "activity recycled and savedInstanceState ononActivityCreated");
            } else {
                // Any other creation into an empty list starts counting afresh.
                mStartedActivityCount = 0;
            }
        }
        // Appended after the check, so the comparison above sees the previous top.
        mActivityNameList.add(newActivityName);
        dispatcher.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.d("SystemLifecycle", describeActivity(activity) + " onActivityDestroyed");
        // The record is removed before listeners are told, so a listener calling isTopActivity
        // already sees the list without this entry.
        removeActivityRecord(activity, true);
        dispatcher.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.d("SystemLifecycle", describeActivity(activity) + " onActivityPaused");

        CompatToast.getInstance().onActivityPaused(activity);

        // A finishing MainActivity is treated as stopped and removed here at pause. The later stop
        // and destroy callbacks skip it through ignoreRootActivity, so it is never counted down
        // twice.
        if (isFinishingMainActivity(activity)) {
            handleActivityStopped(activity, false);
            removeActivityRecord(activity, false);
        }
        dispatcher.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        CompatToast.getInstance().onActivityResumed(activity);

        LogUtils.d("SystemLifecycle", describeActivity(activity) + "dev 查问题  onActivityResumed");
        if (isDLActivity(activity)) {
            return;
        }
        try {
            // MainActivity's orientation is never recorded, so getLastRequestedOrientation reports
            // the last other activity that resumed.
            if (!(activity instanceof MainActivity)) {
                mLastActivityRequestedOrientation = activity.getRequestedOrientation();
            }
        } catch (Exception e) {
            // On an exception the previous orientation is kept, and resume handling continues.
            LogUtils.e(e);
        }
        SessionTracker.getInstance().setCurrentActivity(activity);
        dispatcher.onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.d("SystemLifecycle", describeActivity(activity) + " onActivitySaveInstanceState");
        dispatcher.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.d("SystemLifecycle", describeActivity(activity) + " onActivityStarted, mCount = " + mCount);

        // Reported for every activity, including DL activities, which are excluded just below.
        SessionTracker.getInstance().addReport(activity.getComponentName().getClassName());

        if (isDLActivity(activity)) {
            return;
        }

        mStartedActivityCount++;

        // True only for the first start of a single created activity. Example: on a cold launch
        // the list is [Main] and the count goes from 0 to 1.
        boolean isFirstStarted = mActivityNameList.size() == 1 && mStartedActivityCount == 1;

        UserTracingManager.INSTANCE.setCurrentActivity2(activity);

        // A return from background (count still 0 but not the first start) refreshes the enter id
        // from the launch intent held by the main handler.
        if (mCount == 0 && !isFirstStarted) {
            String enterId = LaunchIntentUtil.getActionEnterId(SohuApplication.getInstance4().getMainHandler());
            if (StringUtils.isNotBlank(enterId)) {
                LogUtils.d("SystemLifecycle", "onActivityStarted: 更新action调起enterId = " + enterId);
                SohuApplication.getInstance4().updateEnterIdIfNeeded(enterId, false);
            }
        }

        if (mCount == 0) {
            mIsInBackgound = false;
            // Set before getMillisPassed, so that call returns the time spent in background.
            mEnterTime = System.currentTimeMillis();

            UserTracingManager.INSTANCE.initAppSession(isFirstStarted, getMillisPassed());
            UserTracingManager.INSTANCE.initTracingData();

            // When the preference reports a first install, it is flipped to false before
            // onAppInstalledActivate, so that event fires once per install.
            if (mNeedCheckInstalled) {
                boolean isFirst = BasePreferenceTools.isFirstInstallSohuvideoApp(SohuApplication.getInstance().getApplicationContext());
                if (isFirst) {
                    BasePreferenceTools.updateFirstInstallSohuvideoApp(SohuApplication.getInstance().getApplicationContext(), false);
                    onAppInstalledActivate();
                }
                mNeedCheckInstalled = false;
            }

            SohuEntryManager.getInstance().markNormalEnter(mIsFromBackground, isFirstStarted);

            AppTaskManager.getInstance().executeTasksWhenEnterForeground(activity);

            if (isFirstStarted) {
                // Listeners get isFirstStarted as isFirstEnter.
                onEnterForeground(activity, true);
            } else {
                onEnterForeground(activity, false);
            }

            boolean fitSplashTimeInterval;
            boolean forceDisplayLauncher = false;
            if (activity instanceof MainActivity) {
                LogUtils.p("SystemLifecycle", "dev-------onActivityStarted() call with: MainActivity,   ");
                // A launcher-action start of MainActivity as its first start never redisplays the
                // launcher.
                if ("android.intent.action.MAIN".equals(activity.getIntent().getAction()) && mStartedActivityCount == 1) {
                    LogUtils.d("SystemLifecycle", "onActivityStarted: MainActivity 点击Launcher启动");
                    fitSplashTimeInterval = false;
                } else {
                    fitSplashTimeInterval = isFitSplashTimeInterval();
                }
            } else {
                LogUtils.p("SystemLifecycle", "dev-------onActivityStarted() call with: other activity");
                // For other activities, when the protocol is about to show and cooperator mode is
                // off, a warm return forces launcher redisplay and a cold start does not.
                if (VisitModeManager.getInstance().isAboutToShowProtocol2() && !VisitModeManager.getInstance().isCooperatorMode2()) {
                    if (SessionTracker.getInstance().isColdStart()) {
                        fitSplashTimeInterval = false;
                    } else {
                        forceDisplayLauncher = true;
                        fitSplashTimeInterval = false;
                    }
                } else {
                    fitSplashTimeInterval = isFitSplashTimeInterval();
                }
            }

            if (forceDisplayLauncher) {
                LogUtils.d("SystemLifecycle", "onReDisplayLauncher for forceDisplayLauncher is true");
                onReDisplayLauncher3(activity);
            } else if (fitSplashTimeInterval && !mSkipRedisplayTime) {
                LogUtils.d("SystemLifecycle", "SplashTimeInterval===>onReDisplayLauncher for fitSplashTimeInterval");
                onReDisplayLauncher3(activity);
            }
            // The skip flag is consumed by a single foreground entry.
            mSkipRedisplayTime = false;
        } else {
            SessionTracker.getInstance().onAppStateChanged(false);
        }
        // Incremented last, so every check above sees the count from before this start.
        mCount++;
        dispatcher.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.d("SystemLifecycle", describeActivity(activity) + " onActivityStopped");
        handleActivityStopped(activity, true);
        dispatcher.onActivityStopped(activity);
    }

    /**
     * 校验activity是否为最后一个创建的Activity
     */
    public boolean isTopActivity(Activity activity) {
        // Matches by class name only, so any instance of the last-created class counts as top.
        if (activity == null) {
            return false;
        }
        if (CollectionUtils.isEmpty(mActivityNameList)) {
            return false;
        }
        String topActivityName = mActivityNameList.get(mActivityNameList.size() - 1);
        return activity.getLocalClassName().equals(topActivityName);
    }

    public boolean isMainActivity(Activity activity) {
        return activity instanceof MainActivity;
    }

    /**
     * 使用ActivityManager判断MainActivity是否在任务栈中
     */
    public boolean isMainActivityInTasks(Context context) {
        // Passes the fully qualified name, which is the form isActivityInTasks compares against.
        return isActivityInTasks(context, MainActivity.class.getName());
    }

    public void addListener(@NonNull AppLifecycleListener listener) {
        addListenerForActivity(listener, null);
    }

    /**
     * A null activity registers for all activity callbacks. A non-null one limits per-activity
     * callbacks to that activity and, for lifecycle-owning activities, drops the listener once the
     * activity is destroyed.
     */
    public void addListenerForActivity(@NonNull AppLifecycleListener listener, @Nullable Activity activity) {
        dispatcher.addListener(listener, activity);
    }
}
