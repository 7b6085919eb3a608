/*
 * Shows the app-update flow as a dimmed, full-screen overlay. A loading spinner runs while a
 * version check is in progress; then an upgrade dialog slides up from the bottom and slides back
 * down before the activity finishes. initParam reads the source and request flag from the intent.
 * initListener wires the dialog's close handler and two LiveDataBus channels, then starts the
 * check through UpgradeManager. A Version posted on "upgrade_dialog" switches to the dialog, while
 * "hide_upgrade_loading" only stops the spinner.
 */
package com.sohu.ai.control.update;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.channel.base.BaseViewBindingActivity;
import com.sohu.ai.databinding.UpdateBinding;
import com.sohu.ai.models.Version;
import com.sohu.ai.system.PageId;
import com.sohu.ai.ui.homepage.view.UpgradeDialogView;
import com.sohu.ai.ui.listener.AnimatorEventListener;
import com.sohu.ai.ui.listener.AnimatorListenerWrapper;
import com.sohu.sohuvideo.sdk.android.R;
import com.sohu.sohuvideo.sdk.android.tools.HwuiUtil;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import org.jetbrains.annotations.NotNull;

/**
 * 应用更新
 */
@NBSInstrumented
public class UpdateActivity extends BaseViewBindingActivity<UpdateBinding> {

    /**
     * Boolean intent extra, default true, choosing between checkVersion and checkUpgradeManual in
     * loadViewByData.
     */
    public static final String NEED_REQUEST = "needRequest";

    /**
     * Intent extra holding one of the UPDATE_FROM_* values; a missing extra reads as 0, which is
     * UPDATE_FROM_AUTO.
     */
    public static final String UPDATE_FROM = "updatefrom";

    /**
     * 更新的来源
     */
    public static final int UPDATE_FROM_AUTO = 0;
    public static final int UPDATE_FROM_SETTING = 2;
    public static final int UPDATE_FROM_MENU = 3;
    public static final int UPDATE_FROM_INVALID_ACTION = 5;
    public static final int UPDATE_FROM_MSG_BOX = 6;

    private boolean mNeedRequest;

    /**
     * 更新的来源:自动更新、设置中点击、菜单中点击
     */
    private int mUpgradeFrom;
    /**
     * Set in setWindowAttr; runTranslationAnim uses the display height as its slide distance.
     */
    private WindowManager windowManager;
    private Display display;

