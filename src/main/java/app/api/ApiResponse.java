/*
 * Parses a JSON reply into a required integer status, an optional message and, when the "data"
 * member is a JSON object, that object. The isX methods then compare status with the fixed codes
 * below. Nothing here assigns data, so getData returns null unless a subclass or caller sets it.
 */
package app.api;

import org.json.JSONObject;

public abstract class ApiResponse<T> {

    /**
     * 返回状态描述
     */
    public String message;
    /**
     * 返回状态编码
     */
    public int status;

    /**
     *数据
     */
    public T data;

    public JSONObject jsonObj;

    /**
     * 数据正常
     */
    public static final int STATUS_SUCCESS = 200;

    /**
     * 接口需要输入验证码
     */
    public static final int STATUS_NEED_IMAGE_CODE = 40108;

    /**
     * 验证码错误
     */
    public static final int STATUS_IMAGE_CODE_ERROR = 40105;

    /**
     * 服务器错误
     */
    public static final int STATUS_ERROR_SERVER = 40500;

    public ApiResponse(String json) throws Exception {
        JSONObject response = new JSONObject(json);
        // getInt throws if status is missing or cannot be read as an int, so construction fails
        // instead of falling back to a default.
        this.status = response.getInt("status");
        // optString yields an empty string when message is absent, so message is never null after
        // construction.
        this.message = response.optString("message");
        this.jsonObj = decodeData(response.opt("data"));
    }

    public JSONObject decodeData(Object data) {
        // Arrays, strings, numbers, JSON null and a missing member all give null here, because opt
        // returns null for an absent key.
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

    public T getData() {
        return data;
    }

    public JSONObject getJsonObj() {
        return jsonObj;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 返回服务器错误
     */
    public boolean isServerError() {
        return status == STATUS_ERROR_SERVER;
    }

    /**
     * 验证码错误
     */
    public boolean isImageCodeError() {
        return status == STATUS_IMAGE_CODE_ERROR;
    }

    public boolean isSuccessful() {
        return status == STATUS_SUCCESS;
    }

    /**
     * 需要输入验证码
     */
    public boolean isNeedImageCode() {
        return status == STATUS_NEED_IMAGE_CODE;
    }

}
