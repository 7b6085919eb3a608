/*
 * Shared base for login pages. Its onCreate sets the content view, registers with EventBus,
 * creates the LoginPresenter, starts a quick login check, and then calls initIntentData, initView
 * and initListener in that order, so later hooks can rely on earlier ones. Loading dialogs are
 * shown and dismissed through mHandler. onDestroy unregisters, drops pending handler work and
 * dismisses the dialog.
 */
package com.sohu.ai.ui.login;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.ai.R;
import com.sohu.ai.system.WebViewLauncher;
import com.sohu.ai.ui.BaseActivity;
import com.sohu.ai.ui.login.enums.LoginScene;
import com.sohu.ai.ui.login.view.LoginBaseView;
import com.sohu.ai.ui.view.TitleBar;
import com.sohu.ai.ui.view.UserDialogHelper;
import com.sohu.sohuvideo.models.QuickLoginChangeEvent;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LoginBaseActivity extends BaseActivity {

    /**
     * Set by subclasses in initIntentData and posted in onPause when the page finishes.
     */
    protected LoginParams loginParams;

    protected void clickProtocol(String url) {
        WebViewLauncher.openWebPage(this, url);
    }

    //********************* UI *********************//
    protected Handler mHandler = new Handler();
    protected Dialog mLoadingDialog;
    protected TitleBar mTitleBar;
    protected LoginPresenter mPresenter;

    protected abstract int getContentlayout();

    protected abstract void initIntentData();

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getContentlayout();
        // A zero layout id falls back to getViewBinding; if that is also null, no content view is
        // set.
        if (layoutId != 0) {
            setContentView(layoutId);
        } else if (getViewBinding() != null) {
            setContentView(getViewBinding().getRoot());
        }
        // Checked first because EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initLoginPresenter();

        // Runs before initView, whose subclass override asks PassportSdkManager whether quick
        // login is supported.
        PassportSdkManager.getInstance().checkQuickLogin(getApplicationContext(), PassportSdkManager.FromPage.LOGIN_ACTIVITY);
        initIntentData();
        initView();
        initListener();
    }

    protected ViewBinding getViewBinding(){
        return null;
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }

    public void showLoadingDialog(final int strId) {
        // Posted to mHandler. An existing dialog is reused, so strId matters only when a new
        // dialog is built, and the dialog is made non-cancelable on each call.
        mHandler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (getContext() != null) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new UserDialogHelper().showLoadingDialog(getContext(), getString(strId));
                    }
                    if (mLoadingDialog != null) {
                        mLoadingDialog.setCancelable(false);
                        if (!mLoadingDialog.isShowing()) {
                            mLoadingDialog.show();
                        }
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    public void dismissLoadingDialog() {
        // Also posted, so it runs after any show queued earlier. The field is nulled so the next
        // show builds a fresh dialog.
        mHandler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (getContext() != null) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    protected void initLoginPresenter() {
        mPresenter = new LoginPresenter(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuickLoginChangeEvent event) {
        // getLoginCodeView returns null here, so nothing happens unless a subclass overrides it.
        // When the code view is visible, quick login is re-checked through
        // switchPhoneLoginView(false).
        LoginBaseView codeView = getLoginCodeView();
        if (codeView != null) {
            if (codeView.getVisibility() == View.VISIBLE) {
                switchPhoneLoginView(false);
            }
        }
    }

    /**
     * ********************************* 一键登录 *********************************
     */

    public void switchView(LoginScene scene) {
    }

    protected LoginBaseView getLoginCodeView() {
        return null;
    }

    /**
     * 一键登录，是否切到输入手机号页面
     *
     * @param switchToPhone 是否切换
     */
    public void switchPhoneLoginView(boolean switchToPhone) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing pause posts; a pause while the page stays alive posts nothing.
        if (isFinishing()) {
            // 页面关闭时延迟通知登录流程结束
            LiveDataBus.get().with("USER_LOGIN_FINISH").postDelay(loginParams, 200L);
        }
    }
}
