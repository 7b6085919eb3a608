/*
 * A phone-number and SMS-code login view that switches its layout and its submit path by login
 * scene and relays every network action to a presenter. Setting a scene through either setParams
 * overload runs updateInfo, which decides whether the phone row, the bound-number label or the
 * picture-code row shows. Clicks route through onClick into the send-SMS, refresh-picture-code or
 * submit paths, each of which validates input and connectivity before calling the presenter or the
 * view model. The presenter reports back through onSuccessMsg, onFailureMsg, onSuccessPic and
 * onFailureLogin. A main-thread Handler drives a 60-second resend countdown shared by the send,
 * reset and failure paths.
 */
package com.sohu.ai.ui.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.R;
import com.sohu.ai.control.http.request.DataRequestUtils;
import com.sohu.ai.ui.listener.ClickProxy;
import com.sohu.ai.ui.login.LoginPresenter;
import com.sohu.ai.ui.login.LoginProvider;
import com.sohu.ai.ui.login.LoginUtil;
import com.sohu.ai.ui.login.LoginViewModel;
import com.sohu.ai.ui.login.PhoneZoneActivity;
import com.sohu.ai.ui.login.enums.LoginScene;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UserTools;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;

/**
 * Holds the phone, SMS code and picture code inputs; the scene and presenter fields it reads come
 * from the base view and are set by setParams.
 */
@NBSInstrumented
public class LoginCodeView extends LoginBaseView {

    private static final String TAG = "LoginCodeView";
    private static final int DEFINE_MESSAGE_COUNT_TIME = 100;
    public static final int REQUEST_CODE_PHONE_ZONE = 16; //请求选择区号
    public static final String KEY_PHONE_ZONE_CODE = "key_phone_zone_code";

    private static final int SMS_CODE_TIME_INTERVAL = 60;

    /**
     * Seconds left on the resend countdown. It is read and then decremented once per tick, and
     * reset to SMS_CODE_TIME_INTERVAL by resetCountDownTimer.
     */
    private final AtomicInteger mCutDownTimer = new AtomicInteger(SMS_CODE_TIME_INTERVAL);
    /**
     * Send time in epoch milliseconds for the 60-second resend throttle in sendMsgCode. Zero means
     * no throttle, so resetting it lets the user send again at once.
     */
    private long mSendVoiceCodeTime = 0;//上次发送验证码的时间
    /**
     * Built from a Callback, so the Handler uses the looper of the thread that constructs the
     * view, and countdown ticks run on that thread.
     */
    private final Handler mHandler = new Handler(this::onCountDownMessage);

    private TextView tvBindPhone;

    public Button btnLogin;
    private EditText etPone;
    private EditText etMsg;
    private EditText etPicCode;
    private RelativeLayout rlPicCode;
    private DraweeView ivPicCodeView;
    private RelativeLayout rlPhone;
    private View phoneLine;
    private LinearLayout llMsgCode;
    private PhoneZoneView phoneZoneView;
    private ImageView ivDelete;
    private TextView tvMsgTimer;
    /**
     * Both flags must be true for the text watchers to pass an enabled state to
     * setButtonBackground. isPhoneFilled is also forced to true when the phone row is hidden.
     */
    private boolean isMsgFilled;
    private boolean isPhoneFilled;

    public LoginCodeView(Context context) {
        super(context);
        initView(context, null);
    }

    public LoginCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Returning true marks every message as handled. Only DEFINE_MESSAGE_COUNT_TIME advances the
     * countdown.
     */
    private boolean onCountDownMessage(Message msg) {
        if (msg.what == DEFINE_MESSAGE_COUNT_TIME) {
            countDownTimer();
        }
        return true;
    }

    /**
     * The clear icon shows only while the phone field has focus and holds non-blank text. Losing
     * focus always hides it.
     */
    private void onPhoneFocusChanged(View view, boolean hasFocus) {
        String editText = this.etPone.getText().toString();

        if (hasFocus) {
            if (StringUtils.isNotBlank(editText)) {
                ViewUtils.setViewVisibility(ivDelete, View.VISIBLE);
            } else {
                ViewUtils.setViewVisibility(ivDelete, View.GONE);
            }
        } else {
            ViewUtils.setViewVisibility(ivDelete, View.GONE);
        }
    }

