/*
 * Checks the result of a login request and builds error entries with the helpers inherited from
 * AbstractUserResponseChecker. On failure it separates a session whose code passes isSuccessCode,
 * reported as a conversion error, from an HTTP failure. On success with status 200 it needs a
 * passport, a token and a non-zero uid. Other statuses are reported unless listed in
 * ignoredStatuses. It returns null when nothing is reported or when the result is not a
 * UserInfoDataModel.
 */
package com.sohu.ai.control.http.checker.user;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.model.APIExceptionInfo;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.ai.control.http.UserAPIExceptionCode;
import com.sohu.ai.control.user.AbstractUserResponseChecker;
import com.sohu.sohuvideo.sdk.android.models.UserInfoDataModel;

import java.util.Arrays;
import java.util.List;

/**
 * 登录接口
 */
public class LoginChecker extends AbstractUserResponseChecker {

    /**
     * Statuses in this list are not reported as errors by checkExceptionOnSuccess.
     */
    private Integer[] ignoredStatuses = new Integer[] {70040, 49996, 49999, 70056, 70057};

    @Override
    public List<APIExceptionInfo> checkExceptionOnFailure(HttpError error, OkHttpSession session) {
        // A code that passes isSuccessCode means the request went through but its result was not
        // delivered, so the whole session text is logged to help diagnose it.
        if (isSuccessCode(session.getErrorCode())) {
            return buildExceptionList(
                    "登录接口返回错误",
                    UserAPIExceptionCode.INVALID_VALUE_LOGIN_COMMON,
                    "数据转换异常: session: " + session.toString());
        } else {
            return buildExceptionList("登录接口访问失败",
                    UserAPIExceptionCode.STATUS_ERROR_LOGIN_COMMON,
                    "http错误码: " + session.getErrorCode());
        }
    }

    @Override
    public List<APIExceptionInfo> checkExceptionOnSuccess(Object result, OkHttpSession session) {
        if (result instanceof UserInfoDataModel) {
            UserInfoDataModel responseBody = (UserInfoDataModel) result;
            // A 200 status still fails if the passport or token is blank, or if the uid is 0,
            // since the login cannot be used without them.
            if (responseBody.getStatus() == 200) {
                UserInfoDataModel.PassportInfoModel passportInfo = responseBody.getPassportInfo();
                if (passportInfo == null || StringUtils.isBlank(passportInfo.getPassport()) || StringUtils.isBlank(passportInfo.getToken())) {
                    return buildExceptionList("登录接口返回错误",
                            UserAPIExceptionCode.BLANK_VALUE_LOGIN_COMMON, "PassportInfo异常");
                }

                UserInfoDataModel.UserInfoModel userInfo = responseBody.getUserInfo();
                if (userInfo == null || userInfo.getUid() == 0L) {
                    return buildExceptionList("登录接口返回错误",
                            UserAPIExceptionCode.BLANK_VALUE_LOGIN_COMMON, "UserInfo异常");
                }

            } else if (!Arrays.asList(ignoredStatuses).contains(responseBody.getStatus())) {
                // Reached only for statuses other than 200 that are not in ignoredStatuses; the
                // status text is included next to the number.
                return buildExceptionList("登录接口返回错误",
                        UserAPIExceptionCode.STATUS_ERROR_LOGIN_COMMON,
                        "数据状态异常: status=" + responseBody.getStatus() + ",statusText="
                                + responseBody.getStatusText());
            }
        } else {
            // A result of any other type is not checked here and produces no entries.
            return null;
        }
        return null;
    }

}
