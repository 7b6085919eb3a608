/*
 * Points PassportRequest at the changeMobile entry of the environment's endpoint set, and turns
 * the reply string into a ChangeMobileData bean for the caller.
 */
package request;

import com.sohu.passport.common.PassportEndpoints;
import com.sohu.passport.core.beans.ChangeMobileData;

/**
 * 换绑登录手机/安全手机
 */
public class ChangeMobileRequest extends PassportRequest<ChangeMobileRequest, ChangeMobileData> {
    @Override
    protected PassportEndpoints.ApiEndpoint endpoint(PassportEndpoints endpoints) {
        return endpoints.changeMobile;
    }

    @Override
    public ChangeMobileData parse(String response) throws Exception {
        return new ChangeMobileData(response);
    }
}
