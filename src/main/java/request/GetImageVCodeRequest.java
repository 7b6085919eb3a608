/*
 * Points PassportRequest at the getImageVCode entry of the environment's endpoint set, and turns
 * the reply string into a GetImageVCodeData bean for the caller.
 */
package request;

import com.sohu.passport.common.PassportEndpoints;
import com.sohu.passport.core.beans.GetImageVCodeData;

/**
 * 获取图片验证码
 */
public class GetImageVCodeRequest extends PassportRequest<GetImageVCodeRequest, GetImageVCodeData> {
    @Override
    protected PassportEndpoints.ApiEndpoint endpoint(PassportEndpoints endpoints) {
        return endpoints.getImageVCode;
    }

    @Override
    public GetImageVCodeData parse(String response) throws Exception {
        return new GetImageVCodeData(response);
    }
}
