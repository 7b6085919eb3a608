/*
 * Handles the back key for the home Activity using a press-twice-to-exit rule. handleBackPressed
 * ignores the key while SplashPageViewModel reports the splash showing or the dialog manager
 * intercepts it, and otherwise calls onBackPressed(true). A first press shows a custom toast view
 * in the Activity's content frame, and hideToastTask removes it 2000 ms later. A second press
 * inside that window exits. Presses within 500 ms of the time passed to setLastResumeTime are
 * ignored. context is cast to Activity throughout, so it must be one.
 */
package com.sohu.ai.homepage.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.ai.R;
import com.sohu.ai.channel.viewmodel.homepage.SplashPageViewModel;
import com.sohu.ai.system.SohuApplication;

public class HomePageExitManager {

    private static final String TAG = "HomePageExitManager";

    private Context context;

    private ViewModelStoreOwner viewModelStoreOwner;
    private LifecycleOwner lifecycleOwner;

    private ViewModelProvider viewModelProvider;
    private SplashPageViewModel splashViewModel;

    private HomePageDialogManager dialogManager;

    /**
     * Starts at 0, so the first press is always more than 2000 ms after it and shows the toast.
     */
    private long lastBackPressTime;

    private ExitFinishListener finishListener;

    // onResume 的时间, onResume 后 500ms 以内的返回键不处理
    private long resumeTime = -1;

    private View exitToastView;

    public HomePageExitManager(Context context, ViewModelStoreOwner viewModelStoreOwner, LifecycleOwner lifecycleOwner,
                               HomePageDialogManager dialogManager) {
        this.context = context;
        this.viewModelStoreOwner = viewModelStoreOwner;
        this.lifecycleOwner = lifecycleOwner;

        viewModelProvider = new ViewModelProvider(viewModelStoreOwner);

        this.dialogManager = dialogManager;

        initStubB();
        initSplashViewModel();
        initStubA();
    }

    private ViewGroup getRootContentView() {
        // When the Activity is embedded in a parent Activity, the toast goes into the parent's
        // content view.
        if (((Activity) context).getParent() != null) {
            return (ViewGroup) ((Activity) (context)).getParent().findViewById(android.R.id.content);
        } else {
            return (ViewGroup) ((Activity) (context)).findViewById(android.R.id.content);
        }
    }

    private void initSplashViewModel() {
        splashViewModel = viewModelProvider.get(SplashPageViewModel.class);
    }


    private final Runnable hideToastTask = new Runnable() {

        @Override
        public void run() {
            ViewGroup parentGroup = getRootContentView();
            if (parentGroup == null) {
                return;
            }

            if (exitToastView != null) {
                // 退出提示淡出动画
                Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, com.sohu.ai.R.anim.fade_out);
                exitToastView.startAnimation(fadeOutAnimation);
                // 这里必须减去bottomMargin
                ((FrameLayout.LayoutParams) exitToastView.getLayoutParams()).bottomMargin = 0;
                parentGroup.removeView(exitToastView);
            }
        }
    };


    private void showExitToast() {
        ViewGroup parentGroup = getRootContentView();
        if (parentGroup == null) {
            return;
        }

        // 先移除hideToastTask
        SohuApplication.getInstance4().removeFromMain(hideToastTask);

        if (exitToastView == null) {
            // 退出提示布局
            exitToastView = LayoutInflater.from(context).inflate(R.layout.view_app_exit_toast, parentGroup, false);
        }
        float dipValue = context.getResources().getDimension(R.dimen.exit_toast_bottom_margin);
        // If the margin already equals the dimension, the view is still attached from the previous
        // show, and addView is skipped. A view that already has a parent cannot be added a second
        // time.
        if ((int) dipValue != ((FrameLayout.LayoutParams) exitToastView.getLayoutParams()).bottomMargin) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) exitToastView.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.bottomMargin = (int) context.getResources().getDimension(R.dimen.exit_toast_bottom_margin);
            parentGroup.addView(exitToastView, params);
        }
        // 退出提示淡入动画
        Animation fadeInAnimation = AnimationUtils.loadAnimation(context, com.sohu.ai.R.anim.fade_in);
        exitToastView.startAnimation(fadeInAnimation);

        // 延时移除 toast
        SohuApplication.getInstance4().postToMainDelayed(hideToastTask, 2000);
    }


    public void exitMainActivity() {
        // A failure here is only logged; the toast cancel and the finish or listener step still
        // run.
        try {
            ((Activity) context).moveTaskToBack(true);
        } catch (Exception e) {
            if (LogUtils.isDebug()) {
                LogUtils.e(TAG, "exitMainActivity: ", e);
            }
        }

        ToastUtils.cancelToast();

        // When a listener is set, this method does not finish the Activity; that is left to
        // doBeforeFinish.
        if (finishListener != null) {
            finishListener.doBeforeFinish();
        } else {
            ((Activity) context).finish();
        }
    }

    public void handleBackPressed() {
        // 如果splash页面正在展示，直接返回，不做任何处理
        if (splashViewModel != null && splashViewModel.isSplashShowing()) {
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "handleBackPressed: splash页面正在展示");
            }
            return;
        }

        // 如果首页弹框正在展示，并且该弹框在拦截按键事件中，那么直接返回，不做任何处理
        if (dialogManager != null && dialogManager.shouldInterceptBackKey()) {
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "handleBackPressed: 首页弹窗拦截按键");
            }
            return;
        }

        onBackPressed(true);
    }

    public void setLastResumeTime(long lastResumeTime) {
        this.resumeTime = lastResumeTime;
    }

    public void onBackPressed(boolean popShow) {
        if (popShow) {
            // Math.abs also ignores presses stamped slightly before resumeTime. Example: resume at
            // 10000 and a press at 10300 is ignored; with lastBackPressTime 0, a press at 20000
            // shows the toast; a press at 21500 exits; a press at 23000 would show the toast
            // again.
            if (Math.abs(System.currentTimeMillis() - resumeTime) < 500) {
                LogUtils.d(TAG, "MainActivity backPress return limit onResume 500ms.");
            } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                // 快速点连续两次退出才真正退出程序
                LogUtils.d(TAG, "MainActivity showExitToast.");
                showExitToast();
                // Updated only when the toast is shown, so ignored presses do not move the window.
                lastBackPressTime = System.currentTimeMillis();
            } else {
                LogUtils.d(TAG, "MainActivity exitMainActivity!");
                exitMainActivity();
            }
        } else {
            // popShow false skips both the resume guard and the double-press rule.
            exitMainActivity();
        }
    }

    public interface ExitFinishListener {
        /**
         * 退出前的操作
         */
        void doBeforeFinish();
    }


    /**
     * 设置主页面退出监听器
     */
    public void setMainActivityFinishListener(ExitFinishListener listener) {
        this.finishListener = listener;
    }

    private void initStubA() {

    }

    private void initStubB() {

    }
}
