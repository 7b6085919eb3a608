/*
 * A single no-argument callback, onPullComplete, that implementers supply.
 */
package com.sohu.ai.ui.refresh.listener;

// 下拉刷新回调
public interface RefreshCallback {

    void onPullComplete();

}
