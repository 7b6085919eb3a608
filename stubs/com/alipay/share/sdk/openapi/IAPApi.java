// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry):
// the handle the app sends its requests through.
package com.alipay.share.sdk.openapi;

public interface IAPApi {
    boolean isZFBAppInstalled();

    /** Returns whether the request was handed to the Alipay app. */
    boolean sendReq(BaseReq req);
}
