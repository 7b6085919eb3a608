/*
 * Wraps the Passport SDK in one process-wide object that initialises the SDK once, fetches and
 * stores the device gid, caches whether operator quick login is available, and runs SMS-code,
 * image-captcha, login, mobile-binding and mobile-change requests. Blocking SDK calls go onto the
 * normal ThreadPoolManager pool through runNormalTask, while the SDK's async calls answer in
 * callbacks. Results reach callers through a LoginResultListener, through a posted
 * SohuMutableLiveData value, or both. Within this class the quick-login state in quickLoginMobile
 * and operatorCode is assigned only by updateQuickLoginSupport, and the supports*, agreement and
 * putQuickLoginParams methods read it.
 */
package com.sohu.ai.ui.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;

import androidx.lifecycle.SohuMutableLiveData;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.system.CrashHandler;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.ui.login.enums.LoginScene;
import com.sohu.ai.ui.login.models.WrapBindMobileData;
import com.sohu.ai.ui.login.models.WrapSendMsgData;
import com.sohu.passport.common.DetailedCallback;
import com.sohu.passport.common.SimpleCallback;
import com.sohu.passport.core.beans.BindMobileData;
import com.sohu.passport.core.beans.ChangeMobileData;
import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.core.beans.GetImageVCodeData;
import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.exception.GidException;
import com.sohu.passport.exception.ResultDetailException;
import com.sohu.passport.sdk.PassportSDKUtil;
import com.sohu.passport.sdk.PhoneResult;
import com.sohu.passport.sdk.PrivateInfo;
import com.sohu.ai.control.exception.DebugLogException;
import com.sohu.sohuvideo.models.QuickLoginChangeEvent;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.models.PassportModel;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.sohu.sohuvideo.system.liveeventbus.thread.LiveEventBusHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds mutable state that both the calling thread and pool threads touch: the sdkInited flag, the
 * two quick-login fields and two plain long timestamps.
 */
public class PassportSdkManager {

    private final static String TAG = "PSDK-PassportSdkManager";

    /**
     * Holder idiom: the instance is created when getInstance first touches SingletonHolder, and
     * the JVM's class initialisation makes that creation thread-safe.
     */
    static class SingletonHolder {
        private static PassportSdkManager instance = new PassportSdkManager();
    }

    /**
     * Names the caller of checkQuickLogin; the value is only written into log lines.
     */
    public enum FromPage {
        MAIN_DELAYED_TASK, LOGIN_ACTIVITY, LOGIN_DIALOG, LOGIN_MINI_VIEW,
    }

    public static PassportSdkManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Shared by both init entry points. compareAndSet flips it before any init work runs, so every
     * later caller is turned away, even while the first init is still running on the pool or if it
     * threw.
     */
    private AtomicBoolean sdkInited = new AtomicBoolean(false);

    /***** QuickLogin begin **/
    /**
     * 一键登录返回的手机号
     */
    public String quickLoginMobile;

    /**
     * 一键登录的运营商：00:移动 01:电信 02:联通
     *
     * @see PhoneResult#operatorType
     */
    public String operatorCode;

    private PassportSdkManager() {
    }

    /**
     * Flips the flag on the calling thread and then runs registration and the retry setup on the
     * pool. The method returns before init has finished, and a later initPassportSdkIfNeeded will
     * return at once without waiting for it.
     */
    public void initPassportSdkAsync(final Context context, final String appid) {
        if (sdkInited.compareAndSet(false, true)) {
            runNormalTask(new Runnable() {
                @Override
                public void run() {
                    initPassportSdk(context, appid);
                    // Runs only after initPassportSdk returns on the same pool task. These values
                    // pass through the clamping in setRetryConfig unchanged: 2 retries, timeout
                    // 30, interval 0.2.
                    setRetryConfig(2, 30, 0.2f);
                }
            });
        } else {
            LogUtils.e(TAG, "initPassportSdk , hasInitSdk");
        }
    }

    /**
     * Blocking variant that initialises on the caller's thread. Unlike the async path it does not
     * call setRetryConfig, so the SDK keeps whatever retry settings it already has.
     */
    public void initPassportSdkIfNeeded(final Context context, final String appid) {
        if (sdkInited.compareAndSet(false, true)) {
            initPassportSdk(context, appid);
        } else {
            LogUtils.e(TAG, "initPassportSdk , hasInitSdk");
        }
    }

    /**
     * 是否支持移动或电信的一键登录
     */
    public boolean supportsMobileOrTelecom() {
        // Needs both a nonblank mobile and code "00" or "01". For example, operatorCode "01" with
        // quickLoginMobile "" gives false, and "02" with a mobile also gives false because that
        // case belongs to supportsUnicomQuickLogin.
        return operatorCode != null && (operatorCode.equals("00") ||
                operatorCode.equals("01")) && StringUtils.isNotBlank(quickLoginMobile);
    }

    /**
     * 是否支持统一一键登录
     */
    public boolean supportsQuickLogin() {
        // Union of the two operator checks. It is true exactly when operatorCode is "00", "01" or
        // "02" and the mobile is nonblank.
        return supportsUnicomQuickLogin() || supportsMobileOrTelecom();
    }

    /**
     * 是否支持联通一键登录
     */
    public boolean supportsUnicomQuickLogin() {
        return operatorCode != null && operatorCode.equals("02") && StringUtils.isNotBlank(quickLoginMobile);
    }

