/*
 * Holds the passport API addresses for one environment as ApiEndpoint objects, each pairing a URL
 * with the request parameter names it takes. The constructor builds every public endpoint by
 * appending a fixed path to baseUrl. The two shared instances, TEST and PRODUCTION, therefore
 * differ only in the host prefixes they pass in. Callers pick an instance and read its final
 * fields. After construction, only the contents of the params arrays can still change.
 */
package com.sohu.passport.common;

/**
 * 记录所有需要用到的passport的接口
 */
public class PassportEndpoints {

  /**
   * 测试环境api
   */
  public static final PassportEndpoints TEST = new PassportEndpoints(
      "https://tst.passport.sohu.com",
      "https://tstm.passport.sohu.com");

  /**
   * 生产环境api
   */
  public static final PassportEndpoints PRODUCTION = new PassportEndpoints(
      "https://api.passport.sohu.com",
      "https://m.passport.sohu.com");

  // 单个接口的定义
  public class ApiEndpoint {

    /**
     * Absolute URL, fixed at construction; for each endpoint built in the constructor below it is
     * baseUrl with a path appended.
     */
    public final String url;
    /**
     * The array reference is stored as passed, so editing its elements changes them for every
     * holder of this endpoint.
     */
    public final String[] params;

    /**
     * Being an inner class, this needs an enclosing PassportEndpoints; each one is created inside
     * the outer constructor and bound to that environment's hosts.
     */
    public ApiEndpoint(String name, String desc, String url, String doc, String[] params) {
      this.url = url;
      this.params = params;
    }
  }

