/*
 * Wraps the instance from g.a.a.a.c.a.n(context) to fetch a security phone and a login token.
 * init, or prepare which calls it, stores that instance and the PassportSDKUtil singleton.
 * queryPhone and queryToken then pass the app id, the app key and a callback object to its p and q
 * methods. Responses reach BaseResultCallback.a, which handles null or broken JSON and leaves
 * success detection to each subclass's parseResponse. Every phone a subclass accepts is kept in
 * the static securityPhone, which all later status reports include.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import com.sohu.passport.common.DetailedCallback;
import com.sohu.passport.exception.ResultDetailException;

import org.json.JSONException;
import org.json.JSONObject;

import passport.log.DebugLog;

public class PassportSdkImpl implements PassportSdkApi {

    /**
     * Static and volatile, so a phone set by one callback is visible to reports made from any
     * instance or thread; it stays empty until a response is accepted.
     */
    private static volatile String securityPhone = "";

    public static String getSecurityPhone() {
        return securityPhone;
    }

    public static String setSecurityPhone(String phone) {
        securityPhone = phone;
        return phone;
    }

    /**
     * Both fields stay null until init runs, so queryPhone or queryToken called first throws
     * NullPointerException.
     */
    private g.a.a.a.c.a sdk;
    private PassportSDKUtil sdkUtil;

    @Override
    public void prepare(Context context) {
        init(context);
    }

    @Override
    public void queryPhone(Context context, DetailedCallback<PhoneResult> callback) {
        final g.a.a.a.c.b cb = new SecurityPhoneCallback(context, callback);
        sdk.p(sdkUtil.getAppId(context.getApplicationContext()),
                sdkUtil.getAppKey(context.getApplicationContext()), cb);
    }

    @Override
    public void queryToken(Context context, DetailedCallback<OperatorToken> callback) {
        final g.a.a.a.c.b cb = new TokenCallback(context, callback);
        sdk.q(sdkUtil.getAppIdAsync(context.getApplicationContext()),
                sdkUtil.getAppKeyAsync(context.getApplicationContext()), cb);
    }

    @Override
    public void init(Context context) {
        sdkUtil = PassportSDKUtil.getInstance();
        sdk = g.a.a.a.c.a.n(context);
    }

    /**
     * A subclass's parseResponse must call callback.onSuccess itself before returning true;
     * returning false or throwing JSONException makes the base class call onError and send a
     * status report.
     */
    public abstract class BaseResultCallback<T> implements g.a.a.a.c.b {

        public BaseResultCallback(Context context, DetailedCallback<T> callback) {
            this.context = context;
            this.callback = callback;
        }

        private Context context;
        public DetailedCallback<T> callback;

        // Maps the operator name reported by the SDK to its operator code
        public String toOperatorCode(String operatorType) {
            // Callers pass optString results, which are never null, so this string switch cannot
            // throw; an empty or unrecognised name yields 11.
            switch (operatorType) {
                case "\u7535\u4fe1":
                    return "01";
                case "\u79fb\u52a8":
                    return "00";
                case "\u8054\u901a":
                    return "02";
                default:
                    return "11";
            }
        }

        public abstract boolean parseResponse(String resultCode, JSONObject jsonObj) throws JSONException;

        @Override
        public void a(JSONObject jsonObj) {
            if (jsonObj == null) {
                callback.onError(new ResultDetailException(ResultDetailException.JSON_EXCEPTION,
                        getClass().getSimpleName() + " result: null"));
                sdkUtil.reportStatusAsync(context.getApplicationContext(), getClass().getSimpleName(), "",
                        getClass().getSimpleName() + " result: null",
                        getSecurityPhone(), "");
            }
            else {
                // optString lets logging work even without a resultCode, while getString below
                // throws in that case and lands in the catch.
                DebugLog.logDefault(getClass().getSimpleName() + "===>" + jsonObj.optString("resultCode"));
                try {
                    String resultCode = jsonObj.getString("resultCode");
                    if (!parseResponse(resultCode, jsonObj)) {
                        // The response's result code becomes the exception code: resultCode
                        // "103000" with an empty securityphone gives an error coded 103000.
                        callback.onError(new ResultDetailException(Integer.valueOf(resultCode),
                                getClass().getSimpleName() + " result: " + jsonObj.toString()));
                        sdkUtil.reportStatusAsync(context.getApplicationContext(), getClass().getSimpleName(), "",
                                "",
                                getSecurityPhone(), jsonObj.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(new ResultDetailException(ResultDetailException.JSON_EXCEPTION,
                            getClass().getSimpleName() + " exception: " + e.toString()));

                    sdkUtil.reportStatusAsync(context.getApplicationContext(), getClass().getSimpleName(), "",
                            e.toString(),
                            getSecurityPhone(), jsonObj.toString());
                }
            }
        }
    }

    public class SecurityPhoneCallback extends BaseResultCallback<PhoneResult> {

        public SecurityPhoneCallback(Context context, DetailedCallback<PhoneResult> callback) {
            super(context, callback);
        }

        @Override
        public boolean parseResponse(String resultCode, JSONObject jsonObj) throws JSONException {
            // Success needs both code 103000 and a non-empty securityphone; the phone also goes
            // into PassportSDKUtil.lastToken.
            String securityPhone = jsonObj.optString("securityphone");
            if ("103000".equals(resultCode) && !securityPhone.isEmpty()) {
                setSecurityPhone(securityPhone);
                PassportSDKUtil.lastToken = securityPhone;
                callback.onSuccess(new PhoneResult(getSecurityPhone(), toOperatorCode(jsonObj.optString("operatorType"))));
                return true;
            }
            return false;
        }
    }

    public class TokenCallback extends BaseResultCallback<OperatorToken> {

        public TokenCallback(Context context, DetailedCallback<OperatorToken> callback) {
            super(context, callback);
        }

        @Override
        public boolean parseResponse(String resultCode, JSONObject jsonObj) throws JSONException {
            String securityPhone = jsonObj.optString("securityphone");
            if ("103000".equals(resultCode) && !securityPhone.isEmpty()) {
                // The phone is stored before the token check, so a response with a phone but no
                // token still updates securityPhone and lastToken while being reported as an
                // error.
                setSecurityPhone(securityPhone);
                PassportSDKUtil.lastToken = securityPhone;
                String token = jsonObj.optString("token");
                if (token.isEmpty())
                    return false;
                // The operator code is fixed at 00 whatever the response says, and the last field
                // is always "_".
                callback.onSuccess(new OperatorToken(getSecurityPhone(), "00", jsonObj.optString("token"), "_"));
                return true;
            }
            return false;
        }
    }
}
