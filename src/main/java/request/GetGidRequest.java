/*
 * Points PassportRequest at the getGid entry of the environment's endpoint set, and turns the
 * reply string into a GetGidData bean for the caller.
 */
package request;

import com.sohu.passport.common.PassportEndpoints;
import com.sohu.passport.core.beans.GetGidData;

/**
 * 获取GID设备标识
 */
public class GetGidRequest extends PassportRequest<GetGidRequest, GetGidData> {
    @Override
    protected PassportEndpoints.ApiEndpoint endpoint(PassportEndpoints endpoints) {
        return endpoints.getGid;
    }

    @Override
    public GetGidData parse(String response) throws Exception {
        return new GetGidData(response);
    }
}
