// Stand-in for an internal switch of the Tingyun APM agent (com.networkbench, not served by any
// registry): v() gives the shared instance, d(flag) turns its network instrumentation on or off.
package com.networkbench.agent.impl.util;

public class p_2 {
    private static final p_2 INSTANCE = new p_2();

    private volatile boolean networkEnabled = true;

    public static p_2 v() {
        return INSTANCE;
    }

    public void d(boolean enabled) {
        networkEnabled = enabled;
    }
}
