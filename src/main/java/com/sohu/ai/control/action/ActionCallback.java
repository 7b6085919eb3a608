package com.sohu.ai.control.action;

/**
 * Action run by the web page, e.g. closing it (WebViewActivity's default finishes the activity).
 */
public interface ActionCallback {
    void onAction();
}