    /**
     * When the picture-code row is hidden, the code is not needed and the check passes. When it is
     * visible, blank input shows a toast and fails the check.
     */
    private boolean checkImageCode() {
        if (!isPicCodeShow()) {
            LogUtils.d(TAG, "------------iamgeCode 默认不传");
            return true;
        }

        String iamgeCode = getEditText(etPicCode);
        if (StringUtils.isBlank(iamgeCode)) {
            ToastUtils.showResToast(mContext, R.string.account_validate_input_credit_code);
            return false;
        }
        LogUtils.d(TAG, "------------iamgeCode = " + iamgeCode);

        return true;
    }

    private void clickPhoneZone() {
        // The chosen zone returns to the hosting activity's onActivityResult under
        // REQUEST_CODE_PHONE_ZONE. The activity is expected to pass it back through autoZoneCode.
        Intent intent = new Intent(mContext, PhoneZoneActivity.class);
        mActivity.startActivityForResult(intent, REQUEST_CODE_PHONE_ZONE);
    }

    /**
     * 注册 / 快速登录
     */
    private boolean clickRegistLogin() {
        String phone = getEditText(etPone);
        // The checks short-circuit in order: phone, then SMS code, then protocol consent. Only the
        // first failing check shows its feedback.
        if (!LoginUtil.validatePhone(phone, scene, getPhoneCode()) //手机号
                || !LoginUtil.validateMsgCode(getEditText(etMsg), scene)//短信验证码
                || !checkProtocol(true, LoginProvider.MOBILE_CODE)) {//判断是否勾选协议
            return false;
        }

        if (!NetworkUtils.isActiveNetworkConnected(mContext)) {
            ToastUtils.showResToast(mContext, R.string.network_disconnect);
            return false;
        }

        // 显示等待对话框
        showLoadingDialog(R.string.account_login_waiting);
        // The countdown is stopped before the login request, so a pending tick cannot relabel the
        // send button while the loading dialog is up.
        resetCountDownTimer();
        //调用presenter的登录接口
        mPresenter.startMobileCodeLogin(getPhoneCode(), getEditText(etPone), getEditText(etMsg), scene);
        return true;
    }

    /**
     * Passport 风险校验
     */
    private boolean clickRiskVerifyLogin() {
        // No phone check is done here, because the number comes from the risk-verify pair held in
        // the view model, not from the phone field.
        if (!checkImageCode() //图形验证码
                || !LoginUtil.validateMsgCode(getEditText(etMsg), scene)//验证码
                || !checkProtocol(true, LoginProvider.MOBILE_CODE)) {
            return false;
        }
        if (!NetworkUtils.isActiveNetworkConnected(mContext)) {
            ToastUtils.showResToast(mContext, R.string.account_wrong);
            return false;
        }

        // A null pair means no risk-verify target is known, so the method returns without a dialog
        // or a request.
        Pair<String, String> pair = getLoginViewModel().getPassportRiskVerifyLiveData().getValue();
        if (pair == null) {
            return false;
        }
        // 显示等待对话框
        showLoadingDialog(R.string.account_login_waiting);
        resetCountDownTimer();
        //调用presenter的登录接口

        mPresenter.onVerifyPending(pair.getFirst(), pair.getSecond(), getEditText(etMsg));
        return true;
    }


    /**
     * 请求图片验证码
     */
    private void clickSendImage(boolean sendv7Captche) {
        //网络是否正常
        if (!NetworkUtils.isActiveNetworkConnected(mContext)) {
            ToastUtils.showResToast(mContext, R.string.account_wrong);
            return;
        }
        //防止连续发送
        tvMsgTimer.setEnabled(false);
        // Only the VERIFY scene with status 70056 or 70057 loads the picture through Fresco
        // directly. Every other case asks the presenter for a captcha.
        if (scene == LoginScene.VERIFY && isFromV7Status()) { //V7验证登录
            sendV7ImageCaptcha();
        } else {
            mPresenter.requestCaptcha();
        }

    }

