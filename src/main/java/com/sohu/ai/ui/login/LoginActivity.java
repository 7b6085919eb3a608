/*
 * Full-screen login page that shows either a one-tap quick login view or a phone code login view,
 * and finishes with RESULT_OK once login succeeds. Setup runs in a fixed order. The base class's
 * onCreate calls initIntentData to build loginParams, initView to pick the visible view and
 * initListener to attach the view model. This class's onCreate then gives the presenter, its
 * listener and loginParams to both views. Results return through mLoginListener, through the view
 * model's protocol-agree LiveData and through onActivityResult, and every success ends in
 * onLoginSuccessNext. loginParams is shared state that records which view is shown and is handed
 * on after login.
 */
package com.sohu.ai.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.R;
import com.sohu.ai.report.UserActionStatistUtil;
import com.sohu.ai.model.placeholder.EmptyPlaceholder;
import com.sohu.ai.system.ActivityOrientationFixer;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.system.PageId;
import com.sohu.ai.system.screen.ScreenManager;
import com.sohu.ai.ui.login.enums.LoginScene;
import com.sohu.ai.ui.login.enums.LoginStyle;
import com.sohu.ai.ui.login.view.LoginBaseView;
import com.sohu.ai.ui.login.view.LoginCodeView;
import com.sohu.ai.ui.login.view.LoginQuickView;
import com.sohu.ai.system.lifecycle.ActivityLifecycleMonitor;
import com.sohu.passport.exception.ResultDetailException;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UserTools;
import com.sohu.sohuvideo.sdk.android.user.AbsLoginListener;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 登录
 */
