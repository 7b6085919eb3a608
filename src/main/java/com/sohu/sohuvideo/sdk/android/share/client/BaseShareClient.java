/*
 * Base for share clients: holds the context, the ShareModel and the result listener, and runs the
 * common consent gate in share before the subclass's realShare. Subclasses also state whether they
 * need a normal or a high bitmap and may suggest image sizes. release recycles every bitmap the
 * model holds once sharing is done.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuvideo.sdk.android.SohuVideoBridgeManager;
import com.sohu.sohuvideo.sdk.android.interfaces.SohuVideoBridge;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.share.ShareResultListener;

public abstract class BaseShareClient {

    private static final String TAG = "BaseShareClient";

    protected static final String TV_SOHU_URL = "https://tv.sohu.com/";

    protected Context mContext;
    protected ShareModel shareModel;
    protected ShareResultListener shareListener;
    /**
     * Made with the no-argument constructor, so it binds to the looper of the thread that builds
     * the client, and that thread must have a Looper.
     */
    protected Handler handler = new Handler();

    protected BaseShareClient(Context context, ShareModel shareModel) {
        this.mContext = context;
        this.shareModel = shareModel;

        // The model must be non-null here; a missing page link is filled with TV_SOHU_URL, which
        // changes the caller's model object.
        if (shareModel.getVideoHtml() == null) {
            shareModel.setVideoHtml(TV_SOHU_URL);
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                try {
                    LogUtils.d(TAG, " XIAOMU bitmap recycled");
                    bitmap.recycle();
                }catch (Exception e){
                    LogUtils.e(e);
                }
            }
    }

    /**
     * After release the model's bitmaps are recycled and cannot be drawn again, so the same model
     * must not be shared afterwards.
     */
    public void release() {
        if(null != shareModel) {
            LogUtils.d(TAG, " XIAOMU recycleBitmap" );
            recycleBitmap( shareModel.getBitmap());
            LogUtils.d(TAG, " XIAOMU recycleBitmap_high" );
            recycleBitmap( shareModel.getBitmap_high());
            LogUtils.d(TAG, " XIAOMU recyclegetBitmapLocal" );
            recycleBitmap( shareModel.getBitmapLocal());
        }
    }

    /**
     * 设置内容
     *
     * @param shareModel
     */
    public void setParams(Context context, ShareModel shareModel) {
        // Unlike the constructor, this does not fill in a default page link.
        this.mContext = context;
        this.shareModel = shareModel;
    }

    /**
     * 设置分享结果监听,
     *
     * @param shareListener
     */
    public void setShareResultListener(ShareResultListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * 分享入口，统一执行前置操作（访客模式下确认附加协议），
     * 条件不成立时不继续执行分享
     */
    public void share() {
        // When no bridge is registered, the consent check is skipped and realShare runs at once.
        if (needFitVisitorMode() && SohuVideoBridgeManager.getInstance().getFitVisitorModeBridge() != null) {
            SohuVideoBridgeManager.getInstance().getFitVisitorModeBridge().checkHasAgreeAdditionalProtocol(mContext, new SohuVideoBridge.IProtocolonDialogCallback() {
                @Override
                public void onGranted() {
                    LogUtils.d(TAG, "toShare: checkHasAgreeAdditionalProtocol -> onGranted");
                    realShare();
                }

                // On cancel nothing is shared and no ShareResponse reaches the listener.
                @Override
                public void onCancel() {
                    LogUtils.d(TAG, "toShare: checkHasAgreeAdditionalProtocol -> onCancel");
                }
            });
        } else {
            realShare();
        }
    }

    /**
     * 各自实现的分享
     */
    public abstract void realShare();

    public abstract boolean needFitVisitorMode();

    /**
     * 更改高度推荐
     * return 图片适合的高度 如果设置为0   是默认的高度
     */
    public int getRecommendHeight() {
        // 0 means no preference, which leaves the default height in place.
        return 0;
    }
    /**
     * 更改宽度推荐
     * return 图片适合的宽度 如果设置为0   是默认的宽度
     */
    public int getRecommendWidth() {
        return 0;
    }

    public abstract boolean isNeedBitmap();

    public abstract boolean isNeedHighBitmap();



    /**
     * 图片保存路径为空时提示用户空间不足
     */
    protected void showSavePicToast(Context context, String path) {
        // Only a blank path triggers the toast; a non-blank path does nothing here.
        if (StringUtils.isBlank(path)) {
            ToastUtils.showToast(context, "手机空间不足，请清理后分享");
        }
    }
}
