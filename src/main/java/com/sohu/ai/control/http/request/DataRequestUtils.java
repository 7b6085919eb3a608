package com.sohu.ai.control.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.util.SohuRequestBuilder;
import com.sohu.ai.control.http.model.BootstrapParams;
import com.sohu.ai.models.enums.UserInfoUpdateType;
import com.sohu.ai.system.SohuApplication;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadRequest;
import com.sohu.sohuvideo.sdk.android.upload.model.UploadFile;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the app's http requests: start-up settings, version check, user login and profile,
 * log upload and the AI search calls. The common parameters (uid, platform, version...) are
 * added by SohuRequestBuilder. The hosts are the ones the debug domain switches name; in the
 * test environment the switches swap them. The code names no paths for these calls: each path
 * below is named after its call.
 */
public final class DataRequestUtils {

    /** app api host */
    private static final String API_HOST = "https://api.tv.video-service.example";
    /** user api (the upgrade switch names it) */
    private static final String USER_API = API_HOST + "/mobile_user";
    /** AI search api */
    private static final String AI_SEARCH_API = API_HOST + "/ai/search";

    private DataRequestUtils() {
    }

    private static Map<String, Object> userParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("passport", SohuUserManager.getInstance().getPassport());
        params.put("token", SohuUserManager.getInstance().getAuthToken());
        return params;
    }

    private static void putIfNotBlank(Map<String, Object> params, String key, String value) {
        if (StringUtils.isNotBlank(value)) {
            params.put(key, value);
        }
    }

    // ---- app ----

    public static Request buildBootStrapRequest(BootstrapParams httpParams) {
        Map<String, Object> params = httpParams != null ? httpParams.toParams() : new HashMap<>();
        return SohuRequestBuilder.buildGetRequest(API_HOST + "/app/bootstrap", params);
    }

    /**
     * type 0: the check the app runs by itself.
     */
    public static Request buildCheckVersionRequest(Context context, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("appVersion", DeviceConstants.getAppVersion(context));
        params.put("type", type);
        return SohuRequestBuilder.buildGetRequest(USER_API + "/version/check", params);
    }

    /**
     * Version of the OAID certificate (CheckSTLicenseModel).
     */
    public static Request buildBeautyCheckRequest() {
        return SohuRequestBuilder.buildGetRequest(API_HOST + "/app/oaid/cert/check", new HashMap<>());
    }

    /**
     * Uploads one log file; endTime is the end of the time span it covers.
     */
    public static LiteUploadRequest buildUploadFileRequest(Context context, File file, String endTime) {
        LiteUploadRequest request = new LiteUploadRequest(API_HOST + "/app/log/upload");
        request.addPostParam("endTime", endTime);
        request.addPostParam("appVersion", DeviceConstants.getAppVersion(context));
        String passport = SohuUserManager.getInstance().getPassport();
        if (StringUtils.isNotBlank(passport)) {
            request.addPostParam("passport", passport);
        }
        UploadFile uploadFile = new UploadFile();
        uploadFile.setFileKey("file");
        uploadFile.setFileName(file.getName());
        uploadFile.setFile(file);
        request.addUploadFile(uploadFile);
        return request;
    }

    // ---- user ----

    public static Request buildLoginWithTokenRequest(Context context, String passport, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("passport", passport);
        params.put("token", token);
        return SohuRequestBuilder.buildPostRequest(USER_API + "/user/login/token", params);
    }

    /**
     * Logs in with a passport login result: with zoneCode and mobile for a phone login, with
     * qrCode for a scan login.
     */
    public static Request buildCommonLoginRequest(String passport, String token, String zoneCode, String mobile,
                                                  String qrCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("passport", passport);
        params.put("token", token);
        putIfNotBlank(params, "zoneCode", zoneCode);
        putIfNotBlank(params, "mobile", mobile);
        putIfNotBlank(params, "qrCode", qrCode);
        return SohuRequestBuilder.buildPostRequest(USER_API + "/user/login", params);
    }

    public static Request buildLogoutRequest() {
        return SohuRequestBuilder.buildPostRequest(USER_API + "/user/logout", userParams());
    }

    /**
     * Sends the phone verification code; voice 1 asks for a voice call instead of a text.
     */
    public static Request buildPhoneCodeRequest(String passport, String imageCode, int voice, int send) {
        Map<String, Object> params = new HashMap<>();
        params.put("passport", passport);
        putIfNotBlank(params, "imageCode", imageCode);
        params.put("voice", voice);
        params.put("send", send);
        return SohuRequestBuilder.buildPostRequest(USER_API + "/user/mobile/code", params);
    }

    /**
     * The image verification code; its url is loaded as a picture. timestamp keeps each url new.
     */
    public static Request buildImageCodeRequest(String timestamp) {
        Map<String, Object> params = new HashMap<>();
        params.put("t", timestamp);
        return SohuRequestBuilder.buildGetRequest(USER_API + "/user/image/code", params);
    }

    /**
     * Dialling codes of the phone number areas.
     */
    public static Request buildPhoneZoneRequest(Context context) {
        return SohuRequestBuilder.buildGetRequest(USER_API + "/user/mobile/zone", new HashMap<>());
    }

    /**
     * Audit state of the user's profile fields.
     */
    public static Request buildVerifyBasicInfoRequest() {
        return SohuRequestBuilder.buildGetRequest(USER_API + "/user/info/audit", userParams());
    }

    /**
     * Changes one profile field; the field names are the ones UserInfoUpdateType lists.
     */
    public static Request buildUpdatePersonalInfoRequest(UserInfoUpdateType type, Object value) {
        Map<String, Object> params = userParams();
        String key = fieldOf(type);
        if (key != null && value != null) {
            params.put(key, value);
        }
        return SohuRequestBuilder.buildPostRequest(USER_API + "/user/info/update", params);
    }

    private static String fieldOf(UserInfoUpdateType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case TYPE_NICK:
                return "nick";
            case TYPE_GENDER:
                return "gender";
            case TYPE_BIRTHDAY:
                return "birthday";
            case TYPE_SIGN:
                return "invalidSign";
            case TYPE_ADDRESS:
                return "invalidAddress";
            case TYPE_THEME:
                return "theme";
            case TYPE_HEADER:
                return "header";
            case TYPE_GENDER_SHOW:
                return "showGender";
            case TYPE_BIRTHDAY_SHOW:
                return "showBirthday";
            default:
                return null;
        }
    }

    // ---- AI search ----

    /**
     * Asks a question; the answer comes back as an event stream.
     */
    public static Request buildStreamSearchRequest(String sessionId, String questionId, String prompt, int modelId,
                                                   int modelChanged, long lastQuestionTimestamp, String audioId,
                                                   int duration, String playInfo, List<Integer> aiFunctions,
                                                   String delQuestionId, int questionFrom) {
        Map<String, Object> params = userParams();
        params.put("sessionId", sessionId);
        params.put("questionId", questionId);
        params.put("prompt", prompt);
        params.put("modelId", modelId);
        params.put("modelChanged", modelChanged);
        params.put("lastQuestionTimestamp", lastQuestionTimestamp);
        putIfNotBlank(params, "audioId", audioId);
        params.put("duration", duration);
        putIfNotBlank(params, "playInfo", playInfo);
        if (aiFunctions != null && !aiFunctions.isEmpty()) {
            params.put("aiFunctions", TextUtils.join(",", aiFunctions));
        }
        putIfNotBlank(params, "delQuestionId", delQuestionId);
        params.put("questionFrom", questionFrom);
        return SohuRequestBuilder.buildPostRequest(AI_SEARCH_API + "/stream", params);
    }

    /**
     * Reopens an answer stream after lastEventId.
     */
    public static Request buildSearchPostRequest(String sessionId, String questionId, String lastEventId) {
        Map<String, Object> params = userParams();
        params.put("sessionId", sessionId);
        params.put("questionId", questionId);
        putIfNotBlank(params, "lastEventId", lastEventId);
        return SohuRequestBuilder.buildPostRequest(AI_SEARCH_API + "/stream/resume", params);
    }

    /**
     * The finished answer of a question.
     */
    public static Request buildFinishRequest(String sessionId, String questionId) {
        Map<String, Object> params = userParams();
        params.put("sessionId", sessionId);
        params.put("questionId", questionId);
        return SohuRequestBuilder.buildGetRequest(AI_SEARCH_API + "/finish", params);
    }

    /**
     * The messages of a session before timestamp.
     */
    public static Request buildSessionDetailRequest(String sessionId, long timestamp) {
        Map<String, Object> params = userParams();
        params.put("sessionId", sessionId);
        params.put("timestamp", timestamp);
        return SohuRequestBuilder.buildGetRequest(AI_SEARCH_API + "/session/detail", params);
    }

    public static Request buildSessionListRequest() {
        return SohuRequestBuilder.buildGetRequest(AI_SEARCH_API + "/session/list", userParams());
    }

    /**
     * The answer models and prompt options to choose from.
     */
    public static Request buildModelRequest() {
        return SohuRequestBuilder.buildGetRequest(AI_SEARCH_API + "/model/list", userParams());
    }

    /**
     * Tells the server to stop answering a question; stopType says why (1: stopped by the user).
     */
    public static Request buildAnswerStopRequest(String sessionId, String questionId, int stopType) {
        Map<String, Object> params = userParams();
        params.put("sessionId", sessionId);
        params.put("questionId", questionId);
        params.put("stopType", stopType);
        return SohuRequestBuilder.buildPostRequest(AI_SEARCH_API + "/stop", params);
    }

    public static Request buildDeleteSessionRequest(String sessionId) {
        Map<String, Object> params = userParams();
        params.put("sessionId", sessionId);
        return SohuRequestBuilder.buildPostRequest(AI_SEARCH_API + "/session/delete", params);
    }
}
