/*
 * Points PassportRequest at the bindMobileQuick entry of the environment's endpoint set, and turns
 * the reply string into a BindMobileData bean, the same bean the SMS-code binding uses.
 */
package request;

import com.sohu.passport.common.PassportEndpoints;
import com.sohu.passport.core.beans.BindMobileData;

/**
 * 绑定手机（运营商token）
 */
public class BindMobileByTokenRequest extends PassportRequest<BindMobileByTokenRequest, BindMobileData> {
    @Override
    protected PassportEndpoints.ApiEndpoint endpoint(PassportEndpoints endpoints) {
        return endpoints.bindMobileQuick;
    }

    @Override
    public BindMobileData parse(String response) throws Exception {
        return new BindMobileData(response);
    }
}
