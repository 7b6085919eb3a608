package com.sohu.ai.ui.refresh.listener;

// 下拉刷新回调
public interface CombinedRefreshCallback extends PullRefreshCallback, RefreshCallback {

}
