/*
 * Base class for load-more footer views: an abstract FrameLayout that gives default versions of
 * the footer callbacks, so a subclass overrides only those it needs. Most callbacks here do
 * nothing, showUpdateTip reports false and canTargetScroll reports true. addToRefreshLayout keeps
 * the layout it is given and attaches this view along that layout's bottom edge. State lives in
 * mState, starts at START and changes only through setState.
 */
package com.sohu.ai.ui.template.vlayout.refreshview.sview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.ai.models.PullListMaskExtraInfo;
import com.sohu.ai.ui.template.vlayout.refreshview.api.RefreshInternal;
import com.sohu.ai.ui.template.vlayout.refreshview.api.RefreshLayout;
import com.sohu.ai.ui.template.vlayout.refreshview.refresh.MyPullToRefreshLayout;

/**
 * 简洁刷新组件
 * 1.layout 容器
 */
public abstract class LoadMoreView extends FrameLayout implements LoadMoreInternal {
    private static final String TAG = "LoadMoreView";
    private MyPullToRefreshLayout mRefreshLayout;
    private Context mContext;

    /**
     * Protected so that subclasses can read the current state directly; getState and setState use
     * this same field.
     */
    protected RefreshInternal.STATE mState;
    private int mCompleteState;
    private RecyclerView mTarget;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    @Override
    public boolean showUpdateTip(PullListMaskExtraInfo info, View contentView, RefreshInternal.UpdateTipCallback callback) {
        return false;
    }

    @Override
    public void addToRefreshLayout(MyPullToRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;

        // Detaching from this layout first means the method can run again on the same layout
        // without addView throwing because the view already has a parent.
        mRefreshLayout.removeView(this);
        // Full width and zero height at first, held to the bottom of the refresh layout by
        // gravity.
        FrameLayout.LayoutParams viewGroupLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        viewGroupLayoutParams.gravity = Gravity.BOTTOM;
        mRefreshLayout.addView(this, viewGroupLayoutParams);

    }

    @Override
    public void onPrepare(View contentView, boolean isHeader) {

    }

    public void onRefreshBegin(@Nullable View contentView, int delay, long maxDragLength, boolean isHeader, boolean requestDrop) {

    }

    public void onMoving(boolean isDragging, float percent, int maxDragHeight, int offset, int headerHeight) {

    }

    @Override
    public void releaseLoadMore(MyPullToRefreshLayout layout, float mLoadMoreFinishExtra) {

    }

    /**
     * Always true here, so by default the footer never stops the target from scrolling.
     */
    @Override
    public boolean canTargetScroll() {
        return true;
    }


    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshInternal.STATE oldState, @NonNull RefreshInternal.STATE newState) {
    }

    @Override
    public void setState(RefreshInternal.STATE state) {
        mState = state;
    }

    @Override
    public void onPulling(float percent, View mContentView) {

    }

    public void progress(MyPullToRefreshLayout layout, float delay, float startY, float maxDragHeight, float endY) {

    }




    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain into this one, so every instance starts in the START state.
     */
    public LoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mState = RefreshInternal.STATE.START;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }


    @Override
    public RefreshInternal.STATE getState() {
        return mState;
    }

    public RecyclerView getTarget() {
        return mTarget;
    }

    public void setCompleteState(int completeState) {
        mCompleteState = completeState;
    }

    public void LoadMoreComplete(boolean hasLink) {
    }
}
