/*
 * Callback pair reporting whether a choice was confirmed or dismissed.
 */
package com.sohu.ai.ui.callback;

public interface ActionCallback {
    void onConfirm ();
    void onDismiss ();
}
