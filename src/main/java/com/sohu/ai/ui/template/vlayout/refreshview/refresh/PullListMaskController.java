package com.sohu.ai.ui.template.vlayout.refreshview.refresh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.ai.ui.refresh.listener.PullRefreshCallback;
import com.sohu.ai.ui.view.ErrorMaskView;

/**
 * Ties a pull-to-refresh list to its error mask: callers report what the list is showing through
 * {@link #setViewState} and the controller puts the refresh header, the mask and the list in the
 * matching state.
 */
public class PullListMaskController {

    /**
     * What the list page shows.
     */
    public enum ListViewState {
        /** Nothing to show because loading failed: error mask with retry. */
        EMPTY_RETRY,
        /** A refresh ended with data: header closes, mask goes. */
        LIST_REFRESH_COMPLETE,
        /** The list has all its data: no more loading at the end. */
        LIST_NO_MORE
    }

    private final MyPullToRefreshLayout mRefreshLayout;
    private final ErrorMaskView mMaskView;
    private final RecyclerView.Adapter<?> mAdapter;
    private final RecyclerView mRecyclerView;
    private boolean mLoadMoreEnabled;

    public PullListMaskController(MyPullToRefreshLayout refreshLayout, ErrorMaskView maskView,
                                  RecyclerView.Adapter<?> adapter, RecyclerView recyclerView) {
        this(refreshLayout, maskView, adapter, recyclerView, true);
    }

    /**
     * @param loadMoreEnabled whether the list loads more at its end
     */
    public PullListMaskController(MyPullToRefreshLayout refreshLayout, ErrorMaskView maskView,
                                  RecyclerView.Adapter<?> adapter, RecyclerView recyclerView, boolean loadMoreEnabled) {
        mRefreshLayout = refreshLayout;
        mMaskView = maskView;
        mAdapter = adapter;
        mRecyclerView = recyclerView;
        mLoadMoreEnabled = loadMoreEnabled;
    }

    /**
     * Whether the list loads more at its end (until it reports {@link ListViewState#LIST_NO_MORE}).
     */
    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        if (mMaskView != null) {
            mMaskView.setOnRetryClickListener(listener);
        }
    }

    public void setOnRefreshListener(PullRefreshCallback listener) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(listener);
        }
    }

    public void setViewState(ListViewState state) {
        if (state == null) {
            return;
        }
        switch (state) {
            case EMPTY_RETRY:
                finishRefresh();
                if (mAdapter != null && mAdapter.getItemCount() > 0) {
                    // A failed reload keeps the list that is already shown.
                    break;
                }
                if (mRecyclerView != null) {
                    mRecyclerView.setVisibility(View.GONE);
                }
                if (mMaskView != null) {
                    mMaskView.setErrorStatus();
                }
                break;
            case LIST_REFRESH_COMPLETE:
                finishRefresh();
                if (mMaskView != null) {
                    mMaskView.setVisibleGone();
                }
                if (mRecyclerView != null) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case LIST_NO_MORE:
                // The last page came: no loading at the end any more.
                mLoadMoreEnabled = false;
                break;
            default:
                break;
        }
    }

    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(null);
        }
    }
}