    public String getQuickLoginMobile() {
        return quickLoginMobile;
    }

    // ------------------------------------------- 登录模块 -------------------------------------------
    public void loginByMobileCode(final Context context, final String phoneCode, final String mobile, final String captcha,
            final LoginResultListener callBack, final LoginParams loginParams) {
        LogUtils.d(TAG, "Passport loginByMobileCode: " + loginParams);
        // Async SDK call, so the listener runs on whatever thread the SDK calls back on.
        // requestStartTime is not set here; the elapsed figure counts from the last SMS send made
        // through sendMobileCode or doSendSms.
        PassportSDKUtil.getInstance().loginByPhoneCodeAsync(context, phoneCode, mobile, captcha,
                new SimpleCallback<PassportLoginData>() {
                    @Override
                    public void onError(Exception e) {
                        handlePassportLoginError(e, loginParams, callBack);
                        // Stats use "1" only when the SDK returned a successful result. Errors and
                        // unsuccessful results both report "0", along with the exception or server
                        // message.
                        reportLoginStat(22226,
                                System.currentTimeMillis() - requestStartTime, "0", e != null ? e.getMessage() : "");
                    }

                    @Override
                    public void onSuccess(PassportLoginData passportLoginData) {
                        handlePassportLoginData(passportLoginData, loginParams, callBack);
                        if (passportLoginData != null && passportLoginData.isSuccessful()) {
                            reportLoginStat(22226,
                                    System.currentTimeMillis() - requestStartTime, "1", "");
                        } else {
                            reportLoginStat(22226,
                                    System.currentTimeMillis() - requestStartTime, "0", passportLoginData != null ? passportLoginData.getMessage() : "");
                        }
                    }
                });
    }

    /**
     * 一键登录
     */
    public void loginByMobileQuick(final Context context, final LoginResultListener callBack, final LoginParams loginParams) {
        LogUtils.d(TAG, "Passport loginByMobileQuick:");
        // Stamped just before the request so both callbacks can compute the duration. A second
        // overlapping quick login overwrites it, and the first callback then measures from the
        // later start.
        quickLoginStartTime = System.currentTimeMillis();
        PassportSDKUtil.getInstance().oneClickLoginAsync(context, new DetailedCallback<PassportLoginData>() {
            @Override
            public void onError(ResultDetailException e) {
                handlePassportLoginError(e, loginParams, callBack);
                reportLoginStat(22228,
                        System.currentTimeMillis() - quickLoginStartTime, "0", e != null ? e.getMessage() : "");

            }

            @Override
            public void onSuccess(PassportLoginData passportLoginData) {
                handlePassportLoginData(passportLoginData, loginParams, callBack);
                if (passportLoginData != null && passportLoginData.isSuccessful()) {
                    reportLoginStat(22228,
                            System.currentTimeMillis() - quickLoginStartTime, "1", "");
                } else {
                    reportLoginStat(22228,
                            System.currentTimeMillis() - quickLoginStartTime, "0", passportLoginData != null ? passportLoginData.getMessage() : "");
                }
            }
        });
    }

    // ------------------------------------------- 获取GID的模块 -------------------------------------------
    public void fetchGidAsync(final Context context, final String appid) {
        // Runs the blocking gid fetch on the pool. fetchGidSync below does the same work on the
        // caller's thread.
        LogUtils.d(TAG, "addNormalTask，fetch gid!");
        runNormalTask(new Runnable() {
            @Override
            public void run() {
                requestGidSync(context, appid);
            }
        });
    }

    public void fetchGidSync(final Context context, final String appid) {
        LogUtils.d(TAG, "requestGidSync，fetch gid!");
        requestGidSync(context, appid);
    }

    // ------------------------------------------- 发送验证码的模块 -------------------------------------------
    /**
     * 发送获取短信验证码请求
     */
    public void sendSmsCode(final String phoneCode, final String mobile, final String captchaCode, final String ctoken, final String biz, final boolean tryvoice,
            final SohuMutableLiveData<WrapSendMsgData> liveData) {
        // Delivers its result only through liveData. The arguments are reordered for doSendSms,
        // which takes biz and tryvoice before captchaCode and ctoken.
        runNormalTask(new Runnable() {
            @Override
            public void run() {
                doSendSms(phoneCode, mobile, biz, tryvoice, captchaCode, ctoken, liveData);
            }
        });
    }

    // ------------------------------------------- 发送短信验证码的模块 -------------------------------------------

