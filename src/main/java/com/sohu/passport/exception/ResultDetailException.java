package com.sohu.passport.exception;

/**
 * 带错误码的异常：服务端或运营商返回码，或下面的本地错误码。
 * The local codes are negative, so they never clash with server or operator codes.
 */
public class ResultDetailException extends Exception {
    public static final int USER_CANCEL = -1001;
    public static final int SERVER_EXCEPTION = -1002;
    public static final int JSON_EXCEPTION = -1003;
    public static final int NOT_SUPPORT_OP = -1004;
    public static final int JS_SIGN_EXCEPTION = -1005;

    private final int code;

    public ResultDetailException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ResultDetailException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
