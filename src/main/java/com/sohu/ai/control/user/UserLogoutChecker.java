/*
 * Classifies the logout reply: a parsed CommonResponseStatusText with a status other than 200
 * yields one STATUS_ERROR_LOGOUT entry, other parsed replies yield none, and every failure yields
 * one entry whose code depends on the session's error code.
 */
package com.sohu.ai.control.user;

import com.common.sdk.net.connect.http.model.APIExceptionInfo;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.ai.control.http.UserAPIExceptionCode;
import com.sohu.ai.models.CommonResponseStatusText;

import java.util.List;

public class UserLogoutChecker extends AbstractUserResponseChecker {

    @Override
    public List<APIExceptionInfo> checkExceptionOnSuccess(Object data, OkHttpSession session) {
        if (data instanceof CommonResponseStatusText) {
            CommonResponseStatusText infoDataModel = (CommonResponseStatusText) data;
            if (infoDataModel.getStatus() != 200) {
                String detail = "数据状态异常: status="+infoDataModel.getStatus()+",statusText="+infoDataModel.getStatusText();
                return buildExceptionList("登出接口返回错误", UserAPIExceptionCode.STATUS_ERROR_LOGOUT, detail);
            }
        }
        return null;
    }

    @Override
    public List<APIExceptionInfo> checkExceptionOnFailure(HttpError error, OkHttpSession session) {
        // An error code of 200 or 1 is recorded as a data conversion error, e.g. 200 gives
        // INVALID_VALUE_LOGOUT with the session in its detail; any other code, such as 500, counts
        // as an access failure carrying that code.
        if (isSuccessCode(session.getErrorCode())) {
            return buildExceptionList("登出接口返回错误", UserAPIExceptionCode.INVALID_VALUE_LOGOUT, "数据转换异常: session: " + session.toString());
        }else {
            return buildExceptionList("登出接口访问失败", UserAPIExceptionCode.STATUS_ERROR_LOGOUT, "http错误码: " + session.getErrorCode());
        }
    }


}
