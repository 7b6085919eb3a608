/*
 * Readiness check plus reset, message and visibility notifications for a status holder.
 */
package com.sohu.ai.ui.listener;

public interface StatusCallback {
    boolean isReady ();

    void onReset ();

    void onMessage (String message);

    void onVisibilityChanged (boolean visible);
}
