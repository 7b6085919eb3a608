/*
 * Points PassportRequest at the uploadLog entry of the environment's endpoint set, and turns the
 * reply string into a plain DefaultData bean.
 */
package request;

import com.sohu.passport.common.PassportEndpoints;
import com.sohu.passport.core.beans.DefaultData;

/**
 * 客户端日志上报
 */
public class ReportLogRequest extends PassportRequest<ReportLogRequest, DefaultData> {
    @Override
    protected PassportEndpoints.ApiEndpoint endpoint(PassportEndpoints endpoints) {
        return endpoints.uploadLog;
    }

    @Override
    public DefaultData parse(String response) throws Exception {
        return new DefaultData(response);
    }
}
