/*
 * Singleton entry point for passport account operations: each synchronous method builds a request
 * object with common headers and parameters, checks them, sends it through the retrying HTTP
 * client signed over sessionParams, and parses the reply into a data bean. The async variants
 * submit that same synchronous work to the TaskExecutor pool and hand the result or exception to a
 * callback. App id/key pairs are loaded lazily from PrefsStore or the server, and kept for seven
 * days and one app version, while gid is cached in memory and in PrefsStore.
 * registerAppIdAndKeySync fills sessionParams, which every request reads for headers and signing.
 * The login flows first fetch a JS signature, pass it to JsSignManager, and then continue in
 * PhoneCodeLoginTask or QuickLoginTask.
 */
package com.sohu.passport.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sohu.passport2.R;
import com.sohu.passport.common.RequestExecutor;
import com.sohu.passport.task.TaskExecutor;
import com.sohu.passport.common.DetailedCallback;
import com.sohu.passport.common.Environment;
import com.sohu.passport.common.SimpleCallback;
import com.sohu.passport.core.beans.AppMsgBean;
import com.sohu.passport.core.beans.BindMobileData;
import com.sohu.passport.core.beans.ChangeMobileData;
import com.sohu.passport.core.beans.DefaultData;
import com.sohu.passport.core.beans.GetAllKeyData;
import com.sohu.passport.core.beans.GetGidData;
import com.sohu.passport.core.beans.GetH5CookiesData;
import com.sohu.passport.core.beans.GetImageVCodeData;
import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.exception.GidException;
import com.sohu.passport.exception.JsSigException;
import com.sohu.passport.exception.ResultDetailException;

import java.io.IOException;

import passport.log.DebugLog;

import passport.net.CommonHeaders;
import passport.net.RetryHttpClient;

import request.BindMobileByPhoneCodeRequest;
import request.BindMobileByTokenRequest;
import request.ChangeMobileRequest;
import request.GetAllKeyRequest;
import request.GetGidRequest;
import request.GetH5CookiesRequest;
import request.GetImageVCodeRequest;
import request.JsSigRequest;
import request.PhoneCodeLoginRequest;
import request.QuickLoginRequest;
import request.ReportLogRequest;
import request.SendSmsRequest;

import sign.JsSignManager;
import sign.SignUtil;

import prefs.PrefsStore;

/**
 * Implements RetryHttpClient.ConfigProvider so that the client created below with this as its
 * provider can read httpConfig through getSdkInfo.
 */
public class PassportSDKUtil implements RetryHttpClient.ConfigProvider{
  public static final PrivateInfo defaultSignParams = new PrivateInfo("_", "_", "_");
  private static final String TAG = PassportSDKUtil.class.getSimpleName();
  /**
   * Eagerly created sole instance; the constructor is private, so getInstance is the only way in.
   */
  private static final PassportSDKUtil INSTANCE = new PassportSDKUtil();
  /**
   * Static and shared by the whole process; setEnvironment changes it and
   * clearKeysIfEnvironmentChanged compares it with the saved environment.
   */
  public static Environment environment = Environment.PRODUCTION;
  /**
   * Holds the app id, key and version given to registerAppIdAndKeySync; every request builds its
   * headers from it and is signed with it via refreshSessionParams. clearCachedKeys empties it.
   */
  private AppMsgBean sessionParams = new AppMsgBean();
  /**
   * Id/key pair obtained from the server or restored from PrefsStore, separate from the pair in
   * sessionParams; an empty string means not loaded yet, and that is what the IfNeeded methods and
   * getters test.
   */
  private String appId = "";
  private String appKey = "";
  private RequestExecutor requestExecutor = new RetryHttpClient(null, this);
  /**
   * Pool used by every async method, and reached by the login task classes through getExecutor to
   * leave the main thread.
   */
  private TaskExecutor sdkSettings = TaskExecutor.getInstance();
  private String gid;
  /**
   * Makes registerAppIdAndKeySync run only once; setEnvironment resets it so registration runs
   * again after an environment switch.
   */
  private boolean initialized = false;
  private StringCallback gidListener;
  /**
   * Replaced as a whole by updateHttpConfig rather than changed in place, so the client always
   * reads one complete options object.
   */
  public PagingOptions httpConfig = new PagingOptions.Builder().buildDefault();
  /**
   * Appearance values for the web view screens; the class only exposes them through getters and
   * never reassigns them.
   */
  private int closeIconRes = R.drawable.pp_sdk_webview_vector_ic_close;
  private int actionBarHeight = 56;
  private int titleTextSize = 20;
  private int textColorGray = Color.GRAY;
  private int backgroundColor = Color.WHITE;
  private int titleColor = Color.DKGRAY;
  public static String lastToken;

