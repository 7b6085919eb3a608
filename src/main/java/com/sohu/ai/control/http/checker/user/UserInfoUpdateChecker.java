/*
 * Checks the response of the request that edits a user's profile. Here 0, not 200, is the good
 * status, both for the response status and, through the isSuccessCode override, for the session
 * code that checkExceptionOnFailure examines. That method reports a conversion error when the
 * session code is 0 and an HTTP failure otherwise. A successful CommonResponseStatusText is
 * reported when its status is non-zero and isIgnoredStatus returns true. Other result types and
 * unreported statuses return null.
 */
package com.sohu.ai.control.http.checker.user;

import com.android.sohu.sdk.common.toolbox.ArrayUtils;
import com.common.sdk.net.connect.http.model.APIExceptionInfo;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.ai.control.http.UserAPIExceptionCode;
import com.sohu.ai.control.user.AbstractUserResponseChecker;
import com.sohu.ai.models.CommonResponseStatusText;

import java.util.Arrays;
import java.util.List;

/**
 * 编辑个人信息接口
 */
public class UserInfoUpdateChecker extends AbstractUserResponseChecker {
    private Integer[] ignoredStatuses = new Integer[] {70082, 70084, 70085, 70090};

    /**
     * Returns true when the status should be reported: either the list is empty, or the status is
     * not in it. Status 70082 gives false; status 500 gives true.
     */
    private boolean isIgnoredStatus(int status) {
        return ArrayUtils.isEmpty(ignoredStatuses) || !Arrays.asList(ignoredStatuses).contains(status);
    }

    @Override
    public List<APIExceptionInfo> checkExceptionOnFailure(HttpError error, OkHttpSession session) {
        if (isSuccessCode(session.getErrorCode())) {
            return buildExceptionList(
                    "用户资料修改接口返回错误",
                    UserAPIExceptionCode.INVALID_VALUE_USER_BASIC_UPDATE,
                    "数据转换异常: session: " + session.toString());
        } else {
            return buildExceptionList(
                    "用户资料修改接口访问失败",
                    UserAPIExceptionCode.STATUS_ERROR_USER_BASIC_UPDATE,
                    "http错误码: " + session.getErrorCode());
        }
    }

    @Override
    public List<APIExceptionInfo> checkExceptionOnSuccess(Object result, OkHttpSession session) {
        if (result instanceof CommonResponseStatusText) {
            CommonResponseStatusText responseBody = (CommonResponseStatusText) result;
            // Status 0 is never reported. Any other status is reported unless ignoredStatuses
            // contains it.
            if (responseBody.getStatus() != 0 && isIgnoredStatus(responseBody.getStatus())) {
                return buildExceptionList(
                        "用户资料修改接口返回错误",
                        UserAPIExceptionCode.STATUS_ERROR_USER_BASIC_UPDATE,
                        "数据状态异常: status=" + responseBody.getStatus() + ",statusText="
                                + responseBody.getStatusText());
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Overrides the inherited check so that only session code 0 leads checkExceptionOnFailure into
     * its conversion-error branch.
     */
    @Override
    protected boolean isSuccessCode(int code) {
        return code == 0;
    }

}
