// Stand-in for the Tingyun APM agent (com.networkbench, not served by any registry):
// marker at the start of Activity.dispatchTouchEvent; it records nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;

public class NBSGestureInstrument {
    public static void dispatchTouchEvent(MotionEvent event) {
    }
}
