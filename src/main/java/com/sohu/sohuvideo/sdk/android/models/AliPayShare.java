/*
 * Shares content to the Alipay app through its share SDK, using an API handle built once per
 * instance from the context and the app id. Callers can first ask whether the app is installed and
 * whether its version supports sharing. shareMessageToAliPay then picks plain text, web page or
 * image form from the share model and sends one request through the same handle.
 */
package com.sohu.sohuvideo.sdk.android.models;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APTextObject;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.tools.ShareUtils;

/**
 * 支付宝分享
 */

public class AliPayShare {

    public static final String APP_ID = "YOUR_ALIPAY_APP_ID";

    private final Context mContext;
    /**
     * Created in the constructor and used by every method; every send goes through this handle.
     */
    private final IAPApi aliPayShareAPI;

    public AliPayShare(Context ctx) {
        this.mContext = ctx;
        aliPayShareAPI = APAPIFactory.createZFBApi(mContext, APP_ID, false);
    }

    public boolean isZFBAppInstalled() {
        return aliPayShareAPI.isZFBAppInstalled();
    }

    public boolean isZFBSupportShare() {
        // The version check is only tried when the SDK reports the app as installed; otherwise the
        // method falls through to false.
        if (aliPayShareAPI.isZFBAppInstalled()) {
            try {
                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
                // A version code below 77 returns false. Any exception from the lookup, such as
                // the package not being found, is swallowed and also ends in false.
                return packageInfo != null && packageInfo.versionCode >= 77;
            } catch (Exception e) {
            }
        }

        return false;
    }

    public void shareMessageToAliPay(int scene, ShareModel shareModel) {
        // An empty video name selects text-only sharing, whatever the share type. shareModel must
        // not be null because it is dereferenced here first.
        if (StringUtils.isEmpty(shareModel.getVideoName())) {
            //纯文字分享
            APTextObject textObject = new APTextObject();
            textObject.text = shareModel.getVideoDesc();

            APMediaMessage mediaMessage = new APMediaMessage();
            mediaMessage.mediaObject = textObject;
            mediaMessage.description = shareModel.getVideoDesc();

            SendMessageToZFB.Req req = new SendMessageToZFB.Req();
            // No scene is set on this request, unlike in the image branch.
            req.message = mediaMessage;

            aliPayShareAPI.sendReq(req);
        } else {
            // Only share types 0 and 1 are handled; any other value sends nothing.
            switch (shareModel.getShareType()) {
                case 0:
                    // 网页分享
                    APWebPageObject webPageObject = new APWebPageObject();
                    webPageObject.webpageUrl = shareModel.getVideoHtml();

                    APMediaMessage mediaMessage = new APMediaMessage(webPageObject);
                    mediaMessage.title = shareModel.getVideoName();
                    mediaMessage.description = shareModel.getVideoDesc();

                    String iconUrl = shareModel.getPicUrl();
                    // Without a picture url, a fixed icon is used, chosen by whether the model is
                    // news, so the web card always gets a thumbnail.
                    if (StringUtils.isEmpty(iconUrl)) {
                        if (shareModel.isNews()) {
                            iconUrl = "https://photocdn.example/tvmobilemvms/20150908/144170768965896805.png?qq-pf-to=pcqq.c2c";
                        } else {
                            iconUrl = "https://photocdn.example/tvmobilemvms/20150908/144170761430321449.png?qq-pf-to=pcqq.c2c";
                        }
                    }

                    mediaMessage.thumbUrl = iconUrl;

                    SendMessageToZFB.Req req = new SendMessageToZFB.Req();
                    req.message = mediaMessage;

                    aliPayShareAPI.sendReq(req);
                    break;

                case 1:
                    // 图片分享
                    Bitmap wxshare_icon = shareModel.getBitmapLocal();

                    // An invalid local bitmap ends the method at once, and no request is sent.
                    if (ShareUtils.notValid(wxshare_icon)) {
                        return;
                    }

                    // 用Bitmap初始化APImageObject对象
                    APImageObject imgObj = new APImageObject(wxshare_icon);

                    // 填充APMediaMessage对象
                    APMediaMessage msg = new APMediaMessage();
                    msg.mediaObject = imgObj;

                    SendMessageToZFB.Req fReq = new SendMessageToZFB.Req();
                    fReq.message = msg;
                    // Only the image request carries the caller's scene argument.
                    fReq.scene = scene;
                    aliPayShareAPI.sendReq(fReq);
                    break;
            }
        }
    }
}
