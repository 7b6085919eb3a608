/*
 * Points PassportRequest at the bindMobile entry of whichever endpoint set the environment
 * selects, and turns the reply string into a BindMobileData bean.
 */
package request;

import com.sohu.passport.common.PassportEndpoints;
import com.sohu.passport.core.beans.BindMobileData;

/**
 * 绑定手机（短信验证码）
 */
public class BindMobileByPhoneCodeRequest extends PassportRequest<BindMobileByPhoneCodeRequest, BindMobileData> {
    @Override
    protected PassportEndpoints.ApiEndpoint endpoint(PassportEndpoints endpoints) {
        return endpoints.bindMobile;
    }

    @Override
    public BindMobileData parse(String response) throws Exception {
        return new BindMobileData(response);
    }
}
