/*
 * Turns the refresh layout into a pull-to-stretch container: the header is an empty full-size
 * view, every library refresh finishes at once, and pulling instead scales a parallax view and
 * spins a loading image. setParallaxView installs the listener that drives scaling, rotation and
 * two flags, while setRefreshListener supplies the callbacks and the image. startShowLoading and
 * stopHideLoading run the spin and end a refresh. While dragging, mCanRefresh records whether the
 * pull passed two percent of the header height; on release onRefresh fires once, and mRefreshing
 * blocks repeats until stopHideLoading.
 */
package androidx.support.drag.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

/**
 * 拉伸类
 */
public class DragLayout extends SmartRefreshLayout {

    private static final String TAG = "DragLayout";

    /**
     * Static, so it holds the context hash of whichever instance was built last; onDestroy
     * compares against it.
     */
    protected static int mContextHashCode = -1;

    private ImageView mLoadingView;

    private View mParallaxView;
    private RefreshListener mListener;
    private boolean mCanRefresh;
    private boolean mRefreshing;


    private RotateAnimation rotateAnimation;


    /**
     * As an anonymous inner object it keeps a reference to this layout, so while it stays the
     * global default header creator this layout and its context remain reachable; onDestroy clears
     * it for that reason.
     */
    private DefaultRefreshHeaderCreator mCustomHeaderCreater = new DefaultRefreshHeaderCreator() {
        @NonNull
        @Override
        public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
            View mCustomView = new View(context);

            mCustomView.setLayoutParams(
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            );
            RefreshHeaderWrapper header = new RefreshHeaderWrapper(mCustomView);
            return header;
        }
    };

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        mContextHashCode = getContext().hashCode();


        // Installs the creator as the library's global default, replacing any set earlier.
        setDefaultRefreshHeaderCreator(mCustomHeaderCreater);

        // setHeaderHeight takes dp, so the pixel height is divided by density: a 2400 px screen at
        // density 3 gives 720 px, set as 240 dp.
        setHeaderHeight(mScreenHeightPixels * 0.3F / getResources().getDisplayMetrics().density); // 头部高度为屏幕高度的0.3


        setDragRate(0.6f); //设置拉动系数(用户感受到的摩擦力，可以作为算法的阻尼)
        setEnableLoadMore(false);//设置禁用上拉加载更多
        setEnableRefresh(true); // 启用刷新
        setEnableOverScrollBounce(false);// 禁用越界回弹
        setReboundDuration(300); // 回弹动画时长为300毫秒

        setReboundInterpolator(new DecelerateInterpolator()); // 设置回弹动画插值器
        // The library's own refresh is ended immediately; the real refresh is signalled through
        // RefreshListener.onRefresh when a pull is released.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(0); // 结束头部刷新，动画时长0ms
            }
        });

        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        rotateAnimation.setDuration(300);//设置动画持续时长
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);//设置重复次数
    }

    private void setLoadingView(ImageView loadingView) {
        this.mLoadingView = loadingView;
    }

    private void startLoading() {
        LogUtils.d(TAG, "startLoading: mListener " + mListener + " time " + System.currentTimeMillis());
        if (null != rotateAnimation) {
            if (null != mLoadingView) {
                // Cancel, reset and clear first so a second call restarts the spin from zero
                // instead of stacking on a running one.
                rotateAnimation.cancel();
                rotateAnimation.reset();
                mLoadingView.clearAnimation();
                mLoadingView.setAnimation(rotateAnimation);
                mLoadingView.startAnimation(rotateAnimation);
            }
        }
    }

    private void stopLoading() {
        LogUtils.d(TAG, "stopLoading: mListener " + mListener + " time " + System.currentTimeMillis());
        if (null != rotateAnimation) {
            if (null != mLoadingView) {
                rotateAnimation.cancel();
                rotateAnimation.reset();
                mLoadingView.clearAnimation();
            }
        }
    }

    @Override
    protected void moveSpinnerInfinitely(float newSpinner) {
        // Spinner positions beyond half the screen height are dropped, leaving the header where it
        // was: on a 2400 px screen anything past 1200 px is ignored.
        if (newSpinner > mScreenHeightPixels * 0.5) return;
        super.moveSpinnerInfinitely(newSpinner);
    }

    public void onDestroy() {
        LogUtils.p(TAG, "onDestroy() call with: ");
        mListener = null;
        if (getContext() != null) {
            // Only the most recently constructed layout clears the global creator, so destroying
            // an older screen does not remove the creator a newer layout installed.
            if (mContextHashCode == getContext().hashCode()) {
                if (sHeaderCreator == mCustomHeaderCreater) {
                    sHeaderCreator = null;
                }
                setDefaultRefreshHeaderCreator(null);
            } else {
                LogUtils.d(TAG, "mnp------invalidate onDestroy!!! ");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.p(TAG, "hjt-------onDetachedFromWindow() call with: ");
        super.onDetachedFromWindow();
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        // AppBarLayout offsets are zero or negative as it collapses, so the parallax view moves up
        // with the bar.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (mParallaxView != null)
                    mParallaxView.setTranslationY(offset);
            }
        });
    }

    public void setParallaxView(View view) {
        this.mParallaxView = view;
        setOnMultiListener(new SimpleMultiListener() {

            // Runs while the header slides back after release; scales and rotates as during a
            // drag, then fires the pending refresh.
            private void onHeaderReleasing(RefreshHeader headerView, float percent, int offset, int headerHeight, int extendHeight) {
                float pOffset = offset * 1.0f / mHeaderHeight;

                // A pivot Y of 0 keeps the top edge fixed, so the view stretches downward.
                mParallaxView.setPivotY(0f);

                // Scale is getPercent plus one, floored at 1: with the base getPercent, a percent
                // of 0.25 gives 1.5.
                ViewCompat.setScaleX(mParallaxView, Math.max(1.0f, getPercent(percent, offset) + 1));
                ViewCompat.setScaleY(mParallaxView, Math.max(1.0f, getPercent(percent, offset) + 1));
                if (mListener == null) {
                    return;
                }

                if (mListener instanceof AbstractRefreshListener) {
                    ((AbstractRefreshListener) mListener).onOffset(offset, percent);
                }

                // One full turn per header height of offset: an offset equal to mHeaderHeight
                // gives 360 degrees.
                if (null != mLoadingView)
                    mLoadingView.setRotation((float) 360 * pOffset);

                LogUtils.e(TAG, "onHeaderReleasing: mOffset " + offset + " percent " + percent + " pOffset " + pOffset+" mCanRefresh "+mCanRefresh);


                if (mCanRefresh && !mRefreshing) {//松开手势(失去触摸事件)后触发刷新
                    // Both flags flip before calling out, so later release frames skip this block
                    // until stopHideLoading clears mRefreshing.
                    mCanRefresh = false;
                    mRefreshing = true;
                    mListener.onRefresh(DragLayout.this);
                }
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

                if (!isDragging) {//处于释放手势，平滑到刷新高度的状态
                    onHeaderReleasing(header, percent, offset, height, maxDragHeight);

                    return;
                }

                int headerHeight = mHeaderHeight;
                mParallaxView.setPivotY(0f);

                float pOffset = offset * 1.0f / headerHeight;

                ViewCompat.setScaleX(mParallaxView, Math.max(1.0f, getPercent(percent, offset) + 1));
                ViewCompat.setScaleY(mParallaxView, Math.max(1.0f, getPercent(percent, offset) + 1));

                float y = mParallaxView.getY();
                float pivotY = mParallaxView.getPivotY();
                float pivotX = mParallaxView.getPivotX();
                LogUtils.e(TAG, "onHeaderPulling: mOffset " + offset + " percent " + percent + " y " + y + " pivotY " + pivotY + " pivotX " + pivotX);

                // Scaling above runs even without a listener; everything below needs one.
                if (mListener == null) {
                    return;
                }

                if (mListener instanceof AbstractRefreshListener) {
                    ((AbstractRefreshListener) mListener).onOffset(offset, percent);
                }

                // The threshold is 2% of header height: with a 720 px header, an offset of 15 px
                // or more arms the refresh. Every drag frame reports show or hide to the listener.
                mCanRefresh = pOffset >= 0.02f;
                if (mCanRefresh) {
                    mListener.onShowLoading(DragLayout.this);
                } else {
                    mListener.onHideLoading(DragLayout.this);
                }
                if (null != mLoadingView)
                    mLoadingView.setRotation(pOffset * 360);
            }
        });
    }

    /**
     * Hook for subclasses; the base doubles the library's drag percent.
     */
    protected float getPercent(float percent, int offset) {
        return percent * 2;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.mListener = listener;
        // The listener must be non-null here, since its loading view is read at once.
        setLoadingView(listener.loadingView());
    }

    public void startShowLoading() {
        if (mListener != null) {
            mListener.onShowLoading(DragLayout.this);
            startLoading();
        }
    }

    public void stopHideLoading() {
        if (mListener != null) {
            stopLoading();
            // Clearing this lets the next released pull trigger onRefresh again.
            mRefreshing = false;
            mListener.onHideLoading(DragLayout.this);
        }
    }

    public interface RefreshListener {
        void onRefresh(DragLayout dragLayout);

        void onShowLoading(DragLayout dragLayout);

        void onHideLoading(DragLayout dragLayout);

        ImageView loadingView();
    }

    /**
     * Receives onOffset on every drag and release frame that reaches the listener, before the
     * refresh logic runs.
     */
    public interface AbstractRefreshListener extends RefreshListener {
        void onOffset(int offset, float percent);
    }
}
