/*
 * Points PassportRequest at the jsSig entry of the environment's endpoint set, and turns the reply
 * string into a JsSigData bean.
 */
package request;

import com.sohu.passport.common.PassportEndpoints;
import com.sohu.passport.core.beans.JsSigData;

/**
 * 获取JS挑战代码
 */
public class JsSigRequest extends PassportRequest<JsSigRequest, JsSigData> {
    @Override
    protected PassportEndpoints.ApiEndpoint endpoint(PassportEndpoints endpoints) {
        return endpoints.jsSig;
    }

    @Override
    public JsSigData parse(String response) throws Exception {
        return new JsSigData(response);
    }
}
