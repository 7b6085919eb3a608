/*
 * Shows the one-tap phone login screen: the phone number text from LoginUtil, a login button, the
 * agreement row and a link that switches to the phone-number form. A tap on the login button goes
 * through clickLogin, which checks the agreement and then the network. It then either starts quick
 * login on the presenter or binds a mobile through the login view model. setParams must supply the
 * scene and presenter before login is used, since both branches read them.
 */
package com.sohu.ai.ui.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.R;
import com.sohu.ai.ui.listener.ClickProxy;
import com.sohu.ai.ui.login.LoginPresenter;
import com.sohu.ai.ui.login.LoginProvider;
import com.sohu.ai.ui.login.LoginUtil;
import com.sohu.ai.ui.login.LoginViewModel;
import com.sohu.ai.ui.login.enums.LoginScene;
import com.sohu.ai.ui.login.enums.LoginStyle;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

/**
 * 快捷登录视图
 */
@NBSInstrumented
public class LoginQuickView extends LoginBaseView {

    public View btnLogin;

    private TextView tvPhone;
    private TextView tvLogin;
    private LoginStyle loginStyle;

    public LoginQuickView(Context context) {
        super(context);
        initView(context, null);
    }

    public LoginQuickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        loginStyle = LoginStyle.STYLE_FULL;
        if (attrs != null) {
            try {
                TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoginBaseView);
                String paramsStyle = array.getString(1);
                if ("half".equals(paramsStyle)) {// 半屏登录
                    loginStyle = LoginStyle.STYLE_HALF;
                }
                array.recycle();
            } catch (Exception e) {
                LogUtils.e("LoginBaseView", e);
            }
        }
        LayoutInflater.from(context).inflate(R.layout.vw_login_quick_view, this);
        tvPhone = findViewById(R.id.tv_phone);
        tvLogin = findViewById(R.id.tv_login);
        findViewById(R.id.tv_quick_login).setOnClickListener(this);
        btnLogin = findViewById(R.id.btn_login);
        // Only the login button goes through a ClickProxy with timems; the switch link calls
        // onClick directly.
        btnLogin.setOnClickListener(new ClickProxy(this, timems, null));
        loginProtocolView = findViewById(R.id.loginProtocolView);
        // The carrier agreement label is refreshed as soon as the row is found, and again in
        // setPhoneView.
        loginProtocolView.updateMobilProtocol();

        // Non-full styles draw the number bold, and the half style also uses 24 sp instead of 20
        // sp.
        if (loginStyle != LoginStyle.STYLE_FULL) {
            tvPhone.getPaint().setFakeBoldText(true);// 为文字设置粗体
        }

        tvPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, loginStyle == LoginStyle.STYLE_HALF ? 24 : 20);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        int id = v.getId();
        if (id == R.id.btn_login) {
            clickLogin();
        } else if (id == R.id.tv_quick_login) {
            // 切换
            if (mActivity != null) {
                mActivity.switchPhoneLoginView(true);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 点击登录按钮
     */
    @Override
    public void clickLogin() {
        // The bind path runs only when the user is logged in without a bound mobile and the scene
        // is BIND; every other case runs quick login.
        if (SohuUserManager.getInstance().isLoginButNotBindMobile() && scene == LoginScene.BIND) {
            // 先校验协议再绑定手机号
            doBindMobile();
        } else {
            // 校验后登录
            clickQuickLogin();
        }
    }

    private boolean clickQuickLogin() {
        // 弹出协议未勾选提示框
        if (!checkProtocol(true, LoginProvider.MOBILE_QUICK)) {
            return false;
        }

        if (!NetworkUtils.isActiveNetworkConnected(mContext)) {
            ToastUtils.showResToast(mContext, R.string.login_no_network);
            return false;
        }
        // The loading dialog opens before the presenter starts the quick login.
        showLoadingDialog(R.string.login_loading);
        mPresenter.loginWithMobileQuick();
        return true;
    }

    /**
     * 一键登录后绑定手机号
     */
    private boolean doBindMobile() {
        // 弹出协议未勾选提示框
        if (!checkProtocol(true, LoginProvider.MOBILE_QUICK)) {
            return false;
        }

        if (!NetworkUtils.isActiveNetworkConnected(mContext)) {
            // Uses a different network message from quick login.
            ToastUtils.showResToast(mContext, R.string.network_error_retry);
            return false;
        }

        LoginViewModel loginViewModel = getLoginViewModel();
        // Without a view model, no loading dialog shows and nothing is sent, yet the method still
        // returns true.
        if (null != loginViewModel) {
            showLoadingDialog(R.string.login_loading);
            // Passes the presenter's login params, or null when no presenter has been set.
            loginViewModel.loginByMobileQuick(mPresenter != null ? mPresenter.loginParams : null);
        }
        return true;
    }

    @Override
    public void onFailureLogin(int errorcode, String errorMsg, SohuUser um) {
        // 提示登录失败
        toastOfloginFailed(errorMsg);
    }

    public void setParams(LoginScene scene, LoginPresenter presenter) {
        // Scene and presenter are stored first because setPhoneView reads scene for the button
        // text.
        this.scene = scene;
        mPresenter = presenter;
        setPhoneView();
        setProtocolChecked();
    }

    /**
     * 设置显示的手机号码
     */
    public void setPhoneView() {
        if (null != tvPhone) {
            // The half style flag is passed to LoginUtil to choose how the phone number is
            // displayed.
            tvPhone.setText(LoginUtil.getDisplayPhone(loginStyle == LoginStyle.STYLE_HALF));
        }

        if (loginProtocolView != null) {
            loginProtocolView.updateMobilProtocol();
        }

        if (null != tvLogin) {
            tvLogin.setText(LoginUtil.getLoginButtonText(mContext, scene, LoginProvider.MOBILE_QUICK));
        }
    }

}