    //验证码发送
    private void clickSendMsg(boolean toastMsg) {
        // With a bound number or in risk verify, the target phone is already known, so only the
        // picture code is checked.
        if (hasBindPhone() || scene == LoginScene.PASSPORT_RISK_VERIFY) {
            if (!checkImageCode()) {
                return;
            }
        } else {
            //手机号码和区号是否合法
            String phone = getEditText(etPone);
            if (!LoginUtil.validatePhone(phone, scene, getPhoneCode())//手机号
                    || !checkImageCode()) {
                return;
            }
        }
        // Source 0 makes showMsgCodeLoading start the visual countdown.
        int source = 0;
        sendMsgCode(toastMsg, source);

    }

    /**
     * 点击验证登录
     */
    private boolean clickVerifyLogin() {
        // Unbound accounts must type and validate a phone. Bound accounts skip that check, and
        // getPhoneNumber uses the bound mobile instead.
        if (!hasBindPhone()) {
            if (!LoginUtil.validatePhone(getEditText(etPone), scene, getPhoneCode())//手机号码
                    || !checkImageCode()//图形验证码
                    || !LoginUtil.validateMsgCode(getEditText(etMsg), scene)//短信验证码
                    || !checkProtocol(true, LoginProvider.MOBILE_CODE)) {
                return false;
            }
        } else {
            //已绑定手机号
            if (!checkImageCode()
                    || !LoginUtil.validateMsgCode(getEditText(etMsg), scene)
                    || !checkProtocol(true, LoginProvider.MOBILE_CODE)) {
                return false;
            }
        }
        if (!NetworkUtils.isActiveNetworkConnected(mContext)) {
            ToastUtils.showResToast(mContext, R.string.account_wrong);
            return false;
        }

        // The verify request is sent only when UserTools has passport data. Otherwise the method
        // still returns true but sends nothing.
        if (UserTools.getInstance().hasPassportData()) {
            sendV7VerifyLogin();
        }
        return true;
    }

    /**
     * Each tick shows the current value and then decrements it. Starting at 60, the label shows
     * 60, 59 … 1 at one-second steps, and the tick after 1 finds 0 and resets the button.
     */
    private void countDownTimer() {
        if (mCutDownTimer.get() <= 0) {
            resetCountDownTimer();
        } else {
            String second = getResources().getString(R.string.account_msg_sending, mCutDownTimer.getAndDecrement());
            tvMsgTimer.setText(second);
            tvMsgTimer.setEnabled(false);
            mHandler.sendEmptyMessageDelayed(DEFINE_MESSAGE_COUNT_TIME, 1000);
        }
    }

    /**
     * 绑定手机号
     */
    private boolean doBindMobile() {
        // All three checks must pass before connectivity is checked. If any fails, the method
        // returns false with only that check's feedback.
        if (LoginUtil.validatePhone(getEditText(etPone), scene, getPhoneCode()) && LoginUtil.validateMsgCode(getEditText(etMsg), scene) && checkProtocol(true, LoginProvider.MOBILE_CODE)) {
            if (!NetworkUtils.isActiveNetworkConnected(mContext)) {
                ToastUtils.showResToast(mContext, R.string.account_wrong);
                return false;
            }
            LoginViewModel model = getLoginViewModel();
            if (model != null) {
                // 显示等待对话框
                showLoadingDialog(R.string.login_bind_mobile_wait);
                // With a null presenter, loginByMobileCode receives null login params rather than
                // skipping the call.
                LoginPresenter presenter = this.mPresenter;
                model.loginByMobileCode(presenter != null ? presenter.loginParams : null, getPhoneCode(),
                        getPhoneNumber(), getEditText(etMsg));
            }
            return true;
        }

        return false;
    }

    /**
     * Returns null for a missing field or blank text, and otherwise the trimmed text. Callers such
     * as the validators must therefore handle null.
     */
    private String getEditText(EditText editText) {
        if (editText == null) {
            return null;
        }
        String text = editText.getText().toString();
        if (StringUtils.isBlank(text)) {
            return null;
        } else {
            return text.trim();
        }
    }

