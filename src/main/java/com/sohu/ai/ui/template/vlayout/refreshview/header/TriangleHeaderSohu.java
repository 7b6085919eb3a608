/*
 * Pull-to-refresh header that shows a progress circle scaled by drag distance, status text chosen
 * by refresh state, an optional operator image or frame animation that enables a two-level jump,
 * and an animated notice tip. initView inflates the layout and caches the child views. The refresh
 * layout then drives onMoving, onStateChanged, onPrepare and releaseRefresh, which share
 * mCurrentState, mBehavior, mIsPicExist and isTextRecommend. setOperatorStatus stores promotion
 * data, sizes the image from a "width*height" string and resizes the header, and
 * resetOperatorStatus clears that data. Most methods dereference views cached by initView, so
 * initView must run before them.
 */
package com.sohu.ai.ui.template.vlayout.refreshview.header;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.sohu.sdk.common.toolbox.DisplayUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sohu.ai.R;
import com.sohu.ai.control.action.ActionManager;
import com.sohu.ai.control.util.ColumnDisplayTools;
import com.sohu.ai.models.PullListMaskExtraInfo;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.screen.ScreenManager;
import com.sohu.ai.system.screen.ScreenType;
import com.sohu.ai.ui.density.PullSizes;
import com.sohu.ai.ui.listener.AnimatorEventListener;
import com.sohu.ai.ui.listener.AnimatorListenerWrapper;
import com.sohu.ai.ui.listener.ClickProxy;
import com.sohu.ai.ui.template.vlayout.refreshview.api.RefreshInternal;
import com.sohu.ai.ui.template.vlayout.refreshview.api.RefreshLayout;
import com.sohu.ai.ui.template.vlayout.refreshview.constant.SpinnerStyle;
import com.sohu.ai.ui.template.vlayout.refreshview.sview.HeadRefreshView;
import com.sohu.ai.ui.view.SohuProgress;
import com.sohu.sohuvideo.sdk.android.tools.HwuiUtil;

public class TriangleHeaderSohu extends HeadRefreshView {
    private final String TAG = "HeadRefreshView";
    private Context mContext;
    private SohuProgress mNewProgressBar;
    private TextView mLoadingTv;

    private LinearLayout mContainer;
    private LinearLayout mLoadingPicContainer;
    private SimpleDraweeView mOperatorSd;
    private TextView mOperatorTv;

    /**
     * True only while setPic has received a non-blank URL or a non-null animation; it gates the
     * alpha fade in refreshPicAlpha and feeds the report flag logged on drag and release.
     */
    private boolean mIsPicExist;
    private String mOperatorText;
    private String mAdName;
    private String mChanneled;

    private RefreshInternal.STATE mCurrentState;
    /**
     * Picks between the recommend and plain variants of every status string; showInitState,
     * showPullState, showReleaseState and showRefreshingState read it each time they run.
     */
    private boolean isTextRecommend = false;

    private IPullOrRefreshing mIPullOrRefreshing;
    /**
     * Records the last gesture phase. onMoving sets DRAG_BEHAVIOR and releaseRefresh moves
     * DRAG_BEHAVIOR to RELEASE_BEHAVIOR, so each branch logs once per drag and release cycle
     * rather than on every move event.
     */
    private int mBehavior = 0;
    private int DRAG_BEHAVIOR = 0x0FD0;
    private int RELEASE_BEHAVIOR = 0x0FD1;

    protected float mPercent = 0;

    public TriangleHeaderSohu(Context context) {
        this(context, null);
    }


