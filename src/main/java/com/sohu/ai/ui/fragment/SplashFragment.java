/*
 * Shows the splash screen and drives its start-up sequence through two activity-scoped view
 * models. After the view is created it reads the splash type, binds the default content view, and
 * then either inflates and shows the protocol view or starts the splash flow at once. Starting
 * marks the permission step, configures and binds the handler view model, and shows splash data
 * after 0 ms on a cold start or 500 ms otherwise. When started with agreement, SDK start tasks run
 * first and showing waits for the AFTER_PROTOCOL_INIT_SUCCESS bus event. The screen is kept on
 * from resume to pause.
 */
package com.sohu.ai.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.R;
import com.sohu.ai.channel.splash.SplashProtocolView;
import com.sohu.ai.channel.splash.SplashStep;
import com.sohu.ai.channel.splash.view.SplashContentDefaultView;
import com.sohu.ai.channel.viewmodel.homepage.SplashPageViewModel;
import com.sohu.ai.channel.viewmodel.splash.SplashHandlerViewModel;
import com.sohu.ai.system.SessionTracker;
import com.sohu.ai.system.AppTaskManager;
import com.sohu.ai.system.ChannelTimeStatUtil;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.VisitModeManager;
import com.sohu.sohuvideo.sdk.android.tools.TimeConsumingUtil;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import org.jetbrains.annotations.NotNull;

/**
 * 开屏 Fragment
 */
@NBSInstrumented
public class SplashFragment extends BaseFragment {

    public static final String TAG = "startUp-SplashFragment";
    private static final int UPDATE_PERMISSION_TIME = 300;
    public static final long JUMP_DELAY_TIME = 300L;
    public static final String PARAM_SPLASH_TYPE = "PARAM_SPLASH_TYPE";
    public static final int SPLASH_TYPE_NORMAL = 0;
    /**
     * Splash type is read from the PARAM_SPLASH_TYPE argument and falls back to
     * SPLASH_TYPE_NORMAL; it is passed unchanged to the handler view model.
     */
    public static final int SPLASH_TYPE_ADDITIONAL = 1;

    private SplashContentDefaultView mSplashContentDefaultView;
    private ViewStub stubSplashProtocol;
    private SplashProtocolView splashProtocolView;
    private Activity mActivity;

    private SplashPageViewModel mSplashPageViewModel;
    private SplashHandlerViewModel mSplashHandlerViewModel;
    private int mSplashType = SPLASH_TYPE_NORMAL;
    /**
     * Gates startSplashFragment; checkPermission sets it to true before init calls
     * startSplashFragment, so the 300 ms retry path only runs if setPermissionInitialize(false)
     * has been called from elsewhere.
     */
    private boolean permissionInitialize = false;

    private ViewModelProvider mActivityVmp;

    /**
     * Wall-clock milliseconds recorded in initParam; stays 0 until the view has been created.
     */
    private long fragmentExposedTime = 0l;

    private final int EXPOSE_TIME = 500; // 曝光时间

