/*
 * Contract for a pull-to-refresh container: it exposes the real layout, finishes a refresh with
 * mask info, registers the refresh callback and can start a refresh itself; the setters return the
 * layout so calls can be chained.
 */
package com.sohu.ai.ui.template.vlayout.refreshview.api;

import android.view.ViewGroup;

import com.sohu.ai.models.PullListMaskExtraInfo;
import com.sohu.ai.ui.refresh.listener.PullRefreshCallback;

/**
 * 下拉刷新布局接口
 *
 */
public interface RefreshLayout {
    /**
     * 获取下拉刷新真正容器
     */
    ViewGroup getLayout();

    /**
     * 完成刷新
     */
    RefreshLayout finishRefresh(PullListMaskExtraInfo pullListMaskData);

    /**
     * 下拉刷新监听
     *
     * @param listener
     */
    RefreshLayout setOnRefreshListener(PullRefreshCallback listener);

    boolean autoRefresh();

}
