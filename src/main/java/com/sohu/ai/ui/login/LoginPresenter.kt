/*
 * Runs phone-number login for one Activity: picture captcha, SMS code sending, code login, quick
 * login and passport login, and turns every result into AbsLoginListener callbacks.
 * PassportSdkManager calls report to passportCallback, which moves to the main thread. On passport
 * success it stores a temporary passport and calls loginWithPassport. loginWithPassport queues an
 * HTTP login on okhttpManager, and LoginResponseListener handles the reply. Shared state is
 * loginParams, userVerify and the companion requestId, which requestCaptcha sets and
 * submitMobileCode reads. Each HTTP request first cancels whatever this presenter already has
 * queued, and setLoginListener should be called before any flow starts or the callbacks are
 * dropped.
 */
package com.sohu.ai.ui.login

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.common.sdk.net.connect.http.OkhttpManager
import com.common.sdk.net.connect.http.cronet.model.Request
import com.common.sdk.net.connect.http.model.HttpError
import com.common.sdk.net.connect.http.model.OkHttpSession
import com.common.sdk.net.connect.interfaces.impl.DefaultResponseListener
import com.sohu.ai.control.http.checker.user.LoginChecker
import com.sohu.ai.control.http.checker.user.PhoneCodeChecker
import com.sohu.ai.control.http.request.DataRequestUtils
import com.sohu.ai.control.push.SocketInterface
import com.sohu.ai.R
import com.sohu.ai.control.user.UserLoginManager
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.system.AdPrivacyPreferenceTools as AppPrefs
import com.sohu.ai.system.SohuCookieManager
import com.sohu.ai.system.VisitModeManager
import com.sohu.ai.ui.login.enums.LoginScene
import com.sohu.ai.ui.login.models.LoginStatusResponse
import com.sohu.ai.ui.login.models.UserVerify
import com.sohu.sohuvideo.models.SohuUser
import com.sohu.sohuvideo.sdk.android.deviceinfo.UserTools
import com.sohu.sohuvideo.sdk.android.models.PassportModel
import com.sohu.sohuvideo.sdk.android.models.UserInfoDataModel
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultNoStatusParser
import com.sohu.sohuvideo.sdk.android.user.AbsLoginListener
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus

/**
 * mActivity gives the application context and is the fallback ViewModelStoreOwner. It is cast to
 * that type, so when viewModelStoreOwner is null the activity must implement it or the lazy
 * view-model lookup throws.
 */
class LoginPresenter(private val mActivity: Activity) {

    companion object {
        private var tag: String = "PSDK-LoginPresenter"
        /**
         * requestId lives in the companion object, so every presenter in the process shares it. It
         * stays null until requestCaptcha first runs.
         */
        private var requestId: String? = null

        /**
         * 获取定义的日志的TAG，便于排查问题
         */
        fun getTag(): String {
            return tag
        }
    }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val appContext: Context = mActivity.applicationContext
    /**
     * This presenter owns its own manager, so cancelRequests only drops requests queued here.
     * Starting a new SMS or login request drops the one still in flight.
     */
    private val okhttpManager: OkhttpManager = OkhttpManager()
    /**
     * requestId starts as an empty UserVerify. startMobileCodeLogin replaces it,
     * loginWithMobileQuick only changes its provider, and failures write status and bindMobile
     * into it. saveLastLoginInfo and reportLoginEvent read it after a successful login.
     */
    var userVerify: UserVerify? = UserVerify()
        private set
    @JvmField
    var loginParams: LoginParams? = null
    private var openId: String? = null
    private var loginListener: AbsLoginListener? = null

