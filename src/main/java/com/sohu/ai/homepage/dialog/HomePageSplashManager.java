/*
 * Connects the SplashPage controller to the shared SplashPageViewModel and the "splash_command"
 * bus channel. The constructor gets the ViewModel and then subscribes four observers. Splash steps
 * start app init task batches and load content. Splash commands either run an action URL and post
 * DELAY_HIDE_SPLASH after 300 ms, or hide the page at once. A splash state change hides the page.
 * The dismiss event copies the controller's really-showing status into the ViewModel.
 */
package com.sohu.ai.homepage.dialog;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.channel.splash.SplashStep;
import com.sohu.ai.channel.viewmodel.homepage.SplashPageViewModel;
import com.sohu.ai.control.action.ActionManager;
import com.sohu.ai.splash.SplashPage;
import com.sohu.ai.models.liveevent.SplashEventModel;
import com.sohu.ai.system.AppTaskManager;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

public class HomePageSplashManager {

    private static final String TAG = "HomePageSplashManager";

    private Context context;

    private SplashPage controller;

    private ViewModelProvider viewModelProvider;
    private ViewModelStoreOwner viewModelStoreOwner;
    private LifecycleOwner lifecycleOwner;

    private SplashPageViewModel splashViewModel;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this manager must be
     * built on a thread that has one; the delayed posts run there.
     */
    private Handler handler = new Handler();

    public HomePageSplashManager(Context context, ViewModelStoreOwner viewModelStoreOwner, LifecycleOwner lifecycleOwner,
                                 SplashPage controller) {
        this.context = context;
        this.viewModelStoreOwner = viewModelStoreOwner;
        this.lifecycleOwner = lifecycleOwner;
        this.controller = controller;

        viewModelProvider = new ViewModelProvider(viewModelStoreOwner);

        // Must precede observeSplash, which dereferences splashViewModel.
        initViewModel();

        observeSplash();
    }

    private void dealSplashActionUrl(SplashEventModel model) {
        // 处理参数
        if (model.getParams() == null || model.getParams().length <= 0 ||
                !(model.getParams()[0] instanceof String)) {
            return;
        }

        String actionUrl = model.getParams()[0].toString();
        LogUtils.d(HomePageSplashManager.TAG, "SPLASH_SHOW==> dealSplashActionUrlData: actionUrl is " + actionUrl);

        if (StringUtils.isNotBlank(actionUrl)) {
            new ActionManager(context, actionUrl).processAction2();
        }
    }

    private void observeSplash() {

        // The observer fields are initializers, so they are assigned before the constructor body
        // subscribes them.
        splashViewModel.getSplashStep().observeUnSticky(lifecycleOwner, mSplashStepObserver);
        splashViewModel.getSplashState().observeUnSticky(lifecycleOwner, mSplashObserver);

        LiveDataBus.get().with("splash_command", SplashEventModel.class).observeEvent(lifecycleOwner, mEventObserver);

        // 启屏真正展示成功
        splashViewModel.getDismissEvent().observeUnSticky(lifecycleOwner, mReallyShowingObserver);
    }


    private Observer<SplashStep> mSplashStepObserver = new Observer<SplashStep>() {
        @Override
        public void onChanged(@Nullable SplashStep splashStep) {
            LogUtils.d(HomePageSplashManager.TAG, "SPLASH_SHOW==> mSplashStepObserver onChanged: splashStep is " + splashStep);

            if (splashStep == null) {
                return;
            }

            // Steps other than the two cases below are ignored.
            switch (splashStep) {
                case REQUESTING_CONTENT:
                    // 请求启屏内容时初始化主页相关任务
                    AppTaskManager.getInstance().startMainActivityInitTasks();
                    break;

                case SHOWING_CONTENT:
                    // 启屏页加载内容
                    controller.loadContent();

                    // 加载内容之后启动延迟初始化任务
                    AppTaskManager.getInstance().startMainActivityDelayedInitTasksBatch1(context);
                    break;
            }
        }
    };