    public TriangleHeaderSohu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TriangleHeaderSohu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        mSpinnerStyle = SpinnerStyle.Translate;
    }


    private void showOperatorTv(boolean isShow) {
        // Operator text replaces the loading picture only when the text is non-blank and isShow is
        // true; otherwise the text is hidden and the picture container shown, so a blank
        // mOperatorText keeps the loading picture in the two-level state.
        if (StringUtils.isNotBlank(mOperatorText) && isShow) {
            mOperatorTv.setText(mOperatorText);
            mOperatorTv.setVisibility(View.VISIBLE);
            mLoadingPicContainer.setVisibility(View.GONE);
        } else {
            mOperatorTv.setVisibility(View.GONE);
            mLoadingPicContainer.setVisibility(View.VISIBLE);
        }
    }

    private void updatePicExist(boolean isPicExisted) {
        mIsPicExist = isPicExisted;
    }

    /**
     * 获取header视图View, 最后插入的布局
     */
    @Override
    public View getNoticeView() {
        return mNoticeView;
    }

    /**
     * 隐藏header视图View, 最后插入的布局
     */
    @Override
    public void hideNoticeView() {
        // The container becomes INVISIBLE, so it keeps its space, while the notice becomes GONE;
        // the loading content is restored so the next pull shows the picture area again.
        ViewUtils.setViewVisibility(mContainer, View.INVISIBLE);
        ViewUtils.setViewVisibility(mLoadingPicContainer, View.VISIBLE);
        ViewUtils.setViewVisibility((TextView) mContainer.findViewById(R.id.refresh_header_notice), View.GONE);
        mNoticeViewIsShow = false;
    }

    /**
     * 返回loading视图V实例，会被站在顶部
     */
    @Override
    public View initView() {
        // Inflated without a parent, so the caller attaches the returned view; every cached field
        // below is null until this runs.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(getContext())
                .inflate(R.layout.common_load_layout_sohu_video_comment_layout, null);

        mContainer = v.findViewById(R.id.sohu_video_layout);
        // Registers the notice child of the new container; setNoticeView removes a previously
        // stored notice from mContainer before replacing it.
        setNoticeView(mContainer.findViewById(R.id.refresh_header_notice));
        mLoadingPicContainer = v.findViewById(R.id.loading_content);

        mNewProgressBar = v.findViewById(R.id.head_progress);
        mLoadingTv = v.findViewById(R.id.loading_tv);
        mOperatorTv = v.findViewById(R.id.operator_tv);
        mOperatorSd = v.findViewById(R.id.operator_sd);

        mOperatorSd.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        return v;
    }

    /**
     * 是否可以拉动二楼
     */
    @Override
    public boolean isEnableTwoLevel() {
        return mEnableJumpTwoLevel;
    }

    /**
     * 跳转动作
     */
    @Override
    public void jumpOtherPage(View view) {
        // A non-blank action URL closes the two-level view and then runs the action; with no URL
        // but an observer set it only closes the view; with neither nothing happens.
        if (StringUtils.isNotBlank(mActionUrl)) {
            finishTwoLevel(view);
            ActionManager actionManager = new ActionManager(mContext, mActionUrl);
            actionManager.processAction2();
        } else if (mOberser != null) {
            finishTwoLevel(view);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // Thresholds differ by phase: while dragging, values above 1 only show the circle and
        // values up to 1 set its scale; after release the cut-off is 1.5. For example 1.2 while
        // dragging leaves the last scale in place, but 1.2 after release scales the circle to 1.2.
        // Dragging during REFRESH changes nothing, and mPercent is not updated.
        float displayPercent = getDisplayPercent(offset, Math.max(height, maxDragHeight));
        LogUtils.d(TAG, "onMoving: isDragging: " + isDragging + " ,percent: " + percent + " ,perself: " + displayPercent + " ,offset: " + offset + " ,height" + height + " ,maxDragHeight: " + maxDragHeight);
        if (isDragging && mCurrentState != RefreshInternal.STATE.REFRESH) {
            if (displayPercent > 1) {
                setAngleProgress(displayPercent);
            } else {
                setCircleProgress(displayPercent);
            }
            this.mPercent = percent;
        } else if (!isDragging) {
            if (displayPercent > 1.5) {
                setAngleProgress(displayPercent);
            } else {
                setCircleProgress(displayPercent);
            }
            this.mPercent = percent;
        }

        // Entered on the first move after a release or on the first ever move, since mBehavior
        // starts at 0.
        if (mBehavior != DRAG_BEHAVIOR) {
            mBehavior = DRAG_BEHAVIOR;
            boolean isReportClickStatus = mEnableJumpTwoLevel || mIsPicExist;
            LogUtils.d(TAG, "下拉行为 ，是否上报统计点 " + (isReportClickStatus));
        }

        //透明度渐变
        refreshPicAlpha(displayPercent);
    }

    @Override
    public void onPrepare(View headerView, boolean isRefreshing) {
        super.onPrepare(headerView, isRefreshing);
        // Resets the scale and hides the circle so the next pull starts from a hidden full-size
        // circle; onMoving shows it again.
        mNewProgressBar.setScaleX(1);
        mNewProgressBar.setScaleY(1);
        mNewProgressBar.hide();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshInternal.STATE oldState, @NonNull RefreshInternal.STATE newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        LogUtils.d(TAG, "onStateChanged: oldState: " + oldState + " newState: " + newState);
        this.mCurrentState = newState;
        switch (newState) {
            // NONE and START have no break, so after showInitState they also run showPullState,
            // which shows the loading picture and notifies mIPullOrRefreshing. States not listed
            // here, such as TWO_LEVEL, leave the views as they were.
            case NONE:
            case START: {
                showInitState();
            }
            case PULL_TO_REFRESH: {
                showPullState();
                break;
            }
            case REFRESH: {
                showRefreshingState();
                break;
            }
            case PULL_TWO_LEVEL: {
                showReleaseToTwoLevel();
                break;
            }
            case PULL_REFRESH: {
                showReleaseState();
                break;
            }
        }
    }

    @Override
    protected void refreshPicAlpha(float displayPercent) {
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, "refreshPicAlpha() called with: displayPercent = [" + displayPercent + "]");
        }


        //透明度渐变
        if (mIsPicExist) {
            // Opacity follows displayPercent + 0.3 and reaches 1 at 0.7, so the two branches meet
            // without a jump; for example 0.2 gives 0.5. Without a picture the alpha is left
            // unchanged.
            if (displayPercent >= 0.7) {
                mOperatorSd.setAlpha(1f);
            } else {
                mOperatorSd.setAlpha(displayPercent + 0.3f);
            }
        }
    }

    @Override
    public void releaseRefresh(RefreshLayout refreshLayout, float movePercent, float velocity, boolean isDragging, boolean isReleased, View headerView, boolean isTwoLevelView, long noTwoLevelHeaderHeight) {
        super.releaseRefresh(refreshLayout, movePercent, velocity, isDragging, isReleased, headerView, isTwoLevelView, noTwoLevelHeaderHeight);

        // On release the circle is shown at full size whatever scale the drag left it at.
        mNewProgressBar.setScaleX(1);
        mNewProgressBar.setScaleY(1);
        mNewProgressBar.show();

        // Only a transition from the drag phase is logged; a second release without a new drag is
        // ignored.
        if (mBehavior == DRAG_BEHAVIOR) {
            mBehavior = RELEASE_BEHAVIOR;
            boolean isReportClickStatus = mEnableJumpTwoLevel || mIsPicExist;
            LogUtils.d(TAG, "释放行为 ，是否上报统计点 " + (isReportClickStatus && !isDragging));
            if (isReportClickStatus && !isDragging && mState != RefreshInternal.STATE.TWO_LEVEL) {

            }
        }
    }


    /**
     * 到刷新状态
     */
    public void showRefreshingState() {
        // Operator text and notice are both hidden while refreshing, leaving only the refreshing
        // text.
        ViewUtils.setViewVisibility(mOperatorTv, View.GONE);
        if (isTextRecommend) {
            mLoadingTv.setText(mContext.getApplicationContext().getString(R.string.pull_refresh_ing_recommend));
        } else {
            mLoadingTv.setText(mContext.getApplicationContext().getString(R.string.pull_refresh_ing));
        }
        hideNoticeView();
    }

    /**
     * 到释放刷新
     */
    public void showReleaseState() {
        // The loading picture is shown again here because showOperatorTv in the two-level state
        // may have hidden it.
        ViewUtils.setViewVisibility(mLoadingPicContainer, View.VISIBLE);
        if (isTextRecommend) {
            mLoadingTv.setText(mContext.getApplicationContext().getString(R.string.release_refresh_recommend));
        } else {
            mLoadingTv.setText(mContext.getApplicationContext().getString(R.string.release_refresh));
        }
        ViewUtils.setViewVisibility(mOperatorTv, View.GONE);
    }

    /**
     * 到释放进行二楼动画
     */
    public void showReleaseToTwoLevel() {
        // Shows the operator text in place of the loading picture when there is text to show.
        showOperatorTv(true);
    }


    /**
     * 到下拉刷新状态
     */
    public void showPullState() {
        // The callback runs after the views are updated, so listeners see the pull text already in
        // place.
        ViewUtils.setViewVisibility(mLoadingPicContainer, View.VISIBLE);
        if (isTextRecommend) {
            mLoadingTv.setText(mContext.getApplicationContext().getString(R.string.pull_refresh_recommend));
        } else {
            mLoadingTv.setText(mContext.getApplicationContext().getString(R.string.pull_refresh));
        }
        ViewUtils.setViewVisibility(mOperatorTv, View.GONE);
        hideNoticeView();

        if (mIPullOrRefreshing != null) {
            mIPullOrRefreshing.onPullState();
        }
    }


    public TriangleHeaderSohu setProgressColor(@ColorInt int primaryColor, @ColorInt int accentColor, @ColorInt int loadingArrowColor) {
        // Forwards all three colors to the progress view.
        mNewProgressBar.setProgressColor(primaryColor, accentColor, loadingArrowColor);
        return this;
    }


    /**
     * The value is used directly as the scale factor: 0.5 draws the circle at half size and 1 at
     * full size.
     */
    public void setCircleProgress(float speed) {
        mNewProgressBar.show();

        //圆圈逐渐扩大
        mNewProgressBar.setScaleX(speed);
        mNewProgressBar.setScaleY(speed);
    }

    /**
     * Only makes the circle visible; the scale left by the previous call stays.
     */
    public void setAngleProgress(float speed) {
        mNewProgressBar.show();

    }

    public TriangleHeaderSohu setPrimaryColor(@ColorInt int primaryColor) {
        // Colors the background of the header view returned by getView and returns this for
        // chaining.
        getView().setBackgroundColor(primaryColor);
        return this;
    }


    /**
     * 初始化到需要刷新文案
     */
    public void showInitState() {

        // Shows the pull text; because onStateChanged falls through, showPullState runs right
        // after this for NONE and START.
        ViewUtils.setViewVisibility(mOperatorTv, View.GONE);
        if (isTextRecommend) {
            mLoadingTv.setText(mContext.getApplicationContext().getString(R.string.pull_refresh_recommend));
        } else {
            mLoadingTv.setText(mContext.getApplicationContext().getString(R.string.pull_refresh));
        }
        hideNoticeView();
    }

    /**
     * Reverse of hideNoticeView: the container and notice become visible and the loading picture
     * is removed from layout, then onRefreshNotice is called with both views.
     */
    protected View showNoticeView(View headerView) {
        ViewUtils.setViewVisibility(mContainer, View.VISIBLE);
        ViewUtils.setViewVisibility(mLoadingPicContainer, View.GONE);

        ViewUtils.setViewVisibility(mNoticeView, View.VISIBLE);
        mNoticeViewIsShow = true;
        onRefreshNotice(headerView, mNoticeView);
        return mNoticeView;
    }

    @Override
    public void setNoticeView(View noticeView) {
        // The old notice is removed from mContainer before the field is replaced.
        if (mNoticeView != null) {
            // 替换前先移除旧的提示视图
            mContainer.removeView(mNoticeView);
        }
        mNoticeView = noticeView;
    }

    public void resetOperatorStatus() {
        // The image goes back to match-parent width and the default height from dimens, and all
        // promotion fields are cleared. Two-level jumping is turned off. The header height set by
        // setOperatorStatus is not reset here.
        mOperatorSd.setLayoutParams(new FrameLayout.LayoutParams(-1, mContext.getResources().getDimensionPixelSize(R.dimen.pull_triangle_default_height)));
        ImageRequestManager.getInstance().startImageRequest(mOperatorSd, "");
        mOperatorText = "";
        mAdName = "";
        mActionUrl = "";
        mPicUrl = "";
        mPicSize = "";
        mPicContainerWidth = 0;
        updatePicExist(false);
        setEnableJumpTwoLevel(false);
    }

    public void setOperatorStatus(String operatorText, String picSize, String adName, String actionUrl,
                                  boolean isSequence, String picUrl, AnimationDrawable frameAnimation) {
        // Convenience overload that uses the full screen width as the image container width.
        int screenWidth = DisplayUtils.getScreenWidth(mContext.getApplicationContext());
        setOperatorStatus(operatorText, picSize, adName, actionUrl, isSequence, picUrl, frameAnimation, screenWidth);
    }

    /**
     * 设置顶部视频推广
     *
     * @param operatorText      文字
     * @param picSize           图片尺寸
     * @param adName            广告名
     * @param actionUrl         跳转url
     * @param isSequence        是否序列帧
     * @param picUrl            图片url
     * @param frameAnimation    动画
     * @param picContainerWidth 图片容器宽度
     */
    public void setOperatorStatus(String operatorText, String picSize, String adName, String actionUrl,
                                  boolean isSequence, String picUrl, AnimationDrawable frameAnimation, int picContainerWidth) {

        LogUtils.d(TAG, "setOperatorStatus() called with: operatorText = [" + operatorText + "], " +
                "picSize = [" + picSize + "], adName = [" + adName + "], actionUrl = [" + actionUrl + "], " +
                "isSequence = [" + isSequence + "], picUrl = [" + picUrl + "], " +
                "frameAnimation = [" + frameAnimation + "], picContainerWidth = [" + picContainerWidth + "]");
        mOperatorText = operatorText;
        mAdName = adName;
        mActionUrl = actionUrl;
        mPicUrl = picUrl;
        mPicSize = picSize;
        mPicContainerWidth = picContainerWidth;

        // Two-level jumping is enabled only when there is a non-blank action URL.
        setEnableJumpTwoLevel(StringUtils.isNotBlank(actionUrl));
        // Default height/width ratio of one third. A picSize of "750*300" splits on "*" into 750
        // and 300, giving 0.4; a malformed string or a width of 0 keeps the default.
        float scale = 0.33333f;
        if (StringUtils.isNotBlank(picSize)) {
            String[] arr = picSize.split("\\*");
            if (arr.length == 2) {
                int width = StringUtils.parseIntOrZero(arr[0]);
                int height = StringUtils.parseIntOrZero(arr[1]);

                if (width > 0) {
                    scale = (float) height / width;
                }
            }
        }


        // Example: a ratio of 0.4 with a container width of 1080 px gives a height of 432 px.
        int containerHeight = (int) (scale * picContainerWidth);
        //图片第一时间设置宽高
        ViewGroup.LayoutParams layoutParams = mOperatorSd.getLayoutParams();
        layoutParams.height = containerHeight;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mOperatorSd.setLayoutParams(layoutParams);
        // isSequence picks the frame animation over the URL; the other argument is ignored.
        if (!isSequence) {
            setPic(picUrl);
        } else {
            setPic(frameAnimation);
        }
        // The header height is set in dp, so 432 px at a density of 3 becomes 144; mRefreshLayout
        // must already be set.
        mRefreshLayout.setHeaderHeight(DisplayUtils.pxToDip(mContext, containerHeight));
    }

    public void setIPullOrRefreshing(IPullOrRefreshing iPullOrRefreshing) {
        this.mIPullOrRefreshing = iPullOrRefreshing;
    }

    public void setChanneled(String channeled) {
        mChanneled = channeled;
    }


    public void setPic(String url) {
        // A URL starting with "res" is parsed and loaded as a URI. Any other URL, including null,
        // goes through a cropped image request whose size depends on screen type: large and middle
        // screens use HEADER_SIZE, all others WIDE_BANNER_SIZE.
        updatePicExist(StringUtils.isNotBlank(url));

        ScreenType screenType = ScreenManager.Companion.getInstanceLazy().getScreenInfo().getScreenType();
        switch (screenType) {
            case LARGE_SCREEN:
            case MIDDLE_SCREEN:
                //平板尺寸
                if (url != null && url.startsWith("res")) {
                    Uri uri = Uri.parse(url);
                    ColumnDisplayTools.loadUriImage(uri, mOperatorSd);
                } else {
                    ColumnDisplayTools.startCropImageRequest(url, mOperatorSd, PullSizes.HEADER_SIZE);
                }
                break;
            default:
                //手机尺寸
                if (url != null && url.startsWith("res")) {
                    Uri uri = Uri.parse(url);
                    ColumnDisplayTools.loadUriImage(uri, mOperatorSd);
                } else {
                    ColumnDisplayTools.startCropImageRequest(url, mOperatorSd, PullSizes.WIDE_BANNER_SIZE);
                }
        }

    }

    public void setPic(AnimationDrawable frameAnimation) {
        // A null animation clears the picture flag but leaves the current drawable in place; a
        // non-null one is shown and started if not already running.
        updatePicExist(frameAnimation != null);
        if (frameAnimation != null) {
            mOperatorSd.setImageDrawable(frameAnimation);
            if (!frameAnimation.isRunning()) {
                frameAnimation.start();
            }
        }
    }

    public void setHeadTipToRecommed(boolean isRecommend) {
        // Stores the mode for later state changes and, once the views exist, immediately shows the
        // matching release text; the null check lets it be called before initView.
        isTextRecommend = isRecommend;
        if (mLoadingTv != null) {
            if (isRecommend) {
                mLoadingTv.setText(mContext.getApplicationContext().getString(R.string.release_refresh_recommend));
            } else {
                mLoadingTv.setText(mContext.getApplicationContext().getString(R.string.release_refresh));
            }
        }
    }

    @Override
    public boolean showUpdateTip(PullListMaskExtraInfo maskExtraInfo, final View headerView, final RefreshInternal.UpdateTipCallback callback) {
        // Returns false when there is no info, the flag is off or the tip is blank. While an
        // earlier tip animation is still running it returns true without restarting it.
        if (maskExtraInfo != null && maskExtraInfo.isShowRefreshTip() && StringUtils.isNotBlank(maskExtraInfo.getRefreshTip())) {
            if (animatorSet != null && animatorSet.isRunning()) {
                return true;
            }

            View headView = getNoticeView();
            // Text is set only when the notice is a TextView; the animation runs either way.
            if (headView instanceof TextView) {
                ((TextView) headView).setText(maskExtraInfo.getRefreshTip());
            }

            HwuiUtil.handleHwuiBug(headView, true, SohuApplication.getInstance4().getApplicationContext());
            // With keyframes 0, 1, 1 each value reaches 1 at half of the animation fraction and
            // then holds. Under the decelerating curve 1-(1-t)² that happens at t of about 0.29,
            // roughly 527 ms of the 1800 ms run.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(headView, "scaleX", 0.0f, 1.0f, 1.0f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(headView, "scaleY", 0.0f, 1.0f, 1.0f);
            ObjectAnimator anim = ObjectAnimator.ofFloat(headView, "alpha", 0.0f, 1.0f, 1.0f);

            final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
            animatorX.setInterpolator(decelerateInterpolator);
            animatorY.setInterpolator(decelerateInterpolator);
            anim.setInterpolator(decelerateInterpolator);

            animatorSet = new AnimatorSet();
            animatorSet.play(animatorX).with(animatorY).with(anim);
            animatorSet.setDuration(1800L);
            // Both end and cancel remove the listeners and call onTipDismiss, so each tip reports
            // its dismissal through the callback.
            animatorSet.addListener(new AnimatorListenerWrapper(new AnimatorEventListener() {
                @Override
                public void onEnd(Animator animation) {
                    try {
                        //动画结束后移除监听
                        animatorSet.removeAllListeners();
                        callback.onTipDismiss();
                    } catch (Exception e) {
                        LogUtils.e(TAG, "onAnimationEnd: ", e);
                    } catch (Error e) {
                        LogUtils.e(TAG, "onAnimationEnd: ", e);
                    }
                }

                @Override
                public void onCancel(Animator animation) {
                    animatorSet.end();
                    animatorSet.removeAllListeners();
                    callback.onTipDismiss();
                }


            }));
            animatorSet.start();
            // Called after start so the container and notice become visible while the animation
            // begins from zero scale and alpha.
            showNoticeView(headerView);
            return true;
        }
        return false;
    }

    /**
     * Callback run from showPullState, including the NONE and START states that fall through to
     * it.
     */
    public interface IPullOrRefreshing {
        void onPullState();
    }
}
