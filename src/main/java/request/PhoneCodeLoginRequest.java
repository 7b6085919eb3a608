/*
 * Points PassportRequest at the loginByMobile entry of the environment's endpoint set, and turns
 * the reply into a PassportLoginData bean, shared with the quick login request.
 */
package request;

import com.sohu.passport.common.PassportEndpoints;
import com.sohu.passport.core.beans.PassportLoginData;

/**
 * 手机验证码登录
 */
public class PhoneCodeLoginRequest extends PassportRequest<PhoneCodeLoginRequest, PassportLoginData> {
    @Override
    protected PassportEndpoints.ApiEndpoint endpoint(PassportEndpoints endpoints) {
        return endpoints.loginByMobile;
    }

    @Override
    public PassportLoginData parse(String response) throws Exception {
        return new PassportLoginData(response);
    }
}
