/*
 * Gives every lifecycle callback an empty body, so a listener is written by extending this
 * abstract class and overriding only the events it uses.
 */
package com.sohu.ai.system.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Empty AppLifecycleListener: a subclass overrides only the app-state events it needs, and the
 * per-activity callbacks do nothing.
 */
public abstract class AppStateAdapter implements AppLifecycleListener {

    @Override
    public void onEnterForeground(Activity activity, boolean isFirstEnter) {
    }

    @Override
    public void onReDisplayLauncher3(Activity activity) {
    }

    @Override
    public void onEnterBackground(long stayTime, Activity activity) {
    }

    @Override
    public void onAppInstalledActivate() {
    }

    /**
     * The per-activity callbacks mirror the platform's activity lifecycle; keeping them empty here
     * means subclasses interested only in app-level events never have to declare them.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
