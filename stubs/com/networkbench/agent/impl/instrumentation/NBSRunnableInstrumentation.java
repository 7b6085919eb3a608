// Stand-in for the Tingyun APM agent (com.networkbench, not served by any registry):
// begin/end markers around Runnable.run(); they record nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInstrumentation {
    public static void preRunMethod(Object runnable) {
    }

    public static void sufRunMethod(Object runnable) {
    }
}
