/*
 * Holds app-wide constants: identifiers, request-signing keys, server status codes grouped by
 * login and feed flows, storage paths and payment settings. The status codes are plain ints
 * compared against server replies, and several names share one value, so a check by value alone
 * cannot tell those names apart. The storage paths are computed once when the class is loaded,
 * each by appending a fixed relative part to the external storage root.
 */
package com.sohu.sohuvideo.sdk.android;

import com.android.sohu.sdk.common.toolbox.StorageUtils;

public class BaseAppConstants {

    public static final String APP_AUTHORITIES = "com.sohu.sohuvideo.fileProvider";

    public static final String POID = "90";

    // API SIGN KEY
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String API_KEY_TV = "YOUR_API_KEY_TV";
    /**
     * Search requests sign with the same key as general API calls, not a separate one.
     */
    public static final String API_KEY_SEARCH = API_KEY;

    // ACTION SALT
    public static final String ACTION_SALT = "YOUR_ACTION_SALT";

    public static final String VERIFY_ID_BUSINESS_CODE = "50000";

    public static final int SITE_SOHU_AD = 1000000001;
    public static final int SITE_SOHU_NEWS_GENERATED_VIDEO = 1000000002;


    // ****************************** 状态码 start ****************************** //
    public static final int STATUS_CODE_SUCCESS = 200;

    // *********************** 已经登陆，但账号被冻结   退、封号等 start ******************* //
    public static final int STATUS_SOHU_USER_FROZEN = -1;
    public static final int STATUS_SOHU_USER_BLOCKED = -3;
    public static final int STATUS_SOHU_USER_WRITE_OFF = -10;

    /**
     * 49997 is reused below as PRIVILEG_ERROR_CODE_49997, so both names match the same server
     * reply.
     */
    public static final int STATUS_CODE_TOO_MANY_USERS = 49997; // 账号槽位超限
    /**
     * 49999 also backs the ACCOUNT_UNSAFE login code and PRIVILEG_ERROR_CODE_49999.
     */
    public static final int STATUS_CODE_TOO_MANY_USERS_2 = 49999;
    /**
     * Same value as STATUS_V7_FAIL_COM_LOGIN_49996_ACCOUNT_LIMITED.
     */
    public static final int STATUS_CODE_ACCOUNT_LIMITED = 49996;    // 已被限制登录

    public static final int STATUS_CODE_NEED_SET_PWD = 40033;
    public static final int STATUS_CODE_NOT_MATCH = 40039;
    /**
     * Shares 40006 with STATUS_PASSPORT_FAIL_BIOMETRICS_BIND_40006, so which meaning applies
     * depends on the request that produced it.
     */
    public static final int STATUS_CODE_USER_EXPIRED = 40006;
    // *********************** 已经登陆，但账号被冻结   退、封号等 end ********************* //

    public static final int STATUS_NO_LOGIN = 30010;
    /**
     * 40105 is also STATUS_PASSPORT_FAIL_SEND_MSG_40105; the password-login and send-message cases
     * differ only by which call returned the code.
     */
    public static final int STATUS_PASSPORT_FAIL_PWD_LOGIN_40105 = 40105;
    public static final int STATUS_PASSPORT_FAIL_SET_PWD_40503 = 40503;
    public static final int STATUS_PASSPORT_FAIL_SEND_MSG_40201 = 40201;
    public static final int STATUS_PASSPORT_FAIL_SEND_MSG_40105 = 40105;
    // 需要图形验证码校验
    public static final int STATUS_PASSPORT_FAIL_SEND_MSG_40108_NEED_PIC_VERIFY = 40108;
    /**
     * Same 40108 as the send-message code above.
     */
    public static final int STATUS_PASSPORT_FAIL_PWD_LOGIN_40108_NEED_PIC_VERIFY = 40108;
    public static final int STATUS_PASSPORT_FAIL_PWD_LOGIN_40501 = 40501;
    // 需要设置密码
    public static final int STATUS_PASSPORT_FAIL_PWD_LOGIN_40502_NEED_SET_PWD = 40502;
    // 联通登录用户取消
    public static final int STATUS_PASSPORT_FAIL_UNICOM_LOGIN_CANCEL = -406;