    /**
     * Returns null when the zone view, its text view or its text is missing or empty, and
     * otherwise the trimmed zone code.
     */
    private String getPhoneCode() {
        if (phoneZoneView == null || phoneZoneView.getTvZoneCode() == null) {
            return null;
        }
        if (TextUtils.isEmpty(phoneZoneView.getTvZoneCode().getText())) {
            return null;
        }
        return phoneZoneView.getTvZoneCode().getText().toString().trim();
    }

    /**
     * Always returns a non-null trimmed string: the bound mobile when one exists, otherwise the
     * phone field, or "" when neither is available.
     */
    private String getPhoneNumber() {
        //判断是否是已绑定
        String phoneNo;
        if (hasBindPhone()) {
            phoneNo = "";
            if (tvBindPhone != null) {
                phoneNo = getBindMobile();
            }
        } else {
            if (etPone == null) {
                phoneNo = "";
            } else {
                phoneNo = etPone.getText().toString();
            }
        }
        return phoneNo.trim();
    }

    /**
     * 获得图片验证码
     *
     * @return 图片验证码
     */
    private String getPicCodeText() {
        // Yields "" when the picture row is hidden. When the row is visible but empty, it yields
        // null through getEditText.
        String picCode = "";
        if (isPicCodeShow()) {
            picCode = getEditText(etPicCode);
        }
        return picCode;
    }

    /**
     * A bound phone means getBindMobile returns non-blank text. That choice decides which
     * validation branch runs across the send and verify paths.
     */
    private boolean hasBindPhone() {
        return StringUtils.isNotBlank(getBindMobile());
    }

    private void initListener() {
        etPone.addTextChangedListener(mPhoneNumberWatcher);
        etMsg.addTextChangedListener(mMsgCodeWatcher);
        etPicCode.addTextChangedListener(mPicCodeWatcher);

        etPone.setOnFocusChangeListener(mPhoneFocusListener);

        // The delete icon, picture and send-code label dispatch straight to onClick. Zone and
        // login clicks go through ClickProxy, and the login proxy also receives timems.
        ivDelete.setOnClickListener(this);
        phoneZoneView.setOnClickListener(new ClickProxy(this));
        ivPicCodeView.setOnClickListener(this);
        tvMsgTimer.setOnClickListener(this);
        btnLogin.setOnClickListener(new ClickProxy(this, timems, null));
    }

    /**
     * 是否来自V7验证状态码
     *
     * @return boolean
     */
    private boolean isFromV7Status() {
        // Only statuses 70056 and 70057 from getStatus select the V7 picture-captcha and SMS path.
        int statusCode = getStatus();
        if (statusCode == 70057 || statusCode == 70056) {
            return true;
        }
        return false;
    }

    /**
     * 重置倒计时
     */
    private void resetCountDownTimer() {
        // Zeroing the send time clears the 60-second throttle. Removing pending tick messages
        // stops the countdown from relabeling the button after the reset.
        mSendVoiceCodeTime = 0;
        tvMsgTimer.setText(getResources().getString(R.string.account_get_msg_code));
        tvMsgTimer.setEnabled(true);
        mHandler.removeMessages(DEFINE_MESSAGE_COUNT_TIME);
        mCutDownTimer.set(SMS_CODE_TIME_INTERVAL);
    }

