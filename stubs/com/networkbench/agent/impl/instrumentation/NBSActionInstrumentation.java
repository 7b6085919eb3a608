// Stand-in for the Tingyun APM agent (com.networkbench, not served by any registry):
// begin/end markers around click, long-click and key handlers; they record nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(Object view) {
    }

    public static void onClickEventExit() {
    }

    public static void onLongClickEventEnter(Object view) {
    }

    public static void onLongClickEventExit() {
    }

    public static void onKeyDownAction(int keyCode) {
    }

    public static void setRowTagForList(Object holder, int position) {
    }
}
