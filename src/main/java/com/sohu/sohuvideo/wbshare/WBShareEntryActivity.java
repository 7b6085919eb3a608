package com.sohu.sohuvideo.wbshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sohu.sohuvideo.sdk.android.share.client.SinaShareClient;
import com.sohu.sohuvideo.sdk.android.tools.ConfigConstants;
import com.sohu.sohuvideo.sdk.android.tools.WBManager;

/**
 * SinaShareClient starts this activity with the text and image to share; the Weibo SDK shares them
 * through the Weibo app and its result (0 done, 1 failed, 2 cancelled) goes to the listeners
 * registered with WBManager.
 */
public class WBShareEntryActivity extends Activity implements WbShareCallback {

    private static final String TAG = "WBShareEntryActivity";

    private IWBAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WBAPIFactory.createWBAPI(this);
        // As in SinaSsoClient, a failed init is only logged: the SDK keeps the app's AuthInfo
        // before its native sign-in part starts, and the client share needs no more.
        try {
            api.registerApp(this, new AuthInfo(this, ConfigConstants.getSinaAppKey(),
                    WBManager.REDIRECT_URL, WBManager.SCOPE));
        } catch (Throwable e) {
            LogUtils.e(TAG, "registerApp: ", e);
        }
        // The share goes through the Weibo app only; where the SDK finds none it would start
        // nothing, so the page closes instead of staying open.
        if (!api.isWBAppInstalled()) {
            finish();
            return;
        }
        // Recreated after the share started: the result still comes to onActivityResult.
        if (savedInstanceState == null) {
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = (TextObject) getIntent().getParcelableExtra(SinaShareClient.TEXT_KEY);
            message.imageObject = (ImageObject) getIntent().getParcelableExtra(SinaShareClient.IMAGE_KEY);
            api.shareMessage(this, message, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.doResultIntent(data, this);
        finish();
    }

    @Override
    public void onComplete() {
        WBManager.getInstance().dispatchWbReq(0);
    }

    @Override
    public void onError(UiError error) {
        WBManager.getInstance().dispatchWbReq(1);
    }

    @Override
    public void onCancel() {
        WBManager.getInstance().dispatchWbReq(2);
    }
}
