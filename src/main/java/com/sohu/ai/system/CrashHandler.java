/*
 * Implements the thread uncaught-exception handler interface and adds a static app id accessor and
 * a static crash-reporting entry point that takes a throwable.
 */
package com.sohu.ai.system;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static String getAppId() {
        return "YOUR_BUGLY_APP_ID";
    }

    public static void reportCrash(Throwable ex) {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    }
}