  private PassportSDKUtil() {

  }

  public static PassportSDKUtil getInstance() {
    return INSTANCE;
  }

  /**
   * Fetches the JS signature seed that the login flows hand to JsSignManager; it is built with a
   * null sign, like the other non-login requests. A reply without data becomes an IOException,
   * which the callers wrap into JsSigException.
   */
  private String requestJsSig(Context context) throws Exception {
    JsSigRequest request = new JsSigRequest()
        .withHeaders(CommonHeaders.buildHeaders(context, sessionParams, null, true))
        .addParam("var", "var");
    String response = requestExecutor.execute(request.getUrl(), request.getParams(), SignUtil.sign(request.getSignParams(), refreshSessionParams()));
    String data = request.parse(response).getData();
    if (data == null) {
      throw new IOException("Get null JsSig, maybe appId/appKey is bad.");
    }
    return data;
  }

  /**
   * Restores the saved id/key only when the cache is younger than seven days and was written by
   * the same app version; otherwise it clears the saved pair and leaves the fields as they are.
   * Example: a key time eight days old gives 691200000 > 604800000, so the cache is discarded. A
   * null current version never equals the saved one, so the cache is discarded in that case too.
   */
  private synchronized void restoreCachedKeys(Context context) {
    long cachedTime = PrefsStore.of(context).getKeyTime();
    String savedAppVersion = PrefsStore.of(context).getSavedAppVersion();
    String currentAppVersion = getAppVersion(context);
    if (System.currentTimeMillis() - cachedTime > 604800000/*毫秒:7天*/
        || TextUtils.isEmpty(savedAppVersion) 
        || !savedAppVersion.equals(currentAppVersion)) {
      // 重新下载秘钥
      PrefsStore.of(context).setSavedAppId("");
      PrefsStore.of(context).setSavedAppKey("");
    } else {
      // 从本地取
      appId = PrefsStore.of(context).getSavedAppId();
      appKey = PrefsStore.of(context).getSavedAppKey();
    }
  }

  /**
   * Requests the id/key pair from the server and returns the parsed payload; the result may be
   * null, which initAppKeys checks before using it.
   */
  private GetAllKeyData.PassportAll fetchAllKey(@NonNull Context context) throws Exception {
    GetAllKeyRequest request = new GetAllKeyRequest()
        .withHeaders(CommonHeaders.buildHeaders(context, sessionParams, null, false));

    String response = requestExecutor.execute(request.getUrl(), request.getParams(), SignUtil.sign(request.getSignParams(), refreshSessionParams()));
    GetAllKeyData allKeysData = request.parse(response);
    return allKeysData.getData();
  }

