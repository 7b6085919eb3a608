/*
 * Shares a ShareModel to the Huyou app through the SNS share SDK and reports results as
 * ShareResponse objects. The constructor initialises the SDK with the app key and id and registers
 * an SNSBroadCastReceiver for the share action. Both send paths pass this as the SnsShareListener,
 * so results come back through onShareResponse. The class also calls onShareResponse itself when
 * the extra info forbids sharing. realShare resolves the share type, then sends either a web link
 * or an image saved to the gallery. release unregisters the receiver.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.snssharesdk.SNSBroadCastReceiver;
import com.sohu.snssharesdk.SnsShareListener;
import com.sohu.snssharesdk.SnsShareUtil;
import com.sohu.sohuvideo.sdk.android.models.FoxFriendExtraInfo;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.share.ShareResultListener;
import com.sohu.sohuvideo.sdk.android.tools.ShareUtils;

/**
 * 狐友分享SDK封装客户端
 */
public class FoxFriendShareClient extends BaseShareClient implements SnsShareListener {

    private final static String TAG = "FoxFriendShareClient";

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_ID = "YOUR_APP_ID";

    private SNSBroadCastReceiver mReceiver;

    /**
     * A receiver is registered for each instance, so every client built must be released. From
     * Android 13 (TIRAMISU) the overload with flags is used, and RECEIVER_EXPORTED lets broadcasts
     * from other apps reach the receiver. Older versions only have the two-argument form.
     */
    public FoxFriendShareClient(Context context, ShareModel shareModel) {
        super(context, shareModel);

        SnsShareUtil.init(APP_KEY, APP_ID);

        IntentFilter filter = new IntentFilter("com.sohu.snssharesdk.ACTION_SHARE");
        mReceiver = new SNSBroadCastReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, filter);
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
        return false;
    }

    /**
     * 分享图片到狐友
     */
    private void shareImageToHuyou() {
        // An invalid bitmap ends the share silently, with no response to the listener. The bitmap
        // is first written to the gallery because the SDK call takes a file path. A blank path
        // means the save failed, and only a toast follows.
        Bitmap bitmap = shareModel.getBitmapLocal();
        if (ShareUtils.notValid(bitmap)) {
            return;
        }

        String picPath = ShareUtils.saveImageToGallery(mContext, bitmap);

        if(StringUtils.isBlank(picPath)){
            showSavePicToast(mContext, picPath);
        } else {
            LogUtils.d(TAG, "SHARELOG--- shareImageToHuyou: picPath " + picPath);
            // The Activity cast sits inside the try, so a non-Activity context ends in a logged
            // ClassCastException rather than a crash.
            try{
                SnsShareUtil.picShareToSns((Activity)mContext, picPath, this);
            }catch (Exception e){
                LogUtils.e(e);
            }
        }
    }

    /**
     * 分享网页到狐友
     */
    private void shareToHuyou() {
        // The title is the video name for both sources. The description is filled only when the
        // model is not from Qianfan.
        String title = null;
        String description = null;
        if (ShareUtils.isFromQianfan(shareModel.getFrom())) {
            title = shareModel.getVideoName();
        } else {
            title = shareModel.getVideoName();
            description = shareModel.getVideoDesc();
        }

        String sharePic = shareModel.getPicUrl();
        // A fixed fallback image URL is used when the model has no picture.
        if (StringUtils.isBlank(sharePic)) {
            sharePic = "https://photocdn.example/tvmobilemvms/20150908/144170761430321449.png?qq-pf-to=pcqq.c2c";
        }
        String url = shareModel.getVideoHtml();
        String refer_id = "";
        // When the extra info is a FoxFriendExtraInfo that does not support sharing,
        // onShareResponse(3) reports a failure with the share-failed text and nothing is sent.
        if (shareModel.getExtraInfo() != null && shareModel.getExtraInfo() instanceof FoxFriendExtraInfo) {
            FoxFriendExtraInfo extraInfo = (FoxFriendExtraInfo) shareModel.getExtraInfo();
            refer_id = extraInfo.getRefer_id();

            if(!extraInfo.isSupportShare()) {
                onShareResponse(3);
                return;
            }
        }
        // A blank or "0" refer id falls back to the page URL. Example: refer_id "0" with url U
        // gives U.
        refer_id = (StringUtils.isBlank(refer_id) || "0".equalsIgnoreCase(refer_id)) ? url : refer_id;
        LogUtils.d(TAG, "SHARELOG---" + "title =" + title + ",description =" + description + ",sharePic =" + sharePic + "\n,url =" + url + "\n,refer_id =" + refer_id);
        try{
            SnsShareUtil.urlShareToSns((Activity)mContext, title, url, sharePic, this);
        }catch (Exception e){
            LogUtils.e(e);
        }
    }

    /**
     * Translates SDK result codes. Only 1 is success (resCode 0) and 2 is cancel (resCode 2). 0, 3
     * to 6 and unknown codes are failures with resCode 1. Codes 0, 2 and 6 leave resultStr empty,
     * so the listener gets no message text for them.
     */
    @Override
    public void onShareResponse(int resultCode) {
        LogUtils.d(TAG, "SHARELOG--- foxfriend onShareResponse" + resultCode);
        ShareResponse shareResponse = new ShareResponse();
        shareResponse.setShareType(ShareManager.ShareType.FOXFRIEND);
        shareResponse.setExtraInfo(shareModel.getExtraInfo());
        String resultStr = "";
        switch (resultCode) {
            case 0:
                shareResponse.setResCode(1);
                break;
            case 1:
                shareResponse.setResCode(0);
                resultStr = "分享成功";
                break;
            case 2:
                shareResponse.setResCode(2);
                break;
            case 3:
                shareResponse.setResCode(1);
                resultStr = "分享失败";
                break;
            case 4:
                shareResponse.setResCode(1);
                resultStr = "未安装狐友";
                break;
            case 5:
                shareResponse.setResCode(1);
                resultStr = "你的狐友APP版本过低，请先进行更新";
                break;
            case 6:
                shareResponse.setResCode(1);
                break;
            default:
                shareResponse.setResCode(1);
                resultStr = "未知错误";
                break;
        }
        shareResponse.setResultStr(resultStr);
        ShareResultListener listener = shareListener;
        if (listener != null) {
            listener.onShareResponse(shareResponse);
        }
    }

    /**
     * Share type 3 is resolved by ShareUtils into a concrete type from the image file size. After
     * that, 0 shares a link, 1 shares an image, and other values do nothing.
     */
    @Override
    public void realShare() {
        int realShareType = shareModel.getShareType();

        if (realShareType == 3) {
            realShareType = ShareUtils.getRealShareType(shareModel.getImgFileSize(), ShareManager.ShareType.FOXFRIEND);
        }

        LogUtils.d(TAG, "trace--------realShare(): realShareType = " + realShareType);

        switch (realShareType) {
            case 0:
                shareToHuyou();
                break;
            case 1:
                shareImageToHuyou();
                break;
        }
    }

    /**
     * Unregisters the receiver from the same context it was registered on. unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered, so release must run
     * only once per instance.
     */
    @Override
    public void release() {
        super.release();
        if (mContext != null && mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
