// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry):
// the answer the Alipay app sends back for a request.
package com.alipay.share.sdk.openapi;

public abstract class BaseResp {
    public static final class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_COMM = -1;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_SENT_FAILED = -3;
        public static final int ERR_AUTH_DENIED = -4;

        private ErrCode() {
        }
    }

    public int errCode;
    public String errStr;
}
