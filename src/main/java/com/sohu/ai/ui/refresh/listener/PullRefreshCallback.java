/*
 * A single callback that receives the pull-to-refresh layout as its argument.
 */
package com.sohu.ai.ui.refresh.listener;

import com.sohu.ai.ui.template.vlayout.refreshview.refresh.MyPullToRefreshLayout;

// 下拉刷新回调
public interface PullRefreshCallback {

    void onPullRefresh(MyPullToRefreshLayout container);

}
