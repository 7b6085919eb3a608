package com.sohu.sohuvideo.system.liveeventbus.thread;

import android.os.Looper;

/**
 * Thread checks for code that sets LiveData values.
 */
public final class LiveEventBusHelper {

    private LiveEventBusHelper() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * True when a LiveData value may be set directly on the calling thread, i.e. on the main
     * thread; otherwise it must be posted there.
     */
    public static boolean isEnabled() {
        return isMainThread();
    }
}
