// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry):
// text content of a message.
package com.alipay.share.sdk.openapi;

public class APTextObject implements APMediaMessage.IMediaObject {
    public String text;

    @Override
    public String toString() {
        return "APTextObject{text=" + text + "}";
    }
}