    private void sendMsgCode(boolean toastMsg, int source) {
        if (!NetworkUtils.isActiveNetworkConnected(getContext())) {
            ToastUtils.showResToast(mContext, R.string.network_disconnect);
            return;
        }

        // 60s之内不能重复发送验证码
        long current = System.currentTimeMillis();
        if (current - mSendVoiceCodeTime < 60 * 1000) {
            ToastUtils.showResToast(mContext, R.string.account_msg_access_frequently);
            return;
        }

        LogUtils.d(TAG, "请求验证码 tryvoice=" + toastMsg);

        // Login and token-refresh scenes send the code to the typed zone and phone with the
        // "signin" purpose.
        if (scene == LoginScene.LOGIN || scene == LoginScene.REFRESH_TOKEN) {
            showMsgCodeLoading(current, source);
            mPresenter.submitMobileCode(getPhoneCode(), getEditText(etPone), getPicCodeText(), "signin", toastMsg);

        } else if (scene == LoginScene.PASSPORT_RISK_VERIFY) { //风险控制
            // The risk-verify scene sends to the pair stored in the view model. When that pair is
            // null, no loading dialog or countdown starts.
            Pair<String, String> pair = getLoginViewModel().getPassportRiskVerifyLiveData().getValue();
            if (pair == null) {
                return;
            }
            showMsgCodeLoading(current, source);
            mPresenter.submitMobileCode(pair.getFirst(), pair.getSecond(), getPicCodeText(), "signin", toastMsg);
        } else if (scene == LoginScene.VERIFY || scene == LoginScene.BIND) {
            // Binding is chosen by status 40323 or by a logged-in user without a bound mobile, and
            // it uses the "bind" purpose. Statuses 70056 and 70057 use the presenter's SMS captcha
            // call. Any other status is only logged.
            int statusCode = getStatus();
            if (statusCode == 40323 || SohuUserManager.getInstance().isLoginButNotBindMobile()) {//绑定手机
                showMsgCodeLoading(current, source);
                mPresenter.submitMobileCode(getPhoneCode(), getPhoneNumber(), getPicCodeText(), "bind", toastMsg);
            } else if (isFromV7Status()) {
                showMsgCodeLoading(current, source);
                mPresenter.sendSmsCaptcha(getPicCodeText(), toastMsg, source);
            } else {
                LogUtils.e(TAG, "sendMsgCode: status=" + statusCode);
            }
        }
    }

    /**
     * 进行V7验证登录
     */
    private void sendV7VerifyLogin() {
        // Sends the picture code, which may be "" when hidden, and the SMS code with the
        // presenter's current login params.
        showLoadingDialog(R.string.account_login_waiting);
        mPresenter.loginWithVerifyCode(getPicCodeText(), getEditText(etMsg), mPresenter.loginParams);
    }