    public static final int STATUS_PASSPORT_FAIL_LOGIN_40102 = 40102;
    public static final int STATUS_PASSPORT_FAIL_LOGIN_40101 = 40101;
    public static final int STATUS_PASSPORT_FAIL_LOGIN_40001 = 40001;
    public static final int STATUS_PASSPORT_FAIL_LOGIN_40104 = 40104;
    public static final int STATUS_PASSPORT_FAIL_LOGIN_40321 = 40321;
    public static final int STATUS_PASSPORT_FAIL_LOGIN_40301 = 40301;
    public static final int STATUS_PASSPORT_FAIL_SET_PWD_40504 = 40504;
    // 需要绑定手机号
    public static final int STATUS_PASSPORT_FAIL_LOGIN_40323_NEED_BIND_MOBILE = 40323;
    public static final int STATUS_PASSPORT_FAIL_LOGIN_40303_NEED_RISK_VERIFY = 40303;
    public static final int STATUS_PASSPORT_FAIL_SSO_LOGIN_40601 = 40601;
    public static final int STATUS_PASSPORT_FAIL_BIOMETRICS_BIND_40006 = 40006;
    public static final int STATUS_PASSPORT_FAIL_BIOMETRICS_BIND_40110 = 40110;

    public static final int STATUS_V7_FAIL_COM_LOGIN_49996_ACCOUNT_LIMITED = 49996;
    public static final int STATUS_V7_FAIL_COM_LOGIN_49999_ACCOUNT_UNSAFE = 49999;
    public static final int STATUS_V7_FAIL_COM_LOGIN_70040_ACCOUNT_EXPIRED = 70040;
    public static final int STATUS_V7_FAIL_COM_LOGIN_70056_MSG_VERIFY_ERROR = 70056;
    public static final int STATUS_V7_FAIL_COM_LOGIN_70057_NEED_VERIFY_MOBILE = 70057;

    public static final int STATUS_V6LOGIN_RESULT_ACCOUNT_EXPIRED = 60040;

    public static final int STATUS_PASSPORT_FAIL_SEND_MSG_40109_NEED_VOICE_MSG = 40109;
    public static final int STATUS_V7_FAIL_SEND_MSG_70050 = 70050;
    // need send msg voice verify
    public static final int STATUS_V7_FAIL_SEND_MSG_70055_NEED_VOICE_MSG = 70055;


    // ****************************** 订阅Feed状态码 ****************************** //
    /**
     * 数据返回为空
     */
    public static final int STATUS_SUBSCRIBE_FEED_EMPTY_DATA_ERROR = 20001;
    public static final int STATUS_VIDEO_DETAIL_ERROR_STATUS = 10001;
    public static final int PRIVILEG_ERROR_CODE_49997 = 49997;
    public static final int PRIVILEG_ERROR_CODE_49999 = 49999;
    // ****************************** 状态码 end ********************************** //

    public static final String SD_CARD_DIRECTORY = StorageUtils.getExternalStoragePath();
    /**
     * Each path is a base string with a relative part appended and no separator inserted, and each
     * ends with a slash so file names can be appended directly.
     */
    public static final String APP_ROOT_DIRECTORY = SD_CARD_DIRECTORY + "sohu/SohuVideo/";
    public static final String APP_ROOT_DIRECTORY_ANDROID = SD_CARD_DIRECTORY + "Android/data/com.sohu.sohuvideo/";
    public static final String APP_TRACE_DIRECTORY = APP_ROOT_DIRECTORY + "trace/";
    /**
     * Trace files have two locations: one under the app's own folder on external storage and one
     * under the Android/data tree.
     */
    public static final String APP_TRACE_DIRECTORY_ANDROID = APP_ROOT_DIRECTORY_ANDROID + "trace/";
    public static final String APP_DATA_DIRECTORY = APP_ROOT_DIRECTORY + "data/";

    public static final String ZHANGYUE_PAY_SEED = "YOUR_PAY_SEED";
    public static final String ZHANGYUE_PAY_BUSINESS_CODE = "10000";
}
