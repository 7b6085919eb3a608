/*
 * Points PassportRequest at the getH5Cookies entry of the environment's endpoint set, and turns
 * the reply string into a GetH5CookiesData bean for the caller.
 */
package request;

import com.sohu.passport.common.PassportEndpoints;
import com.sohu.passport.core.beans.GetH5CookiesData;

/**
 * 获取H5登录cookie
 */
public class GetH5CookiesRequest extends PassportRequest<GetH5CookiesRequest, GetH5CookiesData> {
    @Override
    protected PassportEndpoints.ApiEndpoint endpoint(PassportEndpoints endpoints) {
        return endpoints.getH5Cookies;
    }

    @Override
    public GetH5CookiesData parse(String response) throws Exception {
        return new GetH5CookiesData(response);
    }
}
