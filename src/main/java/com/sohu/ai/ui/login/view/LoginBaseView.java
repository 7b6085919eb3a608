/*
 * Base vertical LinearLayout for the login, verify and bind panels, holding the presenter, view
 * model, host activity and agreement view that subclasses share. Construction only sets the
 * orientation, so subclasses must call initView to record the Context before any helper that needs
 * it. Only a LoginBaseActivity Context also records the host activity. Helpers read the
 * user-verification state and login parameters through mPresenter and return empty defaults when
 * it is absent. clickLogin, onClick and the ILoginListener callbacks do little or nothing here, so
 * a subclass gets only the behaviour it overrides.
 */
package com.sohu.ai.ui.login.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.ui.login.LoginBaseActivity;
import com.sohu.ai.ui.login.LoginParams;
import com.sohu.ai.ui.login.LoginPresenter;
import com.sohu.ai.ui.login.LoginProvider;
import com.sohu.ai.ui.login.LoginViewModel;
import com.sohu.ai.ui.login.enums.LoginScene;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.R;
import com.sohu.sohuvideo.sdk.android.user.ILoginListener;

/**
 * @ClassName: LoginBaseView
 * @Description: 登录返回View的交互.
 */
@NBSInstrumented
public class LoginBaseView extends LinearLayout implements View.OnClickListener, ILoginListener {

    /**
     * Never assigned in this class; every helper that uses it checks it for null first.
     */
    protected LoginPresenter mPresenter;
    protected long timems = 300;
    protected LoginViewModel mLoginViewModel;
    protected LoginBaseActivity mActivity;
    protected Context mContext;
    /**
     * Defaults to LOGIN; setProtocolChecked acts only when a subclass switches it to BIND.
     */
    protected LoginScene scene = LoginScene.LOGIN;
    /**
     * Must be assigned by a subclass. checkProtocol treats a null view as unchecked, but
     * setProtocolChecked needs it set whenever it reaches the check-box call.
     */
    protected LoginProtocolView loginProtocolView;

    public LoginBaseView(Context context) {
        this(context, null);
    }

    public LoginBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * mActivity stays null for any other Context. That disables toastOfloginFailed and
     * showLoadingDialog and leaves getLoginViewModel without an owner.
     */
    protected void initView(Context context, AttributeSet attrs) {
        mContext = context;
        if (context instanceof LoginBaseActivity) {
            mActivity = (LoginBaseActivity) context;
        }
    }

    public void clickLogin() {

    }

    @Override
    public void onClick(View v) {
        // Only records the click with the instrumentation hooks; the base view handles no clicks
        // itself.
        NBSActionInstrumentation.onClickEventEnter(v); // HOOK记录当前单击view及单击事件
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 页面进入时自动勾选用户协议
     */
    public void setProtocolChecked() {
        // Ticks the agreement only in the BIND scene, and only when the presenter's LoginParams
        // has skipBindMobileProtocolCheck set, the flag LoginUtil.proceedAfterLogin raises before
        // opening the bind screen.
        if (LoginScene.BIND == scene && null != mPresenter) {
            LoginParams loginParams = mPresenter.loginParams;
            if (null != loginParams && loginParams.skipBindMobileProtocolCheck) {
                loginProtocolView.setProtocolChecked(true);
            }
        }
    }


    /**
     * 检测用户协议
     */
    public boolean checkProtocol(boolean isChecked) {
        // False when no agreement view exists; otherwise the view decides from isChecked.
        return null != loginProtocolView && loginProtocolView.isChecked(isChecked);
    }


    /**
     * 检测用户协议
     *
     * @param isChecked    点击登录是否需要勾选协议
     * @param provider     登录方式
     */
    public boolean checkProtocol(boolean isChecked, LoginProvider provider) {
        // Without a presenter, the agreement view receives null LoginParams.
        LoginParams loginParams = mPresenter != null ? mPresenter.loginParams : null;
        return null != loginProtocolView && loginProtocolView.isChecked(isChecked, provider, loginParams);
    }


    protected LoginViewModel getLoginViewModel() {
        // Created lazily and cached. The first call needs mActivity set, since ViewModelProvider
        // reads the owner's ViewModelStore.
        if (mLoginViewModel == null) {
            mLoginViewModel = new ViewModelProvider(mActivity).get(LoginViewModel.class);
        }
        return mLoginViewModel;
    }

    protected void showLoadingDialog(int scene) {
        if (mActivity != null) {
            mActivity.showLoadingDialog(scene);
        }
    }

    protected void toastOfloginFailed(String errorMsg) {
        // Nothing is shown without a host activity, even though the toast itself uses mContext. An
        // empty message falls back to the generic login-failed string.
        if (mActivity == null) {
            return;
        }
        if (StringUtils.isNotEmpty(errorMsg)) {
            ToastUtils.showToast(mContext, errorMsg);
        } else {
            ToastUtils.showResToast(mContext, R.string.login_failed);
        }
    }

    /**
     * These three getters read the presenter's user-verification result and fall back to "", 0 or
     * null when the presenter or that result is missing.
     */
    protected String getBindMobile() {
        if (null != mPresenter && null != mPresenter.getUserVerify()) {
            return mPresenter.getUserVerify().getBindMobile();
        }
        return "";
    }

    protected int getStatus() {
        if (null != mPresenter && (null != mPresenter.getUserVerify())) {
            return mPresenter.getUserVerify().getStatus();
        }
        return 0;
    }

    protected LoginProvider getLoginProvider() {
        if (null != mPresenter && (null != mPresenter.getUserVerify())) {
            return mPresenter.getUserVerify().getLoginProvider();
        }
        return null;
    }

    protected void setButtonBackground(View mBtnLogin, boolean isBackground) {
        if (null != mBtnLogin) {
            // true selects the active button selector and false the disabled shape; a null view is
            // ignored.
            mBtnLogin.setBackgroundResource(isBackground ? R.drawable.selector_login_btn_bg : R.drawable.shape_login_btn_disabled_bg);
        }

    }

    /**
     * The ILoginListener callbacks below are empty, so a subclass reacts only to the events it
     * overrides.
     */
    @Override
    public void onCheckPicReturn(int m, boolean isFromWeb, String url) {

    }

    @Override
    public void onSuccessLogin(int m, SohuUser user, String appver) {

    }

    @Override
    public void onFailureLogin(int m, String errorMsg, SohuUser user) {

    }

    @Override
    public void onFailureMsg(int m, String errorMsg) {

    }

    @Override
    public void onSuccessMsg(boolean isLogin) {

    }

    @Override
    public void onSuccessPic(Bitmap bitmap) {

    }

    @Override
    public void onSuccessRegist() {

    }
}
