/*
 * Points PassportRequest at the getAllKey entry of the environment's endpoint set, and turns the
 * reply string into a GetAllKeyData bean for the caller.
 */
package request;

import com.sohu.passport.common.PassportEndpoints;
import com.sohu.passport.core.beans.GetAllKeyData;

/**
 * 获取一键登录所需的appId/appKey
 */
public class GetAllKeyRequest extends PassportRequest<GetAllKeyRequest, GetAllKeyData> {
    @Override
    protected PassportEndpoints.ApiEndpoint endpoint(PassportEndpoints endpoints) {
        return endpoints.getAllKey;
    }

    @Override
    public GetAllKeyData parse(String response) throws Exception {
        return new GetAllKeyData(response);
    }
}
