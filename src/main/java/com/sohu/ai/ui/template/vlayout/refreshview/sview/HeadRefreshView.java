/*
 * Implements a pull-to-refresh header whose own layout height is the pull distance, with a
 * vertical content column built by the subclass pinned to its bottom. MyPullToRefreshLayout feeds
 * drag deltas to onPulling, which resizes the header, moves the target view by the same offset and
 * lets onMoving map the offset onto a refresh state. On release, releaseRefresh either animates to
 * the refresh height and fires the layout's refresh listener, jumps to a second level, or
 * collapses. Four wrapped animator listeners remember their running animators so any new gesture
 * can cancel them first. An atomic counter makes the refresh listener fire once per open/close
 * cycle.
 */
package com.sohu.ai.ui.template.vlayout.refreshview.sview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.R;
import com.sohu.ai.models.PullListMaskExtraInfo;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.ui.listener.AnimatorEventListener;
import com.sohu.ai.ui.listener.AnimatorListenerWrapper;
import com.sohu.ai.ui.refresh.anim.RefreshAnimeUtil;
import com.sohu.ai.ui.refresh.listener.ViewOffsetListener;
import com.sohu.ai.ui.template.vlayout.refreshview.api.RefreshInternal;
import com.sohu.ai.ui.template.vlayout.refreshview.api.RefreshInternal.STATE;
import com.sohu.ai.ui.template.vlayout.refreshview.api.RefreshLayout;
import com.sohu.ai.ui.template.vlayout.refreshview.constant.SpinnerStyle;
import com.sohu.ai.ui.template.vlayout.refreshview.refresh.MyPullToRefreshLayout;

import java.util.concurrent.atomic.AtomicInteger;

import static com.sohu.ai.ui.template.vlayout.refreshview.api.RefreshInternal.STATE.*;

public abstract class HeadRefreshView extends FrameLayout implements RefreshTwoLevelInternal {
    private static final String TAG = "HeadRefreshView";
    /**
     * Copied from the layout's head height in addToRefreshLayout and updated in onLayout; in the
     * shown code it is only read for logging.
     */
    @SuppressWarnings("unused")
    private float mHeight;
    protected AnimatorSet animatorSet;
    protected MyPullToRefreshLayout mRefreshLayout;
    protected View mTarget;
    private ViewGroup mContent;
    //移动距离达到floorHeight后进行二级刷新
    protected float mFloorHeight = (int) (getContext().getResources().getDimension(R.dimen.refresh_floor_height));
    /**
     * Measured height of the content column, captured on every layout pass.
     */
    protected int mMeasuredHeight;
    protected boolean mEnableJumpTwoLevel = false;
    //是否关闭二级刷新
    protected boolean mCloseTwoLevel = false;
    /**
     * Set by onRefreshNotice so that the next manual onRefreshBegin uses the notice listener,
     * which fires no refresh callback; onRefreshBegin clears it again.
     */
    protected boolean mCloseNotice = false;
    /**
     * Amount by which onLayout lifts the content column above the header's bottom edge.
     */
    protected final int mMargin = (int) (getContext().getResources().getDimension(R.dimen.refresh_head_margin));
    protected final int mNoticeViewHeight = (int) (getContext().getResources().getDimension(R.dimen.refresh_notice_height));
    protected final int mPading = (int) (getContext().getResources().getDimension(R.dimen.pull_triangle_length));
    /**
     * Receives every target offset; when set, a release past the refresh height jumps to the
     * second level instead of starting a refresh.
     */
    protected Observer<Float> mOberser;
    //顶部通知条
    protected View mNoticeView;
    //是否已经显示了通知栏
    protected boolean mNoticeViewIsShow;
    /**
     * Zero means unset; onRefreshNotice then fills them from the notice view's own margins.
     */
    private int mNoticeTopMargin, mNoticeBottomMargin;
    protected String mPicUrl;
    protected String mActionUrl;
    protected String mPicSize;
    //刷新次数
    private AtomicInteger mRefreshCount = new AtomicInteger(0);
    protected int mPicContainerWidth;
    protected RefreshInternal.STATE mState;
    protected SpinnerStyle mSpinnerStyle;

    public HeadRefreshView(Context context) {
        this(context, null);
    }

    public HeadRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs inside this constructor and calls the abstract initView, so subclass field
     * initializers have not run yet when initView executes.
     */
    public HeadRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Hook called on every offset change with the fraction computed by getDisplayPercent; it does
     * nothing here.
     */
    protected void refreshPicAlpha(float displayPercent) {

    }

