/*
 * Validates text and reports entry, clearing and changes to the enabled state.
 */
package com.sohu.ai.ui.listener;

public interface TextInputCallback {
    boolean isValidText(String text);

    void onTextEntered(String text);

    void onTextCleared(String text);

    void onEnabledChanged(boolean enabled);
}
