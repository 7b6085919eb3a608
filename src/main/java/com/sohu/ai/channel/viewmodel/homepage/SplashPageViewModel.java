/*
 * Holds the splash screen's state for observers: whether it is showing, whether to skip it, the
 * current SplashStep, a dismiss event and a splash state. When mCheckSplashRunnable runs and the
 * splash is still marked showing, it reports a debug exception and clears the dismiss event.
 * cancelCheckSplashShowing removes that runnable through the application's removeFromMain.
 */
package com.sohu.ai.channel.viewmodel.homepage;

import androidx.lifecycle.SohuLiveData;
import androidx.lifecycle.SohuMutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.ai.channel.splash.SplashStep;
import com.sohu.ai.control.exception.DebugLogException;
import com.sohu.ai.system.CrashHandler;
import com.sohu.ai.system.SohuApplication;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;

public class SplashPageViewModel extends ViewModel {

    private final SohuMutableLiveData<Boolean> splashShowing = new SohuMutableLiveData<>();
    private final SohuMutableLiveData<SplashStep> splashStep = new SohuMutableLiveData<>(false, true);
    private final SohuMutableLiveData dismissEvent = new SohuMutableLiveData();
    private final SohuMutableLiveData splashState = new SohuMutableLiveData();
    private final SohuMutableLiveData<Boolean> skipSplash = new SohuMutableLiveData<>();

    private Runnable mCheckSplashRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (isSplashShowing()) {
                LogUtils.d("SplashPageViewModel", "SPLASH_SHOW==> checkSplashShowingStatus: mCheckSplashRunnable run()");
                CrashHandler.reportCrash(new DebugLogException("SplashPage is Showing when mCheckSplashRunnable run()"));
                clearDismissEvent();
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    public SplashPageViewModel() {
        // live data instance that is created but never kept
        new SohuMutableLiveData<>();
    }

    public void cancelCheckSplashShowing() {
        LogUtils.d("SplashPageViewModel", "SPLASH_SHOW==> checkSplashShowingStatus: cancel mCheckSplashRunnable");
        SohuApplication.getInstance4().removeFromMain(mCheckSplashRunnable);
    }

    public SohuLiveData<Boolean> getSkipSplash() {
        return skipSplash;
    }

    public SohuLiveData getDismissEvent() {
        return dismissEvent;
    }

    public SohuLiveData<SplashStep> getSplashStep() {
        return splashStep;
    }

    public SohuLiveData getSplashState() {
        return splashState;
    }

    public boolean isSplashShowing() {
        // A flag that was never set reads as null and is treated as false.
        return splashShowing.getValue() != null ? splashShowing.getValue() : false;
    }

    public void clearDismissEvent() {
        // Posts null, so observers receive the cleared event later rather than during this call.
        dismissEvent.postValue(null);
    }

    public void setSkipSplash(boolean skip) {
        skipSplash.setValue(skip);
    }

    public void setSplashShowing(boolean showing) {
        splashShowing.setValue(showing);
    }

    public void setSplashStep(SplashStep step) {
        // Uses setValue on the main thread so the step is set at once, and postValue from other
        // threads so it is handed over to the main thread.
        if (ThreadPoolManager.getInstance().isInMainThread()) {
            splashStep.setValue(step);
        } else {
            splashStep.postValue(step);
        }
    }

}
