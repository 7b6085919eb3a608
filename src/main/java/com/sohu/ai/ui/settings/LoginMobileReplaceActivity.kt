/*
 * Runs the screen that moves an account from an original phone number to a new one, in the
 * REPLACE_SEC_MOBILE or REPLACE_CRE_MOBILE scene. Input flows from four text fields and two zone
 * pickers, through local checks in clickEnsure or clickSendMsg, to LoginViewModel requests.
 * Results come back through its LiveData observers. A Handler ticking once per second drives the
 * 60-second resend countdown, sharing the mCutDownTimer and mSendCodeTime state with the send and
 * failure paths. The three fill flags set by the text watchers decide only the confirm button's
 * look, so clickEnsure validates every field again before submitting.
 */
package com.sohu.ai.ui.settings

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.android.sohu.sdk.common.toolbox.DisplayUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.NetworkUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.control.user.UserLoginManager
import com.sohu.ai.databinding.ActLoginMobileReplaceBinding
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.system.screen.ScreenInfoData
import com.sohu.ai.system.screen.ScreenManager
import com.sohu.ai.system.screen.ScreenType
import com.sohu.ai.ui.BaseActivity
import com.sohu.ai.ui.listener.ClickProxy
import com.sohu.ai.ui.login.LoginActivity
import com.sohu.ai.ui.login.LoginParams
import com.sohu.ai.ui.login.LoginProvider
import com.sohu.ai.ui.login.LoginUtil
import com.sohu.ai.ui.login.LoginViewModel
import com.sohu.ai.ui.login.PhoneZoneActivity
import com.sohu.ai.ui.login.enums.LoginScene
import com.sohu.ai.ui.login.enums.LoginStyle
import com.sohu.ai.ui.login.view.PhoneZoneView
import com.sohu.ai.ui.view.UserDialogHelper
import com.sohu.passport.core.beans.ChangeMobileData
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus
import java.util.concurrent.atomic.AtomicInteger

/**
 * 手机号变更（改绑）
 */
@NBSInstrumented
class LoginMobileReplaceActivity : BaseActivity(), View.OnClickListener {

    companion object {
        private const val TAG = "LoginMobileReplaceActivity"

        /**
         * Neither constant is read in this class. clickEnsure computes the same 1 and 2 values
         * inline from scene.
         */
        const val CRE_MOBILE = 1

        const val SEC_MOBILE = 2

        // 原手机归属地选择
        private const val REQUEST_CODE_PHONE_ZONE_OLD = 101

        // 新手机归属地选择
        private const val REQUEST_CODE_PHONE_ZONE_NEW = 102

        // 短信验证码业务编码
        private const val SEND_MSG_CODE_BIZ = "mcode"
    }

    private lateinit var viewBinding: ActLoginMobileReplaceBinding
    /**
     * Starts as REPLACE_SEC_MOBILE, but initParam can replace it with null when the "CommonData"
     * extra is not a LoginScene, because of the safe cast. A null scene takes the non-SEC branch
     * wherever scene is compared.
     */
    private var scene: LoginScene? = LoginScene.REPLACE_SEC_MOBILE
    /**
     * Holds the next number the countdown label will show. Reset to 60 by resetCountDownTimer and
     * decremented once per tick by countDownTimer.
     */
    private val mCutDownTimer: AtomicInteger = AtomicInteger(60)
    private var mLoadingDialog: Dialog? = null
    /**
     * Time in milliseconds of the last accepted send request, or 0. sendMsgCode rejects a new send
     * within 60000 ms of it, and the failure paths set it back to 0 so a resend is allowed at
     * once.
     */
    private var mSendCodeTime: Long = 0
    /**
     * Set by the text watchers. Each watcher combines its own state with the other two flags to
     * decide the confirm button background.
     */
    private var isPhoneOldFilled = false
    private var isPhoneNewFilled = false
    private var isMsgFilled = false

