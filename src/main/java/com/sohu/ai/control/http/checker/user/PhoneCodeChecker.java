/*
 * Checks the response of the request that sends a phone verification code. A failed request is
 * classed by isSuccessCode as either a conversion error, logged with the whole session text, or an
 * HTTP failure, logged with the error code. A successful CommonResponseStatusText is reported only
 * when its status is neither 200 nor listed in ignoredStatuses. Every other outcome returns null
 * rather than an empty list.
 */
package com.sohu.ai.control.http.checker.user;

import com.common.sdk.net.connect.http.model.APIExceptionInfo;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.ai.control.http.UserAPIExceptionCode;
import com.sohu.ai.control.user.AbstractUserResponseChecker;
import com.sohu.ai.models.CommonResponseStatusText;

import java.util.Arrays;
import java.util.List;

/**
 * 获取手机验证码接口
 */
public class PhoneCodeChecker extends AbstractUserResponseChecker {
    /**
     * Statuses in this list are not reported as errors, just like 200.
     */
    private Integer[] ignoredStatuses = new Integer[] {70051, 70052, 70053 , 70055};

    @Override
    public List<APIExceptionInfo> checkExceptionOnFailure(HttpError error, OkHttpSession session) {
        // The same split as the login checker, using the phone-code error codes and messages.
        if (isSuccessCode(session.getErrorCode())) {
            return buildExceptionList(
                    "发送手机验证码接口返回错误",
                    UserAPIExceptionCode.INVALID_VALUE_LOGIN_PHONE_CODE,
                    "数据转换异常: session: " + session.toString());
        } else {
            return buildExceptionList(
                    "发送手机验证码接口访问失败",
                    UserAPIExceptionCode.STATUS_ERROR_LOGIN_PHONE_CODE,
                    "http错误码: " + session.getErrorCode());
        }
    }

    @Override
    public List<APIExceptionInfo> checkExceptionOnSuccess(Object result, OkHttpSession session) {
        if (result instanceof CommonResponseStatusText) {
            CommonResponseStatusText responseBody = (CommonResponseStatusText) result;
            // For example, status 70051 or 200 returns null, while status 500 returns one
            // STATUS_ERROR_LOGIN_PHONE_CODE entry.
            if (responseBody.getStatus() != 200 && !Arrays.asList(ignoredStatuses).contains(responseBody.getStatus())) {
                return buildExceptionList(
                        "发送手机验证码接口返回错误",
                        UserAPIExceptionCode.STATUS_ERROR_LOGIN_PHONE_CODE,
                        "数据状态异常: status=" + responseBody.getStatus() + ",statusText="
                                + responseBody.getStatusText());
            }
        } else {
            return null;
        }
        return null;
    }

}
