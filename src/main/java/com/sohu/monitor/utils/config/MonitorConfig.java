/*
 * Keeps a lazily created process-wide instance, a static enabled flag and a public PlaceholderHook
 * listener. dispatch sends a message to the listener, and notifyListener reports null to it; both
 * do nothing while listener is null.
 */
package com.sohu.monitor.utils.config;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import app.monitor.callback.PlaceholderHook;
import app.monitor.kit.session.MonitorSession;

public class MonitorConfig {
    /**
     * volatile, so isEnabled on any thread sees the latest write without locking.
     */
    public static volatile boolean enabled;

    @SuppressLint("StaticFieldLeak")
    public static MonitorConfig instance;

    public PlaceholderHook listener;

    public MonitorConfig() {
        new SparseArray<>(8);
        new SparseArray<>(8);
    }

    public static MonitorConfig getInstance() {
        if (null == instance) {
            synchronized (MonitorConfig.class) {
                if (null == instance) {
                    instance = new MonitorConfig();
                }
            }
        }
        return instance;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public void notifyListener() {
        // Reads the field once, so the null check and the call use the same listener even if the
        // field is reassigned in between.
        PlaceholderHook current = listener;
        if (current != null) {
            current.report(null);
        }
    }

    public void dispatch(String msg) {
        // Blank text is dropped, for example null, "" or "  \t", using the trim rule in
        // StringChecker.
        if (listener != null && StringChecker.isNotBlank(msg)) {
            listener.report(msg);
        }
    }

    public void setListener(MonitorSession session) {
    }
}
