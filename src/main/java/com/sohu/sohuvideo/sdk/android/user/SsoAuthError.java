package com.sohu.sohuvideo.sdk.android.user;

/**
 * Why a third-party authorisation failed: an error code and a message.
 */
public class SsoAuthError extends Exception {

    public static final int QQ_RESP_INVALIED = 1;
    public static final int QQ_ON_ERROR = 2;
    public static final int QQ_USER_CANCLE = 3;

    private int errorCode;

    public SsoAuthError(String message) {
        super(message);
    }

    public SsoAuthError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