    @get:JvmName("loginViewModelLazy")
    private val loginViewModel: LoginViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val owner = viewModelStoreOwner ?: mActivity as ViewModelStoreOwner
        ViewModelProvider(
            owner
        ).get(LoginViewModel::class.java)
    }

    /**
     * This single callback object is passed to every PassportSdkManager call. Each method hops to
     * the main thread before it touches the listener or the LiveData.
     */
    private val passportCallback = object : LoginResultListener {
        override fun onSuccessPassport(pData: PassportModel, loginParams: LoginParams?) {
            runOnMainThread(Runnable {
                // The passport is stored first because sendSmsCaptcha and loginWithVerifyCode
                // later read it back through getTemPassport.
                UserTools.getInstance().setTemPassport(pData)
                LogUtils.d(
                    getTag(),
                    "onSuccessPassport"
                )
                // In the REFRESH_TOKEN scene the passport goes straight to the listener and no
                // server login happens. Every other scene goes on to loginWithPassport with the
                // app session token and no QR code.
                if (loginParams?.loginScene === LoginScene.REFRESH_TOKEN) {
                    loginListener?.onRefreshTokenReturn(pData)
                } else {
                    loginWithPassport(
                        pData.passport,
                        pData.getAppSessionToken(),
                        null,
                        loginParams
                    )
                }
            })
        }

        override fun onFailureCode(
            status: Int,
            message: String,
            loginParams: LoginParams?
        ) {
            setLoading(false)
            runOnMainThread(Runnable {
                // user is null here, so only the status is recorded and any earlier bindMobile is
                // kept.
                updateUserVerify(status, null)
                if (loginParams?.loginProvider == LoginProvider.DEVICE) {
                    // Only DEVICE logins whose status counts as a risk code reach
                    // deviceLoginInvalidLiveData.
                    if (LoginUtil.isRiskCode(status)) {
                        loginViewModel.deviceLoginInvalidLiveData
                            .setValue(status)
                    }
                }
                // Status 40303 also splits the message into a risk-verify pair. The listener still
                // gets onFailureLogin afterwards.
                if (status == 40303) {
                    handlePassportRiskVerify(message)
                }
                loginListener?.onFailureLogin(
                    status,
                    getLoginFailureMessage(
                        status,
                        message,
                        loginParams?.loginProvider
                    ),
                    null
                )
            })
        }

        override fun onFailureMsg(status: Int, message: String) {
            runOnMainThread(Runnable {
                // Failures to send a message are reworded through mapSendMessage, not through
                // getLoginFailureMessage.
                loginListener?.onFailureMsg(
                    status,
                    mapSendMessage(status, message)
                )
            })
        }

        override fun onSuccessMsg(tryVoice: Boolean) {
            runOnMainThread(Runnable {
                loginListener?.onSuccessMsg(tryVoice)
            })
        }

        override fun onSuccessPic(pPic: Bitmap) {
            runOnMainThread(Runnable {
                loginListener?.onSuccessPic(
                    pPic
                )
            })
        }
    }

    var viewModelStoreOwner: ViewModelStoreOwner? = null
        private set

    fun setLoginListener(loginListener: AbsLoginListener?) {
        this.loginListener = loginListener
    }

    /**
     * The message is split on "-" and trailing empty pieces are dropped, then a Pair is posted.
     * "abc-def-ghi" gives ("abc","def") and the rest is ignored. "abc-" gives (null,"abc"), "-x"
     * gives ("","x"), and "-" gives (null,null). A message without a dash gives (null, message),
     * and a blank message posts nothing.
     */
    private fun handlePassportRiskVerify(message: String) {
        LogUtils.d(tag, "onPassportRiskVerify：message=$message")
        if (message.isNotBlank()) {
            if (message.contains("-")) {
                val msgArray = message.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (msgArray.isNotEmpty()) {
                    if (msgArray.size > 1) {
                        val key: String = msgArray.get(0)
                        val value: String = msgArray.get(1)
                        getLoginViewModel().passportRiskVerifyLiveData.setValue(
                            Pair(
                                key,
                                value
                            )
                        )
                    } else {
                        getLoginViewModel().passportRiskVerifyLiveData.setValue(
                            Pair(
                                null,
                                msgArray.get(0)
                            )
                        )
                    }
                } else {
                    getLoginViewModel().passportRiskVerifyLiveData.setValue(
                        Pair(
                            null,
                            null
                        )
                    )
                }
            } else {
                getLoginViewModel().passportRiskVerifyLiveData.setValue(
                    Pair(
                        null,
                        message
                    )
                )
            }
        }
    }

    /**
     * On the main thread the runnable runs inline, so it finishes before the caller continues. On
     * any other thread it is posted and runs later.
     */
    private fun runOnMainThread(runnable: Runnable) {
        if (ThreadPoolManager.getInstance().isInMainThread()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    /**
     * This only acts when userVerify has a provider. It stores the provider title, nickname and
     * small image through the AppPrefs setters. For MOBILE_CODE it also stores "zone,mobile":
     * zoneCode "86" with mobile "5550100" is saved as "86,5550100".
     */
    private fun saveLastLoginInfo() {
        val loginProvider: LoginProvider? = userVerify?.loginProvider
        LogUtils.d(tag, "saveLastLoginInfo, userProvider = $loginProvider")
        if (loginProvider != null) {
            AppPrefs.setPrivacyAddress(appContext, loginProvider.title)
            AppPrefs.setPrivacyDate(appContext, SohuUserManager.getInstance().nickname)
            AppPrefs.setPrivacyVersion(
                appContext,
                SohuUserManager.getInstance().smallimg
            )
            if (loginProvider == LoginProvider.MOBILE_CODE) {
                if (StringUtils.isNotBlank(userVerify?.zoneCode)
                    && StringUtils.isNotBlank(userVerify?.mobile)
                ) {
                    AppPrefs.setPrivacyToken(
                        appContext,
                        """${userVerify!!.zoneCode},${userVerify!!.mobile}"""
                    )
                }
            }
        }
    }

    /**
     * The status is always overwritten. bindMobile changes only when a user with a non-blank
     * mobile is passed, so an earlier value survives failures that return no user.
     */
    private fun updateUserVerify(status: Int, user: SohuUser?) {
        val userVerify: UserVerify? = userVerify
        if (userVerify != null) {
            userVerify.status = status
            if (user != null) {
                if (StringUtils.isNotBlank(user.mobile)) {
                    userVerify.bindMobile = user.mobile
                }
            }
        }
    }

    /**
     * The map gets platform only when a provider is known and login_entrance only when loginParams
     * is set. support_quick is always present as "1" or "0". PassportSdkManager adds its
     * quick-login keys before the map is logged as action 13001.
     */
    private fun reportLoginEvent(loginProvider: LoginProvider?) {
        val param: MutableMap<String, String> = HashMap()
        if (loginProvider != null) {
            param["platform"] = loginProvider.title
        }

        if (loginParams != null) {
            param["login_entrance"] = "${loginParams!!.loginEntrance}"
        }

        param["support_quick"] =
            if (PassportSdkManager.getInstance().supportsQuickLogin()) "1" else "0"
        PassportSdkManager.getInstance().putQuickLoginParams(param)

        UserActionStatistUtil.sendMappedActionLog(13001, param)
    }

    /**
     * Known statuses map to string resources. 40101 and 40102 under MOBILE_QUICK use the common
     * format with the number filled in, so 40101 becomes passport_login_common formatted with
     * 40101. Any unlisted status returns the server message unchanged.
     */
    private fun getLoginFailureMessage(
        status: Int,
        message: String,
        loginProvider: LoginProvider?
    ): String {
        return when (status) {
            40105 -> appContext.getString(R.string.passport_pwd_login_40105)
            40001 -> appContext.getString(R.string.passport_login_40001)
            40006 -> {
                appContext.getString(R.string.passport_login_40006)
            }

            40101 -> {
                if ((loginProvider === LoginProvider.MOBILE_QUICK)) {
                    appContext.getString(R.string.passport_login_common, status)
                } else {
                    appContext.getString(R.string.passport_login_40101)
                }
            }

            40102 -> {
                if ((loginProvider === LoginProvider.MOBILE_QUICK)) {
                    appContext.getString(R.string.passport_login_common, status)
                } else {
                    appContext.getString(R.string.passport_login_40102)
                }
            }

            40104 -> {
                appContext.getString(R.string.passport_login_40104)
            }

            40301 -> {
                appContext.getString(R.string.passport_login_40301)
            }

            40321 -> {
                appContext.getString(R.string.passport_login_40321)
            }

            40501 -> {
                appContext.getString(R.string.passport_pwd_login_40501)
            }

            40601 -> {
                appContext.getString(R.string.passport_sso_login_40601)
            }

            40801 -> {
                appContext.getString(R.string.passport_login_invalid)
            }

            else -> {
                return message
            }
        }
    }

    /**
     * The first call here triggers the lazy view-model creation.
     */
    private fun getLoginViewModel(): LoginViewModel {
        return loginViewModel
    }

    /**
     * 40105 maps to a different resource here than in getLoginFailureMessage. Any status other
     * than 40105, 40108 and 40201 passes the server text through.
     */
    private fun mapSendMessage(status: Int, message: String): String {
        if (status == 40105) {
            return appContext.getString(R.string.passport_send_msg_40105)
        }
        if (status == 40108) {
            return appContext.getString(R.string.passport_send_msg_40108)
        }
        if (status == 40201) {
            return appContext.getString(R.string.passport_send_msg_40201)
        }

        return message
    }

    private fun clearVisitMode() {
        // The visitor agreement runs only in visitor mode 2. The additional protocol agreement
        // below runs every time.
        if (VisitModeManager.getInstance().isVisitorMode2()) {
            VisitModeManager.getInstance().onAgreeProtocolForVisitor2(mActivity)
        }
        VisitModeManager.getInstance().onAgreeAdditionalProtocol2()
    }

    private fun notifyNetworkError() {
        // A missing listener makes this a no-op. Otherwise it reports status -1 with no user.
        val listener = loginListener ?: return
        listener.onFailureLogin(-1, "网络连接错误", null)
    }

    /**
     * The provider is marked MOBILE_CODE and the shared requestId is forwarded, so requestCaptcha
     * must have run for a shown picture captcha to match. The outcome comes back through
     * passportCallback's onSuccessMsg or onFailureMsg.
     */
    fun submitMobileCode(
        zoneCode: String?,
        mobile: String?,
        key: String?,
        text: String?,
        sendType: Boolean
    ) {
        if (loginParams != null) {
            loginParams!!.loginProvider = LoginProvider.MOBILE_CODE
        }
        PassportSdkManager.getInstance().sendMobileCode(
            appContext,
            zoneCode,
            mobile,
            key,
            requestId,
            text,
            sendType,
            passportCallback,
            loginParams
        )
    }

    fun requestCaptcha() {
        // Each call makes a new millisecond-based id, and that id replaces the one
        // submitMobileCode will send. The image arrives in onSuccessPic.
        requestId = System.currentTimeMillis().toString()
        PassportSdkManager.getInstance().fetchPicCaptcha(
            appContext,
            requestId,
            passportCallback
        )
    }

    fun sendSmsCaptcha(imageCode: String, tryvoice: Boolean, send: Int) {
        LogUtils.d(
            tag, "sendV7MsgCaptcha：imageCode = " + imageCode + " , tryvoice=" + tryvoice + " , send="
                    + send
        )
        // Cancelling here also drops any login request queued on this manager.
        cancelRequests()
        val passport: String? = UserTools.getInstance().getTemPassport()
        // Without a temporary passport from an earlier passport success, the send fails at once
        // with status -1 and no request is made.
        if (StringUtils.isEmpty(passport)) {
            val l: AbsLoginListener? = loginListener
            l?.onFailureMsg(-1, "网络连接错误")
            LogUtils.e(tag, "sendV7MsgCaptcha：passport isEmpty!")
            return
        }
        val request: Request =
            DataRequestUtils.buildPhoneCodeRequest(passport, imageCode, if (tryvoice) 1 else 0, send)
        val parser =
            DefaultResultNoStatusParser(
                LoginStatusResponse::class.java
            )
        okhttpManager.enqueue(
            request,
            object : DefaultResponseListener() {
                override fun onFailure(error: HttpError, session: OkHttpSession) {
                    if (loginListener != null) {
                        loginListener!!.onFailureMsg(-1, "网络连接错误")
                    }
                    LogUtils.d(tag, "V7Login发送短信失败：" + error.desc)
                }

                override fun onSuccess(data: Any, session: OkHttpSession) {
                    val statusModel: LoginStatusResponse = data as LoginStatusResponse
                    // Only status 200 counts as sent. Any other status and its statusText go to
                    // the listener without mapSendMessage.
                    if (statusModel.status == 200) {
                        LogUtils.d(
                            tag,
                            "V7Login发送短信成功：onSuccess 200, smsType = " + statusModel.code
                        )
                        loginListener?.onSuccessMsg(tryvoice)
                    } else {
                        if (loginListener != null) {
                            loginListener!!.onFailureMsg(statusModel.status, statusModel.statusText)
                        }
                        LogUtils.d(
                            tag,
                            "V7Login发送短信失败：status = " + statusModel.status + ", statusText =  " + statusModel.statusText
                        )
                    }
                }
            }, parser, null, PhoneCodeChecker()
        )
    }

    /**
     * Both the temporary passport and the token must be present. If either is empty, no request is
     * made and no listener callback fires.
     */
    fun loginWithVerifyCode(zoneCode: String?, mobile: String?, loginParams: LoginParams?) {
        val passport: String? = UserTools.getInstance().getTemPassport()
        val token: String? = UserTools.getInstance().getTemToken()
        LogUtils.d(tag, "V7验证登录：passport = $passport, token isEmpty = ${StringUtils.isEmpty(token)}")
        if (!StringUtils.isEmpty(passport) && !StringUtils.isEmpty(
                token
            )
        ) {
            cancelRequests()
            val request: Request =
                DataRequestUtils.buildCommonLoginRequest(passport, token, zoneCode, mobile, null)
            val parser = UserLoginManager.JsonResultParser(
                UserInfoDataModel::class.java
            )
            okhttpManager.enqueue(
                request,
                LoginResponseListener(parser, true, loginParams),
                parser,
                null,
                LoginChecker()
            )
        }
    }

    /**
     * This is reached from onSuccessPassport as well as from callers. It cancels pending requests,
     * then sends a login with no zone or mobile.
     */
    fun loginWithPassport(
        passport: String?,
        token: String?,
        qrCode: String?,
        loginParams: LoginParams?
    ) {
        cancelRequests()
        val request: Request =
            DataRequestUtils.buildCommonLoginRequest(passport, token, null, null, qrCode)
        val parser =
            UserLoginManager.JsonResultParser(UserInfoDataModel::class.java)
        okhttpManager.enqueue(
            request,
            LoginResponseListener(parser, false, loginParams),
            parser,
            null,
            LoginChecker()
        )
    }

    fun cancelRequests() {
        okhttpManager.cancel()
    }

    /**
     * The parser is kept so its rawResponse can be read after parsing. loginParams is the one
     * passed with the request, and it may differ from the presenter's field.
     */
    private inner class LoginResponseListener(
        private val parser: UserLoginManager.JsonResultParser, fromVerifyCode: Boolean,
        private val loginParams: LoginParams?
    ) :
        DefaultResponseListener() {
        override fun onFailure(error: HttpError, session: OkHttpSession) {
            setLoading(false)
            notifyNetworkError()
            LogUtils.d(
                getTag(),
                "V7登录：" + error.getDesc()
            )
        }

        override fun onSuccess(data: Any, session: OkHttpSession) {
            setLoading(false)
            // A result that is not a UserInfoDataModel ends in onFailureLogin(-1, "", null).
            val dataModel: UserInfoDataModel? = data as? UserInfoDataModel
            if (dataModel != null) {
                val status: Int = dataModel.status
                val statusText: String? = dataModel.statusText
                val jsonContent: String? = parser.rawResponse
                val sohuUser: SohuUser? = UserInfoDataModel.buildSohuUser(
                    dataModel,
                    getLoginProviderType(
                        loginParams?.loginProvider
                    ),
                    dataModel.status
                )
                LogUtils.d(
                    getTag(), "V7登录：sohuUser = " + sohuUser + ", jsonContent = " +
                            jsonContent
                )
                // Success needs status 200 and a built user. If updateLoginUser returns false,
                // none of the steps below run and the listener gets no callback.
                if (dataModel.status == 200 && sohuUser != null) {
                    LogUtils.d(
                        getTag(),
                        "V7登录：onSuccess 200 " + loginParams?.loginProvider
                    )
                    if (UserLoginManager.getInstance().updateLoginUser(
                            jsonContent,
                            sohuUser
                        )
                    ) {
                        // This runs before reportLoginEvent, so the last-login preferences are
                        // saved before the login is logged. The listener is told last.
                        this@LoginPresenter.onUserUpdated(sohuUser)
                        // The hashcode is read from the presenter's current loginParams, not from
                        // the per-request copy.
                        if (StringUtils.isNotBlank(this@LoginPresenter.loginParams?.hashcode)) {
                            LiveDataBus.get()
                                .with<Any>("USER_LOGIN_SUCCESS")
                                .post(this@LoginPresenter.loginParams!!.hashcode)
                        }
                        SocketInterface.onLogin2()
                        clearVisitMode()
                        reportLoginEvent(
                            userVerify?.loginProvider
                        )
                        SohuCookieManager.getInstance().fetchCookie(null)
                        LiveDataBus.get()
                            .with<Any>("delay_refresh_personal")
                            .post(dataModel.userInfo)
                        loginListener?.onSuccessLogin(status, sohuUser, jsonContent)
                        LogUtils.d(getTag(), "V7 onSuccessLogin end")
                    }
                } else {
                    // bindMobile is recorded from the returned user, and the raw statusText is
                    // passed on without getLoginFailureMessage.
                    updateUserVerify(status, sohuUser)
                    loginListener?.onFailureLogin(status, statusText, sohuUser)
                    LogUtils.d(
                        getTag(),
                        "V7登录：status = " + dataModel.status + ", statusText =  " + dataModel.statusText
                    )
                }
            } else {
                if (loginListener != null) {
                    loginListener!!.onFailureLogin(-1, "", null)
                }
                LogUtils.d(getTag(), "V7登录：onSuccess data is null")
            }
        }
    }

    fun setLoading(loading: Boolean) {
    }

    /**
     * The open id is set to an empty string or to the stored openId, depending on the user's flag.
     * Then the last-login info is saved.
     */
    fun onUserUpdated(user: SohuUser) {
        SohuUserManager.getInstance().setOpenId(if ((user.isSohuUser)) "" else openId)
        saveLastLoginInfo()
    }

    fun startMobileCodeLogin(
        zoneCode: String?,
        mobile: String?,
        msgCode: String?,
        loginScene: LoginScene
    ) {
        // A fresh UserVerify holds the zone and mobile so that saveLastLoginInfo can store them
        // after success. Its status and bindMobile start over.
        userVerify = UserVerify(
            loginProvider = LoginProvider.MOBILE_CODE,
            zoneCode = zoneCode,
            mobile = mobile
        )
        if (loginParams != null) {
            loginParams!!.loginProvider = LoginProvider.MOBILE_CODE
        }
        if (loginParams != null) {
            loginParams!!.loginScene = loginScene
        }
        // The passport result flows back through onSuccessPassport and then loginWithPassport,
        // unless the scene is REFRESH_TOKEN.
        PassportSdkManager.getInstance().loginByMobileCode(
            appContext,
            zoneCode,
            mobile,
            msgCode,
            passportCallback,
            loginParams
        )
    }

    fun loginWithMobileQuick() {
        // Unlike code login, this keeps the existing UserVerify and its zone and mobile, changing
        // only the provider. The scene is forced to LOGIN.
        userVerify?.loginProvider = LoginProvider.MOBILE_QUICK
        if (loginParams != null) {
            loginParams!!.loginProvider = LoginProvider.MOBILE_QUICK
        }
        if (loginParams != null) {
            loginParams!!.loginScene = LoginScene.LOGIN
        }
        PassportSdkManager.getInstance().loginByMobileQuick(
            appContext,
            passportCallback,
            loginParams
        )
    }

    private fun getLoginProviderType(loginProvider: LoginProvider?): Int {
        return 1
    }

    fun onVerifyPending(
        zoneCode: String?,
        mobile: String?,
        loginScene: String?
    ) {
    }
}