    /**
     * Sets the SMS row's top margin only when its parent layout uses LinearLayout params.
     * Otherwise the cast would fail, so nothing changes.
     */
    private void setLayoutParams() {
        if (llMsgCode.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llMsgCode.getLayoutParams();
            lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.login_interval);
            llMsgCode.setLayoutParams(lp);
        }
    }

    private void setPicCodeLayoutParams() {
        if (rlPicCode.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlPicCode.getLayoutParams();
            lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.login_interval);
            rlPicCode.setLayoutParams(lp);
        }
    }

    /**
     * Recording the send time here turns on the throttle in sendMsgCode. A nonzero source leaves
     * the countdown stopped.
     */
    private void showMsgCodeLoading(long current, int source) {
        mSendVoiceCodeTime = current;
        showLoadingDialog(R.string.send_verifycode);
        if (source == 0) {
            countDownTimer();
        }
    }

    /**
     * A non-blank server message is shown as given; otherwise the generic send-failed string is
     * shown.
     */
    private void toastOfMsgFailed(final String error) {
        if (StringUtils.isNotBlank(error)) {
            ToastUtils.showToast(mContext, error);
        } else {
            ToastUtils.showResToast(mContext, R.string.account_msg_send_fail);
        }
    }

    private void updateInfo() {
        LogUtils.d(TAG, "scene = " + scene);
        String phone = "";
        // All three inputs are cleared on every scene change, which also fires the watchers and
        // resets the bold style and button state.
        etPone.setText("");
        etMsg.setText("");
        etPicCode.setText("");
        if (scene == LoginScene.LOGIN || scene == LoginScene.REFRESH_TOKEN) {
            ViewUtils.setViewVisibility(tvBindPhone, View.GONE);
            ViewUtils.setViewVisibility(rlPhone, View.VISIBLE);
            ViewUtils.setViewVisibility(phoneLine, View.VISIBLE);
        } else if (scene == LoginScene.VERIFY) {
            phone = getBindMobile();
            String showPhone = getResources().getString(R.string.account_v7verify_label, phone);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(showPhone);
            if (StringUtils.isNotBlank(phone)) {
                // Bolds the trailing phone.length() characters of the formatted label. For
                // example, a 20-character label with an 11-character number bolds characters 9
                // through 20.
                int length = showPhone.length() - phone.length();
                ssb.setSpan(new StyleSpan(Typeface.BOLD),//加粗
                        length, //手机号起始位置
                        showPhone.length(), //结束位置
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tvBindPhone.setText(ssb);
            ViewUtils.setViewVisibility(tvBindPhone, View.VISIBLE);
            ViewUtils.setViewVisibility(rlPhone, View.GONE);
            ViewUtils.setViewVisibility(phoneLine, View.GONE);
            showPicCode(true);
            clickSendImage(false);
            setPicCodeLayoutParams();
        } else if (scene == LoginScene.PASSPORT_RISK_VERIFY) {
            // The number shown here is a masked form of the risk-verify pair. With no pair, phone
            // stays "" and no bold span is added.
            Pair<String, String> pair = getLoginViewModel().getPassportRiskVerifyLiveData().getValue();
            if (pair != null) {
                phone = LoginUtil.maskPhone(pair.getFirst(), pair.getSecond());
            }
            String showPhone = getResources().getString(R.string.account_v7verify_label, phone);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(showPhone);
            if (StringUtils.isNotBlank(phone)) {
                int length = showPhone.length() - phone.length();
                ssb.setSpan(new StyleSpan(Typeface.BOLD),//加粗
                        length, //手机号起始位置
                        showPhone.length(), //结束位置
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tvBindPhone.setText(ssb);
            ViewUtils.setViewVisibility(tvBindPhone, View.VISIBLE);
            ViewUtils.setViewVisibility(rlPhone, View.GONE);
            ViewUtils.setViewVisibility(phoneLine, View.GONE);
            showPicCode(false);
            setLayoutParams();
        } else if (scene == LoginScene.BIND) {
            ViewUtils.setViewVisibility(tvBindPhone, View.GONE);
            ViewUtils.setViewVisibility(rlPhone, View.VISIBLE);
            ViewUtils.setViewVisibility(phoneLine, View.VISIBLE);
            showPicCode(false);
        }
        // The button text is set for every scene, including scenes that match none of the branches
        // above.
        btnLogin.setText(LoginUtil.getLoginButtonText(mContext, scene, LoginProvider.MOBILE_CODE));
    }

    /**
     * 自动填入账号，格式为 "区号,手机号"
     *
     * @param account
     */
    public void autoAcconut(String account) {
        // Expects "zone,phone". "86,12345" splits into 2 parts and fills both fields. "86," splits
        // into 1 part because split drops trailing empty strings, and a string with three parts is
        // ignored.
        if (StringUtils.isNotBlank(account)) {
            String[] array = account.split(",");
            if (array != null && array.length == 2) {
                autoZoneCode(array[0]);
                etPone.setText(array[1]);
                if (etPone.getText() != null) {
                    // Places the cursor after the filled number.
                    etPone.setSelection(etPone.getText().length());
                }
                isPhoneFilled = true;
            }
        }
    }

    /**
     * 自动填入区号
     *
     * @param zoneCode
     */
    public void autoZoneCode(String zoneCode) {
        if (StringUtils.isNotBlank(zoneCode)) {
            phoneZoneView.getTvZoneCode().setText(zoneCode);
        }
    }

    /**
     * 重置倒计时并清空输入
     */
    public void clearInput() {
        // Resetting the countdown also clears the throttle. A new picture is requested only when
        // the picture row is visible.
        resetCountDownTimer();
        etPone.setText("");
        etMsg.setText("");
        if (isPicCodeShow()) {
            clickSendImage(true);
        }
    }

    @Override
    public void clickLogin() {
        // A logged-in user without a bound mobile in the BIND scene binds through the view model.
        // Every other case is routed by scene, and unlisted scenes fall to registration login.
        if (SohuUserManager.getInstance().isLogin() && TextUtils.isEmpty(SohuUserManager.getInstance().getUser().getCreMobile()) && scene == LoginScene.BIND) {
            doBindMobile();
        } else {
            if (scene == LoginScene.PASSPORT_RISK_VERIFY) {
                clickRiskVerifyLogin();
            } else if (scene == LoginScene.VERIFY || scene == LoginScene.BIND) {
                clickVerifyLogin();
            } else {
                clickRegistLogin();
            }
        }
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        // Inflating with this as root attaches the layout to the view. The IDs below must exist in
        // login_layout_code.
        View view = LayoutInflater.from(context).inflate(R.layout.login_layout_code, this);
        tvBindPhone = view.findViewById(R.id.tv_bind_phone);
        rlPicCode = view.findViewById(R.id.rl_pic_code);
        ivPicCodeView = view.findViewById(R.id.iv_pic_code_view);
        rlPhone = view.findViewById(R.id.rl_phone);
        phoneLine = view.findViewById(R.id.view_line_phone_login);
        llMsgCode = view.findViewById(R.id.ll_msg_code);
        phoneZoneView = view.findViewById(R.id.phone_zone_view);
        ivDelete = view.findViewById(R.id.iv_delete);
        etPone = view.findViewById(R.id.et_phone);
        etPicCode = view.findViewById(R.id.et_pic_code);
        etMsg = view.findViewById(R.id.et_msg);
        tvMsgTimer = view.findViewById(R.id.tv_msg_send);
        btnLogin = view.findViewById(R.id.btn_login);

        // loginProtocolView belongs to the base view; checkProtocol and setProtocolChecked read
        // it.
        loginProtocolView = view.findViewById(R.id.login_protocol_view);

        showPicCode(false);

        // The watchers and focus listener are field initializers. They are set once the super
        // constructor returns, before this method runs from the constructor body, so they are
        // non-null here.
        initListener();
    }

    /**
     * @return 图片验证码是否显示
     */
    public boolean isPicCodeShow() {
        // The picture row's visibility is the single source of truth for whether a picture code is
        // required or sent.
        return rlPicCode.getVisibility() == View.VISIBLE;
    }

    public void msgCodeOverTime() {
        // Same as clearInput except that the phone field is kept.
        resetCountDownTimer();
        etMsg.setText("");
        if (isPicCodeShow()) {
            clickSendImage(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket each click for the click instrumentation.
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.iv_delete: {
                etPone.setText("");
            }
            break;
            case R.id.tv_msg_send: {
                clickSendMsg(false);
            }
            break;
            case R.id.phone_zone_view: {
                clickPhoneZone();
            }
            break;
            case R.id.btn_login: {
                clickLogin();
            }
            break;
            case R.id.iv_pic_code_view: {
                clickSendImage(true);
            }
            break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onFailureLogin(int statusCode, String error, SohuUser sohuUser) {
        toastOfloginFailed(error);
    }

    @Override
    public void onFailureMsg(int statusCode, String error) {
        etMsg.setText("");
        mSendVoiceCodeTime = 0;
        // Status 40108 reveals the picture row. This runs before the isPicCodeShow check below, so
        // a fresh picture is also requested in that case.
        if (statusCode == 40108) {
            showPicCode(true);
        }

        toastOfMsgFailed(error);

        // The failed send re-enables the button at once and stops any running countdown.
        resetCountDownTimer();
        if (isPicCodeShow()) {
            clickSendImage(true);
        }
    }

    @Override
    public void onSuccessMsg(boolean tryVoice) {
        // Clears the code field so the user types the newly sent code.
        etMsg.setText("");
        ToastUtils.showResToast(mContext, tryVoice ? R.string.account_msg_send_success_voice : R.string.account_msg_send_success);
    }

    @Override
    public void onSuccessPic(Bitmap bitmap) {
        // Clearing the old answer and re-enabling the send button end the wait started in
        // clickSendImage.
        ivPicCodeView.setImageBitmap(bitmap);
        etPicCode.setText("");
        tvMsgTimer.setEnabled(true);
    }

    public void sendV7ImageCaptcha() {

        // Builds the image-code request from the current time in milliseconds and uses only its
        // URL.
        String imgUrl = DataRequestUtils.buildImageCodeRequest(String.valueOf(System.currentTimeMillis())).url();
        LogUtils.d(TAG, "请求图片验证码  imgUrl = " + imgUrl);

        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                LogUtils.d(TAG, "onFinalImageSet : imageInfo->" + imageInfo + ", anim->" + anim);

                // The bitmap is only inspected for logging. Success and failure both re-enable the
                // send-code button.
                if (imageInfo instanceof com.facebook.imagepipeline.image.CloseableBitmap) {
                    Bitmap bitmap = ((com.facebook.imagepipeline.image.CloseableBitmap) imageInfo).getUnderlyingBitmap();
                    if (bitmap == null) {
                        LogUtils.d(TAG, "onFinalImageSet: bitmap is null");
                    }
                }
                tvMsgTimer.setEnabled(true);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                LogUtils.d(TAG, "onFailure:");
                tvMsgTimer.setEnabled(true);
            }
        };

        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setControllerListener(controllerListener);
        // The cast assumes Fresco's default builder is a PipelineDraweeControllerBuilder, which
        // exposes setUri.
        com.facebook.drawee.controller.AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) builder).setUri(Uri.parse(imgUrl)).build();
        ImageRequestManager.getInstance().startImageRequest(ivPicCodeView, controller);
    }

    /**
     * @param scene
     * @param presenter
     */
    public void setParams(LoginScene scene, LoginPresenter presenter) {
        // Both fields must be set before updateInfo, because updateInfo reads scene and may call
        // mPresenter through clickSendImage in the VERIFY scene.
        this.scene = scene;
        this.mPresenter = presenter;
        updateInfo();
        setProtocolChecked();
    }

    /**
     * @param picIsShow 是否显示图片验证码
     */
    public void showPicCode(boolean picIsShow) {
        ViewUtils.setViewVisibility(rlPicCode, picIsShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the existing presenter. The protocol box is pre-checked only for risk verify.
     */
    public void setParams(LoginScene mScene) {
        this.scene = mScene;
        updateInfo();
        if (LoginScene.PASSPORT_RISK_VERIFY == scene) {
            loginProtocolView.setProtocolChecked(true);
        }
    }

    private final TextWatcher mPhoneNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty input bolds and enlarges the text, and enables the button only if the SMS
            // code is also filled. Empty input always disables it.
            if (s.toString().length() > 0) {
                LoginCodeView.this.isPhoneFilled = true;
                setButtonBackground(btnLogin, isMsgFilled);
                etPone.getPaint().setFakeBoldText(true);
                etPone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                ViewUtils.setViewVisibility(ivDelete, VISIBLE);
            } else {
                LoginCodeView.this.isPhoneFilled = false;
                setButtonBackground(btnLogin, false);
                etPone.getPaint().setFakeBoldText(false);
                etPone.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                ViewUtils.setViewVisibility(ivDelete, GONE);
            }

        }
    };

    private final TextWatcher mMsgCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the phone row is hidden, the number comes from the bound or risk-verify data,
            // so only the SMS code decides the button state.
            if (rlPhone.getVisibility() != VISIBLE) {
                LoginCodeView.this.isPhoneFilled = true;
            }

            if (s.toString().length() > 0) {
                LoginCodeView.this.isMsgFilled = true;
                setButtonBackground(btnLogin, isPhoneFilled);
                etMsg.getPaint().setFakeBoldText(true);
                etMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else {
                LoginCodeView.this.isMsgFilled = false;
                setButtonBackground(btnLogin, false);
                etMsg.getPaint().setFakeBoldText(false);
                etMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
        }
    };


    private final TextWatcher mPicCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                etPicCode.getPaint().setFakeBoldText(true);
                etPicCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else {
                etPicCode.getPaint().setFakeBoldText(false);
                etPicCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }
        }
    };

    /**
     * Delegates to onPhoneFocusChanged so the clear icon follows focus as well as text changes.
     */
    private final View.OnFocusChangeListener mPhoneFocusListener = (view, hasFocus) -> LoginCodeView.this.onPhoneFocusChanged(view, hasFocus);

}
