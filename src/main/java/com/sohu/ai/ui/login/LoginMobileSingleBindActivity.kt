/*
 * Lets a signed-in user bind a mobile number as either the secondary or the credential mobile,
 * chosen by the scene passed in the intent. The user enters a phone number, an SMS code and, when
 * asked, a picture code. Text watchers track which fields are filled and restyle the confirm
 * button, while clicks go through onClick to send the code or confirm. Requests go through
 * LoginViewModel, and LiveData observers registered in initListener handle the results by driving
 * the loading dialog, toasts and retries. A 60-second resend throttle and a countdown run by
 * CountDownHandler messages share mSendCodeTime and mCutDownTimer, and failure paths reset both.
 */
package com.sohu.ai.ui.login

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.NetworkUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation
import com.sohu.ai.R
import com.sohu.ai.control.user.UserLoginManager
import com.sohu.ai.databinding.ActLoginMobileSingleBindBinding
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.ui.BaseActivity
import com.sohu.ai.ui.listener.ClickProxy
import com.sohu.ai.ui.login.enums.LoginScene
import com.sohu.ai.ui.login.enums.LoginStyle
import com.sohu.ai.ui.login.view.PhoneZoneView
import com.sohu.ai.ui.view.UserDialogHelper
import com.sohu.passport.core.beans.ChangeMobileData
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager
import java.util.concurrent.atomic.AtomicInteger
import kotlin.LazyThreadSafetyMode