    /**
     * Sizes the window to the full display, dims what is behind it and centers it. It runs from
     * initView and again on each configuration change, so the window follows the new display size
     * after rotation; exceptions are only logged.
     */
    private void setWindowAttr() {
        try {
            windowManager = this.getWindowManager();
            display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            // A factor below 1.0 would shrink the window around its center, because gravity is set
            // to CENTER below.
            lp.height = (int) (display.getHeight() * 1.0); //高度设置为屏幕的1.0
            lp.width = (int) (display.getWidth() * 1.0); //宽度设置为屏幕1.0
            lp.alpha = 1.0f;      //设置本身透明度
            lp.dimAmount = 0.5f;      //设置黑暗度

            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);      //背后变暗
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void showUpgrade() {
        ViewUtils.setViewVisibility(mViewBinding.upgradeDialogView, View.VISIBLE);
    }

    private void showLoading() {
        ViewUtils.setViewVisibility(mViewBinding.contentLayout, View.VISIBLE);
        mViewBinding.rotateImageView.startRotate();
    }

    private void hideUpgrade() {
        ViewUtils.setViewVisibility(mViewBinding.upgradeDialogView, View.GONE);
    }

    private void hideLoading() {
        ViewUtils.setViewVisibility(mViewBinding.contentLayout, View.GONE);
        mViewBinding.rotateImageView.stopRotate();
    }

    /**
     * Loading state: spinner shown and turning, dialog hidden, title set to the checking text.
     */
    private void changeToLoadingView() {
        showLoading();
        hideUpgrade();
        mViewBinding.titleTextView.setText(R.string.upgrade_check);
    }

    /**
     * Shows the dialog and stops the spinner, then slides the dialog in from below the screen;
     * whenShow lets the dialog view react to being shown.
     */
    private void changeToUpgradeView() {
        showUpgrade();
        hideLoading();
        processAnim(mViewBinding.upgradeDialogView, true);
        mViewBinding.upgradeDialogView.whenShow();
    }

    @Override
    protected PageId getPageId() {
        return PageId.UpdateActivity;
    }

    @Override
    protected void initListener(Context context) {
        // Closing slides the dialog down; the activity finishes only in that animation's end
        // callback.
        mViewBinding.upgradeDialogView.setClickHandler(new UpgradeDialogView.DialogCloseListener() {
            @Override
            public void onClose() {
                UpdateActivity.this.processAnim(UpdateActivity.this.mViewBinding.upgradeDialogView, false);
            }
        });

        // Both observers are bound to this activity's lifecycle.
        LiveDataBus.get().with("upgrade_dialog", Version.class).observe(this, version -> onVersionLoaded(version));
        LiveDataBus.get().with("hide_upgrade_loading").observe(this, o -> onHideLoadingRequested(o));

        // Called after the observers are registered, so results posted by the check can reach
        // them.
        loadViewByData();
    }

    @Override
    protected void initViewModel(Context context) {

    }

    @Override
    protected void initParam(Context context, Bundle bundle) {
        mUpgradeFrom = getIntent().getIntExtra(UPDATE_FROM, 0);
        mNeedRequest = getIntent().getBooleanExtra(NEED_REQUEST, true);
    }

    private void onVersionLoaded(Version version) {
        if (version == null) {
            return;
        }
        changeToUpgradeView();
        // Resets the channel to null once it is handled; onVersionLoaded ignores null, so if the
        // channel hands its latest value to a later observer, a consumed Version does not reopen
        // the dialog.
        LiveDataBus.get().with("upgrade_dialog", Version.class).post(null);
    }

    /**
     * The payload is ignored; this only stops the spinner and does not show the dialog or finish.
     */
    private void onHideLoadingRequested(Object o) {
        hideLoading();
    }

    /**
     * With a request, an automatic check skips the spinner, so nothing shows until a Version
     * arrives; every other source shows loading first. Without a request, checkUpgradeManual is
     * used instead.
     */
    private void loadViewByData() {
        if (mNeedRequest) {
            if (mUpgradeFrom != UPDATE_FROM_AUTO) {
                changeToLoadingView();
            }
            UpgradeManager.getInstance().checkVersion();
        } else {
            UpgradeManager.getInstance().checkUpgradeManual();
        }
    }

    @Override
    protected void initView(Context context) {
        setWindowAttr();
    }

    @Override
    protected boolean isForceRequestedOrientation() {
        // Only on API 26 (O) does this return false, so the base class does not force the
        // orientation there.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            //取消设置竖屏方向的强制属性
            return false;
        }

        return super.isForceRequestedOrientation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sizes the window again for the new configuration, then asks the content to lay out
        // again.
        setWindowAttr();
        mViewBinding.getRoot().requestLayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        // During a forced upgrade, returning true consumes Back so the overlay cannot be
        // dismissed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UpgradeManager.getInstance().isForceUpgrade()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On API 11 and above the view is animated; below that, hiding finishes at once and showing
     * does nothing.
     */
    public void processAnim(View v, boolean isShow) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            runTranslationAnim(v, isShow);
        } else {
            if (!isShow) {
                finish();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void runTranslationAnim(final View v, boolean show) {
        // Sliding by the full display height places the view just off-screen below at the start or
        // end of the animation.
        int deltaY = display.getHeight();
        LogUtils.d(TAG, "JSMITH d.getHeight()=" + display.getHeight() + " , view.getHeight()=" + v.getMeasuredHeight());

        if (show) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", deltaY,
                            0)
                    .setDuration(500);
            animator.start();
        } else {
            HwuiUtil.handleHwuiBug(v);
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", 0,
                            deltaY)
                    .setDuration(500);
            // The activity stays open until the 500 ms slide ends, so the exit animation stays
            // visible.
            animator.addListener(new AnimatorListenerWrapper(new AnimatorEventListener() {
                @Override
                public void onEnd(Animator animation) {
                    UpdateActivity.this.finish();
                }
            }));
            animator.start();
        }
    }

    @Override
    public void setStatusBar(boolean bgTransparent, int colorResId, boolean lightMode) {
        // Ignores its arguments and always passes false, 0, true to the base implementation.
        super.setStatusBar(false, 0, true);
    }

    @Override
    protected UpdateBinding inflateViewBinding(@NonNull @NotNull LayoutInflater inflater) {
        return UpdateBinding.inflate(inflater);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch event goes to the instrumentation first, then through normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected String getActivityName() {
        return "UpdateActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instrumentation begin and end calls wrap the super call so they can time it; the
        // other lifecycle methods below use the same pattern.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
