/*
 * Serves the login screens by keeping one lazily created LiveData per kind of result and
 * forwarding each user action to PassportSdkManager along with the LiveData for that action.
 * Mobile-code and one-tap login both report through bindMobileLiveData, and the params'
 * loginProvider tells them apart. requestId links the two captcha calls: requestPicCaptcha sets
 * it, and sendMsgCode forwards it alongside a typed picture code. So the image must be requested
 * before a code read from it is sent. When the ViewModel is cleared, work in LoginRepository is
 * cancelled.
 */
package com.sohu.ai.ui.login

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SohuMutableLiveData
import androidx.lifecycle.ViewModel
import com.sohu.ai.ui.login.models.LoginCommandData
import com.sohu.ai.ui.login.models.WrapBindMobileData
import com.sohu.ai.ui.login.models.WrapSendMsgData
import com.sohu.ai.ui.login.repository.LoginRepository
import com.sohu.passport.core.beans.ChangeMobileData
import com.sohu.passport.core.beans.DefaultData
import com.sohu.passport.core.beans.UserinfoData
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager

class LoginViewModel : ViewModel() {

    /**
     * Null until requestPicCaptcha runs; after that it holds that call's millisecond timestamp as
     * text, for example "1700000000000".
     */
    private var requestId: String? = null

    /**
     * 协议弹窗用户同意事件
     */
    val protocolDialogAgreeLiveData: SohuMutableLiveData<LoginProvider> by lazy {
        SohuMutableLiveData()
    }

    /**
     * 登录-绑定手机号操作livedata
     */
    val bindMobileLiveData: SohuMutableLiveData<WrapBindMobileData> by lazy {
        SohuMutableLiveData()
    }

    /**
     * 设备登录失效livedata
     */
    val deviceLoginInvalidLiveData: SohuMutableLiveData<Int> by lazy {
        SohuMutableLiveData()
    }

    /**
     * loginrepository for login
     */
    val repository: LoginRepository by lazy {
        LoginRepository()
    }

    /**
     * 分发后台通过passport、code拼接的以及通过返回码返回的透传消息
     */
    val passportLiveData: MutableLiveData<Any> by lazy {
        MutableLiveData<Any>()
    }

    /**
     * 用于指令返回 通过指定信息跳转登录页
     */
    val loginCommandLiveData: MutableLiveData<LoginCommandData> by lazy {
        MutableLiveData<LoginCommandData>()
    }

    /**
     * 用于指令返回 通过指定信息跳转登录页未勾选协议时发出的livedata
     */
    val loginCommandProtocolStatusLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 用于指令返回 通过指定信息跳转登录页时 若登录页为二级分页并存在标题栏 处理返回事件livedata
     */
    val loginCommandSecondaryBackLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 原账号所数据
     */
    val originalAccountLiveData: SohuMutableLiveData<UserinfoData> by lazy {
        SohuMutableLiveData()
    }

    /**
     * 更换绑定手机号结果
     */
    val changeMobileLiveData: SohuMutableLiveData<ChangeMobileData> by lazy {
        SohuMutableLiveData()
    }

    /**
     * 获取图形验证码
     */
    val picCaptchaLiveData: SohuMutableLiveData<Bitmap> by lazy {
        SohuMutableLiveData()
    }

    /**
     * 获取短信验证码
     */
    val msgCodeLiveData: SohuMutableLiveData<WrapSendMsgData> by lazy {
        SohuMutableLiveData()
    }

    /**
     * 校验短信验证码
     */
    val verifyMsgCodeLiveData: SohuMutableLiveData<DefaultData> by lazy {
        SohuMutableLiveData()
    }

    /**
     * 未登录状态设置账号密码
     */
    val setPwdNoLoginLiveData: SohuMutableLiveData<DefaultData> by lazy {
        SohuMutableLiveData()
    }

    /**
     * passportRisk 校验回调
     */
    val passportRiskVerifyLiveData: SohuMutableLiveData<Pair<String?, String?>> by lazy {
        SohuMutableLiveData()
    }

    /**
     * email sendCode
     */
    val emailCodeLiveData: SohuMutableLiveData<DefaultData> by lazy {
        SohuMutableLiveData()
    }

    /**
     * 更换绑定手机号
     */
    fun changeMobile(
        oldmobile: String,
        mobile: String,
        msgCode: String,
        verifyType: Int
    ) {
        // Passport and authToken are read from SohuUserManager at call time, so the request uses
        // whichever account is signed in now; the old mobile goes last, after verifyType.
        PassportSdkManager.getInstance().changeMobile(
            SohuUserManager.getInstance().passport,
            SohuUserManager.getInstance().authToken,
            mobile,
            msgCode,
            verifyType,
            oldmobile,
            changeMobileLiveData
        )
    }

    /**
     * 手机号验证码登录
     */
    fun loginByMobileCode(params: LoginParams?, mobile: String?, msgCode: String?, extra: String?) {

        // If params is null, no provider is recorded, but the bind request is still made with null
        // params.
        params?.loginProvider = LoginProvider.MOBILE_CODE
        PassportSdkManager.getInstance()
            .doBindMobileAsync(mobile, msgCode, extra, bindMobileLiveData, params)
    }

    /**
     * 手机号一键登录
     */
    fun loginByMobileQuick(params: LoginParams?) {

        // As in loginByMobileCode, a null params skips tagging the provider but still starts the
        // one-tap request.
        params?.loginProvider = LoginProvider.MOBILE_QUICK
        PassportSdkManager.getInstance().doBindMobileQuick(bindMobileLiveData, params)
    }

    /**
     * 获取图片验证
     */
    fun requestPicCaptcha() {
        // Each call replaces the id, so a code read from an earlier image is sent with the newer
        // image's id.
        requestId = System.currentTimeMillis().toString()
        PassportSdkManager.getInstance()
            .loadPicCaptcha(requestId, picCaptchaLiveData)
    }

    /**
     * 发送短信验证码
     * @param phonecode
     * @param mobile 手机号
     * @param picCode 图形验证码
     * @param biz 业务类型
     * @param voice 是否使用语音验证码
     */
    fun sendMsgCode(
        phonecode: String,
        mobile: String,
        picCode: String?,
        biz: String,
        voice: Boolean
    ) {
        // With picCode null or blank, both the code and the id go out as "". With picCode "ab12",
        // the stored requestId is sent, which is still null if no captcha was ever requested.
        PassportSdkManager.getInstance().sendSmsCode(
            phonecode, mobile, picCode ?: "",
            if (picCode.isNullOrBlank()) "" else requestId,
            biz, voice, msgCodeLiveData
        )
    }

    fun handleLoginParams(params: LoginParams?) {

    }


    override fun onCleared() {
        super.onCleared()
        // Reading the lazy repository here creates it even if nothing used it before.
        repository?.cancelAll()
    }
}
