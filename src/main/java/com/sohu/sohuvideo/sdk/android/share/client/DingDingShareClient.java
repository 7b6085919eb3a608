/*
 * Shares a ShareModel to DingTalk through its share SDK and turns the SDK's replies into
 * ShareResponse objects for the listener. The constructor builds the API handle and subscribes a
 * BaseResp observer on the KEY_BUS_SHARE_RESULT LiveDataBus channel. Replies reach this class only
 * through that channel, not from the send calls. realShare checks that DingTalk is installed, then
 * startShare picks a web page or an image message from the model's share type. When the context is
 * not a LifecycleOwner the observer is registered forever, and release must be called to remove
 * it.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.sohuvideo.sdk.android.R;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.share.ShareResultListener;
import com.sohu.sohuvideo.sdk.android.tools.ConfigConstants;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import java.io.File;

@NBSInstrumented
public class DingDingShareClient extends BaseShareClient {

    private static final String TAG = "DingDingShareClient";

    /**
     * Bus key for BaseResp results. A reply must be posted under this same key for the observer to
     * see it.
     */
    public static final String KEY_BUS_SHARE_RESULT = "key_bus_share_result";

    /**
     * SDK handle created once per client with the configured app key. Every send and install check
     * goes through it.
     */
    private IDDShareApi mIDDShareApi;

    /**
     * True only when the observer was added with observeForever. release reads it because only
     * those observers stay registered until removed by hand. LiveData drops lifecycle-bound
     * observers itself when the owner is destroyed.
     */
    private boolean needRemoveObserver = false;

    /**
     * Field initializers run before this body, so observer is already set when it is registered
     * here. A LifecycleOwner context ties the subscription to that lifecycle. Any other context
     * gets a permanent subscription that release must undo.
     */
    public DingDingShareClient(Context context, ShareModel model) {
        super(context, model);
        mIDDShareApi = DDShareApiFactory.createDDShareApi(context, ConfigConstants.getDingDingAppKey(), false);
        if (context instanceof LifecycleOwner) {
            LiveDataBus.get().with(KEY_BUS_SHARE_RESULT, BaseResp.class).observe((LifecycleOwner) context, observer);
        } else {
            needRemoveObserver = true;
            LiveDataBus.get().with(KEY_BUS_SHARE_RESULT, BaseResp.class).observeForever(observer);
        }
    }

    /**
     * Maps each DingTalk reply to a ShareResponse and hands it to the current listener. Null
     * replies are ignored, and so are SendAuth responses of type 100. Example: a reply with
     * mErrCode -2 yields resCode 2 and the user-cancelled text.
     */
    private Observer<BaseResp> observer = new Observer<BaseResp>() {
        @Override
        public void onChanged(BaseResp resp) {
            if (null != resp) {
                ShareResponse response = new ShareResponse();
                response.setShareType(ShareManager.ShareType.DINGDING);
                response.setExtraInfo(shareModel.getExtraInfo());
                int errCode = resp.mErrCode;
                String errStr = resp.mErrStr;
                String resultStr;
                // auth responses (type 100) are not share results
                if (resp.getType() != 100 || !(resp instanceof SendAuth.Resp)) {
                    // Only 0 counts as success (resCode 0) and only -2 as cancel (resCode 2). -4,
                    // -5 and every other code become resCode 1, each with its own message.
                    switch (errCode) {
                        case 0:
                            response.setResCode(0);
                            resultStr = "分享成功";
                            break;
                        case -2:
                            response.setResCode(2);
                            resultStr = "用户取消";
                            break;
                        case -4:
                            response.setResCode(1);
                            resultStr = "认证被拒绝";
                            break;
                        case -5:
                            response.setResCode(1);
                            resultStr = "不支持分享";
                            break;
                        default:
                            response.setResCode(1);
                            resultStr = "分享失败";
                            break;
                    }
                    response.setResultStr(resultStr);
                    // Read once into a local so the null check and the call both see the same
                    // listener.
                    ShareResultListener listener = shareListener;
                    if (listener != null) {
                        listener.onShareResponse(response);
                    }
                }
            }
        }
    };

    /**
     * Decodes the thumbnail from the given path, or from the bundled square logo when the path is
     * blank. decodeFile returns null for a missing or undecodable file, so callers must handle
     * null.
     */
    private Bitmap getThumbBitmap(String localImagePath) {
        Bitmap thumb = null;
        if (StringUtils.isNotBlank(localImagePath)) {
            thumb = NBSBitmapFactoryInstrumentation.decodeFile(localImagePath);
        } else {
            thumb = NBSBitmapFactoryInstrumentation.decodeResource(mContext.getResources(), R.drawable.logo_sohu_square_origin);
        }
        return thumb;
    }

    /**
     * Sends an image message, preferring a readable local file over the original picture URL. When
     * neither exists it toasts and sends nothing, so no result reaches the listener. The flag
     * chooses sendReqToDing over sendReq.
     */
    private void sendImage(boolean toDingTalk) {
        String localImagePath = shareModel.getLocalImagePath();
        boolean isImageExist = false;
        if (StringUtils.isNotBlank(localImagePath)) {
            File file = new File(localImagePath);
            if (file.exists() && file.isFile() && file.canRead()) {
                isImageExist = true;
            }
        }
        if (!isImageExist && StringUtils.isBlank(shareModel.getPicUrlOriginal())) {
            toast("图片不存在");
            return;
        }

        DDImageMessage imageMessage = new DDImageMessage();
        if (isImageExist) {
            imageMessage.mImagePath = localImagePath;
        } else {
            imageMessage.mImageUrl = shareModel.getPicUrlOriginal();
        }
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = imageMessage;
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        if (toDingTalk) {
            mIDDShareApi.sendReqToDing(req);
        } else {
            mIDDShareApi.sendReq(req);
        }
    }

    /**
     * Builds a web page message from the video link, name and description. A non-blank picture URL
     * is passed as the thumb URL. Otherwise the model's bitmap is embedded, or, if it is missing
     * or recycled, a bitmap from getThumbBitmap.
     */
    private void sendWebPageMessage(boolean toDingTalk) {
        DDWebpageMessage webpageMessage = new DDWebpageMessage();
        webpageMessage.mUrl = shareModel.getVideoHtml();

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webpageMessage;
        mediaMessage.mTitle = shareModel.getVideoName();
        mediaMessage.mContent = shareModel.getVideoDesc();

        Bitmap thumb = null;
        if (StringUtils.isNotBlank(shareModel.getPicUrl())) {
            mediaMessage.mThumbUrl = shareModel.getPicUrl();
        } else {
            thumb = shareModel.getBitmap();
            if (thumb == null || thumb.isRecycled()) {
                thumb = getThumbBitmap(shareModel.getLocalImagePath());
            }

            if (thumb != null && !thumb.isRecycled()) {
                mediaMessage.setThumbImage(thumb);
                // The bitmap is recycled right after it is attached, even when it is the model's
                // own. A later share therefore finds the model bitmap recycled and falls back to
                // decoding from the path or the logo.
                thumb.recycle();
            }
        }

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        if (toDingTalk) {
            mIDDShareApi.sendReqToDing(req);
        } else {
            mIDDShareApi.sendReq(req);
        }
    }

    /**
     * Share type 0 sends a web page and 1 sends an image. Any other type sends nothing and reports
     * no result.
     */
    private void startShare() {
        int shareType = shareModel.getShareType();
        switch (shareType) {
            case 0:
                sendWebPageMessage(false);
                break;
            case 1:
                sendImage(false);
                break;
        }
    }

    /**
     * Posts the toast through runOnUiThread, so it can be called from any thread. With a
     * non-Activity context nothing is shown.
     */
    private void toast(String msg) {
        if (null != mContext && mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    ToastUtils.showToast(mContext, msg);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    /**
     * Delegates to the SDK; realShare uses it as its first gate.
     */
    public boolean isDDAppInstalled() {
        return mIDDShareApi.isDDAppInstalled();
    }

    /**
     * A missing DingTalk app stops the share with a toast. The version check only toasts;
     * startShare runs after it either way.
     */
    @Override
    public void realShare() {
        if (!isDDAppInstalled()) {
            toast("钉钉应用尚未安装, 请安装后重试!");
            return;
        }
        if (!mIDDShareApi.isDDSupportAPI()) {
            toast("该版本尚不支持分享到钉钉，请升级到钉钉2.7以上!");
        }
        startShare();
    }

    /**
     * Removes the observer only when it was registered forever. Until then the bus keeps holding
     * the Observer, and through it this client.
     */
    @Override
    public void release() {
        super.release();
        if (needRemoveObserver) {
            LiveDataBus.get().with(KEY_BUS_SHARE_RESULT, BaseResp.class).removeObserver(observer);
        }
    }

    @Override
    public boolean isNeedBitmap() {
        return false;
    }

    @Override
    public boolean isNeedHighBitmap() {
        return false;
    }

    @Override
    public boolean needFitVisitorMode() {
        return true;
    }
}
