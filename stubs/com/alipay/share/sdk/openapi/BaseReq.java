// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry):
// base of the requests the app sends to the Alipay app.
package com.alipay.share.sdk.openapi;

public abstract class BaseReq {
}
