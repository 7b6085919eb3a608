// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry):
// web page content of a message.
package com.alipay.share.sdk.openapi;

public class APWebPageObject implements APMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public String toString() {
        return "APWebPageObject{webpageUrl=" + webpageUrl + "}";
    }
}