    /**
     * 启屏消息处理
     */
    private Observer<SplashEventModel> mEventObserver = new Observer<SplashEventModel>() {
        @Override
        public void onChanged(@Nullable SplashEventModel model) {
            if (model == null || model.getEvent() == null) {
                LogUtils.d(TAG, "SPLASH_SHOW==> onChanged: SplashEventModel or event is null");
                return;
            }

            LogUtils.d(TAG, "SPLASH_SHOW==> onChanged() called with: model = ["
                    + model.toString() + "]");
            // Jump events do not hide the page here. They cancel the ViewModel's showing check and
            // leave hiding to whatever listens for DELAY_HIDE_SPLASH 300 ms later. Skip and
            // complete events hide at once with false. Other events fall through.
            switch (model.getEvent()) {
                // 启屏跳转action事件
                case NEXT_NORMAL_JUMP:
                    LogUtils.d(TAG, "SPLASH_SHOW==> FOCUS===>mSplashObserver onChanged: 普通启屏action跳转");
                    // Cancelled before the action runs, so the splash-showing check does not act
                    // while the app leaves for the action target.
                    splashViewModel.cancelCheckSplashShowing();
                    dealSplashActionUrl(model);

                    // 延时发消息，执行延时删除流程
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d(TAG, "SPLASH_SHOW==> FOCUS===> mSplashObserver onChanged: 延时发DELAY_HIDE_SPLASH通知1");
                            // The event carries no payload; a listener on this channel does the
                            // hiding.
                            LiveDataBus.get().with("DELAY_HIDE_SPLASH").postEvent(null);
                        }
                    }, 300);

                    break;

                // 普通启屏展示完毕事件
                case NEXT_NORMAL_SKIPED:
                    LogUtils.d(TAG, "SPLASH_SHOW==> FOCUS===>mSplashObserver onChanged: 普通启屏展示完毕");
                    controller.hideSplashPage(false);
                    break;

                case NEXT_NORMAL_COMPLETED:
                    LogUtils.d(TAG, "SPLASH_SHOW==> FOCUS===>mSplashObserver onChanged: 普通启屏，无跳转action");
                    controller.hideSplashPage(false);
                    break;

                // 广告跳转事件
                case NEXT_AD_JUMP:
                    LogUtils.d(TAG, "SPLASH_SHOW==> FOCUS===>mSplashObserver onChanged: 跳转广告落地页");
                    // Ad jumps run no action URL here; they only cancel the check and schedule the
                    // same delayed notice.
                    splashViewModel.cancelCheckSplashShowing();

                    // 延时发消息，执行延时删除流程
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.d(TAG, "SPLASH_SHOW==> FOCUS===>mSplashObserver onChanged: 延时发DELAY_HIDE_SPLASH通知2");
                            LiveDataBus.get().with("DELAY_HIDE_SPLASH").postEvent(null);
                        }
                    }, 300);
                    break;

                case NEXT_AD_SKIPED:
                    LogUtils.d(TAG, "SPLASH_SHOW==> FOCUS===>mSplashObserver onChanged: 跳过启屏广告");
                    controller.hideSplashPage(false);
                    break;
            }
        }
    };


    /**
     * 启屏状态观察者
     */
    private Observer<Object> mSplashObserver = new Observer<Object>() {
        @Override
        public void onChanged(@Nullable Object empty) {
            // Any value on the state stream, including null, hides the splash page.
            controller.hideSplashPage(false);
        }
    };


    /**
     * 启屏真正展示事件
     */
    private Observer<Object> mReallyShowingObserver = new Observer<Object>() {
        @Override
        public void onChanged(@Nullable Object empty) {
            // Stores the controller's status at the moment the dismiss event arrives, so the flag
            // only changes when this event fires.
            splashViewModel.setSplashShowing(controller.isSplashPageReallyShowing());
        }
    };


    private void initViewModel() {
        // The provider is bound to the given owner, so components using that owner share this
        // SplashPageViewModel instance.
        splashViewModel = viewModelProvider.get(SplashPageViewModel.class);
    }

}