@NBSInstrumented
public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {

    /**
     * Public request codes; of these two, only REQUEST_CODE_REFRESH_TOKEN has a branch in
     * onActivityResult, which reads a zone code from its result.
     */
    public static final int REQUEST_CODE_PIC_VERIFY = 15;
    public static final int REQUEST_CODE_REFRESH_TOKEN = 16;

    /**
     * Any of these three codes, returned with RESULT_OK, is treated in onActivityResult as a
     * finished login.
     */
    private static final int REQUEST_CODE_REGISTER = 12;
    private static final int REQUEST_CODE_LOGIN = 13;
    private static final int REQUEST_CODE_VERIFY = 14;

    private static final String TAG = "PSDK-LoginActivity";

    //********************* UI *********************//
    private TextView tvTitle;
    private LoginCodeView loginCodeView;
    private LoginQuickView loginQuickView;
    private ViewGroup topLayout;
    private View vPlace;
    private ScrollView loginScrollLayout;
    private LinearLayout loginScrollChildLayout;

    /**
     * Created in initListener, so it stays null until the base onCreate has reached that step.
     */
    private LoginViewModel loginViewModel;

    @Override
    protected int getContentlayout() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isActivityHasHorizontal() {
        return true;
    }

    @Override
    protected boolean isSwipeRightEnable() {
        return false;
    }

    @Override
    protected PageId getPageId() {
        return PageId.LoginActivity;
    }

    /**
     * Returned to the base class so its QuickLoginChangeEvent handler can check whether the code
     * view is on screen.
     */
    @Override
    protected LoginBaseView getLoginCodeView() {
        return loginCodeView;
    }

    /**
     * Passing true always shows the code view. Passing false shows the quick view only when
     * PassportSdkManager reports quick login support, and otherwise falls back to the code view.
     * Every branch records the provider it shows in loginParams.lastShowedLoginProvider.
     */
    @Override
    public void switchPhoneLoginView(boolean forceVCode) {
        LogUtils.d(TAG, "switchPhoneLoginView: force=" + forceVCode);
        if (forceVCode) {
            // 强制切到验证码登录
            ViewUtils.setViewVisibility(tvTitle, View.VISIBLE);
            ViewUtils.setViewVisibility(loginCodeView, View.VISIBLE);
            ViewUtils.setViewVisibility(loginQuickView, View.GONE);
            ViewUtils.setViewVisibility(vPlace, View.GONE);
            setCurrentShowLoginProvider(LoginProvider.MOBILE_CODE);
        } else {
            // 看是否需要一键登录
            boolean quickLogin = PassportSdkManager.getInstance().supportsQuickLogin();
            if (quickLogin) {
                ViewUtils.setViewVisibility(loginCodeView, View.GONE);
                ViewUtils.setViewVisibility(tvTitle, View.GONE);
                ViewUtils.setViewVisibility(loginQuickView, View.VISIBLE);
                ViewUtils.setViewVisibility(vPlace, View.VISIBLE);
                loginQuickView.setPhoneView();
                setCurrentShowLoginProvider(LoginProvider.MOBILE_QUICK);
            } else {
                ViewUtils.setViewVisibility(tvTitle, View.VISIBLE);
                ViewUtils.setViewVisibility(loginCodeView, View.VISIBLE);
                ViewUtils.setViewVisibility(loginQuickView, View.GONE);
                ViewUtils.setViewVisibility(vPlace, View.GONE);
                setCurrentShowLoginProvider(LoginProvider.MOBILE_CODE);

            }
        }
    }

    @Override
    protected void initIntentData() {
        // Params from the intent are reused but forced to STYLE_FULL. Without them a default with
        // LoginFrom.UNKNOW is built, so both branches leave loginParams non-null for initView and
        // initListener.
        LoginParams loginParams = getIntent().getParcelableExtra("CommonData");
        if (loginParams != null) {
            this.loginParams = loginParams;
            loginParams.loginStyle = LoginStyle.STYLE_FULL;
        } else {
            this.loginParams = new LoginParams(LoginStyle.STYLE_FULL, LoginFrom.UNKNOW);
        }
        // The last used provider comes from stored state through LoginUtil and overrides whatever
        // the intent carried.
        this.loginParams.lastLoginProvider = LoginUtil.getLastLoginProvider(getContext());
        LogUtils.d(TAG, "initIntentData: " + this.loginParams);
        // 清除之前保存过的token
        UserTools.getInstance().setTemPassport(null);
    }

    @Override
    protected void initView() {
        // super sets mTitleBar, which the next line uses.
        super.initView();
        mTitleBar.setTitleDrawableLeftTitleInfo(0, null, 0, 0, false);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.getPaint().setFakeBoldText(true);
        ViewUtils.setViewVisibility(tvTitle, View.GONE);
        loginCodeView = (LoginCodeView) findViewById(R.id.loginCodeView);
        loginQuickView = (LoginQuickView) findViewById(R.id.loginQuickView);
        topLayout = (ViewGroup) findViewById(R.id.top_layout);
        vPlace = findViewById(R.id.v_place);
        ViewUtils.setViewVisibility(vPlace, View.GONE);
        loginScrollLayout = (ScrollView) findViewById(R.id.login_scroll);
        loginScrollChildLayout = (LinearLayout) findViewById(R.id.login_scroll_child);

        // At start, the layout is adapted only in multi-window mode; later changes arrive through
        // onConfigurationChanged.
        if (ScreenManager.Companion.getInstanceLazy().isMultiWindow()) {
            adaptiveMultiWindow();
        }
        // Example: if the page last showed MOBILE_QUICK, true is passed and the code view is
        // forced. Any other or missing value passes false, which tries quick login first. The view
        // lookups above must come first.
        LoginProvider lastLoginProvider = loginParams.lastShowedLoginProvider;
        switchPhoneLoginView(LoginProvider.MOBILE_QUICK.equals(lastLoginProvider));
        // Sent after switchPhoneLoginView so the exposure log carries the provider just shown.
        sendLoginExposeLog();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);
        // The view model receives loginParams only after initIntentData has set them; its
        // protocol-agree LiveData drives onProtocolAgreed.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.handleLoginParams(loginParams);
        loginViewModel.getProtocolDialogAgreeLiveData().observe(this, mProtocolDialogAgreeObserver);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // The close and return buttons both hide the keyboard and then finish; any other view only
        // passes through the instrumentation hooks.
        if (v.getId() == R.id.iv_close || v.getId() == R.id.iv_return) {
            hideKeyBoard();
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // 根据屏幕大小和方向重新调整布局
        super.onConfigurationChanged(configuration);
        // Runs on every configuration change, not only in multi-window mode, so padding and scroll
        // fill are recomputed each time.
        adaptiveMultiWindow();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // super.onCreate has already created mPresenter and run initIntentData, initView and
        // initListener, so the views and loginParams used below are set.
        super.onCreate(savedInstanceState);
        // Both views share this one presenter, and its results come back through mLoginListener.
        mPresenter.setLoginListener(this.mLoginListener);
        mPresenter.loginParams = loginParams;
        loginCodeView.setParams(LoginScene.LOGIN, mPresenter);
        loginQuickView.setParams(LoginScene.LOGIN, mPresenter);
        setLoginPresenter(mPresenter);
        // Prefills the code view from stored preferences once it has its presenter.
        setLastAccount();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Initialised with the instance, before onCreate runs, so initListener can observe with it.
     */
    private Observer<LoginProvider> mProtocolDialogAgreeObserver = new Observer<LoginProvider>() {
        @Override
        public void onChanged(LoginProvider provider) {
            onProtocolAgreed(provider);
        }
    };

    /**
     * Every callback except onSuccessPic first dismisses the loading dialog. Message, picture and
     * message-failure callbacks are forwarded to loginCodeView.
     */
    private final AbsLoginListener mLoginListener = new AbsLoginListener() {
        @Override
        public void onFailureLogin(int errorCode, String errorMsg, SohuUser user) {
            LoginActivity.this.dismissLoadingDialog();
            // Codes 40323 and 70057 only close the dialog: no toast is shown and the temporary
            // passport is kept. Any other code clears the temporary passport. A user cancel shows
            // nothing, a server exception shows a fixed toast, and anything else goes to
            // toastOfloginFailed.
            if (errorCode != 40323 && errorCode != 70057) {
                if (errorCode != ResultDetailException.USER_CANCEL) {
                    if (errorCode == ResultDetailException.SERVER_EXCEPTION) {
                        ToastUtils.showToast(LoginActivity.this.getApplicationContext(), "\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    } else {
                        LoginActivity.this.toastOfloginFailed(errorMsg);
                    }
                }
                UserTools.getInstance().setTemPassport(null);
            }
        }

        @Override
        public void onFailureMsg(int errorCode, String errorMsg) {
            LoginActivity.this.dismissLoadingDialog();
            LoginActivity.this.loginCodeView.onFailureMsg(errorCode, errorMsg);
        }

        @Override
        public void onSuccessLogin(int code, SohuUser user, String msg) {
            LoginActivity.this.dismissLoadingDialog();
            // An EmptyPlaceholder is posted on the default EventBus before the result is set and
            // the page finishes.
            EventBus.getDefault().post(new EmptyPlaceholder());
            LoginActivity.this.onLoginSuccessNext(false);
        }

        @Override
        public void onSuccessMsg(boolean success) {
            LoginActivity.this.dismissLoadingDialog();
            LoginActivity.this.loginCodeView.onSuccessMsg(success);
        }

        @Override
        public void onSuccessPic(Bitmap bitmap) {
            LoginActivity.this.loginCodeView.onSuccessPic(bitmap);
        }
    };

    /**
     * Replays the login click once the user agrees in the protocol dialog. It is ignored while
     * finishing or for a null provider, and providers other than MOBILE_CODE and MOBILE_QUICK do
     * nothing.
     */
    private void onProtocolAgreed(LoginProvider provider) {
        LogUtils.d(TAG, "ProtocolDialogAgreeObserver: provider = " + provider);
        if (isFinishing() || provider == null) {
            return;
        }
        switch (provider) {
            case MOBILE_CODE:
                loginCodeView.clickLogin();
                break;
            case MOBILE_QUICK:
                loginQuickView.clickLogin();
                break;
        }
    }

    /**
     * Only when the value from getPrivacyDate equals MOBILE_CODE's title is the value from
     * getPrivacyVersion passed to loginCodeView.autoAcconut; otherwise the code view is left
     * unchanged.
     */
    private void setLastAccount() {
        String lastLoginType = AdPrivacyPreferenceTools.getPrivacyDate(getContext());
        if (LoginProvider.MOBILE_CODE.getTitle().equals(lastLoginType)) {
            String lastAccount = AdPrivacyPreferenceTools.getPrivacyVersion(getContext());
            LogUtils.d(TAG, "\u4e0a\u4e00\u6b21\u767b\u5f55\u65b9\u5f0f : " + lastAccount);
            loginCodeView.autoAcconut(lastAccount);
        }
    }

    /**
     * A blank or null message falls back to the login_failed string resource.
     */
    private void toastOfloginFailed(String errorMsg) {
        if (StringUtils.isNotBlank(errorMsg)) {
            ToastUtils.showToast(getApplicationContext(), errorMsg);
        } else {
            ToastUtils.showResToast(getApplicationContext(), R.string.login_failed);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtils.d(TAG, "onDestroy() called with");
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);
        // Runs before super.onStop.
        ActivityOrientationFixer.fixOrientationBug(this);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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

    /**
     * Maps numeric source codes to values. getLoginFrom scans values() in order, so 1003 yields
     * SESSION_EXPIRE and an unmatched code such as 5 yields UNKNOW.
     */
    public enum LoginFrom {
        UNKNOW(0),
        AI_SEARCH(1001),
        HISTORY(1002),
        SESSION_EXPIRE(1003),
        ;
        public int index;

        LoginFrom(int i) {
            this.index = i;
        }

        public static LoginFrom getLoginFrom(int index) {
            for (LoginFrom lf : LoginFrom.values()) {
                if (lf.index == index) {
                    return lf;
                }
            }
            return UNKNOW;
        }
    }

    /**
     * Hides the soft keyboard for the focused view. With no focus there is nothing to hide, and
     * any exception is caught and ignored, so closing the page still goes ahead.
     */
    private void hideKeyBoard() {
        try {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The null check covers calls made before initIntentData has set loginParams.
     */
    private void setCurrentShowLoginProvider(LoginProvider loginProvider) {
        // 记录当前展示的登录方式
        if (loginParams != null) {
            loginParams.lastShowedLoginProvider = loginProvider;
        }
    }

    /**
     * Sets RESULT_OK before handing loginParams to LoginUtil.proceedAfterLogin, then finishes the
     * page.
     */
    private void onLoginSuccessNext(boolean needBindXianMobile) {
        setResult(Activity.RESULT_OK);
        LoginUtil.proceedAfterLogin(this, loginParams);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.p(TAG, "onActivityResult");
        switch (requestCode) {
            case REQUEST_CODE_REGISTER:
            case REQUEST_CODE_LOGIN:
            case REQUEST_CODE_VERIFY:
                // These results count only with RESULT_OK; any other result code is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    onLoginSuccessNext(requestCode == REQUEST_CODE_REGISTER);
                }
                break;
            // 更新国家码
            case REQUEST_CODE_REFRESH_TOKEN:
                // The zone code is read only when the result is OK and an intent came back.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String zoneCode = intent.getStringExtra("key_phone_zone_code");
                    loginCodeView.autoZoneCode(zoneCode);
                }
                break;
            default:
                break;
        }

        // super runs after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void sendLoginExposeLog() {
        // A null loginParams sends a null provider instead of failing.
        UserActionStatistUtil.sendLoginLog(loginParams, loginParams == null ? null : loginParams.lastShowedLoginProvider);
    }

    /**
     * FillViewport模式：
     * true - 他会盛满整个ScrollView的显示区域（只考虑显示区域），
     * false - 它的mminHeight属性决定了显示的最小高度，所以一般设置为ScrollView显示区域的高度，也就是MATCH_PARENT
     */
    private void adaptiveMultiWindow() {
        LogUtils.d(TAG, "adaptiveMultiWindow:");
        // 按位标志：1 决定左右边距，2 决定滚动区域是否撑满
        int r = ActivityLifecycleMonitor.getMultiWindowFlags(this, isActivityInMultiWindowMode());
        // Example: r = 3 gives dp_55 padding, no viewport fill and a WRAP_CONTENT child; r = 0
        // gives dp_50 padding, fill and MATCH_PARENT.
        int rPadding = this.getResources().getDimensionPixelSize(R.dimen.dp_50);
        if ((r & 1) != 0) {
            rPadding = this.getResources().getDimensionPixelSize(R.dimen.dp_55);
        }
        boolean fillViewport;
        int lLayoutHeight;
        if ((r & 2) != 0) {
            fillViewport = false;
            lLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            fillViewport = true;
            lLayoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        loginScrollLayout.setFillViewport(fillViewport);
        ViewGroup.LayoutParams sLayoutParams = loginScrollChildLayout.getLayoutParams();
        // A null LayoutParams skips the height change, but the fill flag and padding are still
        // applied.
        if (sLayoutParams != null) {
            sLayoutParams.height = lLayoutHeight;
            loginScrollChildLayout.setLayoutParams(sLayoutParams);
        }
        // Only left and right padding change; top and bottom keep their current values.
        topLayout.setPadding(rPadding, topLayout.getPaddingTop(), rPadding, topLayout.getPaddingBottom());
    }
}