  /**
   * Each of these twelve fields is assigned once in the constructor, and none is null once
   * construction finishes.
   */
  public final ApiEndpoint bindMobile;
  public final ApiEndpoint bindMobileQuick;
  public final ApiEndpoint changeMobile;
  public final ApiEndpoint getAllKey;
  public final ApiEndpoint getGid;
  public final ApiEndpoint getH5Cookies;
  public final ApiEndpoint getImageVCode;
  public final ApiEndpoint getVCode;
  public final ApiEndpoint jsSig;
  public final ApiEndpoint loginByMobile;
  public final ApiEndpoint loginByMobileQuick;
  public final ApiEndpoint uploadLog;
  /**
   * Builds each URL by plain concatenation with no separator inserted, so baseUrl must lack a
   * trailing slash or the paths gain a doubled slash; for TEST, getGid.url is the test host
   * followed by /sapi/g.
   */
  public PassportEndpoints(String baseUrl, String baseMobile) {
    // 暂时不用
    String API_MOBILE_CENTER = baseMobile + "/app/center";
    String API_MOBILE_CHANGE_LOGIN_PHONE = baseMobile + "/app/center/changeLoginPhone/1";
    String API_MOBILE_CHANGE_SECURITY_PHONE = baseMobile + "/app/center/changeSecurityPhone/1";
    String API_MOBILE_FORGET_PASSWORD = baseMobile + "/app/forgetPassword";
    String API_MOBILE_MODIFY_PASSWORD = baseMobile + "/app/center/modifyPassword/1";
    String API_MOBILE_QUICK_BIND = baseMobile + "/app/quickBindPhone";
    String API_SA5621_GET_BIOMETRICS_CERT = baseUrl + "/sapi/login/biometrics/getbiomcer";
    // 暂时不用的接口结束

    bindMobile = new ApiEndpoint(
        "bindMobile",
        "绑定手机",
        baseUrl + "/sapi/bindmobile",
        "http://docs.example/pages/viewpage.action?pageId=26983352",
        new String[]{"appSessionToken", "mcode", "mobile", "passport"});

    // Uses bindMobile's path with /quick appended; its parameter list replaces mcode with
    // q_openid, q_token and tktype.
    bindMobileQuick = new ApiEndpoint(
        "bindMobileQuick",
        "三方快捷绑定",
        baseUrl + "/sapi/bindmobile/quick",
        "http://docs.example/pages/viewpage.action?pageId=102612747",
        new String[]{"appSessionToken", "mobile", "passport", "q_openid", "q_token", "tktype"});

    changeMobile = new ApiEndpoint(
        "changeMobile",
        "换绑登录手机/换绑安全手机",
        baseUrl + "/sapi/bindmobile/changemob",
        "http://docs.example/pages/viewpage.action?pageId=125834865",
        new String[]{"appSessionToken", "passport", "mcode", "mobile", "mtype"});

    String API_SA5621_CAPTCHA_CHECK = baseUrl + "/sapi/captcha/check";
    String API_SA5621_FORCE_CHANGE_MOBILE = baseUrl + "/sapi/bindmobile/forcechangemob";
    String API_SA5621_FORGET_PASSWORD = baseUrl + "/sapi/security/forget/pwd";
    String API_SA5621_SEC_SEND_CODE_FOR_FINDPWD = baseUrl + "/sapi/mobile/secSendCode/findpwd";
    // 暂时不用的接口结束

    getAllKey = new ApiEndpoint(
        "getAllKey",
        "获取一键登录所需信息",
        baseUrl + "/sapi/login/getinfo",
        "http://docs.example/pages/viewpage.action?pageId=29448749",
        new String[]{"appid"});

    // Takes an empty array rather than null, so code iterating params sees zero entries here and
    // for jsSig.
    getGid = new ApiEndpoint(
        "getGid",
        "获取GID设备标识",
        baseUrl + "/sapi/g",
        "http://docs.example/pages/viewpage.action?pageId=26054607",
        new String[]{});

    getH5Cookies = new ApiEndpoint(
        "getH5Cookies",
        "获取H5登录cookie",
        baseUrl + "/sapi/exchange/c",
        "http://docs.example/pages/viewpage.action?pageId=26056522",
        new String[]{"appSessionToken", "passport"});

    getImageVCode = new ApiEndpoint(
        "getImageVCode",
        "获取图片验证码",
        baseUrl + "/sapi/captcha",
        "http://docs.example/pages/viewpage.action?pageId=26054667",
        new String[]{"ctoken"});

    // 暂时不用的接口
    String API_SA5621_SEC_SEND_CODE = baseUrl + "/sapi/mobile/secSendCode";
    String API_SA5621_STATUS = baseUrl + "/sapi/phonecodes";
    // 暂时不用的接口结束
    getVCode = new ApiEndpoint(
        "getVCode",
        "获取短信验证码",
        baseUrl + "/sapi/mobile/sendcode",
        "http://docs.example/pages/viewpage.action?pageId=26050569",
        new String[]{"biz", "mobile"});

    jsSig = new ApiEndpoint(
        "jsSig",
        "JS挑战代码下发",
        baseUrl + "/sapi/jf/code",
        "http://docs.example/pages/viewpage.action?pageId=26052950",
        new String[]{});

    // 暂时不用的接口
    String API_SA5621_LOGIN_BY_BIOMETRICS = baseUrl + "/sapi/login/biometrics";
    String API_SA5621_LOGIN_BY_DEVICE = baseUrl + "/sapi/login/devicelogin";
    // 暂时不用的接口结束
    loginByMobile = new ApiEndpoint(
        "loginByMobile",
        "手机验证码登录",
        baseUrl + "/sapi/login/mcode",
        "http://docs.example/pages/viewpage.action?pageId=26051085",
        new String[]{"mcode", "mobile"});

    // Like loginByMobile, this endpoint lists neither passport nor appSessionToken, whereas the
    // bind, change and getH5Cookies endpoints above list both.
    loginByMobileQuick = new ApiEndpoint(
        "loginByMobileQuick",
        "手机号一键登录",
        baseUrl + "/sapi/login/quick/v2",
        "http://docs.example/pages/viewpage.action?pageId=29434990",
        new String[]{"mobile", "q_openid", "q_token", "tktype"});

    // 暂时不用的接口
    String API_SA5621_LOGIN_PWD_PASSPORT = baseUrl + "/sapi/login/pwd/passport";
    String API_SA5621_LOGIN_PWD_SOHU = baseUrl + "/sapi/login/pwd";
    String API_SA5621_RISK_CONTROL_INFO = baseUrl + "/sapi/security/secmob";
    String API_SA5621_LOGIN_THIRDPARTY = baseUrl + "/sapi/login/open";
    String API_SA5621_LOGIN_THIRDPARTY_QUICK = baseUrl + "/sapi/login/openquick/v2";
    String API_SA5621_LOGOUT = baseUrl + "/sapi/logout";
    String API_SA5621_OPEN_LOGIN = baseUrl + "/sapi/open/bind";
    String API_SA5621_OPEN_UNBIND = baseUrl + "/sapi/open/unbind";
    String API_SA5621_PRE_LOGOUT = baseUrl + "/sapi/logout/predevice";
    String API_SA5621_PRE_RESETPWD_MVALID = baseUrl + "/sapi/setpwd/premvalid";
    String API_SA5621_REG_BY_EMAIL = baseUrl + "/sapi/reg/email";
    String API_SA5621_REG_SENDCODE = baseUrl + "/sapi/reg/send_code";
    String API_SA5621_RESETPWD_SECSET_NOLOGIN = baseUrl + "/sapi/setpwd/secset/nologin";
    String API_SA5621_RISK_CONTROL_INFO_by_provid = baseUrl + "/sapi/security/info";
    String API_SA5621_RESET_PASSWORD = baseUrl + "/sapi/setpwd";
    String API_SA5621_RESET_PASSWORD_FOR_BUSINESS = baseUrl + "/sapi/setpwd/reset";
    String API_SA5621_SETPWD_SECSET = baseUrl + "/sapi/setpwd/secset";
    // 暂时不用的接口结束

    uploadLog = new ApiEndpoint(
        "uploadLog",
        "客户端日志上报",
        baseUrl + "/sapi/elog",
        "http://docs.example/pages/viewpage.action?pageId=31205763",
        new String[]{"method", "ts", "version"});

    // 暂时不用的接口
    String API_SA5621_USER_INFO = baseUrl + "/sapi/security/userinfo";
    String API_SA5621_VERIFY_PASSWORD = baseUrl + "/sapi/security/verify/pwd";
    // 暂时不用的接口结束
  }
}
