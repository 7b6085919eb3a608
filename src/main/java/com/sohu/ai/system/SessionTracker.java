/*
 * Process-wide singleton holding session state: current and last activities, started, visible and
 * paused flags, and warm and cold start flags. It also keeps a capped list of timestamped reports
 * and the first-launch flag. markBackgroundStart saves firstLaunch and the pause time.
 * onSessionChanged then runs checkSessionTimeout, which restores the saved value if the app
 * returned within 30 minutes and otherwise leaves firstLaunch true. Only the report methods are
 * synchronized.
 */
package com.sohu.ai.system;

import android.app.Activity;

import com.sohu.ai.control.receiver.NetStateChangeReceiver;
import com.sohu.ai.models.ActivityReportInfo;
import com.sohu.ai.system.tasks.starttasks.MainThreadInitTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SessionTracker {
    private boolean firstLaunch = true;
    private boolean savedFirstLaunch = true;
    private long lastPauseTime;
    private boolean pendingCheck = true;
    private boolean started;
    private boolean paused = false;
    private boolean visible = true;
    private long totalDuration;

    private Activity currentActivity;
    private int state = -1;
    private List<ActivityReportInfo> reports = new ArrayList<>();

    private Activity lastActivity = null;


    public static SessionTracker getInstance() {
        return SessionTracker.InstanceHolder.instance;
    }

    private SessionTracker() {
        boolean samplingnew = Math.random() < 0.05;
        new AtomicBoolean(false);
    }

    public void onStartupChanged(boolean startup) {
    }

    public void onAppStateChanged(boolean active) {
    }

    public void onForegroundChanged(boolean foreground) {
    }

    private void checkSessionTimeout() {
        // pendingCheck makes this run once per background period. For example, returning 10
        // minutes after a pause gives 600000 ≤ 1800000, so the saved flag is restored; returning
        // after 40 minutes, or with no pause recorded (lastPauseTime 0), gives true.
        if (pendingCheck) {
            pendingCheck = false;
            long currentTime = System.currentTimeMillis();
            long duration = currentTime - lastPauseTime;
            final long EXPIRATION_TIME = 30 * 60 * 1000;
            if (lastPauseTime != 0 && duration <= EXPIRATION_TIME) {
                firstLaunch = savedFirstLaunch;
            } else {
                firstLaunch = true;
            }
            savedFirstLaunch = true;
            lastPauseTime = 0;
        }
    }

    /**
     * firstLaunch is forced true at once, while its previous value is kept in savedFirstLaunch for
     * checkSessionTimeout to restore.
     */
    public void markBackgroundStart() {
        paused = false;
        savedFirstLaunch = firstLaunch;
        lastPauseTime = System.currentTimeMillis();
        pendingCheck = true;
        firstLaunch = true;
    }

    public void onSessionChanged(boolean foreground) {
        paused = true;
        long currentTime = System.currentTimeMillis();
        // The duration has to be added before checkSessionTimeout, which resets lastPauseTime to
        // 0.
        totalDuration += currentTime - lastPauseTime;
        checkSessionTimeout();
        onForegroundChanged(true);
        if (foreground) {
            System.currentTimeMillis();
        }
    }

    public void resetDuration() {
        totalDuration = 0;
    }

    public static void recordDuration(long startTime) {
    }

    public void setLastActivity(Activity activity) {
        lastActivity = activity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
        // activity must be non-null, because getTaskId is called on it.
        int id = activity.getTaskId();
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public synchronized void addReport(String report) {
        // Holds at most 501 entries. Once the size passes 500, the oldest entry is removed before
        // the new one is appended.
        if (reports.size() > 500) {
            reports.remove(0);
        }
        reports.add(new ActivityReportInfo(report, System.currentTimeMillis()));
    }

    public synchronized void clearReports() {
        reports.clear();
    }

    public void clearCurrentActivity(Activity activity) {
        // Clears only if the same instance is still current, so a late call for an older activity
        // cannot erase a newer one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void setFirstLaunch(boolean firstlaunch) {
        firstLaunch = firstlaunch;
    }

    public boolean isActiveState() {
        return state == 1;
    }

    /**
     * Returns the internal list itself, so the lock does not protect the caller's later use of it.
     */
    public synchronized List<ActivityReportInfo> getReports() {
        return reports;
    }

    public Activity getLastActivity() {
        return lastActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isVisible() {
        return visible;
    }

    private boolean isWarmStart;

    public boolean isWarmStart() {
        return isWarmStart;
    }

    public void setWarmStart(boolean warmStart) {
        isWarmStart = warmStart;
    }

    private boolean isColdStart;

    public boolean isColdStart() {
        return isColdStart;
    }

    public void setColdStart(boolean coldStart) {
        isColdStart = coldStart;
    }

    public void logTimestamp() {
        long nowTime = System.currentTimeMillis();
    }

    public void registerNetReceiver(NetStateChangeReceiver netStartedReceiver) {
    }

    public void registerInitReceiver(MainThreadInitTask.NetworkReceiver networkReceiver) {
    }

    private static class InstanceHolder {
        private static SessionTracker instance = new SessionTracker();
    }
}