  /**
   * Returns the installed versionName, or null when the package lookup fails; restoreCachedKeys
   * then treats the cache as stale.
   */
  private static String getAppVersion(Context context) {
    PackageManager pm = context.getPackageManager();
    try {
      PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
      return pi.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Runs on a pool thread and turns the blocking bindMobileByToken into a callback: the bean goes
   * to onSuccess, any exception goes to onError, and with a null callback the outcome is dropped.
   */
  private void bindMobileWithCallback(Context context, String passport, String appSessionToken, String mobile, String qToken, String qOpenId, String tktype, SimpleCallback callback) {
    try {
      BindMobileData bindMobileData = bindMobileByToken(context, passport, appSessionToken, mobile, qToken, qOpenId, tktype);
      if (callback != null) {
        callback.onSuccess(bindMobileData);
      }
    } catch (Exception e) {
      if (callback != null) {
        callback.onError(e);
      }
    }
  }

  /**
   * Despite its name, this runs initAppKeys on the calling thread; the move to the pool happens in
   * loadAppKeysAsync2.
   */
  private void loadAppKeysAsync(Context context) {
    initAppKeys(context);
  }

  /**
   * Callback wrapper around getH5Cookies for the pool, with the same null-callback rule as
   * bindMobileWithCallback.
   */
  private void getH5CookiesWithCallback(Context context, String passport, String appSessionToken, SimpleCallback callback) {
    try {
      GetH5CookiesData data = getH5Cookies(context, passport, appSessionToken);
      if (callback != null) {
        callback.onSuccess(data);
      }
    } catch (Exception e) {
      if (callback != null) {
        callback.onError(e);
      }
    }
  }

  /**
   * First half of phone-code login on a pool thread: it blocks on requestJsSig, then passes the
   * signature to JsSignManager with a PhoneCodeLoginTask that finishes the login. A failure in
   * either step reaches the callback as JsSigException.
   */
  private void fetchPhoneCodeLoginAsync(Context context, String phonecode, String mobile, String mcode, SimpleCallback callback) {
    try {
      String sign = requestJsSig(context);
      JsSignManager.getInstance(context).requestSign(context, sign, new PhoneCodeLoginTask(this, context, phonecode, mobile, mcode, callback));
    } catch (Exception e) {
      if (callback != null) {
        callback.onError(new JsSigException(e));
      }
    }
  }

  /**
   * Same two-step flow as fetchPhoneCodeLoginAsync, but failures are wrapped in
   * ResultDetailException with the JS_SIGN_EXCEPTION code so DetailedCallback users can tell a
   * signing failure from a server failure.
   */
  private void fetchQuickLoginAsync(Context context, String mobile, String qToken, String qOpenId, String tktype, DetailedCallback<PassportLoginData> callback) {
    try {
      String sign = requestJsSig(context);
      JsSignManager.getInstance(context).requestSign(context, sign, new QuickLoginTask(this, context, mobile, qToken, qOpenId, tktype, callback));
    } catch (Exception e) {
      e.printStackTrace();
      if (callback != null) {
        callback.onError(new ResultDetailException(ResultDetailException.JS_SIGN_EXCEPTION, new JsSigException(e)));
      }
    }
  }

  /**
   * Blocks for up to three report attempts, so it is only called through reportStatusAsync on the
   * pool.
   */
  private void reportStatus(Context context, String method, String statusCode, String message, String mobile, String src) {
    reportLogWithRetry(context, method, statusCode, message, mobile, src);
  }

  /**
   * Static accessor that lets the package-level task classes reach the private executor of a given
   * instance.
   */
  public static TaskExecutor getExecutor(PassportSDKUtil outclass) {
    return outclass.sdkSettings;
  }

  // 保存的环境与当前环境不一致时清除秘钥
  private void clearKeysIfEnvironmentChanged(Context context) {
    // Saved values: 1 for PRODUCTION, 0 for TEST, and -1 after a clear. The current environment is
    // mapped to 1 or 0 the same way.
    int lastEnvironment = PrefsStore.of(context).getSavedEnvironment();
    int currentEnvironment;
    if (environment == Environment.PRODUCTION) {
      currentEnvironment = 1;
    } else {
      currentEnvironment = 0;
    }
    // && binds tighter than ||, so keys are cleared only for saved 0 with current 1, or saved 1
    // with current 0. Example: saved 0 and now PRODUCTION gives a clear and saved -1; with -1
    // saved, neither branch matches again until setEnvironment saves 1 or 0.
    if (lastEnvironment == 0 && currentEnvironment != 0 || lastEnvironment == 1 && currentEnvironment == 0) {
      clearCachedKeys(context);
      PrefsStore.of(context).setSavedEnvironment(-1);
    }
  }

  /**
   * Empties the in-memory pairs and the saved app version; with the version empty, the next
   * restoreCachedKeys discards the saved id/key, so a new pair is fetched.
   */
  private void clearCachedKeys(Context context) {
    appId = "";
    appKey = "";
    sessionParams.setAppId("");
    sessionParams.setAppKey("");
    sessionParams.setAppVersion("");
    PrefsStore.of(context).setSavedAppVersion("");
  }

  /**
   * The lock only covers queuing the task; the queued initAppKeys takes the same instance lock
   * when it runs on the pool thread.
   */
  private synchronized void loadAppKeysAsync2(@NonNull Context context) {
    sdkSettings.submitToPool(() -> loadAppKeysAsync(context));
  }

  /**
   * Loads the id/key pair: saved values are used first, and the server is asked only when
   * restoring leaves appId empty. Every exception is swallowed, so a failed load leaves appId
   * empty and the next IfNeeded call retries.
   */
  private synchronized void initAppKeys(@NonNull Context context) {
    try {
      restoreCachedKeys(context);

      if (!TextUtils.isEmpty(appId)) {
        return;
      }
      GetAllKeyData.PassportAll allKeysData = fetchAllKey(context);
      // update local
      if (allKeysData != null && !TextUtils.isEmpty(allKeysData.CMCCAppId) && !TextUtils.isEmpty(allKeysData.CMCCAppKey)) {
        appId = allKeysData.CMCCAppId;
        appKey = allKeysData.CMCCAppKey;
        PrefsStore.of(context).setSavedAppId(appId);
        PrefsStore.of(context).setSavedAppKey(appKey);
      }
      // Written even when the reply held no pair, so within seven days restoreCachedKeys finds an
      // empty appId and the next load asks the server again.
      PrefsStore.of(context).setKeyTime(System.currentTimeMillis());
      PrefsStore.of(context).setSavedAppVersion(getAppVersion(context));
    } catch (Exception ignored) {
    }

  }

  /**
   * Validates the shared bean and returns that same object, so every signature reflects the
   * current sessionParams.
   */
  private AppMsgBean refreshSessionParams() {
    AppMsgBean sessionParams = this.sessionParams;
    sessionParams.validate();
    return sessionParams;
  }

  /**
   * Headers come from the given bean while signing uses refreshSessionParams; getGid passes the
   * same shared bean for both. A reply with null data raises NullPointerException, which getGid
   * turns into GidException.
   */
  private String fetchGid(@NonNull Context context, @NonNull AppMsgBean sessionParams) throws Exception {
    GetGidRequest request = new GetGidRequest()
        .withHeaders(CommonHeaders.buildHeaders(context, sessionParams, null, false));
    String response = requestExecutor.execute(request.getUrl(), request.getParams(), SignUtil.sign(request.getSignParams(), refreshSessionParams()));
    GetGidData gidData = request.parse(response);
    return gidData.data.gid;
  }

  public int getTitleTextSize() {
    return titleTextSize;
  }

  //- Interface ---------
  //图形验证码

  /**
   * 请求图形验证码,同步调用
   */
  public GetImageVCodeData requestImageVCode(Context context, String serverToken) throws Exception {
    // The serverToken goes out as the ctoken parameter; the parsed reply is returned as it is,
    // whatever its status.
    GetImageVCodeRequest request = new GetImageVCodeRequest()
        .withHeaders(CommonHeaders.buildHeaders(context, sessionParams, null, true))
        .addParam("ctoken", serverToken);
    request.checkParams();
    String response = requestExecutor.execute(request.getUrl(), request.getParams(), SignUtil.sign(request.getSignParams(), refreshSessionParams()));
    return request.parse(response);
  }

  //发短信

  /**
   * 发送短信验证码,同步调用
   * 
   * @param mobile    手机号
   * @param voice     以"true"/"false"字符串形式上传
   */
  public DefaultData sendSmsCode(Context context, String phonecode, String mobile, String biz, boolean voice, String node, String captcha) throws Exception {
    // The node argument is sent under captcha and the captcha argument under ctoken; voice becomes
    // the string "true" or "false".
    SendSmsRequest request = new SendSmsRequest()
        .withHeaders(CommonHeaders.buildHeaders(context, sessionParams, null, true))
        .addParam("phonecode", phonecode)
        .addParam("mobile", mobile)
        .addParam("biz", biz)
        .addParam("voice", "" + voice)
        .addParam("captcha", node)
        .addParam("ctoken", captcha);
    request.checkParams();
    String response = requestExecutor.execute(request.getUrl(), request.getParams(), SignUtil.sign(request.getSignParams(), refreshSessionParams()));
    return request.parse(response);
  }

  /**
   * appId为空时在线程池中异步初始化appId/appKey
   */
  public synchronized void initAppKeysIfNeeded(Context context) {
    // Returns at once. Each call made while appId is still empty queues another load; loads that
    // run after a success restore the saved pair and skip the network.
    if (TextUtils.isEmpty(appId)) {
      loadAppKeysAsync2(context);
    }
  }

  /**
   * appId为空时在当前线程初始化appId/appKey
   */
  public synchronized void initAppKeysSyncIfNeeded(Context context) {
    // Blocks the caller on a possible network fetch; call it only off the main thread.
    if (TextUtils.isEmpty(appId)) {
      initAppKeys(context);
    }
  }

  /**
   * 手机验证码登录,异步调用,结果通过callback回调
   */
  public void loginByPhoneCodeAsync(Context context, String phonecode, String mobile, String mcode, SimpleCallback<PassportLoginData> callback) {
    // Starts the JsSig, JsSignManager and PhoneCodeLoginTask chain on the pool; the result arrives
    // later through the callback.
    sdkSettings.submitToPool(() -> fetchPhoneCodeLoginAsync(context, phonecode, mobile, mcode, callback));
  }

  /**
   * 手机一键登陆,会调用运营商的SDK
   */
  public void oneClickLoginAsync(Context context, DetailedCallback<PassportLoginData> callback) {
    // OperatorDetector returns null for an unsupported carrier, which is reported as
    // NOT_SUPPORT_OP. Otherwise the operator token feeds quickLoginAsync, so the chain is: token,
    // JS signature, quickLoginSync. The callback is used without a null check here.
    PassportSdkApi adapterForOperator = OperatorDetector.create(context);
    if (adapterForOperator != null) {
      adapterForOperator.init(context);
      adapterForOperator.queryToken(context, new DetailedCallback<OperatorToken>() {
        @Override
        public void onSuccess(OperatorToken data) {
          quickLoginAsync(context, data.mobile, data.qToken, data.qOpenId, data.tktype, callback);
        }

        @Override
        public void onError(ResultDetailException e) {
          callback.onError(e);
        }
      });
    } else {
      callback.onError(new ResultDetailException(ResultDetailException.NOT_SUPPORT_OP, "Not support Operator!"));
    }
  }

  /**
   * 请求一键登陆接口,异步调用
   */
  public void quickLoginAsync(Context context, String mobile, String qToken, String qOpenId, String tktype, DetailedCallback<PassportLoginData> callback) {
    // Hops to the pool because fetchQuickLoginAsync blocks on requestJsSig.
    sdkSettings.submitToPool(() -> fetchQuickLoginAsync(context, mobile, qToken, qOpenId, tktype, callback));
  }

  /**
   * 一键登陆-同步方法,失败时上报日志
   */
  public PassportLoginData quickLoginSync(Context context, String mobile, String qToken, String qOpenId, String sign, String tktype) throws Exception {
    // The sign is sent in the headers. An unsuccessful reply is reported with its status and raw
    // response, and an exception is reported with its text and rethrown. Both reports block for up
    // to three attempts before this method returns.
    try {
      QuickLoginRequest request = new QuickLoginRequest()
          .withHeaders(CommonHeaders.buildHeaders(context, sessionParams, sign, true))
          .addParam("q_token", qToken)
          .addParam("q_openid", qOpenId)
          .addParam("mobile", mobile)
          .addParam("tktype", tktype);
      request.checkParams();
      String response = requestExecutor.execute(request.getUrl(), request.getParams(), SignUtil.sign(request.getSignParams(), refreshSessionParams()));
      PassportLoginData parse = request.parse(response);
      if (!parse.isSuccessful()) {
        reportLogWithRetry(context, "loginByMobileQuickSync", parse.getStatus() + "", "", "", response);
      }
      return parse;
    } catch (Exception e) {
      reportLogWithRetry(context, "loginByMobileQuickSync", "", "", "", e.toString());
      throw e;
    }
  }

  @Override
  public PagingOptions getSdkInfo() {
    // Called by RetryHttpClient to read whatever options updateHttpConfig last installed.
    return httpConfig;
  }

  /**
   * 手机验证码登录,同步调用,失败时抛出异常
   * 也可由{@linkplain #loginByPhoneCodeAsync}间接调用
   */
  public PassportLoginData loginByPhoneCodeSync(Context context, String phonecode, String mobile, String mcode, String sign) throws Exception {
    // Unlike quickLoginSync, failures here are not reported; they only propagate to the caller,
    // which is PhoneCodeLoginTask on the async path.
    try {
      PhoneCodeLoginRequest request = new PhoneCodeLoginRequest()
          .withHeaders(CommonHeaders.buildHeaders(context, sessionParams, sign, true))
          .addParam("phonecode", phonecode)
          .addParam("mobile", mobile)
          .addParam("mcode", mcode);
      request.checkParams();
      String response = requestExecutor.execute(request.getUrl(), request.getParams(), SignUtil.sign(request.getSignParams(), refreshSessionParams()));
      return request.parse(response);
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * 以空gid调用{@linkplain #registerAppIdAndKeySync}
   */
  public void registerAppIdAndKey(Context context, String appId, String appKey, String appVersion) {
    // The empty gid makes registration call getGid, which uses the saved gid or asks the server.
    registerAppIdAndKeySync(context, appId, appKey, appVersion, "");
  }

  /**
   * 通过运营商适配器获取号码信息,不支持的运营商回调NOT_SUPPORT_OP
   */
  public void fetchOperatorInfo(Context context, DetailedCallback<PhoneResult> callback) {
    // Uses prepare and queryPhone rather than init and queryToken, so it returns number
    // information without starting a login.
    PassportSdkApi adapterForOperator = OperatorDetector.create(context);
    if (adapterForOperator != null) {
      adapterForOperator.prepare(context);
      adapterForOperator.queryPhone(context, callback);
    } else {
      callback.onError(new ResultDetailException(ResultDetailException.NOT_SUPPORT_OP, "Not support Operator!"));
    }
  }

  /**
   * 同步调用,只执行一次
   * gid 为空的时候传入""
   * 初始化的所有变量并获取GID
   */
  public synchronized void registerAppIdAndKeySync(Context context, String appId, String appKey,
                                                   String appVersion, String gid) {
    // The flag is set before any work, so a registration that fails later is not retried unless
    // setEnvironment resets it.
    if (initialized) {
      return;
    }
    initialized = true;
    DebugLog.logWithTag(TAG, "registerAppIdAndKeySync");
    Context applicationContext = context.getApplicationContext();
    // This runs before sessionParams is filled because clearCachedKeys empties sessionParams; in
    // the other order the new app id, key and version would be wiped.
    clearKeysIfEnvironmentChanged(applicationContext);
    sessionParams.setAppId(appId);
    sessionParams.setAppKey(appKey);
    sessionParams.setAppVersion(appVersion);
    DebugLog.enableIfDebuggable(applicationContext);
    // The decoder is built from the given appKey before initAppKeysSyncIfNeeded runs the key
    // fetch.
    GetAllKeyData.decoder = GetAllKeyData.decoder(appKey);
    initAppKeysSyncIfNeeded(applicationContext);
    // A supplied gid is kept only in memory: it is not written to PrefsStore and the gid listener
    // is not called. A failed getGid is swallowed, so registration still completes without a gid.
    if (!TextUtils.isEmpty(gid)) {
      this.gid = gid;
    } else {
      try {
        getGid(applicationContext);
      } catch (GidException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 更换手机号,同步调用,失败时抛出异常
   */
  public ChangeMobileData changeMobile(Context context, String passport, String appSessionToken, String mcode, String mobile, int mtype, String oldmobile) throws Exception {
    // mtype is sent as its decimal string, and oldmobile is sent as given.
    ChangeMobileRequest request = new ChangeMobileRequest()
        .withHeaders(CommonHeaders.buildHeaders(context, sessionParams, null, true))
        .addParam("passport", passport)
        .addParam("appSessionToken", appSessionToken)
        .addParam("mcode", mcode)
        .addParam("mobile", mobile)
        .addParam("mtype", String.valueOf(mtype))
        .addParam("oldmobile", oldmobile);
    request.checkParams();
    String response = requestExecutor.execute(request.getUrl(), request.getParams(), SignUtil.sign(request.getSignParams(), refreshSessionParams()));
    return request.parse(response);
  }

  /**
   * 设置环境
   * true - PRODUCTION 产品环境,保存为1
   * false - TEST 环境,保存为0
   * 
   * @param originEnv
   */
  public synchronized void setEnvironment(Context context, boolean originEnv) {
    // Does nothing when the environment already matches. Otherwise it clears the cached keys,
    // resets initialized so the next registerAppIdAndKeySync runs fully, and saves 1 or 0 for
    // clearKeysIfEnvironmentChanged. Example: from PRODUCTION, calling with false switches to TEST
    // and saves 0.
    Environment sdkEnv;
    if (originEnv) {
      sdkEnv = Environment.PRODUCTION;
    } else {
      sdkEnv = Environment.TEST;
    }
    if (environment == sdkEnv) {
      return;
    }
    PassportSDKUtil.environment = sdkEnv;
    clearCachedKeys(context);
    initialized = false;
    // 保存环境
    PrefsStore.of(context).setSavedEnvironment(originEnv ? 1 : 0);
  }

  /**
   * http配置
   */
  public synchronized void updateHttpConfig(int timeout, int pageSize, float ratio) {
    // A new options object is built and swapped in as a whole; values not set here come from the
    // Builder defaults.
    PagingOptions.Builder builder = new PagingOptions.Builder();
    builder.setPageSize(pageSize);
    builder.setOffset(timeout); // the first value is the retry count (offset + 1 attempts)
    builder.setRatio(ratio);
    httpConfig = builder.build();
  }

  /**
   * 异步调用状态上报
   */
  public void reportStatusAsync(Context context, String method, String statusCode, String message, String mobile, String src) {
    // Fire-and-forget: the report's outcome never reaches the caller.
    sdkSettings.submitToPool(() -> reportStatus(context, method, statusCode, message, mobile, src));
  }

  /**
   * Binds the carrier-verified number to an existing passport session: the operator token feeds
   * bindMobileAsync. A bind failure reaches callback2 as SERVER_EXCEPTION carrying only the
   * exception text, while token errors are passed through unchanged.
   */
  public void bindMobileWithOperatorAsync(Context context, String passport, String appSessionToken, SimpleCallback<BindMobileData> callback2) {
    PassportSdkApi adapterForOperator = OperatorDetector.create(context);
    if (adapterForOperator != null) {
      adapterForOperator.init(context);
      adapterForOperator.queryToken(context, new DetailedCallback<OperatorToken>() {
        @Override
        public void onSuccess(OperatorToken data) {
          bindMobileAsync(context, passport, appSessionToken, data.mobile, data.qToken, data.qOpenId, data.tktype, new SimpleCallback<BindMobileData>() {
            @Override
            public void onError(Exception e) {
              callback2.onError(new ResultDetailException(ResultDetailException.SERVER_EXCEPTION, e.toString()));
            }

            @Override
            public void onSuccess(BindMobileData data) {
              callback2.onSuccess(data);
            }
          });
        }

        @Override
        public void onError(ResultDetailException e) {
          callback2.onError(e);
        }
      });
    } else {
      callback2.onError(new ResultDetailException(ResultDetailException.NOT_SUPPORT_OP, "Not support Operator!"));
    }
  }

  /**
   * 日志上传服务端,同步调用,失败时抛出异常
   */
  public DefaultData reportLog(Context context, String method, String code, String ts, String message, String mobile, String src) throws Exception {
    // ts comes from the caller, so all retries in reportLogWithRetry send the same timestamp; src
    // is sent as extra.
    ReportLogRequest request = new ReportLogRequest()
        .withHeaders(CommonHeaders.buildHeaders(context, sessionParams, null, true))
        .addParam("method", method)
        .addParam("code", code)
        .addParam("message", message)
        .addParam("mobile", mobile)
        .addParam("ts", ts)
        .addParam("version", "2.1.38")
        .addParam("extra", src);
    request.checkParams();
    String response = requestExecutor.execute(request.getUrl(), request.getParams(), SignUtil.sign(request.getSignParams(), refreshSessionParams()));
    return request.parse(response);
  }

  /**
   * 绑定手机,异步调用,结果通过defaultCallback回调
   */
  public void bindMobileAsync(Context context, String passport, String appSessionToken, String mobile, String qToken, String qOpenId, String tktype, SimpleCallback<BindMobileData> defaultCallback) {
    // Runs bindMobileByToken on the pool through bindMobileWithCallback.
    sdkSettings.submitToPool(() -> bindMobileWithCallback(context, passport, appSessionToken, mobile, qToken, qOpenId, tktype, defaultCallback));
  }

  // 同步上报日志,未成功时最多尝试3次
  public void reportLogWithRetry(Context context, String method, String code, String message, String mobile, String src) {
    // The loop runs while times-- > 0, that is for 3, 2 and 1: three attempts at most. It stops
    // early on the first successful reply, and exceptions are only printed, so a report that fails
    // three times is dropped.
    int times = 3;
    String ts = String.valueOf(System.currentTimeMillis());
    while (times-- > 0) {
      try {
        DefaultData reportLog = reportLog(context, method, code, ts, message, mobile, src);
        if (reportLog.isSuccessful())
          break;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 通过运营商token绑定手机,同步调用,失败时抛出异常
   */
  public BindMobileData bindMobileByToken(Context context, String passport, String appSessionToken, String mobile, String qToken, String qOpenId, String tktype) throws Exception {
    // Sends the operator's q_token and q_openid with the passport session so the server can verify
    // the number before binding it.
    BindMobileByTokenRequest request = new BindMobileByTokenRequest()
        .withHeaders(CommonHeaders.buildHeaders(context, sessionParams, null, true))
        .addParam("passport", passport)
        .addParam("appSessionToken", appSessionToken)
        .addParam("mobile", mobile)
        .addParam("q_token", qToken)
        .addParam("q_openid", qOpenId)
        .addParam("tktype", tktype);
    request.checkParams();
    String response = requestExecutor.execute(request.getUrl(), request.getParams(), SignUtil.sign(request.getSignParams(), refreshSessionParams()));
    return request.parse(response);
  }

  /**
   * 通过短信验证码绑定手机,同步调用,失败时抛出异常
   */
  public BindMobileData bindMobileByPhoneCode(Context context, String passport, String appSessionToken, String mcode, String mobile, String phonecode) throws Exception {
    // Same binding as bindMobileByToken, but verified by the SMS code mcode instead of an operator
    // token.
    BindMobileByPhoneCodeRequest request = new BindMobileByPhoneCodeRequest()
        .withHeaders(CommonHeaders.buildHeaders(context, sessionParams, null, true))
        .addParam("passport", passport)
        .addParam("appSessionToken", appSessionToken)
        .addParam("mcode", mcode)
        .addParam("mobile", mobile)
        .addParam("phonecode", phonecode);
    request.checkParams();
    String response = requestExecutor.execute(request.getUrl(), request.getParams(), SignUtil.sign(request.getSignParams(), refreshSessionParams()));
    return request.parse(response);
  }

  /**
   * 获取appKey
   * 为空时通过{@linkplain #initAppKeysIfNeeded}在子线程初始化,本次可能返回空
   */
  public synchronized String getAppKeyAsync(Context context) {
    // initAppKeysIfNeeded starts a load only when appId is empty, so an empty appKey with appId
    // already filled is returned as it is, with no load.
    if (TextUtils.isEmpty(appKey)) {
      initAppKeysIfNeeded(context);
    }
    return appKey;
  }

  /**
   * 当前线程获取appKey
   */
  public synchronized String getAppKey(Context context) {
    // May block on the network while holding the instance lock, which stops other synchronized
    // calls on this object until it returns.
    if (TextUtils.isEmpty(appKey)) {
      initAppKeysSyncIfNeeded(context);
    }
    return appKey;
  }

  /**
   * 获取appId
   * 为空时通过{@linkplain #initAppKeysIfNeeded}在子线程初始化,本次可能返回空
   */
  public synchronized String getAppIdAsync(Context context) {
    // Returns the current value at once; on the first call it is usually empty while the pool load
    // runs.
    if (TextUtils.isEmpty(appId)) {
      initAppKeysIfNeeded(context);
    }
    return appId;
  }

  /**
   * 当前线程获取appId
   */
  public synchronized String getAppId(Context context) {
    // Blocking counterpart of getAppIdAsync; it returns an empty string if the load failed,
    // because initAppKeys swallows errors.
    if (TextUtils.isEmpty(appId)) {
      initAppKeysSyncIfNeeded(context);
    }
    return appId;
  }

  /**
   * 当前线程获取gid,先取本地保存的,没有则请求服务端
   * 请求失败时抛出{@linkplain GidException}
   */
  public synchronized String getGid(Context context) throws GidException {
    // Lookup order is memory, then PrefsStore, then server, and only non-empty server values are
    // saved. The listener fires only when the in-memory gid goes from empty to non-empty, on the
    // calling thread and under the instance lock. An empty server reply leaves gid empty, so the
    // next call asks again.
    if (TextUtils.isEmpty(gid)) {
      String savedGid = PrefsStore.of(context).getSavedGid();
      if (TextUtils.isEmpty(savedGid)) {
        try {
          savedGid = fetchGid(context, refreshSessionParams());
        } catch (Exception e) {
          throw new GidException(e.getMessage());
        }
        if (!TextUtils.isEmpty(savedGid)) {
          PrefsStore.of(context).setSavedGid(savedGid);
        }
      }
      gid = savedGid;
      if (gidListener != null && !TextUtils.isEmpty(savedGid)) {
        gidListener.onResult(gid);
      }
    }
    return gid;
  }

  /**
   * 获取Gid 后回调
   * 传null则不回调
   * 
   * @param gidListener
   */
  public void setGidListener(StringCallback gidListener) {
    // Not synchronized and not replayed: a listener set after gid is already filled is not called
    // for that value.
    this.gidListener = gidListener;
  }

  /**
   * 获取H5 cookie,异步调用,结果通过defaultCallback回调
   */
  public void getH5CookiesAsync(Context context, String passport, String appSessionToken, SimpleCallback<GetH5CookiesData> defaultCallback) {
    // Runs getH5Cookies on the pool through getH5CookiesWithCallback.
    sdkSettings.submitToPool(() -> getH5CookiesWithCallback(context, passport, appSessionToken, defaultCallback));
  }

  /**
   * 获取H5 cookie,同步调用,失败时抛出异常
   */
  public GetH5CookiesData getH5Cookies(Context context, String passport, String appSessionToken) throws Exception {
    // Exchanges a passport session for cookies for H5 pages; the parsed bean is returned without a
    // status check.
    GetH5CookiesRequest request = new GetH5CookiesRequest()
        .withHeaders(CommonHeaders.buildHeaders(context, sessionParams, null, true))
        .addParam("passport", passport)
        .addParam("appSessionToken", appSessionToken);
    request.checkParams();
    String response = requestExecutor.execute(request.getUrl(), request.getParams(), SignUtil.sign(request.getSignParams(), refreshSessionParams()));
    return request.parse(response);
  }

  public int getTextColorGray() {
    return textColorGray;
  }

  public int getCloseIconRes() {
    return closeIconRes;
  }

  public int getBackgroundColor() {
    return backgroundColor;
  }

  public int getActionBarHeight() {
    return actionBarHeight;
  }

  public int getTitleColor() {
    return titleColor;
  }

  public enum H5URL {
    H5_CENTER, H5_PHONE, H5_FORGET, H5_CHANGE_LOGIN_PHONE, H5_CHANGE_SECURITY_PHONE, H5_MODIFY_PASSWORD
  }
}
