/*
 * Base for the user API response checkers: treats error code 200 or 1 as success and wraps one
 * description, code and message into the list form the checker interface returns.
 */
package com.sohu.ai.control.user;

import com.common.sdk.net.connect.http.model.APIExceptionInfo;
import com.common.sdk.net.connect.interfaces.IResponseChecker;
import com.sohu.ai.control.http.UserAPIExceptionCode;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractUserResponseChecker implements IResponseChecker {

    protected boolean isSuccessCode(int error_code) {
        return (error_code == 200 )|| (error_code == 1);
    }

    protected List<APIExceptionInfo> buildExceptionList(String desc, UserAPIExceptionCode code, String message) {
        List<APIExceptionInfo> list = new ArrayList<>();
        // The entry carries the enum's exceptionCode, not the enum itself.
        APIExceptionInfo dataException = new APIExceptionInfo(desc, code.exceptionCode, message);
        list.add(dataException);
        return list;
    }

}