    /**
     * 发送短信验证码
     */
    public void sendMobileCode(final Context context, final String phonecode, final String mobile, final String captcha,
            final String ctoken, final String biz, final boolean tryvoice, final LoginResultListener callBack,
            final LoginParams loginParams) {
        // Delivers its result only through callBack, and the listener is invoked on the pool
        // thread. Any exception from the blocking call goes through handleSmsError, so the
        // listener always gets exactly one success or failure call.
        runNormalTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // This timestamp is also what loginByMobileCode measures its login duration
                    // from.
                    requestStartTime = System.currentTimeMillis();
                    DefaultData defaultData = PassportSDKUtil.getInstance().sendSmsCode(context, phonecode, mobile, biz, tryvoice, captcha, ctoken);
                    handleSmsResult(defaultData, tryvoice, loginParams, callBack, null);
                } catch (Exception e) {
                    handleSmsError(e, loginParams, callBack, null);
                }
            }
        });
    }

    // ------------------------------------------- 图形验证码的模块 -------------------------------------------

    /**
     * 拉取图形验证码，结果回调给callBack
     */
    public void fetchPicCaptcha(final Context context, final String ctoken, final LoginResultListener callBack) {
        // Only success reaches callBack. A null or unsuccessful result, or an exception, is only
        // logged, so the listener gets no callback at all in those cases.
        runNormalTask(new Runnable() {
            @Override
            public void run() {
                try {
                    GetImageVCodeData result = PassportSDKUtil.getInstance().requestImageVCode(context, ctoken);
                    handlePicCaptchaData(result, callBack, null);
                } catch (Exception e) {
                    LogUtils.d(TAG, "passport获取图片验证码失败: message = " + String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Bitmap counterpart of fetchPicCaptcha that posts only on success. On failure nothing is
     * posted, and observers keep the previous value.
     */
    public void loadPicCaptcha(final String ctoken, final SohuMutableLiveData<Bitmap> liveData) {
        runNormalTask(new Runnable() {
            @Override
            public void run() {
                sendPicCaptchaSync(ctoken, liveData);
            }
        });
    }

    // ------------------------------------------- put quick_login相关参数的模块 -------------------------------------------
    public void putQuickLoginParams(Map<String, String> params) {
        // Quick-login support is derived from operatorCode alone and ignores quickLoginMobile. For
        // example, "01" adds support_quick "1" and carrier "1". An unlisted nonblank code such as
        // "05" adds support_quick "1" with no carrier entry. A blank code adds only support_quick
        // "0", and null params are ignored.
        if (params != null) {
            if (StringUtils.isBlank(operatorCode)) {
                params.put("support_quick", "0");
            } else {
                // 运营商类型：0:移动 1:电信 2:联通
                params.put("support_quick", "1");
                switch (operatorCode) {
                    case "00":
                        params.put("carrier", "0");
                        break;
                    case "01":
                        params.put("carrier", "1");
                        break;
                    case "02":
                        params.put("carrier", "2");
                        break;
                }
            }
        }
    }

    /**
     * 设置重试请求配置
     */
    public void setRetryConfig(int retryCount, int timeOut, float retryInterval) {
        LogUtils.d(TAG, "setRetryConfig: retryCount=" + retryCount + ", timeOut=" + timeOut + ", retryInterval=" + retryInterval);
        // Retry count and timeout are raised to at least 1, while the interval passes through
        // unchanged. For example, (0, 30, 0.2f) becomes (1, 30, 0.2f).
        PassportSDKUtil.getInstance().updateHttpConfig(Math.max(retryCount, 1), Math.max(timeOut, 1), retryInterval);
    }

    /**
     * With a null context or no active network it returns and leaves the cached quick-login state
     * as it was. Without write-settings permission it clears the state, which may post a change
     * event. Otherwise it moves the query off the main thread when called there and runs it
     * directly on any other thread.
     */
    public void checkQuickLogin(Context context, FromPage fromPage) {
        if (context == null) {
            LogUtils.e(TAG, "Passport canIUseQuickLogin: context is null return. " + fromPage);

            return;
        }
        if (!NetworkUtils.isActiveNetworkConnected(context)) {
            LogUtils.e(TAG, "Passport canIUseQuickLogin: nonet return. " + fromPage);
            return;
        }
        //如果没有系统写权限则不支持一键登录
        if (!canWriteSettings(context)) {
            LogUtils.e(TAG, "Passport canIUseQuickLogin: no SystemWriteSettings. " + fromPage);
            // Clearing through updateQuickLoginSupport rather than nulling the fields directly
            // lets listeners hear about a change from supported to unsupported.
            updateQuickLoginSupport("", "");
            return;
        }
        // The query itself is asynchronous, but its synchronous part, which reads the app id and
        // key and starts fetchOperatorInfo, is kept off the main thread.
        if (ThreadPoolManager.getInstance().isInMainThread()) {
            runNormalTask(new Runnable() {
                @Override
                public void run() {
                    runQuickLoginCheck(context, fromPage);
                }
            });
        } else {
            queryQuickLoginSupport(context, fromPage);
        }
    }

    private void runQuickLoginCheck(Context context, FromPage fromPage) {
        queryQuickLoginSupport(context, fromPage);
    }

    /**
     * @param sdkGid sdk返回的gid，与本地v2 gid不同时更新本地记录
     */
    private void onGidLoaded(Context context1, String sdkGid) {
        // Called from the gid listener set in initPassportSdk. The gid is saved only when it is
        // nonblank and differs from the stored v2 gid, so repeated reports of the same gid cause
        // no writes.
        final String v2GidFromLocal = GidTools.getInstance().getV2GidFromLocal(context1);
        LogUtils.d(TAG, "onGidLoaded: sdkGid=" + sdkGid + ", v2Gid=" + v2GidFromLocal);
        if (StringUtils.isNotBlank(sdkGid) && !sdkGid.equals(v2GidFromLocal)) {
            // Keeps saveV2Gid off the main thread by moving it to the pool when the listener fires
            // there. Off the main thread it saves inline.
            if (LiveEventBusHelper.isMainThread()) {
                runNormalTask(new Runnable() {
                    @Override
                    public void run() {
                        GidTools.getInstance().saveV2Gid(context1, sdkGid);
                    }
                });
            } else {
                GidTools.getInstance().saveV2Gid(context1, sdkGid);
            }
        }
    }

    /**
     * 通过短信验证码绑定手机号
     */
    public void doBindMobileAsync(final String phonecode, final String deviceId, final String captcha, final SohuMutableLiveData<WrapBindMobileData> liveData, final LoginParams loginParams) {
        // Uses the current user's passport and auth token, read inside the pool task. doBindMobile
        // takes the arguments in the order captcha, deviceId, phonecode, and they are passed by
        // name here.
        runNormalTask(new Runnable() {
            @Override
            public void run() {
                doBindMobile(captcha, deviceId, phonecode, loginParams, liveData);
            }
        });
    }

    /**
     * 通过运营商一键绑定手机号
     */
    public void doBindMobileQuick(final SohuMutableLiveData<WrapBindMobileData> liveData, final LoginParams loginParams) {
        // Passport and token are read once on the calling thread before the async request. Both
        // callbacks hand the outcome to the same handlers that the SMS-code binding path uses.
        final Context appContext = SohuApplication.getInstance4().getApplicationContext();
        final String passport = SohuUserManager.getInstance().getPassport();
        final String authToken = SohuUserManager.getInstance().getAuthToken();
        LogUtils.d(TAG, "doBindMobileQuick: passport=" + passport);
        PassportSDKUtil.getInstance().bindMobileWithOperatorAsync(appContext, passport, authToken, new SimpleCallback<BindMobileData>() {
            @Override
            public void onSuccess(BindMobileData data) {
                handleBindMobileData(data, loginParams, liveData);
            }

            @Override
            public void onError(Exception e) {
                handleBindMobileError(e, loginParams, liveData);
            }
        });
    }

    /**
     * 修改绑定的手机号
     */
    public void changeMobile(String passport, String token, String mobile, String msgCode, int smsType, String oldPhoneCode,
            SohuMutableLiveData<ChangeMobileData> liveData) {
        LogUtils.d(TAG, "changeMobile: passport=" + passport + ", mobile=" + mobile + ", msgCode=" + msgCode + ", type=" + smsType + ", oldmobile=" + oldPhoneCode);
        // Reads the application context and SDK instance on the calling thread and runs the
        // blocking call on the pool.
        final Context context = SohuApplication.getInstance4().getApplicationContext();
        final PassportSDKUtil passportSDKUtil = PassportSDKUtil.getInstance();
        runNormalTask(new Runnable() {
            @Override
            public void run() {
                try {
                    ChangeMobileData result = passportSDKUtil.changeMobile(context, passport, token, msgCode, mobile, smsType, oldPhoneCode);
                    LogUtils.d(TAG, "changeMobile: status=" + (result == null ? -1 : result.getStatus()) +
                            ", message=" + (result == null ? "" : result.getMessage()));
                    if (liveData != null) {
                        // A null result is posted as is, so observers see null both here and when
                        // the call throws, and must handle it.
                        liveData.postValue(result);
                    }
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                    if (liveData != null) {
                        liveData.postValue(null);
                    }
                }
            }
        });
    }

    /**
     * 切换online环境还是preview环境
     */
    public void debugSwitch(final Context context, final boolean isOnline, final String appid) {
        // Re-registers the app after switching the SDK environment, using the same branching as
        // initPassportSdk. It neither checks nor sets sdkInited, and it does not install a gid
        // listener.
        setPrivacyParams(context);
        runNormalTask(new Runnable() {
            @Override
            public void run() {
                PassportSDKUtil passportSDKUtil = PassportSDKUtil.getInstance();
                passportSDKUtil.setEnvironment(context, isOnline);
                final String APPKEY = GidTools.getAPPKEY();
                final String v2_Gid_Local = GidTools.getInstance().getV2GidFromLocal(context);
                LogUtils.d(TAG, "debugSwitch , v2_Gid_Local = " + v2_Gid_Local + " , APPKEY = " + APPKEY + ", appVersion = " + DeviceConstants.getAppVersion(context));
                // With a stored v2 gid the synchronous registration receives that gid. Otherwise
                // the variant without a gid is used.
                if (StringUtils.isNotBlank(v2_Gid_Local)) {
                    passportSDKUtil.registerAppIdAndKeySync(context, appid, APPKEY, DeviceConstants.getAppVersion(context), v2_Gid_Local);
                } else {
                    passportSDKUtil.registerAppIdAndKey(context, appid, APPKEY, DeviceConstants.getAppVersion(context));
                }
            }
        });
    }

    /**
     * 获取当前运营商认证协议的名字
     */
    public String getCarrierAgreementName() {
        // Maps operator codes "00", "01" and "02" to their agreement display names. A blank or
        // unknown code gives the empty string.
        if (StringUtils.isNotBlank(operatorCode)) {
            switch (operatorCode) {
                case "00"://移动
                    return "中国移动认证服务条款";
                case "01"://电信
                    return "天翼账号认证服务条款";
                case "02"://联通
                    return "中国联通认证服务条款";
            }
        }

        return "";
    }

    /**
     * 获取当前运营商认证协议的地址
     */
    public String getCarrierAgreementUrl() {
        // Same code mapping as getCarrierAgreementName, here returning the agreement address.
        // Blank or unknown codes give "".
        if (StringUtils.isNotBlank(operatorCode)) {
            if (operatorCode.equals("00")) {
                return "https://wap.cmpassport.com/resources/html/contract.html";
            } else if (operatorCode.equals("01")) {
                return "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
            } else if (operatorCode.equals("02")) {
                return "https://ms.zzx9.cn/html/oauth/protocol2.html";
            }
        }

        return "";
    }

    // ==========================================辅助方法====================================================

    private long requestStartTime;
    /**
     * Both timestamps are plain fields written and read on different threads, and overlapping
     * requests overwrite each other's start time.
     */
    private long quickLoginStartTime;

    private void reportLoginStat(int pointType, long costTime, String code, String message) {
    }

    /**
     * The user's bind state is updated only on a successful result with data, and it becomes true
     * if either flag is set. For example, bindCre false and bindSec true gives
     * updateBindMobile(true). The wrapper is posted in every case, including null or failed data.
     */
    private void handleBindMobileData(BindMobileData data, LoginParams loginParams, SohuMutableLiveData<WrapBindMobileData> liveData) {
        LogUtils.d(TAG, "handlerBindMobileData：" + (data == null ? -1 : data.getStatus()) + "," + (data == null ? null : data.getMessage()));
        if (data != null && data.isSuccessful() && data.data != null) {
            LogUtils.d(TAG, "绑定手机成功：bindCre=" + ((BindMobileData.BindMobile) data.data).bindCre + ", bindSec=" + ((BindMobileData.BindMobile) data.data).bindSec);

            SohuUserManager.getInstance().updateBindMobile(((BindMobileData.BindMobile) data.data).bindCre || ((BindMobileData.BindMobile) data.data).bindSec);
        }

        if (liveData != null) {
            liveData.postValue(new WrapBindMobileData(data, loginParams));
        }
    }

    /**
     * Posts a wrapper with null data, the same shape a null SDK result produces in
     * handleBindMobileData, so observers cannot tell an exception from an empty response.
     */
    private void handleBindMobileError(Exception error, LoginParams loginParams, SohuMutableLiveData<WrapBindMobileData> liveData) {
        LogUtils.d(TAG, "绑定手机失败：" + (error instanceof ResultDetailException ? ((ResultDetailException) error).getCode() : -1) + "," + (error == null ? null : error.getMessage()));
        if (liveData != null) {
            liveData.postValue(new WrapBindMobileData(null, loginParams));
        }
    }

/***** QuickLogin end **/

    /**
     * 上报无效的gid
     */
    private void reportInvalidGid(String gid, Exception exception) {
        // Sends the new gid, the stored v2 gid and the current passport, plus the exception when
        // there is one, through CrashHandler as a DebugLogException.
        final String gidNew = gid;
        final String v2GidFromLocal = GidTools.getInstance().getV2GidFromLocal(SohuApplication.getInstance4().getApplicationContext());
        CrashHandler.reportCrash(new DebugLogException("InvalidGidException: gidnew=" + gidNew + ", gidLocal=" + v2GidFromLocal +
                ", passport=" + SohuUserManager.getInstance().getPassport() +
                (exception != null ? ", exception=" + exception : "")));
    }

    /**
     * 同步获取gid
     */
    private void requestGidSync(final Context context, final String appid) {
        // Sets privacy params, registers the app, then blocks on getGid. Every nonblank gid is
        // saved, and blank gids or ones starting with "02" are reported. A GidException is
        // reported with a null gid. Any other exception propagates before requestV2GidFinish.
        PassportSDKUtil passportSDKUtil = null;
        try {
            setPrivacyParams(context);
            passportSDKUtil = PassportSDKUtil.getInstance();
            final String APPKEY = GidTools.getAPPKEY();

            LogUtils.d(TAG, "1.registerAppIdAndKeySync , APPKEY = " + APPKEY);
            passportSDKUtil.registerAppIdAndKey(context, appid, APPKEY, DeviceConstants.getAppVersion(context));

            String gid = passportSDKUtil.getGid(context);
            LogUtils.d(TAG, "2.getGidSync = " + gid);

            // For a logged-in user every fetched gid is reported, whether or not it differs from
            // the stored one.
            if (SohuUserManager.getInstance().isLogin()) {
                final String v2_Gid_Local = GidTools.getInstance().getV2GidFromLocal(SohuApplication.getInstance4().getApplicationContext());
                CrashHandler.reportCrash(new DebugLogException("New-GidException: gidnew=" + gid + ", gidLocal=" + v2_Gid_Local +
                        ", passport=" + SohuUserManager.getInstance().getPassport()));
            }

            if (StringUtils.isNotBlank(gid)) {
                LogUtils.e(TAG, "requestGid , saveV2Gid from pSdkNetGid = " + gid);
                GidTools.getInstance().saveV2Gid(context, gid);
            }
            // A gid starting with "02" is still saved above before being reported here.
            if (StringUtils.isBlank(gid) || gid.startsWith("02")) {
                reportInvalidGid(gid, null);
            }
        } catch (GidException e) {
            LogUtils.d(TAG, "getGidSync, GidException: " + e.getMessage());
            reportInvalidGid(null, e);
        }

        // Runs after the try completes normally or after a GidException is caught.
        GidTools.getInstance().requestV2GidFinish();
    }

    /**
     * Null exceptions are ignored. Others are wrapped with a fixed tag and reported through
     * CrashHandler.
     */
    private void reportSecurityException(Exception e) {
        if (e != null) {
            CrashHandler.reportCrash(new DebugLogException("PSDK-SecurityException", e));
        }
    }

    private void updateQuickLoginSupport(final String mobile, final String operator) {
        // The support flag is taken before the fields change, so an event is posted only on a
        // transition. For example, moving from unsupported to ("m", "00") posts one event, and
        // repeating the same call posts none. Switching from "00" to "02" posts nothing because
        // the flag stays true.
        boolean supportsQuickLogin = supportsQuickLogin();
        // A blank mobile or operator clears both fields together, so a code is never kept without
        // its mobile.
        if (StringUtils.isBlank(operator) || StringUtils.isBlank(mobile)) {
            quickLoginMobile = null;
            operatorCode = null;
            if (supportsQuickLogin) { //原来是支持的，现在不支持了
                EventBus.getDefault().post(new QuickLoginChangeEvent());
                LogUtils.d(TAG, "QuickLogin Support Change to false");
            }
        } else {
            quickLoginMobile = mobile;
            operatorCode = operator;
            if (!supportsQuickLogin) { //原来不支持，现在支持了
                EventBus.getDefault().post(new QuickLoginChangeEvent());
                LogUtils.d(TAG, "QuickLogin Support Change to true");
            }
        }
    }

    /**
     * Support is set only inside the SDK callback. Only "00", "01" and "02" are cached, and a null
     * result, a blank type, any other type or an error clears the state. Exceptions thrown while
     * starting the query are logged and reported and leave the state as it was.
     */
    private void queryQuickLoginSupport(Context context, final FromPage fromPage) {
        LogUtils.d(TAG, "Passport canIUseQuickLogin:");
        try {
            PassportSDKUtil passportSDKUtil = PassportSDKUtil.getInstance();
            LogUtils.d(TAG, "appid:" + passportSDKUtil.getAppIdAsync(context) + ",appkey:" + passportSDKUtil.getAppKeyAsync(context));
            passportSDKUtil.fetchOperatorInfo(context, new DetailedCallback<PhoneResult>() {
                @Override
                public void onSuccess(PhoneResult quickLoginResultData) {
                    LogUtils.d(TAG, "Passport canIUseQuickLogin: onSuccess. " + fromPage);
                    if (quickLoginResultData == null || StringUtils.isBlank(quickLoginResultData.operatorType)) {
                        LogUtils.d(TAG, "不支持免密快登 failure, data null");
                        updateQuickLoginSupport("", "");
                    } else {
                        String operatorType = quickLoginResultData.operatorType;
                        String securityPhone = quickLoginResultData.securityPhone;
                        switch (operatorType) {
                            case "00":
                                LogUtils.d(TAG, "支持免密快登，移动: " + securityPhone);
                                updateQuickLoginSupport(securityPhone, operatorType);
                                // The stat code differs from the operator code: operator "00"
                                // reports "01", "01" reports "02", and "02" reports "03".
                                reportLoginStat(22227, 0, "01", "");
                                break;
                            case "01":
                                LogUtils.d(TAG, "支持免密快登，电信: " + securityPhone);

                                updateQuickLoginSupport(securityPhone, operatorType);
                                reportLoginStat(22227, 0, "02", "");
                                break;
                            case "02":
                                LogUtils.d(TAG, "支持免密快登，联通: " + securityPhone);

                                updateQuickLoginSupport(securityPhone, operatorType);
                                reportLoginStat(22227, 0, "03", "");
                                break;
                            default:
                                LogUtils.d(TAG, "不支持免密快登 success");
                                updateQuickLoginSupport("", "");
                                break;
                        }
                    }
                }

                @Override
                public void onError(ResultDetailException e) {
                    LogUtils.e(TAG, "不支持免密快登 failure, " + (e != null ? "code = "
                            + e.getCode() + ", message = " + e.getMessage() + "" : "") + ", " + fromPage);
                    updateQuickLoginSupport("", "");
                }
            });
        } catch (SecurityException e) {
            LogUtils.e(TAG, "canIUseQuickLogin: ", e);
            reportSecurityException(e);
        } catch (Exception e) {
            LogUtils.e(TAG, "canIUseQuickLogin: ", e);
            reportSecurityException(e);
        }
    }

    private void runNormalTask(Runnable task) {
        // Every background task in this class goes through this method to the normal pool of
        // ThreadPoolManager.
        ThreadPoolManager.getInstance().addNormalTask(task);
    }

    /**
     * 把设备的系统版本、机型和UA设置到sdk中
     */
    private void setPrivacyParams(final Context context) {
        // Runs before every registration (init, the gid fetch and debugSwitch). It writes into the
        // static defaultSignParams object of the SDK utility, so the values are shared by every
        // SDK user in the process.
        String sysVer = DeviceConstants.getSystemVersion(context);
        String model = DeviceConstants.getDeviceModel(context);
        String UA = DeviceConstants.getAiAppUserAgent(context);

        LogUtils.d(TAG, "setPrivacyParams , sysver=" + sysVer + ", model=" + model + ", ua=" + UA);
        PrivateInfo privateInfo = PassportSDKUtil.defaultSignParams;
        // When the SDK exposes no sign params, the device info is skipped with an error log rather
        // than failing.
        if (privateInfo != null) {
            privateInfo.setVersion(sysVer);
            privateInfo.setModel(model);
            privateInfo.setUserAgent(UA);
        } else {
            LogUtils.e(TAG, "privateInfo null!");
        }
    }


    /**
     * Blocking binding run on the pool by doBindMobileAsync. The untyped liveData goes straight
     * into the typed handlers, and both success and failure post a WrapBindMobileData.
     */
    private void doBindMobile(String captcha, String deviceId, String phonecode, LoginParams loginParams,
            SohuMutableLiveData liveData) {
        final Context appContext = SohuApplication.getInstance4().getApplicationContext();
        final String passport = SohuUserManager.getInstance().getPassport();
        final String authToken = SohuUserManager.getInstance().getAuthToken();
        LogUtils.d(TAG, "doBindMobile: passport=" + passport);
        try {
            BindMobileData result = PassportSDKUtil.getInstance().bindMobileByPhoneCode(appContext, passport, authToken, captcha, deviceId, phonecode);
            handleBindMobileData(result, loginParams, liveData);
        } catch (Exception error) {
            handleBindMobileError(error, loginParams, liveData);
        }
    }

    private void doSendSms(final String phoneCode, final String mobile, final String biz, final boolean tryvoice, String captchaCode, String ctoken,
            final SohuMutableLiveData<WrapSendMsgData> liveData) {
        try {
            final Context context = SohuApplication.getInstance4().getApplicationContext();
            PassportSDKUtil passportSDKUtil = PassportSDKUtil.getInstance();
            // Stamped just before the blocking call, which makes it the start time a later
            // loginByMobileCode measures from.
            requestStartTime = System.currentTimeMillis();
            DefaultData defaultData = passportSDKUtil.sendSmsCode(context, phoneCode, mobile, biz, tryvoice, captchaCode, ctoken);
            // Passes no listener, so the outcome reaches only liveData. The null loginParams is
            // never read by handleSmsResult.
            handleSmsResult(defaultData, tryvoice, null, null, liveData);
        } catch (Exception e) {
            handleSmsError(e, null, null, liveData);
        }
    }

    /**
     * The wrapper is posted before the success check, so liveData observers get every result,
     * including null or failed ones. The listener then gets onSuccessMsg, or onFailureMsg with the
     * server status. With null data that status is -1 and the message is "".
     */
    private void handleSmsResult(DefaultData defaultData, boolean tryvoice, final LoginParams loginParams, final LoginResultListener callBack,
            final SohuMutableLiveData<WrapSendMsgData> liveData) {
        if (liveData != null) {
            liveData.postValue(new WrapSendMsgData(defaultData, tryvoice));
        }
        if (defaultData != null && defaultData.isSuccessful()) {
            LogUtils.d(TAG, "passport发送短信成功");
            if (callBack != null) {
                callBack.onSuccessMsg(tryvoice);
            }
        } else {
            LogUtils.d(TAG, "passport发送短信失败:" + (defaultData == null ? -1 : defaultData.getStatus()) + "," + (defaultData == null ? "" : defaultData.getMessage()));
            if (callBack != null) {
                callBack.onFailureMsg(defaultData == null ? -1 : defaultData.getStatus(), defaultData == null ? "" : defaultData.getMessage());
            }
        }
    }

    private void handleSmsError(Exception e, final LoginParams loginParams, final LoginResultListener callBack,
            final SohuMutableLiveData<WrapSendMsgData> liveData) {
        // Only a ResultDetailException carries a code; any other exception, or null, gives -1. The
        // listener always gets the same fixed network-error text, whatever the cause.
        int errorCode = (e instanceof ResultDetailException) ? ((ResultDetailException) e).getCode() : -1;
        LogUtils.d(TAG, "passport发送短信失败：errorCode = " + errorCode + ", error = " + (e != null ? e.getMessage() : null) + ", " + loginParams);
        if (callBack != null) {
            callBack.onFailureMsg(errorCode, "网络连接错误");
        }
        if (liveData != null) {
            // Posts null, unlike handleSmsResult, which always posts a wrapper. A null value
            // therefore means the request threw.
            liveData.postValue(null);
        }
    }

    private void handlePassportLoginData(PassportLoginData passportLoginData, final LoginParams loginParams, final LoginResultListener callBack) {
        LogUtils.d(TAG, "handlerPassportLoginData：" + loginParams);
        // Success needs a successful status, non-null data and a non-empty passport and session
        // token. Only then is a PassportModel built, and the early return skips the failure path.
        if (passportLoginData != null && passportLoginData.isSuccessful() && passportLoginData.getData() != null) {
            String passport = passportLoginData.getData().passport;
            String appSessionToken = passportLoginData.getData().appSessionToken;
            if (StringUtils.isNotEmpty(passport) && StringUtils.isNotEmpty(appSessionToken)) {
                LogUtils.d(TAG, "Passport登录成功：" + passportLoginData);
                if (callBack != null) {
                    callBack.onSuccessPassport(buildPassportModel(passportLoginData, loginParams), loginParams);
                }
                return;
            }
        }

        // Failure status is -1002 for a null result, otherwise the server status. For example, a
        // successful status with an empty appSessionToken still goes to onFailureCode with that
        // successful status code and the server message.
        int status = passportLoginData == null ? -1002 : passportLoginData.getStatus();
        String message = passportLoginData != null && passportLoginData.getMessage() != null ? passportLoginData.getMessage() : "";
        LogUtils.d(TAG, "Passport登录失败：status=" + status + ", message=" + message);
        if (callBack != null) {
            callBack.onFailureCode(status, message, loginParams);
        }
    }

    private void handlePassportLoginError(Exception passportLoginData, final LoginParams loginParams, final LoginResultListener callBack) {
        // The code comes from ResultDetailException, with -1000 for any other exception or null,
        // which keeps it apart from the -1002 null-data case in handlePassportLoginData.
        int errorCode = (passportLoginData instanceof ResultDetailException) ?
                ((ResultDetailException) passportLoginData).getCode() : -1000;
        LogUtils.d(TAG, "Passport登录失败：" +
                "errorCode = " + errorCode + ", error = " + (passportLoginData != null ? passportLoginData.getMessage() : "Exception is null") + ", " + loginParams);
        if (callBack != null) {
            callBack.onFailureCode(errorCode, "网络连接错误", loginParams);
        }
    }

    private void handlePicCaptchaData(GetImageVCodeData result, final LoginResultListener callBack, final SohuMutableLiveData<Bitmap> liveData) {
        // A failure is only logged, and neither callBack nor liveData is notified. Success
        // requires both a successful status and non-null image data.
        if (result == null || !result.isSuccessful() || result.getImageData() == null) {
            LogUtils.d(TAG, "passport获取图片验证码失败:" + (result == null ? -1 : result.getStatus()));
        } else {
            LogUtils.d(TAG, "passport获取图片验证码成功");
            if (callBack != null) {
                callBack.onSuccessPic(result.getImageData());
            }
            if (liveData != null) {
                liveData.postValue(result.getImageData());
            }
        }
    }

    /**
     * Blocking body of loadPicCaptcha, posting only to liveData. An exception is only logged.
     */
    private void sendPicCaptchaSync(final String ctoken, final SohuMutableLiveData<Bitmap> liveData) {
        try {
            LogUtils.d(TAG, "sendPicCaptchaSync: ctoken=" + ctoken);
            final Context context = SohuApplication.getInstance4().getApplicationContext();
            GetImageVCodeData result = PassportSDKUtil.getInstance().requestImageVCode(context, ctoken);
            handlePicCaptchaData(result, null, liveData);
        } catch (Exception e) {
            LogUtils.d(TAG, "passport获取图片验证码失败: message = " + String.valueOf(e.getMessage()));
        }
    }

    private void initPassportSdk(final Context context, final String appid) {
        setPrivacyParams(context);
        final PassportSDKUtil passportSDKUtil = PassportSDKUtil.getInstance();
        final String APPKEY = GidTools.getAPPKEY();
        final String v2_Gid_Local = GidTools.getInstance().getV2GidFromLocal(context);
        LogUtils.d(TAG, "initPassportSdk , v2_Gid_Local = " + v2_Gid_Local + ", APPKEY = " + APPKEY + ", appVersion = " + DeviceConstants.getAppVersion(context));
        // The gid listener is set before registration runs, so any gid the SDK reports from
        // registration onward reaches onGidLoaded with this context.
        PassportSDKUtil.getInstance().setGidListener(gid -> onGidLoaded(context, gid));
        LogUtils.d(TAG, "initPassportSdk1 , v2_Gid_Local = " + v2_Gid_Local + ", APPKEY = " + APPKEY + ", appVersion = " + DeviceConstants.getAppVersion(context));
        // With a stored v2 gid the synchronous registration receives that gid. Otherwise the
        // variant without a gid is used.
        if (StringUtils.isNotBlank(v2_Gid_Local)) {
            passportSDKUtil.registerAppIdAndKeySync(context, appid, APPKEY, DeviceConstants.getAppVersion(context), v2_Gid_Local);
        } else {
            passportSDKUtil.registerAppIdAndKey(context, appid, APPKEY, DeviceConstants.getAppVersion(context));
        }
    }

    /**
     * 判断当前系统是否有系统写权限，只在Android 6.0上检查
     */
    private boolean canWriteSettings(Context context) {
        // Only API level 23 is checked through Settings.System.canWrite, and every other level
        // returns true. An exception from the check is logged, reported, and gives false.
        try {
            if (Build.VERSION.SDK_INT == 23) {
                boolean canWriteSettings = Settings.System.canWrite(context);
                LogUtils.d(TAG, "System can Write: " + canWriteSettings);
                return canWriteSettings;
            }
            return true;
        } catch (SecurityException e) {
            LogUtils.e(TAG, "canWriteSettings: ", e);
            reportSecurityException(e);
        } catch (Exception e) {
            LogUtils.e(TAG, "canWriteSettings: ", e);
            reportSecurityException(e);
        }

        return false;
    }

    /**
     * 从passport登录返回的passport数据中创建一个PassportModel
     */
    private PassportModel buildPassportModel(PassportLoginData passportLoginData, LoginParams loginParams) {
        // Expects getData() to be non-null; handlePassportLoginData checks this before calling.
        // The fromBindPhone flag is true only when loginParams is present and its scene is
        // LoginScene.BIND.
        final PassportModel passportModel = new PassportModel();
        passportModel.setPassport(passportLoginData.getData().passport);
        passportModel.setAppSessionToken(passportLoginData.getData().appSessionToken);
        passportModel.setNeedSetPwd(passportLoginData.getData().needSetPwd);
        passportModel.setFromBindPhone(loginParams != null && loginParams.loginScene == LoginScene.BIND);
        return passportModel;
    }
}
