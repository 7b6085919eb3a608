// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry):
// the share request.
package com.alipay.share.sdk.openapi;

public class SendMessageToZFB {
    public static class Req extends BaseReq {
        public APMediaMessage message;
        public int scene;

        @Override
        public String toString() {
            return "SendMessageToZFB.Req{scene=" + scene + ", message=" + message + "}";
        }
    }

    private SendMessageToZFB() {
    }
}
