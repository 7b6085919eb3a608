/*
 * Validates the login-with-token reply used by fetchUserInfo. A status-200 reply must carry
 * passport info with non-blank passport and token and user info with a non-zero uid, else one
 * BLANK_VALUE_LOGIN_WITH_TOKEN entry is returned. Non-200 statuses are reported as
 * STATUS_ERROR_LOGIN_WITH_TOKEN unless they are one of the invalid-user codes, and failures are
 * split on the session's error code as in the logout checker.
 */
package com.sohu.ai.control.user;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.model.APIExceptionInfo;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.ai.control.http.UserAPIExceptionCode;
import com.sohu.sohuvideo.sdk.android.models.UserInfoDataModel;

import java.util.Arrays;
import java.util.List;

public class UserTokenRefreshChecker extends AbstractUserResponseChecker {

    /**
     * Statuses that mark the user as invalid; fetchUserInfo handles them itself, so they are not
     * reported as errors here.
     */
    private Integer[] invalidStatusCodes;

    public UserTokenRefreshChecker(){
        this.invalidStatusCodes = new Integer[]{70040, 49996, 49999};
    }

    @Override
    public List<APIExceptionInfo> checkExceptionOnSuccess(Object data, OkHttpSession session) {
        if (data instanceof UserInfoDataModel) {
            UserInfoDataModel infoDataModel = (UserInfoDataModel) data;
            if (infoDataModel.getStatus() == 200) {
                UserInfoDataModel.PassportInfoModel passportInfoModel = infoDataModel.getPassportInfo();
                if (passportInfoModel == null
                        || StringUtils.isBlank(passportInfoModel.getPassport())
                        || StringUtils.isBlank(passportInfoModel.getToken())) {

                    return buildExceptionList("用户刷新接口返回错误", UserAPIExceptionCode.BLANK_VALUE_LOGIN_WITH_TOKEN, "PassportInfo异常");
                }

                UserInfoDataModel.UserInfoModel userInfoModel = infoDataModel.getUserInfo();
                if (userInfoModel == null
                        || userInfoModel.getUid() == 0) {
                    return buildExceptionList("用户刷新接口返回错误", UserAPIExceptionCode.BLANK_VALUE_LOGIN_WITH_TOKEN, "UserInfo异常");
                }
            }else {
                // The int status is boxed to Integer for contains, which compares by equals: 49996
                // returns null, while 500 returns a STATUS_ERROR_LOGIN_WITH_TOKEN entry with
                // status and text in its detail.
                if (!Arrays.asList(invalidStatusCodes).contains(infoDataModel.getStatus())) {
                    String detail = "数据状态异常: status="+infoDataModel.getStatus()+",statusText="+infoDataModel.getStatusText();
                    return buildExceptionList("用户刷新接口返回错误", UserAPIExceptionCode.STATUS_ERROR_LOGIN_WITH_TOKEN, detail);
                }
            }
        }
        // Null means no exception: a valid 200 reply, an invalid-user status, or data of another
        // type.
        return null;
    }

    @Override
    public List<APIExceptionInfo> checkExceptionOnFailure(HttpError error, OkHttpSession session) {
        // A code of 200 or 1 means the reply arrived but is recorded as a data conversion error,
        // INVALID_VALUE_LOGIN_WITH_TOKEN; other codes count as an access failure.
        if (isSuccessCode(session.getErrorCode())) {
            String detail = "数据转换异常: session: " + session.toString();
            return buildExceptionList("用户刷新接口返回错误", UserAPIExceptionCode.INVALID_VALUE_LOGIN_WITH_TOKEN, detail);
        }else {
            String detail = "http错误码: " + session.getErrorCode();
            return buildExceptionList("用户刷新接口访问失败", UserAPIExceptionCode.STATUS_ERROR_LOGIN_WITH_TOKEN, detail);
        }
    }
}
