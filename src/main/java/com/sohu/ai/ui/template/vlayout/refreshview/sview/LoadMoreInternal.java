/*
 * Contract for a load-more footer view: it adds one callback, made when loading more has finished,
 * to the general refresh view contract.
 */
package com.sohu.ai.ui.template.vlayout.refreshview.sview;

import com.sohu.ai.ui.template.vlayout.refreshview.api.RefreshInternal;
import com.sohu.ai.ui.template.vlayout.refreshview.refresh.MyPullToRefreshLayout;

public interface LoadMoreInternal extends RefreshInternal {

    /**
     * 加载更多结束
     */
    void releaseLoadMore(MyPullToRefreshLayout layout, float mLoadMoreFinishExtra);

}
