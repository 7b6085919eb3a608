/*
 * Filters the WeChat answer passed to handleResp: anything but a SendAuth.Resp is logged and
 * dropped, and an auth answer is logged with its error code.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Takes the WeChat answer of a bind (authorization) request: keeps the auth code on success.
 */
public class WxBindClient {

    private static final String TAG = "WxBindClient";

    /**
     * Stays null until a successful auth answer; a failed or cancelled one leaves the earlier
     * value.
     */
    private String authCode;

    public void handleResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {
            LogUtils.d(TAG, "handleResp: not an auth response " + resp);
            return;
        }
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        LogUtils.d(TAG, "handleResp: errCode = " + authResp.errCode);
        if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
            authCode = authResp.code;
        }
    }
}