@NBSInstrumented
class LoginMobileSingleBindActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Business tag passed with every SMS-code request from sendMsgCode.
         */
        private const val SEND_MSG_CODE_BIZ = "mcode"
        /**
         * Request code that onActivityResult matches to read the zone picked in PhoneZoneActivity.
         */
        private const val REQUEST_CODE_PHONE_ZONE = 101
        /**
         * CRE_MOBILE and SEC_MOBILE are the type values passed to changeMobile; clickEnsure picks
         * SEC_MOBILE only for the BIND_SEC_MOBILE scene, so a null or any other scene sends
         * CRE_MOBILE.
         */
        const val CRE_MOBILE = 1
        const val SEC_MOBILE = 2
        private const val TAG = "LoginMobileSingleBindActivity"
    }

    /**
     * Used for the protocol check and bind error messages, and copied onto the params reported in
     * the binding log on success.
     */
    private val loginProvider = LoginProvider.MOBILE_CODE

    private lateinit var viewBinding: ActLoginMobileSingleBindBinding
    /**
     * Parameters of the surrounding login flow; when null, no next step is launched and the
     * success log falls back to a default LoginParams.
     */
    private var loginParams: LoginParams? = null
    /**
     * Defaults to BIND_SEC_MOBILE, but initParam overwrites it whenever the intent carries the
     * extra, so a value that is not a LoginScene leaves it null and the code then follows the
     * credential-mobile branches.
     */
    private var scene: LoginScene? = LoginScene.BIND_SEC_MOBILE

    /**
     * Created by showLoadingDialog and set back to null on dismiss, so the next show after a
     * dismiss builds a fresh dialog.
     */
    private var mLoadingDialog: Dialog? = null
    /**
     * Seconds left on the resend countdown; countDownTimer shows the value then decrements, so
     * from 60 it displays 60 down to 1 and resets on the tick that finds 0.
     */
    private val mCutDownTimer = AtomicInteger(60)
    /**
     * Time in milliseconds of the last accepted send; sendMsgCode refuses another within 60
     * seconds, and failure paths zero it so a resend is allowed at once.
     */
    private var mSendCodeTime: Long = 0


    /**
     * NONE mode skips locking, so the first access must not race across threads; it is first read
     * in initListener on the main thread.
     */
    private val loginViewModel: LoginViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[LoginViewModel::class.java]
    }
    /**
     * Bound to the main looper, so countdown ticks run on the UI thread and may touch views
     * directly.
     */
    private val mHandler: CountDownHandler = CountDownHandler(this, Looper.getMainLooper())
    /**
     * Set by the phone and SMS watchers; the confirm button gets the enabled background only while
     * both are true.
     */
    private var isPhoneFilled = false
    private var isMsgFilled = false

    /**
     * 手机号码输入框
     */
    private val mPhoneNewWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // codeInput is the phone-number field; when it has text, the clear icon replaces the
            // divider and the button turns enabled only if the SMS field is also filled.
            s?.takeIf { it.isNotEmpty() }?.let {
                isPhoneFilled = true
                LoginUtil.setTextEmphasis(viewBinding.codeInput, true)
                setButtonEnsureBackground(isMsgFilled)
                ViewUtils.setViewVisibility(viewBinding.clearImage, View.VISIBLE)
                ViewUtils.setViewVisibility(viewBinding.divider, View.GONE)
            } ?: kotlin.run {
                isPhoneFilled = false
                LoginUtil.setTextEmphasis(viewBinding.codeInput, false)
                setButtonEnsureBackground(false)
                ViewUtils.setViewVisibility(viewBinding.clearImage, View.GONE)
                ViewUtils.setViewVisibility(viewBinding.divider, View.VISIBLE)
            }
        }

    }


    /**
     * 短信验证码输入框
     */
    private val mMsgCodeWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // phoneInput holds the SMS code; the button becomes enabled only when the phone field
            // is filled too.
            s?.takeIf { it.isNotEmpty() }?.let {
                isMsgFilled = true
                LoginUtil.setTextEmphasis(viewBinding.phoneInput, true)
                setButtonEnsureBackground(isPhoneFilled)
            } ?: kotlin.run {
                isMsgFilled = false
                LoginUtil.setTextEmphasis(viewBinding.phoneInput, false)
                setButtonEnsureBackground(false)
            }
        }
    }


    /**
     * Watches the picture-code field, passwordInput, and only toggles its text emphasis; it never
     * changes the confirm button.
     */
    private val mPicCodeWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            s?.takeIf { it.isNotEmpty() }?.let {
                LoginUtil.setTextEmphasis(viewBinding.passwordInput, true)
            } ?: kotlin.run {
                LoginUtil.setTextEmphasis(viewBinding.passwordInput, false)
            }
        }
    }


    /**
     * Shows the clear icon only while the phone field is focused and holds non-blank text, so
     * leaving the field hides it even if text remains.
     */
    private val mPhoneFocusListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { _, hasFocus ->
            val text: String? = LoginUtil.getTrimmedText(viewBinding.codeInput)
            if (hasFocus && !text.isNullOrBlank()) {
                ViewUtils.setViewVisibility(viewBinding.clearImage, View.VISIBLE)
                ViewUtils.setViewVisibility(viewBinding.divider, View.GONE)
            } else {
                ViewUtils.setViewVisibility(viewBinding.clearImage, View.GONE)
                ViewUtils.setViewVisibility(viewBinding.divider, View.VISIBLE)
            }
        }


    /**
     * The binding is inflated before initParam, initView and initListener since they all read
     * viewBinding, and initParam runs before initView so the hint matches the scene.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this@LoginMobileSingleBindActivity)
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate() called with")
        viewBinding = ActLoginMobileSingleBindBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initParam()
        initView()
        initListener()
        sendExposeLog()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initParam() {
        intent?.let { data ->
            if (data.hasExtra("CommonData")) {
                loginParams = data.getParcelableExtra("CommonData")
            }
            if (data.hasExtra("CommonEntranceFrom")) {
                scene = data.getSerializableExtra("CommonEntranceFrom") as? LoginScene
            }
        }
        LogUtils.d(TAG, "initParam: $scene, $loginParams")
    }

    /**
     * Any scene other than BIND_SEC_MOBILE, including null, gets the credential-mobile hint.
     */
    override fun initView() {
        viewBinding.titleBar.setTitleDrawableLeftTitleInfo(0, this, 0, 0, false)
        val content =
            if (scene == LoginScene.BIND_SEC_MOBILE) getString(R.string.str_bind_sec_mobile_hint, "绑定")
            else getString(R.string.str_bind_cre_mobile_hint, "绑定")
        viewBinding.hintText.text = content

    }

    override fun initListener() {
        // Each watcher sets emphasis on the field it is attached to, so the pairing of watcher and
        // field must stay as written.
        viewBinding.codeInput.addTextChangedListener(mPhoneNewWatcher)
        viewBinding.passwordInput.addTextChangedListener(mPicCodeWatcher)
        viewBinding.phoneInput.addTextChangedListener(mMsgCodeWatcher)
        viewBinding.codeInput.onFocusChangeListener = mPhoneFocusListener
        // The zone view and confirm button go through ClickProxy, while the other views call
        // onClick directly.
        viewBinding.zoneView.setOnClickListener(ClickProxy(this))
        viewBinding.clearImage.setOnClickListener(this)
        viewBinding.avatarView.setOnClickListener(this)
        viewBinding.subtitleText.setOnClickListener(this)
        viewBinding.titleText.setOnClickListener(ClickProxy(this))

        loginViewModel.picCaptchaLiveData.observe(this) { data ->
            onRequestPicCodeResult(data)
        }
        // A null result or one that is not successful goes to onSendMsgCodeFail; with null data
        // the status arrives as null and the error message lookup then uses 0.
        loginViewModel.msgCodeLiveData.observe(this) { data ->
            dismissLoadingDialog()
            data?.takeIf { it.isSuccessful() }
                ?.let { onSendMsgCodeSuccess(it.voice) }
                ?: kotlin.run {
                    onSendMsgCodeFail(data?.result?.status, data?.result?.message)
                }

        }
        // Bind results split the same way; a null result reaches onBindMobileFail with null status
        // and message.
        loginViewModel.changeMobileLiveData.observe(this) { data ->
            data?.takeIf { it.isSuccessful }
                ?.let {
                    onBindMobileSuccess(it)
                } ?: kotlin.run {
                onBindMobileFail(data?.status, data?.message)
            }
        }
        // When the protocol dialog is agreed, the confirm flow runs again from the start and
        // re-validates every field; it is skipped if the activity is finishing.
        loginViewModel.protocolDialogAgreeLiveData.observe(this) {
            if (!isFinishing) {
                clickEnsure()
            }
        }
    }


    /**
     * Dispatches by view identity: the title bar's title view acts as back, avatarView fetches a
     * new picture code, subtitleText sends a text (not voice) SMS code, and titleText confirms the
     * bind.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v) {
            viewBinding.titleBar.titleView -> {
                onBackPressed()
            }

            viewBinding.zoneView -> clickPhoneZone()
            viewBinding.clearImage -> clickDelete()
            viewBinding.avatarView -> requestPicCode()
            viewBinding.subtitleText -> clickSendMsg(false)
            viewBinding.titleText -> clickEnsure()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Only a RESULT_OK reply to REQUEST_CODE_PHONE_ZONE is used; a missing or blank zone code
     * leaves the shown zone unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.d(TAG, "onActivityResult() called with: $resultCode")
        if (requestCode == REQUEST_CODE_PHONE_ZONE && resultCode == RESULT_OK) {
            val zoneCode = data?.getStringExtra("key_phone_zone_code")
            autoZoneCode(zoneCode, viewBinding.zoneView)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * After the default back handling, checks the current user's bound numbers to decide whether
     * to launch the flow's next step.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val creMobile: String? = SohuUserManager.getInstance().creMobile
        jumpToNextActivity(!creMobile.isNullOrBlank(), SohuUserManager.getInstance().hasBindPhone())
    }

    /**
     * Launches the next step of loginParams only if the binding that flow needs is present:
     * requireBindCreMobile checks hasBindCreMobile, otherwise hasBindMobile. For example,
     * requireBindCreMobile true with hasBindCreMobile false launches nothing, and without
     * loginParams nothing happens.
     */
    private fun jumpToNextActivity(hasBindCreMobile: Boolean, hasBindMobile: Boolean) {
        val launch = loginParams?.let {
            val originNextStep =
                when {
                    it.requireBindCreMobile -> hasBindCreMobile
                    else -> hasBindMobile
                }
            if (originNextStep) it else null
        }
        launch?.let {
            LogUtils.d(TAG, "jumpToOriginNext")
            LoginUtil.launchNextStep(this@LoginMobileSingleBindActivity, it)
        }
    }

    /**
     * Drops pending countdown messages so CountDownHandler cannot call back into a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        LogUtils.d(TAG, "onDestroy() called with")
    }

    /**
     * 自动填充区号
     */

    private fun autoZoneCode(phoneZoneCode: String?, zoneView: PhoneZoneView) {
        if (!phoneZoneCode.isNullOrBlank()) {
            zoneView.tvZoneCode?.text = phoneZoneCode.toString()
        }
    }

    /**
     * 验证图片验证码
     */

    private fun checkImageCode(): Boolean {
        // The picture code is required only while its row is visible; a hidden row always passes,
        // and a blank code shows a toast and fails.
        return if (viewBinding.layoutPicCode.visibility == View.VISIBLE) {
            val imageCode: String? = LoginUtil.getTrimmedText(viewBinding.passwordInput)
            if (imageCode.isNullOrBlank()) {
                ToastUtils.showResToast(
                    this@LoginMobileSingleBindActivity,
                    R.string.pls_input_pic_code
                )
                false
            } else {
                LogUtils.d(TAG, "imageCode = $imageCode")
                true
            }
        } else {
            LogUtils.d(TAG, "imageCode 默认不传")
            true
        }
    }

    /**
     * After a dismiss the field is null, so showLoadingDialog creates a new dialog next time.
     */
    private fun dismissLoadingDialog() {
        context?.let {
            mLoadingDialog?.dismiss()
            mLoadingDialog = null
        }
    }

    private fun showKeyBoard(et: EditText?) {
        et?.let {
            if (!it.hasFocus()) {
                it.requestFocus()
            }
            // Focus is requested first, then the keyboard is shown inside the postToMain callback.
            SohuApplication.getInstance4().postToMain {
                val imm: InputMethodManager? =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(it, 0)
            }
        }
    }

    /**
     * 发送验证码超时
     */
    private fun msgCodeOverTime() {
        // Clears the SMS code, fetches a new picture code if that row is shown, and puts the
        // keyboard on the picture field if it is visible, otherwise on the SMS field.
        viewBinding.phoneInput.setText("")
        refreshPicCode()
        if (viewBinding.layoutPicCode.visibility == View.VISIBLE) {
            showKeyBoard(viewBinding.passwordInput)
        } else {
            showKeyBoard(viewBinding.phoneInput)
        }
    }

    /**
     * 绑定失败时清空输入
     */
    private fun clearPhone() {
        // Clears both the phone and SMS fields and returns the keyboard to the phone field.
        viewBinding.codeInput.setText("")
        viewBinding.phoneInput.setText("")
        refreshPicCode()
        showKeyBoard(viewBinding.codeInput)
    }

    private fun refreshPicCode() {
        // Fetches only while the row is visible, so callers do nothing here until a 40108 status
        // has revealed it.
        if (viewBinding.layoutPicCode.visibility == View.VISIBLE) {
            requestPicCode()
        }
    }

    /**
     * Only changes appearance; clickEnsure still validates every field itself whatever background
     * is shown.
     */
    private fun setButtonEnsureBackground(pressed: Boolean) {
        viewBinding.titleText.setBackgroundResource(
            if (pressed) com.sohu.sohuvideo.sdk.android.R.drawable.selector_login_btn_bg
            else com.sohu.sohuvideo.sdk.android.R.drawable.shape_login_btn_disabled_bg
        )
    }

    private fun onRequestPicCodeResult(bitmap: Bitmap?) {
        // A null bitmap changes nothing; otherwise the old picture code is cleared and the send
        // button, disabled by requestPicCode, is enabled again.
        bitmap?.let {
            viewBinding.avatarView.setImageBitmap(it)
            viewBinding.passwordInput.setText("")
            viewBinding.subtitleText.isEnabled = true
        }
    }


    private fun clickDelete() {
        viewBinding.codeInput.setText("")
    }

    private fun clickPhoneZone() {
        val intent = Intent(this, PhoneZoneActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_PHONE_ZONE)
    }

    private fun clickSendMsg(isVoice: Boolean) {
        // Checks the phone number first, then the picture code if shown; either failure returns
        // before the network check and the throttle.
        val phoneNumber: String? = LoginUtil.getTrimmedText(viewBinding.codeInput)
        if (!LoginUtil.validateNumber(phoneNumber, scene)) {
            return
        }
        if (!checkImageCode()) { // 校验图形验证码
            return
        }
        sendMsgCode(isVoice)
    }


    private fun clickEnsure(): Boolean {
        // Returns false at the first failed check (phone, SMS code, protocol agreement, then
        // network) and true only after the loading dialog is shown and the request is sent.
        var phoneNumber = LoginUtil.getTrimmedText(viewBinding.codeInput)
        if (!LoginUtil.validateNumber(phoneNumber, scene)) {
            return false
        }
        val zoneCode = LoginUtil.getZoneCode(viewBinding.zoneView)
        // For a zone other than "86", the zone is appended after a dash, e.g. number 5550123 with
        // zone 852 becomes "5550123-852"; zone 86 leaves the number bare.
        if (zoneCode != "86") {
            phoneNumber = "$phoneNumber-$zoneCode"
        }
        val msgCode = LoginUtil.getTrimmedText(viewBinding.phoneInput)
        if (!LoginUtil.validateMsgCode(msgCode, scene)) {
            return false
        }

        // 协议授权
        if (!viewBinding.protocolView.isChecked(true, loginProvider, null)) {
            return false
        }
        if (!NetworkUtils.isActiveNetworkConnected(this)) { // 无网络时提示
            ToastUtils.showResToast(this, R.string.networks_request_fail_text)
            return false
        }
        showLoadingDialog(R.string.login_bind_process)

        val type: Int = if (scene == LoginScene.BIND_SEC_MOBILE) SEC_MOBILE else CRE_MOBILE
        loginViewModel.changeMobile("", phoneNumber, msgCode, type)
        return true
    }


    /**
     * Clears any SMS code already typed and shows a toast for a voice or text code; the countdown
     * was already started in sendMsgCode.
     */
    private fun onSendMsgCodeSuccess(isVoice: Boolean) {
        viewBinding.phoneInput.setText("")
        val id: Int = if (isVoice) R.string.voice_send_success else R.string.msg_send_success
        ToastUtils.showResToast(this, id)
    }


    /**
     * 发送验证码失败
     */
    private fun onSendMsgCodeFail(status: Int?, error: String?) {
        // Zeroes mSendCodeTime so the user can resend at once, shows the picture-code row on
        // status 40108, and resets the countdown; refreshPicCode then fetches an image if the row
        // is visible, including one just revealed.
        viewBinding.phoneInput.setText("")
        mSendCodeTime = 0L
        if (status == 40108) {
            ViewUtils.setViewVisibility(viewBinding.layoutPicCode, View.VISIBLE)
        }
        ToastUtils.showToast(this, LoginUtil.getLoginErrorMessage(status ?: 0, error))
        resetCountDownTimer()
        refreshPicCode()
    }


    /**
     * Restores the send button's text, colour and enabled state, cancels the pending tick with
     * code 100 and sets the counter back to 60; it also zeroes mSendCodeTime, so after any reset
     * the 60-second throttle no longer blocks.
     */
    private fun resetCountDownTimer() {
        mSendCodeTime = 0
        viewBinding.subtitleText.text = resources.getString(R.string.get_msg_code)
        viewBinding.subtitleText.setTextColor(ContextCompat.getColor(context!!, R.color.c_375dd6))
        viewBinding.subtitleText.isEnabled = true
        mHandler.removeMessages(100)
        mCutDownTimer.set(60)
    }


    /**
     * 倒计时
     */

    fun countDownTimer() {
        // Each tick shows the current value and decrements it; while the value is positive, it
        // disables the button and schedules the next tick one second later with message code 100,
        // which CountDownHandler turns back into this call.
        if (mCutDownTimer.get() <= 0) {
            resetCountDownTimer()
        } else {
            val countDownString =
                resources.getString(R.string.count_down_timer, mCutDownTimer.andDecrement)
            viewBinding.subtitleText.text = countDownString
            viewBinding.subtitleText.setTextColor(
                ContextCompat.getColor(context!!, com.sohu.sohuvideo.sdk.android.R.color.c_999999)
            )
            viewBinding.subtitleText.isEnabled = false
            mHandler.sendEmptyMessageDelayed(100, 1000L)
        }
    }

    /**
     * 获取图片验证码
     */
    private fun requestPicCode() {
        // Disables the send button until a picture arrives in onRequestPicCodeResult; with no
        // network it returns early and leaves the button as it was.
        if (!NetworkUtils.isActiveNetworkConnected(this)) { // 无网络时提示
            ToastUtils.showResToast(this, R.string.networks_request_fail_text)
            return
        }
        viewBinding.subtitleText.isEnabled = false
        loginViewModel.requestPicCaptcha()
    }

    /**
     * 发送手机验证码
     */
    private fun sendMsgCode(isVoice: Boolean) {
        if (!NetworkUtils.isActiveNetworkConnected(this)) { // 无网络时提示
            ToastUtils.showResToast(this, R.string.networks_request_fail_text)
            return
        }
        val nowTime = System.currentTimeMillis()
        // A second send within 60000 ms of mSendCodeTime is refused, e.g. 45 s after the last send
        // shows a try-later toast; mSendCodeTime starts at 0, so the first send always passes.
        if (nowTime - mSendCodeTime < 60 * 1000) {
            ToastUtils.showResToast(this, R.string.msg_try_later)
            return
        }

        LogUtils.d(TAG, "sendMsgCode: voice=$isVoice")
        // The time stamp, dialog and countdown are set before the request goes out; the fail path
        // undoes the time stamp and the countdown.
        mSendCodeTime = nowTime
        showLoadingDialog(R.string.send_login_msg)
        countDownTimer()

        val zoneCode = LoginUtil.getZoneCode(viewBinding.zoneView)
        val phoneNumber = LoginUtil.getTrimmedText(viewBinding.codeInput)
        // The picture code is sent only while its row is shown, otherwise null.
        val picCode: String? =
            if (viewBinding.layoutPicCode.visibility == View.VISIBLE) LoginUtil.getTrimmedText(viewBinding.passwordInput) else null
        loginViewModel.sendMsgCode(zoneCode, phoneNumber, picCode, SEND_MSG_CODE_BIZ, isVoice)
    }


    /**
     * Always closes the dialog and resets the countdown. Status 40321 in the BIND_SEC_MOBILE scene
     * clears both fields, and status 40102 clears the SMS code and refreshes the picture code. Any
     * other status only shows a toast, with null mapped to 0.
     */
    private fun onBindMobileFail(status: Int?, error: String?) {
        LogUtils.d(TAG, "onBindMobileFail: $scene status=$status, error=$error")
        dismissLoadingDialog()
        resetCountDownTimer()
        if (scene == LoginScene.BIND_SEC_MOBILE && status == 40321) {
            ToastUtils.showToast(this, LoginUtil.getBindErrorMessage(status, error, loginProvider))
            clearPhone()
        } else if (status == 40102) {
            ToastUtils.showToast(this, LoginUtil.getBindErrorMessage(status, error, loginProvider))
            msgCodeOverTime()
        } else {
            ToastUtils.showToast(this, LoginUtil.getBindErrorMessage(status ?: 0, error, loginProvider))
        }
    }

    /**
     * Refreshes the user, then tries the next step with hasBindCreMobile true only in the
     * BIND_CRE_MOBILE scene and hasBindMobile true. apply sets the provider on loginParams itself
     * when present, or on a default STYLE_FULL params object, before the binding log is sent.
     */
    private fun onBindMobileSuccess(data: ChangeMobileData) {
        dismissLoadingDialog()
        ToastUtils.showResToast(this, R.string.login_bind_ok)
        UserLoginManager.getInstance().refreshUser(null)
        jumpToNextActivity(scene == LoginScene.BIND_CRE_MOBILE, true)
        val launch =
            (loginParams
                ?: LoginParams(LoginStyle.STYLE_FULL, LoginActivity.LoginFrom.UNKNOW)).apply {
                loginProvider = LoginProvider.MOBILE_CODE
            }
        UserActionStatistUtil.sendBindingLog(
            launch,
            scene == LoginScene.BIND_CRE_MOBILE,
            scene == LoginScene.BIND_SEC_MOBILE,
            1
        )
        finish()
    }

    /**
     * Reports the page exposure once, from onCreate, with a fixed type value.
     */
    private fun sendExposeLog() {
        UserActionStatistUtil.sendLoginTypeLog("2")
    }


    /**
     * Reuses an existing dialog when there is one, and makes it non-cancelable on every show so it
     * stays up while a request runs.
     */
    private fun showLoadingDialog(textRes: Int) {
        context?.let {
            if (mLoadingDialog == null) {
                mLoadingDialog =
                    UserDialogHelper().showLoadingDialog(it, getString(textRes))
            }
            mLoadingDialog?.setCancelable(false)
            mLoadingDialog?.show()
        }
    }

    /**
     * Instrumentation hooks: each override calls the instrumentation, then the default framework
     * behavior.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }


    /**
     * Forwards message code 100 to countDownTimer and ignores any other code; it keeps a direct
     * reference to the activity, and onDestroy clears its message queue.
     */
    @NBSInstrumented
    class CountDownHandler(
        private val activity: LoginMobileSingleBindActivity,
        looper: Looper
    ) : Handler(looper) {
        /**
         * Instrumentation field; Transient keeps it out of Java serialization, and JvmField
         * exposes it as a plain field.
         */
        @Transient
        @JvmField
        var nbsHandler: NBSRunnableInspect = NBSRunnableInspect()

        override fun handleMessage(msg: Message) {
            NBSRunnableInstrumentation.preRunMethod(this)
            if (msg.what == 100) {
                activity.countDownTimer()
            }
            NBSRunnableInstrumentation.sufRunMethod(this)
        }

    }
}
