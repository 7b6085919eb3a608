package com.sohu.ai.ui.template.vlayout.refreshview.refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.models.PullListMaskExtraInfo;
import com.sohu.ai.ui.refresh.listener.PullRefreshCallback;
import com.sohu.ai.ui.template.vlayout.refreshview.api.RefreshInternal;
import com.sohu.ai.ui.template.vlayout.refreshview.api.RefreshLayout;
import com.sohu.ai.ui.template.vlayout.refreshview.header.TriangleHeaderSohu;
import com.sohu.ai.ui.template.vlayout.refreshview.sview.RefreshTwoLevelInternal;

/**
 * Pull-to-refresh container. Its content is the child given in the layout; the refresh header
 * (a {@link TriangleHeaderSohu} by default) sits on top and grows from 0 height while the user
 * pulls the content down, which moves the content along. Released beyond the refresh height the
 * header stays open and the {@link PullRefreshCallback} is called; {@link #finishRefresh} closes it.
 */
public class MyPullToRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final String TAG = "MyPullToRefreshLayout";
    /** Pull distance counts half: the header grows by half the finger's move. */
    private static final float DRAG_RATE = 0.5f;
    private static final int DEFAULT_HEAD_HEIGHT_DP = 70;
    private static final long RELEASE_DURATION = 300L;

    /**
     * Called by the header when its opening animation ends and the refresh really starts.
     */
    public interface RefreshListener {
        void onRefresh(MyPullToRefreshLayout layout);
    }

    private final int mTouchSlop;
    private RefreshInternal mHeader;
    private View mTarget;
    private PullRefreshCallback mPullRefreshCallback;
    private boolean mRefreshEnable = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private int mHeadHeight;

    private final RefreshListener mRefreshListener = new RefreshListener() {
        @Override
        public void onRefresh(MyPullToRefreshLayout layout) {
            mRefreshing = true;
            if (mPullRefreshCallback != null) {
                mPullRefreshCallback.onPullRefresh(layout);
            }
        }
    };

    public MyPullToRefreshLayout(Context context) {
        this(context, null);
    }

    public MyPullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadHeight = dpToPx(DEFAULT_HEAD_HEIGHT_DP);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mTarget == null && getChildCount() > 0) {
            mTarget = getChildAt(0);
        }
        if (mHeader == null) {
            mHeader = new TriangleHeaderSohu(getContext());
            mHeader.addToRefreshLayout(this);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The first child that is not a refresh view is the content.
        if (mTarget == null && !(child instanceof RefreshInternal)) {
            mTarget = child;
        }
    }

    // ---------------------------------------------------------------- RefreshLayout

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    /**
     * Ends the refresh. With extra info the header may first show an update tip; it closes when
     * the tip goes.
     */
    @Override
    public RefreshLayout finishRefresh(PullListMaskExtraInfo pullListMaskData) {
        if (mHeader == null) {
            resetInitState();
            return this;
        }
        boolean tipShown = pullListMaskData != null && mHeader.showUpdateTip(pullListMaskData, mTarget,
                new RefreshInternal.UpdateTipCallback() {
                    @Override
                    public void onTipDismiss() {
                        finishRefresh();
                    }
                });
        if (!tipShown) {
            finishRefresh();
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(PullRefreshCallback listener) {
        mPullRefreshCallback = listener;
        return this;
    }

    /**
     * Opens the header and refreshes as if the user had pulled.
     * @return false when refresh is off or already running
     */
    @Override
    public boolean autoRefresh() {
        if (!mRefreshEnable || mRefreshing || !(mHeader instanceof RefreshTwoLevelInternal)) {
            return false;
        }
        ((RefreshTwoLevelInternal) mHeader).releaseRefresh(this, getRefreshHeight(), getHeadHeight(), true, true,
                mTarget, false, RELEASE_DURATION);
        return true;
    }

    // ---------------------------------------------------------------- used by the header views

    /**
     * Closes the header (animated) and ends the refresh.
     */
    public void finishRefresh() {
        if (mHeader != null) {
            mHeader.onPrepare(mTarget, false);
        }
        resetInitState();
    }

    /**
     * Back to idle: not refreshing, not dragging.
     */
    public void resetInitState() {
        mRefreshing = false;
        mDragging = false;
    }

    public RefreshListener getRefreshListener() {
        return mRefreshListener;
    }

    /**
     * Full height of the header in px.
     */
    public int getHeadHeight() {
        return mHeadHeight;
    }

    /**
     * Opening (px) past which a release refreshes; the header stays this open while refreshing.
     */
    public int getRefreshHeight() {
        return mHeadHeight;
    }

    /**
     * @param heightDp header height in dp
     */
    public void setHeaderHeight(float heightDp) {
        if (heightDp > 0) {
            mHeadHeight = dpToPx(heightDp);
        }
    }

    /**
     * Turns pulling to refresh on or off.
     */
    public void setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        if (!enable && mDragging) {
            release();
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mRefreshEnable || mHeader == null || mTarget == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean pullDown = dy > 0 && !canTargetScrollUp(mTarget);
                    // An open header is pushed back up by dragging up.
                    boolean pushBack = dy < 0 && getHeaderHeightNow() > 0;
                    if (pullDown || pushBack) {
                        mDragging = true;
                        mLastY = ev.getY();
                    }
                }
                break;
            }
            default:
                break;
        }
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mRefreshEnable || mHeader == null || mTarget == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                float delta = (y - mLastY) * DRAG_RATE;
                mLastY = y;
                if (delta != 0) {
                    mDragging = true;
                    mHeader.onPulling(delta, mTarget);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void release() {
        mDragging = false;
        if (mHeader instanceof RefreshTwoLevelInternal) {
            ((RefreshTwoLevelInternal) mHeader).releaseRefresh(this, getRefreshHeight(), getHeadHeight(), false,
                    true, mTarget, false, RELEASE_DURATION);
        } else if (mHeader != null) {
            mHeader.onPrepare(mTarget, false);
        }
        LogUtils.d(TAG, "release: header height " + getHeaderHeightNow());
    }

    private int getHeaderHeightNow() {
        if (mHeader == null) {
            return 0;
        }
        ViewGroup.LayoutParams lp = mHeader.getView().getLayoutParams();
        return lp == null ? 0 : Math.max(lp.height, 0);
    }

    /**
     * Whether the content (or the list inside it) can still scroll toward its top.
     */
    private static boolean canTargetScrollUp(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canTargetScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }
}
