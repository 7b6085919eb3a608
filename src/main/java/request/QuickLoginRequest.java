/*
 * Points PassportRequest at the loginByMobileQuick entry of the environment's endpoint set, and
 * turns the reply into a PassportLoginData bean, shared with SMS-code login.
 */
package request;

import com.sohu.passport.common.PassportEndpoints;
import com.sohu.passport.core.beans.PassportLoginData;

/**
 * 手机号一键登录
 */
public class QuickLoginRequest extends PassportRequest<QuickLoginRequest, PassportLoginData> {
    @Override
    protected PassportEndpoints.ApiEndpoint endpoint(PassportEndpoints endpoints) {
        return endpoints.loginByMobileQuick;
    }

    @Override
    public PassportLoginData parse(String response) throws Exception {
        return new PassportLoginData(response);
    }
}
