package com.sohu.ai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sohu.sohuvideo.sdk.android.tools.ConfigConstants;
import com.sohu.sohuvideo.sdk.android.tools.WXManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity (the SDK's fixed "<package>.wxapi.WXEntryActivity") with the result
 * of a share; the SDK unpacks it and the result goes to the listeners registered with WXManager.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConfigConstants.getWxAppId(), false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WXManager.getInstance().dispatchWxResp(resp);
    }
}
