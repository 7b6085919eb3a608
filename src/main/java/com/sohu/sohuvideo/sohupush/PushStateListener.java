/*
 * Callbacks from the push layer into the host app: a foreground-state query and delivery of
 * error-report parameter maps.
 */
package com.sohu.sohuvideo.sohupush;

import java.util.Map;

public interface PushStateListener {
    boolean isForeground();
    void onErrorReport(Map<String, String> params);
}
