/*
 * Shares by copying the model's video URL to the system clipboard and reporting the outcome as a
 * LINK ShareResponse. realShare checks the URL, copies it, reports success, then records the URL's
 * action params through ShareManager. A null model, an empty URL or any exception reports failure.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.share.ShareResultListener;

public class LinkShareClient extends BaseShareClient {

    private static final String TAG = "LinkShareClient";

    public LinkShareClient(Context context, ShareModel shareModel) {
        super(context, shareModel);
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
     * A failure carries resCode 1 with no result text or extra info.
     */
    private void onShareFail() {
        ShareResponse shareResponse = new ShareResponse();
        shareResponse.setResCode(1);
        shareResponse.setShareType(ShareManager.ShareType.LINK);
        ShareResultListener listener = shareListener;
        if (listener != null) {
            listener.onShareResponse(shareResponse);
        }
    }

    /**
     * A success carries resCode 0 and the copy-succeeded text.
     */
    private void onShareSuccess() {
        ShareResponse shareResponse = new ShareResponse();
        shareResponse.setResCode(0);
        shareResponse.setShareType(ShareManager.ShareType.LINK);
        shareResponse.setResultStr("复制成功");
        ShareResultListener listener = shareListener;
        if (listener != null) {
            listener.onShareResponse(shareResponse);
        }
    }

    @Override
    public void realShare() {
        // The model is checked before any other use, so a null model reports failure instead of
        // throwing.
        if (shareModel == null || !StringUtils.isNotEmpty(shareModel.getVideoHtml())) {
            onShareFail();
            LogUtils.d("SHARELOG", "shareModel.getVideoHtml is empty");
            return;
        }
        LogUtils.d("SHARELOG", "shareModel.getVideoHtml: " + shareModel.getVideoHtml());
        try {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The URL serves as both the label and the text of the clip.
            ClipData clip = ClipData.newPlainText(shareModel.getVideoHtml(), shareModel.getVideoHtml());
            clipboard.setPrimaryClip(clip);
            // Success is reported before the action params are saved, and the catch covers that
            // save too. An exception there sends a failure after the success has already gone out.
            onShareSuccess();
            ShareManager.saveUrlActionParams(mContext, shareModel.getVideoHtml(), shareModel.getParams4GenAction());
        } catch (Exception e) {
            onShareFail();
            LogUtils.e(e);
        }
    }
}
