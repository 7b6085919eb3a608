// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry):
// the message a share request carries.
package com.alipay.share.sdk.openapi;

public class APMediaMessage {
    /** Content of a message: text, web page or image. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public String thumbUrl;
    public IMediaObject mediaObject;

    public APMediaMessage() {
    }

    public APMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    @Override
    public String toString() {
        return "APMediaMessage{title=" + title + ", description=" + description + ", thumbUrl=" + thumbUrl
                + ", mediaObject=" + mediaObject + "}";
    }
}