    /**
     * Records the animator passed to onStart so cancelAnimators and getAnimator can reach the
     * animation currently owned by a wrapper; onEnd cancels the animator it receives.
     */
    private class CancelableAnimeListener extends AnimatorEventListener {
        private Animator animator;

        @Override
        public void onEnd(Animator animator) {
            try {
                animator.cancel();
            } catch (Exception e) {
                LogUtils.e(TAG, "onAnimationEnd: ", e);
            } catch (Error error) {
                LogUtils.e(TAG, "onAnimationEnd: ", error);
            }
        }

        @Override
        public void onStart(Animator animator) {
            this.animator = animator;
        }

        public Animator getAnimator2() {
            return animator;
        }
    }

    /**
     * Cancels the last animator each listener started; wrappers whose listener is not a
     * CancelableAnimeListener, or that never started, are skipped.
     */
    private void cancelAnimators(AnimatorListenerWrapper... listeners) {
        for (AnimatorListenerWrapper listener : listeners) {
            AnimatorEventListener animatorEventListener = listener.getListener();
            if (animatorEventListener instanceof CancelableAnimeListener) {
                Animator animator = ((CancelableAnimeListener) animatorEventListener).getAnimator2();
                if (animator != null) {
                    animator.cancel();
                }
            }
        }
    }

    /**
     * Returns true if any of the four tracked animations (auto-refresh, close, refresh, notice) is
     * running; each is checked separately only so that it can be logged.
     */
    private boolean checkoutAnimeStarted() {
        boolean started = false;
        Animator animator2 = getAnimator(mAutoRefreshAnimeListener);
        if (animator2 != null) {
            started = animator2.isRunning();
            if (started) {
                LogUtils.d(TAG, "checkoutAnimeStarted: 自动刷新动画正在执行");
            }
        }
        boolean closeRunning = false;
        Animator closeAnimator = getAnimator(mCloseAnimeListener);
        if (closeAnimator != null) {
            closeRunning = closeAnimator.isRunning();
            if (closeRunning) {
                LogUtils.d(TAG, "checkoutAnimeStarted: 关闭动画正在执行");
            }
        }
        boolean refreshRunning = false;
        Animator refresgAnimator = getAnimator(mRefreshAnimeListener);
        if (refresgAnimator != null) {
            refreshRunning = refresgAnimator.isRunning();
            if (refreshRunning) {
                LogUtils.d(TAG, "checkoutAnimeStarted: 刷新动画正在执行");
            }
        }
        boolean noticeRunning = false;
        Animator noticeAnimator = getAnimator(mNoticeAnimeListener);
        if (noticeAnimator != null) {
            noticeRunning = noticeAnimator.isRunning();
            if (noticeRunning) {
                LogUtils.d(TAG, "checkoutAnimeStarted: Notice动画正在执行");
            }
        }
        return closeRunning || started || refreshRunning || noticeRunning;
    }

    /**
     * Returns null for a null wrapper, a listener of another type, or a listener that has not
     * started yet.
     */
    private Animator getAnimator(AnimatorListenerWrapper wrapper) {
        if (wrapper == null) {
            return null;
        }
        if (wrapper.getListener() instanceof CancelableAnimeListener) {
            return ((CancelableAnimeListener) wrapper.getListener()).getAnimator2();
        }
        return null;
    }

