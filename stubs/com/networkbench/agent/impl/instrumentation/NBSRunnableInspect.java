// Stand-in for the Tingyun APM agent (com.networkbench, not served by any registry):
// the per-Runnable handle the instrumentation adds as a field. Holds nothing here.
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInspect {
    public NBSRunnableInspect() {
    }
}
