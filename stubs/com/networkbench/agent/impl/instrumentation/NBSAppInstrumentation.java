// Stand-in for the Tingyun APM agent (com.networkbench, not served by any registry):
// begin/end markers around Application and Activity lifecycle methods; they record nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSAppInstrumentation {
    public static void attachBaseContextBeginIns(Object context) {
    }

    public static void attachBaseContextEndIns() {
    }

    public static void applicationCreateBeginIns() {
    }

    public static void applicationCreateEndIns() {
    }

    public static void activityCreateBeginIns(Object activity) {
    }

    public static void activityCreateEndIns() {
    }

    public static void activityRestartBeginIns(Object activity) {
    }

    public static void activityRestartEndIns() {
    }

    public static void activityStartBeginIns(Object activity) {
    }

    public static void activityStartEndIns() {
    }

    public static void activityResumeBeginIns(Object activity) {
    }

    public static void activityResumeEndIns() {
    }

    public static void activityStop(Object activity) {
    }
}