    /**
     * The column matches the header's width and wraps its content height; onLayout then places it
     * against the bottom edge rather than the top.
     */
    private void init() {

        FrameLayout.LayoutParams params;
        LinearLayout container = new LinearLayout(getContext());
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);
        mContent = container;
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mContent, params);
        initContentView();
    }

    /**
     * Replaces any existing children with the subclass view and resets the state to START.
     */
    private void initContentView() {
        mContent.removeAllViews();
        mContent.addView(initView());
        setStateValue(STATE.START);
    }

    @Override
    public abstract boolean showUpdateTip(PullListMaskExtraInfo pullListMaskExtraInfo, View target, RefreshInternal.UpdateTipCallback updateTipCallback);

    /**
     * The result depends only on whether the header's current height is negative.
     */
    @Override
    public boolean canTargetScroll() {
        int height = getHeight();
        LogUtils.d(TAG, " canTargetScroll_height " + height + " mHeight " + mHeight);
        return height < 0;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public STATE getState() {
        return mState;
    }

    /**
     * Only REFRESH, START, PULL and COMPLETE are handled, each written only when it differs from
     * the current state; any other value, such as TWO_LEVEL, leaves mState unchanged, and
     * onStateChanged writes those states directly.
     */
    @Override
    public void setState(STATE state) {
        if (state == STATE.REFRESH) {
            setRefreshState();
        } else if (state == STATE.START) {
            setStartState();
        } else if (state == STATE.PULL) {
            setPullState();
        } else if (state == STATE.COMPLETE) {
            setCompleteState();
        }
    }

    private void setCompleteState() {
        if (mState != STATE.COMPLETE) {
            setStateValue(STATE.COMPLETE);
        }
    }

    private void setPullState() {
        if (mState != STATE.PULL) {
            setStateValue(STATE.PULL);
        }
    }

    private void setStartState() {
        if (mState != STATE.START) {
            setStateValue(STATE.START);
        }
    }

    private void setRefreshState() {
        if (mState != STATE.REFRESH) {
            setStateValue(STATE.REFRESH);
        }
    }

    /**
     * Called once from the constructor through initContentView; the returned view becomes the only
     * child of the content column.
     */
    abstract public View initView();

    /**
     * A new handler is built on each call. It translates the target by the offset, forwards the
     * offset to the observer, and over offsets 0 to 100 fades and scales the shown notice view in
     * step (offset 50 gives alpha and scale 0.5). It needs mRefreshLayout set for the pic-alpha
     * fraction.
     */
    protected ViewOffsetListener getTargetHandler() {
        return new ViewOffsetListener() {
            @Override
            public void onOffsetChanged(View view, float offset) {
                view.setTranslationY(offset);
                if (mOberser != null) {
                    mOberser.onChanged(offset);
                }
                if (mNoticeViewIsShow && offset <= 100.0f) {
                    getNoticeView().setAlpha(0.01f * offset);
                    getNoticeView().setScaleX(0.01f * offset);
                    getNoticeView().setScaleY(0.01f * offset);
                }
                refreshPicAlpha(getDisplayPercent((int) offset, Math.max(mRefreshLayout.getHeadHeight(), mRefreshLayout.getRefreshHeight())));
            }
        };
    }

    public void setNoticeViewTopMargin(int top) {
        mNoticeTopMargin = top;
    }

    public void setNoticeViewBottomMargin(int bottom) {
        this.mNoticeBottomMargin = bottom;
    }

    public void setOberser(Observer<Float> observables) {
        mOberser = observables;
    }

    /**
     * Removing first lets the header be re-added without creating a duplicate child. The header
     * starts collapsed at height 0, and every later pull and release method dereferences
     * mRefreshLayout, so this call must come first.
     */
    @Override
    public void addToRefreshLayout(final MyPullToRefreshLayout pullToRefreshLayout) {
        mRefreshLayout = pullToRefreshLayout;
        pullToRefreshLayout.removeView(this);
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pullToRefreshLayout.addView(this, params);
        params.height = 0;
        setLayoutParams(params);
        mHeight = pullToRefreshLayout.getHeadHeight();
    }

    /**
     * Stops every tracked animation, then animates back to height 0 with the close listener, whose
     * end resets the state to START and frees the refresh counter.
     */
    @Override
    public void onPrepare(View target, boolean isAuto) {
        boolean animeStarted = checkoutAnimeStarted();
        LogUtils.d(TAG, "onPrepare: -----> started " + animeStarted + " mState " + mState);
        if (animeStarted) {
            cancelAnimators(mRefreshAnimeListener, mCloseAnimeListener, mAutoRefreshAnimeListener, mNoticeAnimeListener);
        }
        RefreshAnimeUtil.startHeightAnim(this, target, getTargetHandler(), 0, mCloseAnimeListener);
    }

    /**
     * ratio is a pixel delta added to the layout height and narrowed to int, so height 120 with
     * ratio 15.7 becomes 135. While refreshing, a downward pull cannot grow the header and only
     * clamps it to the refresh height. An upward pull shrinks it but never below 0. The resulting
     * height then drives onMoving, the layout update and the target offset, in that order.
     */
    @Override
    public void onPulling(float ratio, View target) {
        boolean animeStarted = checkoutAnimeStarted();
        Log.e(TAG, "onPulling: ----> " + ratio + " mState " + mState);
        FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        int refreshHeight = mRefreshLayout.getRefreshHeight();
        if (ratio > 0) {
            if (mState == STATE.REFRESH) {
                if (params.height > refreshHeight) {
                    params.height = refreshHeight;
                }
            } else {
                cancelAnimators(mAutoRefreshAnimeListener, mRefreshAnimeListener, mCloseAnimeListener, mNoticeAnimeListener);
                int height = params.height;
                height += ratio;
                params.height = height;
            }
        } else {
            if (ratio < 0) {
                int height = params.height;
                height += ratio;
                if ((params.height = height) < 0) {
                    params.height = 0;
                }
            }
        }
        int height = params.height;
        onMoving(true, 1.0f * height / refreshHeight, height, refreshHeight, mRefreshLayout.getHeadHeight());
        setLayoutParams(params);
        getTargetHandler().onOffsetChanged(target, height);
    }

    /**
     * The header opens to the notice view's height plus both margins, e.g. 40 + 8 + 8 = 56.
     * Because mCloseNotice is set first, onRefreshBegin runs the notice animation rather than the
     * refresh one, so no refresh callback fires. The notice view must carry LinearLayout params.
     */
    public final void onRefreshNotice(View target, View noticeView) {
        if (target != null) {
            mCloseNotice = true;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noticeView.getLayoutParams();
            Log.e(TAG, "onRefreshNotice: onRefreshBegin ---> params " + params.height);
            if (mNoticeTopMargin == 0) {
                mNoticeTopMargin = params.topMargin;
            }
            if (mNoticeBottomMargin == 0) {
                mNoticeBottomMargin = params.bottomMargin;
            }
            int height = params.height + mNoticeTopMargin + mNoticeBottomMargin;
            onRefreshBegin(target, height, 50, false, false);
        }
    }

    /**
     * Read by releaseRefresh to split the refresh and second-level ranges, and by isEnableTwoLevel
     * for the delayed jump after an auto-refresh.
     */
    public final void setEnableJumpTwoLevel(boolean enable) {
        mEnableJumpTwoLevel = enable;
    }

    @Override
    public boolean isEnableTwoLevel() {
        return mEnableJumpTwoLevel;
    }

    /**
     * An auto request only proceeds from START or NONE. It saves the target for a later delayed
     * jump and records through mNotRealRefresh whether this is a second-level preview, which
     * decides what the auto listener does at the end. Only the second-level path passes duration
     * to the animation. A manual request always cancels running work and animates straight to
     * refreshHeight.
     */
    public void onRefreshBegin(View target, int refreshHeight, long duration, boolean isAutoRefresh, boolean useTwoLevel) {

        Log.e(TAG, "onRefreshBegin: refreshHeight " + refreshHeight + " mState " + mState + " isAutoRefresh " + isAutoRefresh + " mCloseNotice " + mCloseNotice);
        if (isAutoRefresh) {
            if (mState == STATE.START || mState == STATE.NONE) {
                cancelAnimators(mAutoRefreshAnimeListener, mRefreshAnimeListener, mCloseAnimeListener, mNoticeAnimeListener);
                mNotRealRefresh = useTwoLevel;
                mTarget = target;
                if (useTwoLevel == false) {
                    setStateValue(RefreshInternal.STATE.PULL_TO_REFRESH);
                    RefreshAnimeUtil.startHeightAnim(this, target, getTargetHandler(), refreshHeight, mAutoRefreshAnimeListener);
                } else {
                    setStateValue(STATE.PULL_TWO_LEVEL);
                    onStateChanged(mRefreshLayout, STATE.PULL_REFRESH, STATE.PULL_TWO_LEVEL);
                    RefreshAnimeUtil.startHeightAnimWithDuration(this, target, getTargetHandler(), refreshHeight, mAutoRefreshAnimeListener, duration);
                }
            }
        } else {
            cancelAnimators(mAutoRefreshAnimeListener, mRefreshAnimeListener, mCloseAnimeListener, mNoticeAnimeListener);
            RefreshAnimeUtil.startHeightAnim(this, target, getTargetHandler(), refreshHeight, mCloseNotice ? mNoticeAnimeListener : mRefreshAnimeListener);
            if (mCloseNotice) {
                mCloseNotice = false;
            }
        }
    }

    /**
     * Read and reset by the auto-refresh listener when its animation ends.
     */
    private boolean mNotRealRefresh = false;

    /**
     * Does not call super.onEnd. Once the header has collapsed, it hides the notice, returns to
     * START and decrements the counter so the next refresh animation may call onRefresh again.
     */
    private final AnimatorListenerWrapper mCloseAnimeListener = new AnimatorListenerWrapper(new CancelableAnimeListener() {
        @Override
        public void onEnd(Animator animator) {
            try {
                hideNoticeView();
                setState(STATE.START);
                if (mRefreshCount.get() > 0) {
                    mRefreshCount.decrementAndGet();
                    Log.e(TAG, "onRefreshComplete: onPrepare decrementAndGet -->");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "onAnimationEnd: ", e);
            } catch (Error error) {
                LogUtils.e(TAG, "onAnimationEnd: ", error);
            }
        }
    });
    /**
     * Calls the layout's refresh listener only if no refresh has fired since the last close, then
     * raises the counter to 1.
     */
    private final AnimatorListenerWrapper mRefreshAnimeListener = new AnimatorListenerWrapper(new CancelableAnimeListener() {
        @Override
        public void onEnd(Animator animator) {
            try {
                super.onEnd(animator);
                if (mRefreshCount.get() == 0) {
                    mRefreshCount.incrementAndGet();
                    mRefreshLayout.getRefreshListener().onRefresh(mRefreshLayout);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "onAnimationEnd: ", e);
            } catch (Error error) {
                LogUtils.e(TAG, "onAnimationEnd: ", error);
            }
        }
    });
    /**
     * With the counter at 0, a real auto-refresh moves to REFRESH and calls the listener. A
     * second-level preview, if enabled, posts onJumpTwoLevel to the main thread 300 ms later.
     * mNotRealRefresh is cleared only on this path.
     */
    private final AnimatorListenerWrapper mAutoRefreshAnimeListener = new AnimatorListenerWrapper(new CancelableAnimeListener() {
        @Override
        public void onEnd(Animator animator) {
            try {
                super.onEnd(animator);

                if (mRefreshCount.get() == 0) {
                    if (mNotRealRefresh == false) {
                        onStateChanged(mRefreshLayout, STATE.PULL_REFRESH, STATE.REFRESH);
                        mRefreshCount.incrementAndGet();
                        mRefreshLayout.getRefreshListener().onRefresh(mRefreshLayout);
                    } else if (isEnableTwoLevel()) {
                        SohuApplication.getInstance4().postToMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onJumpTwoLevel(mRefreshLayout, mTarget);
                            }
                        }, 300);
                    }
                    mNotRealRefresh = false;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "onAnimationEnd: ", e);
            } catch (Error error) {
                LogUtils.e(TAG, "onAnimationEnd: ", error);
            }
        }
    });
    /**
     * Has no follow-up action; wrapping it only lets the notice animation be detected and
     * cancelled like the others.
     */
    private final AnimatorListenerWrapper mNoticeAnimeListener = new AnimatorListenerWrapper(new CancelableAnimeListener());

    public int getPicContainerWidth() {
        return mPicContainerWidth;
    }

    public String getPicSize() {
        return mPicSize;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    /**
     * && binds tighter than ||. With refreshHeight 150, mFloorHeight 300 and the second level
     * enabled, a release at 100 collapses and resets the layout, 200 refreshes (or jumps if an
     * observer is set) and 320 jumps to the second level. With the level disabled, any release at
     * or above 150 refreshes. For an auto request, setState(START) runs first so onRefreshBegin's
     * START/NONE guard passes.
     */
    @Override
    public void releaseRefresh(RefreshLayout refreshLayout, float refreshHeight, float headerHeight, boolean isAnim, boolean isNeedAnim, View target, boolean useTwoLevel, long duration) {
        FrameLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        float progress = params.height;
        LogUtils.d(TAG, "releaseRefresh progress " + progress + " refreshHeight " + refreshHeight + " headerHeight " + headerHeight + " isAutoRefresh " + isAnim + " mState " + getState() + " isCallRefresh " + isNeedAnim);
        if (isAnim == true) {
            setState(STATE.START);
            if (mState == STATE.START || mState == STATE.NONE) {
                onRefreshBegin(target, (int) refreshHeight, duration, true, useTwoLevel);
            }
        } else {
            if ((progress < refreshHeight && progress >= 0)) {
                onStateChanged(mRefreshLayout, STATE.NONE, STATE.START);
            }
            if (mEnableJumpTwoLevel == false && progress >= refreshHeight || mEnableJumpTwoLevel == true && progress >= refreshHeight && progress < mFloorHeight) {
                if (mOberser == null) {
                    onRefreshBegin(target, (int) refreshHeight, 300, false, false);
                } else {
                    onJumpTwoLevel(refreshLayout, target);
                }
                onStateChanged(refreshLayout, PULL_REFRESH, REFRESH);
            } else if (progress < refreshHeight) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.resetInitState();
            }
            if (mEnableJumpTwoLevel && progress >= mFloorHeight) {
                onJumpTwoLevel(refreshLayout, target);
            }
        }
    }

    /**
     * setState ignores TWO_LEVEL, so the state becomes TWO_LEVEL only through onStateChanged,
     * after onRefreshTwoLevel has already run.
     */
    protected void onJumpTwoLevel(RefreshLayout refreshLayout, View target) {
        STATE state = STATE.TWO_LEVEL;
        setState(state);
        onRefreshTwoLevel(target);
        onStateChanged(refreshLayout, PULL_TWO_LEVEL, state);
    }

    /**
     * Delegates to jumpOtherPage, which does nothing here.
     */
    public void onRefreshTwoLevel(View panel) {
        jumpOtherPage(panel);
    }

    public void jumpOtherPage(View panel) {

    }

    /**
     * Sets the close flag before collapsing through onPrepare, then resets the layout's own state.
     */
    public final void finishTwoLevel(View target) {
        mCloseTwoLevel = true;
        onPrepare(target, false);
        mRefreshLayout.resetInitState();
    }

    public boolean isCloseTwoLevel() {
        return mCloseTwoLevel;
    }

    /**
     * getNoticeView must return a non-null view whenever mNoticeViewIsShow is true, since the
     * offset handler uses it without a check.
     */
    public abstract void setNoticeView(View noticeView);

    abstract public View getNoticeView();

    /**
     * Called when the close animation ends; does nothing here.
     */
    public void hideNoticeView() {

    }

    /**
     * Only the content column is positioned. Its bottom sits mMargin above the header's bottom, so
     * a growing header reveals the column from below: with header 200 and content 120 it spans
     * from 80 - mMargin to 200 - mMargin. The head height is synced only when it is positive and
     * changed.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isInEditMode()) {
            return;
        }
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        mMeasuredHeight = mContent.getMeasuredHeight();
        int top = (measuredHeight - mContent.getMeasuredHeight());
        mContent.layout(0, top - mMargin, measuredWidth, measuredHeight - mMargin);
        float headHeight = mRefreshLayout.getHeadHeight();
        if (headHeight != mHeight && headHeight > 0) {
            mHeight = headHeight;
        }
    }

    /**
     * oldState is not used; the new state is stored unconditionally, and overrides must call
     * through to keep mState current.
     */
    @CallSuper
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull STATE oldState, @NonNull STATE newState) {
        setStateValue(newState);
    }

    private void setStateValue(STATE newState) {
        LogUtils.d(TAG, "setStateValue() called with: state = [" + newState + "]");
        mState = newState;
    }

    /**
     * The first 10 px of pull count as 0, and a max of 0 is treated as 1 to avoid dividing by
     * zero; offset 60 with max 200 gives 50 / 200 = 0.25. The result is not capped at 1.
     */
    protected float getDisplayPercent(int cur, int max) {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "getDisplayPercent() called with: offset = [" + cur + "], refreshHeight = [" + max + "]");
        }
        if (cur > 10) {
            cur -= 10;
        } else {
            cur = 0;
        }
        if (max == 0) {
            max = 1;
        }
        return 1.0f * cur / max;
    }

    /**
     * Runs whatever the current state. With height 150 and floor 300, offset 100 gives
     * PULL_TO_REFRESH, 200 gives PULL_REFRESH, 350 gives PULL_TWO_LEVEL and 0 gives START. An
     * offset of exactly 150, or a negative one, leaves the state unchanged.
     */
    @CallSuper
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        Log.e(TAG, "onMoving: offset " + offset + " refreshHeight " + height + "headerHeight" + maxDragHeight);
        if (offset > 0 && offset < height) {
            onStateChanged(mRefreshLayout, START, PULL_TO_REFRESH);
        }
        if (offset > height && offset <= mFloorHeight) {
            onStateChanged(mRefreshLayout, PULL_TO_REFRESH, PULL_REFRESH);
        }
        if (offset > mFloorHeight) {
            onStateChanged(mRefreshLayout, PULL_REFRESH, PULL_TWO_LEVEL);
        }
        if (offset == 0) {
            onStateChanged(mRefreshLayout, START, START);
        }
    }
}
