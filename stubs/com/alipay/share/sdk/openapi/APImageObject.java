// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry):
// image content of a message.
package com.alipay.share.sdk.openapi;

import android.graphics.Bitmap;

public class APImageObject implements APMediaMessage.IMediaObject {
    public Bitmap bitmap;

    public APImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "APImageObject{" + (bitmap == null ? "no bitmap" : bitmap.getWidth() + "x" + bitmap.getHeight()) + "}";
    }
}
