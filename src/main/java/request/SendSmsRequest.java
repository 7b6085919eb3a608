/*
 * Points PassportRequest at the getVCode entry of the environment's endpoint set, and turns the
 * reply string into a plain DefaultData bean.
 */
package request;

import com.sohu.passport.common.PassportEndpoints;
import com.sohu.passport.core.beans.DefaultData;

/**
 * 发送短信验证码
 */
public class SendSmsRequest extends PassportRequest<SendSmsRequest, DefaultData> {
    @Override
    protected PassportEndpoints.ApiEndpoint endpoint(PassportEndpoints endpoints) {
        return endpoints.getVCode;
    }

    @Override
    public DefaultData parse(String response) throws Exception {
        return new DefaultData(response);
    }
}