    public static final String CHANNEL_SHOW_DISAGREE = "1006033201";

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // The protocol view exists only after the stub is inflated, and it is relaid out only
        // while visible.
        if (splashProtocolView != null) {
            if (splashProtocolView.getVisibility() == View.VISIBLE) {
                splashProtocolView.reLayoutProtocolContent();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Held from attach until onDetach clears it; used to configure the handler view model and
        // as the fallback activity for SDK start tasks.
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    /**
     * Forwards each skip-splash value as the isAgree flag of init; true makes the flow run SDK
     * start tasks before showing data.
     */
    private Observer<Boolean> mSplashInitObserver = value -> init(value);

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initParam sets mSplashType before init reads it, and initListener creates
        // the view models before initData may call init, which uses mSplashHandlerViewModel.
        initParam();
        initView(view);
        initListener();
        initData();
    }

    private void initParam() {
        if (getArguments() != null) {
            mSplashType = getArguments().getInt(PARAM_SPLASH_TYPE, SPLASH_TYPE_NORMAL);
        }
        fragmentExposedTime = System.currentTimeMillis();
        LogUtils.d(TAG, "SPLASH_SHOW_LOG==> onViewCreated, splashType=" + mSplashType
                + " ,logMark=" + getLogMark());
    }

    private void initView(View view) {
        mSplashContentDefaultView = view.findViewById(R.id.splash_content_default);
        stubSplashProtocol = view.findViewById(R.id.stub_splash_protocol);
    }

    private void initListener() {
        LogUtils.d(TAG, "SPLASH_SHOW==> initListener");
        // Scoped to the activity so both view models are shared with the activity and any other
        // fragment using the same provider.
        mActivityVmp = new ViewModelProvider(getActivity());
        mSplashPageViewModel = mActivityVmp.get(SplashPageViewModel.class);
        mSplashHandlerViewModel = mActivityVmp.get(SplashHandlerViewModel.class);
        // Bound to this fragment as lifecycle owner and removed explicitly again in onDestroy.
        mSplashPageViewModel.getSkipSplash().observeUnSticky(this, mSplashInitObserver);
    }

    private void initData() {
        LogUtils.d(TAG, "SPLASH_SHOW==> initData");
        mSplashContentDefaultView.bindFragment(this);

        // While the protocol is pending, the splash flow is not started here; in this class the
        // only other way into init is the skip-splash observer.
        if (VisitModeManager.getInstance().isAboutToShowProtocol2()) {
            createSplashProtocolView();
            if (splashProtocolView != null)
                splashProtocolView.showProtocol();
            TimeConsumingUtil.putEndTime("launch_total_protocol", System.currentTimeMillis());
        } else {
            init(false);
        }
    }

    private void init(boolean isAgree) {
        // Must run before startSplashFragment so permissionInitialize is already true and no retry
        // is posted.
        checkPermission();
        mSplashHandlerViewModel.configure(mActivity, mSplashType, getLogMark());
        mSplashHandlerViewModel.bindFragment(this);
        LogUtils.d(TAG, "SPLASH_SHOW==> start");
        startSplashFragment(isAgree);
    }

    public boolean isActive() {
        // False when there is no host activity or it is finishing; otherwise whether the fragment
        // is added.
        return ((getActivity() == null || getActivity().isFinishing()) ? false :
                isAdded());
    }

    private void initPresenterData() {
        LogUtils.d(TAG, "SPLASH_SHOW==> initPresenterData");
        mSplashHandlerViewModel.initData();
    }

    private void checkPermission() {
        // No runtime permission is requested here: the step is recorded and the ready flag is set
        // at once.
        setSplashPageStep(SplashStep.REQUESTING_PERMISSIONS);
        updatePermissionState();
    }

    private void updatePermissionState() {
        setPermissionInitialize(true);
    }

    private void clearScreenOn() {
        if (getActivity() == null) {
            return;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void keepScreenOn() {
        if (getActivity() == null) {
            return;
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void retryStartSplashFragment(boolean isAgree) {
        LogUtils.d(TAG, "SPLASH_SHOW==>" + " " + "检测permission是否初始化好");
        startSplashFragment(isAgree);
    }

    private void startSplashFragment(boolean isAgree) {
        LogUtils.d(TAG, "SPLASH_SHOW==> startSplashFragment");
        // Example: on the first call while the application flag is enabled, the flag is cleared
        // and delay becomes 0, so data shows immediately; every later pass keeps the 500 ms delay.
        // The chosen delay is handed to subtractTotalCost either way.
        if (permissionInitialize) {
            int delay = 500;
            if (SohuApplication.getInstance4().isEnabled()) {
                LogUtils.d(TAG, "SPLASH_SHOW==> showSplashFragment 冷启动");
                SohuApplication.getInstance4().setEnabled(false);
                delay = 0;
            } else {
                LogUtils.d(TAG, "SPLASH_SHOW==> showSplashFragment 热启动");
            }
            ChannelTimeStatUtil.subtractTotalCost(delay);
            setSplashPageStep(SplashStep.REQUESTING_CONTENT);
            initPresenterData();
            // With agreement, showing waits for SDK start tasks to report success; without it,
            // data is shown after the delay chosen above.
            if (isAgree) {
                initSDK(false);
            } else {
                showSplashData(delay);
            }
        } else {
            // 权限状态未就绪时稍后重试
            SohuApplication.getInstance4().postToMainDelayed(() ->
                    retryStartSplashFragment(isAgree), 300L);
        }
    }

    private void showSplashData(int delay) {
        mSplashHandlerViewModel.prepareData();
        LogUtils.d(TAG, "SPLASH_SHOW==> showSplashData");
        // prepareData always runs at once; only showSplashData is deferred by the delay, e.g. 500
        // ms on a warm start.
        if (delay > 0) {
            SohuApplication.getInstance4()
                    .postToMainDelayed(() ->
                            onSplashDelayElapsed(), delay);
        } else {
            mSplashHandlerViewModel.showSplashData();
        }
    }

    private void onSplashDelayElapsed() {
        mSplashHandlerViewModel.showSplashData();
    }

    /**
     * One-shot: unsubscribes itself on the first event, then shows data with no delay; onDestroy
     * also unsubscribes it in case the event never arrives.
     */
    private final Observer<Object> mSdkInitSuccessObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object o) {
            LiveDataBus.get().with("AFTER_PROTOCOL_INIT_SUCCESS").unsubscribe(this);
            mSplashHandlerViewModel.onActivityCreated();
            showSplashData(0);
        }
    };

    private void initSDK(boolean isAllow) {
        Activity activity = mActivity;
        // Prefers the last activity recorded by SessionTracker over the attached one when running
        // start tasks.
        if (SessionTracker.getInstance().getLastActivity() != null) {
            activity = SessionTracker.getInstance().getLastActivity();
        }
        if (isAllow) {
            AppTaskManager.getInstance().executeStartTasksAfterProtocol(activity);
        } else {
            // Subscribing before the tasks run means an event sent while they execute still
            // reaches the observer; this is the only branch reached from this class, since initSDK
            // is called with false.
            LiveDataBus.get().with("AFTER_PROTOCOL_INIT_SUCCESS").subscribe(mSdkInitSuccessObserver);
            AppTaskManager.getInstance().executeStartTasksAfterProtocol(activity);
        }
    }

    public void createSplashProtocolView() {
        // A ViewStub can be inflated only once, so the null check keeps repeated calls from
        // inflating it a second time.
        if (splashProtocolView == null) {
            LogUtils.d(TAG, "SPLASH_SHOW==> createSplashProtocolView");
            View view = stubSplashProtocol.inflate();
            if (view != null) {
                splashProtocolView = view.findViewById(R.id.splash_protocol);
            }
        }
    }

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    private void setSplashPageStep(SplashStep step) {
        // Skips silently when called before initListener has created the view model.
        if (mSplashPageViewModel != null) {
            mSplashPageViewModel.setSplashStep(step);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "SPLASH_SHOW==> onPause");
        // Undoes the keep-screen-on flag added in onResume.
        clearScreenOn();
        mSplashHandlerViewModel.onActivityPaused();
        if (splashProtocolView != null) {
            splashProtocolView.onPause();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();

        LogUtils.d(TAG, "SPLASH_SHOW==> onResume");
        keepScreenOn();
        TimeConsumingUtil.putEndTime("firstactivity", System.currentTimeMillis());
        mSplashHandlerViewModel.release();
        if (splashProtocolView != null) {
            splashProtocolView.onResume();
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (splashProtocolView != null) {
            splashProtocolView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG, "SPLASH_SHOW==> onDestroy ");
        // Null checks cover a destroy that happens before onViewCreated set up the view models.
        if (mSplashPageViewModel != null) {
            mSplashPageViewModel.getSkipSplash().removeObserver(mSplashInitObserver);
        }
        LiveDataBus.get().with("AFTER_PROTOCOL_INIT_SUCCESS").unsubscribe(mSdkInitSuccessObserver);
        if (mSplashHandlerViewModel != null) {
            mSplashHandlerViewModel.destroy();
        }
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @NotNull
    public String getLogMark() {
        // Identity hash as a string, constant for this instance, used to tag logs and passed to
        // the handler view model.
        return String.valueOf(this.hashCode());
    }

    public SplashPageViewModel getSplashPageViewModel() {
        return mSplashPageViewModel;
    }

    public SplashHandlerViewModel getSplashHandlerViewModel() {
        return mSplashHandlerViewModel;
    }

    public void setPermissionInitialize(boolean permissionInitialize) {
        this.permissionInitialize = permissionInitialize;
    }

    public Activity getAttachedActivity() {
        return mActivity;
    }

    public long getFragmentExposedTime() {
        return fragmentExposedTime;
    }

    public SplashProtocolView getSplashProtocolView() {
        return splashProtocolView;
    }

}