    /**
     * Scoped to this activity through ViewModelProvider(this). It is created on first use, which
     * is in initListener, where the observers are attached.
     */
    private val loginViewModel: LoginViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[LoginViewModel::class.java] }
    /**
     * Uses the main looper, so each countdown tick touches the views on the UI thread.
     */
    private val mHandler: Handler = CountDownHandler(this, Looper.getMainLooper())

    /**
     * Message code 100 is the single countdown tick. countDownTimer posts it, and
     * resetCountDownTimer and onDestroy remove it.
     */
    private class CountDownHandler(private val activity: LoginMobileReplaceActivity, looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 100) {
                activity.countDownTimer()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate() called with")
        viewBinding = ActLoginMobileReplaceBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // initParam must run before initView and sendExposeLog, because the expose log and later
        // requests read scene.
        initParam()
        initView()
        initListener()
        sendExposeLog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick, so countDownTimer does not run against this activity's views
        // after it is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        LogUtils.d(TAG, "onDestroy() called with")
    }

    override fun initView() {
        viewBinding.titleBar.setTitleDrawableLeftTitleInfo(0, this, 0, 0, false)
        // 屏幕适配
        fitScreenView(ScreenManager.instance.screenInfo.screenType)
    }

    private fun initParam() {
        intent?.run {
            if (hasExtra("CommonData")) {
                // The as? cast yields null for a missing or non-LoginScene value, which overwrites
                // the default scene.
                scene = getSerializableExtra("CommonData") as? LoginScene
                LogUtils.d("BaseActivity", "initParam: $scene")
            }
        }
    }

    override fun initListener() {
        // The bindings are mapped by use, not by name. passwordInput holds the original phone,
        // codeInput the new phone, accountInput the picture captcha, and phoneInput the SMS code.
        viewBinding.passwordInput.addTextChangedListener(mPhoneOldWatcher)
        viewBinding.codeInput.addTextChangedListener(mPhoneNewWatcher)
        viewBinding.accountInput.addTextChangedListener(mPicCodeWatcher)
        viewBinding.phoneInput.addTextChangedListener(mMsgCodeWatcher)
        viewBinding.passwordInput.onFocusChangeListener = mPhoneOldFocusListener
        viewBinding.codeInput.onFocusChangeListener = mPhoneNewFocusListener
        // The zone pickers and the confirm button go through ClickProxy. The clear icons, captcha
        // image and send-code text call onClick directly.
        viewBinding.primaryZoneView.setOnClickListener(ClickProxy(this))
        viewBinding.secondaryZoneView.setOnClickListener(ClickProxy(this))
        viewBinding.passwordToggleImage.setOnClickListener(this)
        viewBinding.clearImage.setOnClickListener(this)
        viewBinding.avatarView.setOnClickListener(this)
        viewBinding.subtitleText.setOnClickListener(this)
        viewBinding.noSpaceTextView.setOnClickListener(ClickProxy(this))

        loginViewModel.run {
            picCaptchaLiveData.observe(this@LoginMobileReplaceActivity) {
                onRequestPicCodeResult(it)
            }
            // The loading dialog is dismissed before branching, so it closes on both success and
            // failure. A null result is treated as a failure, with null status and message.
            msgCodeLiveData.observe(this@LoginMobileReplaceActivity) {
                dismissLoadingDialog()
                if (null != it && it.isSuccessful()) {
                    onSendMsgCodeSuccess(it.voice)
                } else {
                    val status = it?.result?.status
                    val message = it?.result?.message
                    onSendMsgCodeFail(status, message)
                }
            }
            // The loading dialog for this request is closed inside onChangeMobileSuccess and
            // onChangeMobileFail rather than here.
            changeMobileLiveData.observe(this@LoginMobileReplaceActivity) {
                if (null != it && it.isSuccessful) {
                    onChangeMobileSuccess(it)
                } else {
                    onChangeMobileFail(it?.status, it?.message)
                }
            }
        }
        // Re-applies the button margins whenever the screen type changes, for as long as this
        // activity is the owner.
        LiveDataBus.get().with("SCREEN_STATUS_CHANGE", ScreenInfoData::class.java).observeWithOwner(this) {
            fitScreenView(it?.screenType)
        }
    }

    /**
     * 图片验证码输入改变监听
     */
    private val mPicCodeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Changes only the captcha field's emphasis. The captcha does not take part in the confirm
        // button state.
        override fun afterTextChanged(s: Editable?) {
            if (null != s && s.isNotEmpty()) {
                LoginUtil.setTextEmphasis(viewBinding.accountInput, true)
            } else {
                LoginUtil.setTextEmphasis(viewBinding.accountInput, false)
            }
        }
    }

    /**
     * 短信验证码输入改变监听
     */
    private val mMsgCodeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // The button looks enabled only when the SMS code and both phone numbers are non-empty.
        // Clearing any one of them disables it at once.
        override fun afterTextChanged(s: Editable?) {
            if (null != s && s.isNotEmpty()) {
                isMsgFilled = true
                LoginUtil.setTextEmphasis(viewBinding.phoneInput, true)
                setButtonEnsureBackground(isPhoneOldFilled && isPhoneNewFilled)
            } else {
                isMsgFilled = false
                LoginUtil.setTextEmphasis(viewBinding.phoneInput, false)
                setButtonEnsureBackground(false)
            }
        }
    }

    /**
     * 原手机号码输入改变监听
     */
    private val mPhoneOldWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // The clear icon beside the original phone is shown while the field has text and hidden
        // when it is emptied, with the divider shown instead.
        override fun afterTextChanged(s: Editable?) {
            if (null != s && s.isNotEmpty()) {
                isPhoneOldFilled = true
                LoginUtil.setTextEmphasis(viewBinding.passwordInput, true)
                setButtonEnsureBackground(isMsgFilled && isPhoneNewFilled)
                ViewUtils.setViewVisibility(viewBinding.passwordToggleImage, View.VISIBLE)
                ViewUtils.setViewVisibility(viewBinding.bottomDivider, View.GONE)
            } else {
                isPhoneOldFilled = false
                LoginUtil.setTextEmphasis(viewBinding.passwordInput, false)
                setButtonEnsureBackground(false)
                ViewUtils.setViewVisibility(viewBinding.passwordToggleImage, View.GONE)
                ViewUtils.setViewVisibility(viewBinding.bottomDivider, View.VISIBLE)
            }
        }
    }

    /**
     * 原手机号码焦点改变监听
     */
    private val mPhoneOldFocusListener = View.OnFocusChangeListener { v, hasFocus ->
        val accountStr = LoginUtil.getTrimmedText(viewBinding.passwordInput)
        // The clear icon appears only while the field is focused and holds non-blank trimmed text.
        // Losing focus always hides it.
        if (hasFocus && accountStr?.isNotBlank() == true) {
            ViewUtils.setViewVisibility(viewBinding.passwordToggleImage, View.VISIBLE)
            ViewUtils.setViewVisibility(viewBinding.bottomDivider, View.GONE)
        } else {
            ViewUtils.setViewVisibility(viewBinding.passwordToggleImage, View.GONE)
            ViewUtils.setViewVisibility(viewBinding.bottomDivider, View.VISIBLE)
        }
    }

    /**
     * 新手机号码输入改变监听
     */
    private val mPhoneNewWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            if (null != s && s.isNotEmpty()) {
                isPhoneNewFilled = true
                LoginUtil.setTextEmphasis(viewBinding.codeInput, true)
                setButtonEnsureBackground(isMsgFilled && isPhoneOldFilled)
                ViewUtils.setViewVisibility(viewBinding.clearImage, View.VISIBLE)
                ViewUtils.setViewVisibility(viewBinding.middleDivider, View.GONE)
            } else {
                isPhoneNewFilled = false
                LoginUtil.setTextEmphasis(viewBinding.codeInput, false)
                setButtonEnsureBackground(false)
                ViewUtils.setViewVisibility(viewBinding.clearImage, View.GONE)
                ViewUtils.setViewVisibility(viewBinding.middleDivider, View.VISIBLE)
            }
        }
    }

    /**
     * 新手机号码焦点改变监听
     */
    private val mPhoneNewFocusListener = View.OnFocusChangeListener { v, hasFocus ->
        val accountStr = LoginUtil.getTrimmedText(viewBinding.codeInput)
        if (hasFocus && accountStr?.isNotBlank() == true) {
            ViewUtils.setViewVisibility(viewBinding.clearImage, View.VISIBLE)
            ViewUtils.setViewVisibility(viewBinding.middleDivider, View.GONE)
        } else {
            ViewUtils.setViewVisibility(viewBinding.clearImage, View.GONE)
            ViewUtils.setViewVisibility(viewBinding.middleDivider, View.VISIBLE)
        }
    }

    /**
     * 设置确认按钮背景
     */
    private fun setButtonEnsureBackground(enabled: Boolean) {
        // Swaps only the background. Clicks still reach clickEnsure, which performs its own
        // validation.
        val drawable = if (enabled)
            com.sohu.sohuvideo.sdk.android.R.drawable.selector_login_btn_bg
        else
            com.sohu.sohuvideo.sdk.android.R.drawable.shape_login_btn_disabled_bg
        viewBinding.noSpaceTextView.setBackgroundResource(drawable)
    }

    private fun clickPhoneZone(newPhone: Boolean) {
        // The request code tells onActivityResult which zone view the picked code belongs to.
        val requestCode = if (newPhone)
            REQUEST_CODE_PHONE_ZONE_NEW
        else
            REQUEST_CODE_PHONE_ZONE_OLD
        startActivityForResult(Intent(this, PhoneZoneActivity::class.java), requestCode)
    }

    private fun clickDelete(newPhone: Boolean) {
        if (newPhone) {
            viewBinding.codeInput.setText("")
        } else {
            viewBinding.passwordInput.setText("")
        }
    }

    /**
     * 完成输入，提交手机号变更请求
     */
    private fun clickEnsure(): Boolean {
        var originPhone = LoginUtil.getTrimmedText(viewBinding.passwordInput)
        // Each phone is validated against the zone text from its own picker, and the two error
        // strings differ so the user can tell which field failed.
        if (!LoginUtil.validatePhone(originPhone, scene, R.string.login_input_error_pwd_empty, getPhoneCode(viewBinding.primaryZoneView))) {
            // 原手机号格式有误
            return false
        }
        var newPhone = LoginUtil.getTrimmedText(viewBinding.codeInput)
        if (!LoginUtil.validatePhone(newPhone, scene, R.string.login_input_error_phone_empty, getPhoneCode(viewBinding.secondaryZoneView))) {
            // 新手机号格式有误
            return false
        }
        // A non-"86" zone is appended as a suffix. For example, phone 5551234 with zone 852
        // becomes "5551234-852", while zone 86 leaves the bare number. Both numbers are formatted
        // the same way, so the equality check below compares like with like.
        val originZoneCode = LoginUtil.getZoneCode(viewBinding.primaryZoneView)
        if ("86" != originZoneCode) {
            originPhone = "$originPhone-$originZoneCode"
        }
        val newZoneCode = LoginUtil.getZoneCode(viewBinding.secondaryZoneView)
        if ("86" != newZoneCode) {
            newPhone = "$newPhone-$newZoneCode"
        }
        // Rejected when the number and zone of both sides match after formatting.
        if (originPhone == newPhone) {
            ToastUtils.showResToast(this, R.string.login_input_error_mobile_equal)
            return false
        }
        var msgCode = LoginUtil.getTrimmedText(viewBinding.phoneInput)
        if (!LoginUtil.validateMsgCode(msgCode, scene)) {
            // 短信验证码为空
            return false
        }
        // All field checks run before the network check, so a field error is reported even when
        // offline.
        if (!NetworkUtils.isActiveNetworkConnected(this)) {
            // 暂无网络
            ToastUtils.showResToast(this, R.string.net_error_tip);
            return false
        }
        showLoadingDialog(R.string.login_operating)

        // REPLACE_SEC_MOBILE sends 2. Every other scene, including a null scene, sends 1.
        val changeType = if (scene == LoginScene.REPLACE_SEC_MOBILE) 2 else 1
        // 提交手机号变更请求
        loginViewModel.changeMobile(originPhone, newPhone, msgCode, changeType)
        sendClickLog(1)
        return true
    }

    /**
     * Only the new phone and, when shown, the captcha are checked here. The code is sent to the
     * new number.
     */
    private fun clickSendMsg(voice: Boolean) {
        var newPhone = LoginUtil.getTrimmedText(viewBinding.codeInput)
        if (!LoginUtil.validatePhone(newPhone, scene, R.string.login_input_error_phone_empty, getPhoneCode(viewBinding.secondaryZoneView))) {
            // 新手机号格式有误
            return
        }
        if (!checkImageCode()) {
            // 图形验证码有误
            return
        }
        sendMsgCode(voice)
    }

    /**
     * 发送验证码
     */
    private fun sendMsgCode(voice: Boolean) {
        if (!NetworkUtils.isActiveNetworkConnected(this)) {
            // 当前无网络
            ToastUtils.showResToast(this, R.string.network_error)
            return
        }
        val sendTime = System.currentTimeMillis()
        // With the default mSendCodeTime of 0, the first send always passes. A second tap 30 s
        // later fails, since 30000 is less than 60000.
        if (sendTime - mSendCodeTime < 60000L) {
            ToastUtils.showResToast(this, R.string.get_msg_code_fast)
            return
        }
        LogUtils.d(TAG, "sendMsgCode: voice=$voice")
        mSendCodeTime = sendTime
        showLoadingDialog(R.string.sending_msg_code)
        // The countdown starts before the request returns. onSendMsgCodeFail later resets it if
        // the send fails.
        countDownTimer()
        val zoneCode = LoginUtil.getZoneCode(viewBinding.secondaryZoneView)
        val mobile = LoginUtil.getTrimmedText(viewBinding.codeInput)
        var pinCaptcha: String? = null
        // The captcha goes with the request only while its layout is visible. Otherwise null is
        // passed. The mobile number is sent without the zone suffix, and the zone is passed
        // separately.
        if (viewBinding.layoutPicCode.visibility == View.VISIBLE) {
            pinCaptcha = LoginUtil.getTrimmedText(viewBinding.accountInput)
        }
        loginViewModel.sendMsgCode(zoneCode, mobile, pinCaptcha, SEND_MSG_CODE_BIZ, voice)
    }

    /**
     * 请求图形验证码
     */
    private fun requestPicCode() {
        if (!NetworkUtils.isActiveNetworkConnected(this)) {
            // 当前无网络
            ToastUtils.showResToast(this, R.string.network_error)
            return
        }
        // Send-code stays disabled until onRequestPicCodeResult receives a non-null image.
        viewBinding.subtitleText.isEnabled = false
        loginViewModel.requestPicCaptcha()
    }

    private fun refreshPicCode() {
        if (viewBinding.layoutPicCode.visibility == View.VISIBLE) {
            // 之前需要图形验证码，重新请求一次
            requestPicCode()
        }
    }

    /**
     * Also clears mSendCodeTime, so the 60 s throttle in sendMsgCode no longer blocks an immediate
     * resend.
     */
    private fun resetCountDownTimer() {
        mSendCodeTime = 0
        viewBinding.subtitleText.text = resources.getString(R.string.get_msg_code)
        viewBinding.subtitleText.setTextColor(ContextCompat.getColor(context!!, R.color.c_1e7aff))
        viewBinding.subtitleText.isEnabled = true
        mHandler.removeMessages(100)
        mCutDownTimer.set(60)
    }

    /**
     * Each call shows the current value, then decrements it and posts the next tick in 1000 ms.
     * Starting from 60, the label reads 60, 59 … 1. At the tick after 1 the value is 0 and the
     * control resets, about 60 s after the send.
     */
    fun countDownTimer() {
        // When the value has reached 0, the else branch restores the clickable "get code" label.
        if (mCutDownTimer.get() > 0) {
            val left = mCutDownTimer.getAndDecrement()
            viewBinding.subtitleText.text = resources.getString(R.string.get_msg_code_count_down, left)
            viewBinding.subtitleText.setTextColor(ContextCompat.getColor(context!!, com.sohu.sohuvideo.sdk.android.R.color.c_999999))
            viewBinding.subtitleText.isEnabled = false
            mHandler.sendEmptyMessageDelayed(100, 1000)
        } else {
            resetCountDownTimer()
        }
    }

    /**
     * A null or blank result leaves the previously shown zone code unchanged.
     */
    private fun autoZoneCode(zoneCode: String?, phoneZoneView: PhoneZoneView) {
        if (!zoneCode.isNullOrBlank()) {
            phoneZoneView.tvZoneCode?.text = zoneCode
        }
    }

    /**
     * 根据屏幕类型调整确认按钮边距
     */
    private fun fitScreenView(screenType: ScreenType?) {
        // A null screenType leaves the current margins as they are.
        val screenWidth = DisplayUtils.getScreenWidth(this)
        val noSpaceLayoutParams = viewBinding.noSpaceTextView.layoutParams as LinearLayout.LayoutParams
        val originalMargin = resources.getDimension(R.dimen.set_22_dimen).toInt()
        if (null != screenType) {
            if (screenType == ScreenType.NORMAL_SCREEN) {
                noSpaceLayoutParams.leftMargin = originalMargin
                noSpaceLayoutParams.rightMargin = originalMargin
            } else {
                // On a non-normal screen each side gets 20% of the screen width minus the base
                // margin. For example, a 1080 px width and a 66 px base margin give 216 − 66 = 150
                // px per side.
                val dimens = (screenWidth * 0.2 - originalMargin).toInt()
                noSpaceLayoutParams.rightMargin = dimens
                noSpaceLayoutParams.leftMargin = dimens
            }
            viewBinding.noSpaceTextView.layoutParams = noSpaceLayoutParams
        }
    }

    /**
     * Returns the picker's trimmed zone text, or null when the view, its text view or its text is
     * missing or empty. validatePhone receives that value.
     */
    private fun getPhoneCode(phoneZoneView: PhoneZoneView?): String? {
        val tvPhoneCode = phoneZoneView?.tvZoneCode ?: return null
        if (TextUtils.isEmpty(tvPhoneCode.text)) return null
        return tvPhoneCode.text.toString().trim()
    }

    /**
     * Used when the change request fails with status 40102. It clears the SMS code, fetches a
     * fresh captcha if one is shown, and puts the keyboard on the field the user must fill next.
     */
    private fun msgCodeOverTime() {
        viewBinding.phoneInput.setText("")
        refreshPicCode()
        if (viewBinding.layoutPicCode.visibility == View.VISIBLE) {
            // 显示图形验证码，让图形验证码框获取焦点
            showKeyBoard(viewBinding.accountInput)
        } else {
            // 直接让短信验证码框获取焦点
            showKeyBoard(viewBinding.phoneInput)
        }
    }

    /**
     * Any send failure clears the code field and lifts the resend throttle.
     */
    private fun onSendMsgCodeFail(status: Int?, error: String?) {
        viewBinding.phoneInput.setText("")
        mSendCodeTime = 0
        // Status 40108 reveals the captcha layout. The refreshPicCode call at the end of this
        // method then loads an image into it, because the layout is now visible.
        if (status != null && status == 40108) {
            // 显示图形验证码框
            ViewUtils.setViewVisibility(viewBinding.layoutPicCode, View.VISIBLE)
            ViewUtils.setViewVisibility(viewBinding.topDivider, View.VISIBLE)
        }
        ToastUtils.showToast(this, LoginUtil.getLoginErrorMessage(status  ?: 0, error))
        resetCountDownTimer()
        // This must run after the visibility change above, or the first captcha after a 40108
        // would not be requested.
        refreshPicCode()
    }

    /**
     * The voice flag only picks the toast text. clickSendMsg currently always passes false.
     */
    private fun onSendMsgCodeSuccess(voice: Boolean) {
        viewBinding.phoneInput.setText("")
        ToastUtils.showResToast(this, if (voice) R.string.voice_msg_send_success else R.string.msg_send_success)
    }

    private fun onChangeMobileFail(status: Int?, error: String?) {
        LogUtils.d(TAG, "onChangeMobileFail: $scene status=$status, error=$error")
        dismissLoadingDialog()
        resetCountDownTimer()
        // The 40604 branch applies only in the REPLACE_CRE_MOBILE scene. In other scenes that
        // status falls through to the generic message. A null status is mapped to 0 for the
        // message lookup.
        if (scene == LoginScene.REPLACE_CRE_MOBILE && status != null && status == 40604) {
            ToastUtils.showToast(this, LoginUtil.getChangeBindErrorMessage(status))
        } else if (status != null && status == 40102) {
            ToastUtils.showToast(this, LoginUtil.getChangeBindErrorMessage(status))
            msgCodeOverTime()
        } else {
            ToastUtils.showToast(this, LoginUtil.getChangeBindErrorMessage(status  ?: 0))
        }
    }

    /**
     * Refreshes the logged-in user, records a binding log with flags for the two scenes, and
     * closes the screen. The returned data is not read.
     */
    private fun onChangeMobileSuccess(data: ChangeMobileData) {
        dismissLoadingDialog()
        ToastUtils.showResToast(this, R.string.lg_change_mobile_success)
        UserLoginManager.getInstance().refreshUser(null)
        val loginParams = LoginParams(LoginStyle.STYLE_FULL, LoginActivity.LoginFrom.UNKNOW)
        loginParams.loginProvider = LoginProvider.MOBILE_CODE
        UserActionStatistUtil.sendBindingLog(loginParams,scene == LoginScene.REPLACE_CRE_MOBILE, scene == LoginScene.REPLACE_SEC_MOBILE, 3)
        finish()
    }

    /**
     * A null bitmap changes nothing, so send-code stays disabled as requestPicCode left it. A new
     * image clears any captcha already typed.
     */
    private fun onRequestPicCodeResult(bitmap: Bitmap?) {
        if (bitmap != null) {
            viewBinding.avatarView.setImageBitmap(bitmap)
            viewBinding.accountInput.setText("")
            viewBinding.subtitleText.isEnabled = true
        }
    }

    /**
     * 延迟显示键盘 获取焦点
     * @param et 获取焦点输入框
     */
    private fun showKeyBoard(et: EditText?) {
        // Focus is requested at once. Showing the soft keyboard is posted to the main thread, so
        // it runs after the current call has finished rather than inside it.
        if (et != null) {
            if (!et.hasFocus()) {
                et.requestFocus()
            }
            SohuApplication.getInstance4().postToMain {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(et, 0)
            }
        }
    }

    /**
     * Reuses an existing dialog instead of creating a second one. It is made non-cancelable, so it
     * can only be closed through dismissLoadingDialog.
     */
    private fun showLoadingDialog(resId: Int) {
        getContext()?.let {
            if (null == mLoadingDialog) {
                mLoadingDialog = UserDialogHelper().showLoadingDialog(it, getString(resId))
            }
            mLoadingDialog?.setCancelable(false)
            mLoadingDialog?.show()
        }
    }

    /**
     * Nulls the field after dismissing, so the next showLoadingDialog builds a new dialog with its
     * own message.
     */
    fun dismissLoadingDialog() {
        getContext()?.let {
            mLoadingDialog?.dismiss()
            mLoadingDialog = null
        }
    }

    /**
     * Passes without checking when the captcha layout is hidden, which is its state until a send
     * fails with status 40108. When the layout is visible, a blank captcha blocks the send.
     */
    private fun checkImageCode(): Boolean {
        if (viewBinding.layoutPicCode.visibility != View.VISIBLE) {
            // 默认不传，不需要检查
            LogUtils.d(TAG, "imageCode 默认不传")
            return true
        }
        val imageCode = LoginUtil.getTrimmedText(viewBinding.accountInput)
        if (imageCode.isNullOrBlank()) {
            ToastUtils.showResToast(this, R.string.input_error_pic_code)
            return false
        }
        LogUtils.d(TAG, "imageCode = $imageCode")
        return true
    }

    private fun sendClickLog(buttonType: Int) {
    }

    /**
     * Views are matched by identity against the binding. Unlisted views do nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            viewBinding.titleBar.titleView -> {
                sendClickLog(2)
                finish()
            }
            viewBinding.primaryZoneView -> {
                // 原手机号的归属地
                clickPhoneZone(false)
            }
            viewBinding.secondaryZoneView -> {
                // 新手机号的归属地
                clickPhoneZone(true)
            }
            viewBinding.passwordToggleImage -> {
                // 清空原手机号
                clickDelete(false)
            }
            viewBinding.clearImage -> {
                // 清空新手机号
                clickDelete(true)
            }
            viewBinding.avatarView -> {
                // 点击图形验证码
                requestPicCode()
            }
            viewBinding.subtitleText -> {
                // 点击发送验证码
                clickSendMsg(false)
            }
            viewBinding.noSpaceTextView -> {
                // 点击完成
                clickEnsure()
            }
            else -> {
            }
        }
    }

    /**
     * A non-OK result, for example when the picker is backed out of, leaves the zone unchanged. A
     * missing extra reaches autoZoneCode as null, which ignores it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.d(TAG, "onActivityResult() called with: $resultCode")
        when (requestCode) {
            REQUEST_CODE_PHONE_ZONE_OLD -> {
                if (resultCode == Activity.RESULT_OK) {
                    val zoneCode = data?.getStringExtra("key_phone_zone_code")
                    autoZoneCode(zoneCode, viewBinding.primaryZoneView)
                }
            }
            REQUEST_CODE_PHONE_ZONE_NEW -> {
                if (resultCode == Activity.RESULT_OK) {
                    val zoneCode = data?.getStringExtra("key_phone_zone_code")
                    autoZoneCode(zoneCode, viewBinding.secondaryZoneView)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun sendExposeLog() {
        // The type parameter is 2 for REPLACE_SEC_MOBILE and 1 for any other scene, including
        // null. This matches the changeType sent by clickEnsure.
        UserActionStatistUtil.sendSingleParamLog(91008, "type", if (scene == LoginScene.REPLACE_SEC_MOBILE) 2 else 1)
    }

}
