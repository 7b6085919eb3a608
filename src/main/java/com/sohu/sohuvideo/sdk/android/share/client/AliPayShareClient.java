/*
 * Shares a ShareModel through the AliPayShare helper and turns the response into a ShareResponse
 * for the listener. The constructor registers this client with APManager as its OnApListener, and
 * onResp maps the response code to a result code and text. realShare checks that the app is
 * installed and supports sharing before it sends.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.content.Context;

import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuvideo.sdk.android.models.AliPayShare;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.share.ShareResultListener;
import com.sohu.sohuvideo.sdk.android.tools.APManager;

public class AliPayShareClient extends BaseShareClient implements APManager.OnApListener {
	
    private AliPayShare aliPayShare;

    public AliPayShareClient(final Context context, final ShareModel shareModel) {
        super(context, shareModel);
        aliPayShare = new AliPayShare(mContext);
        APManager.getInstance().registerAPListener(this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        ShareResponse response = new ShareResponse();
        response.setShareType(ShareManager.ShareType.ALIPAY);
        // shareModel is read without a null check, so this callback relies on the model the client
        // was built with.
        response.setExtraInfo(shareModel.getExtraInfo());

        // 结果码：0 成功，1 失败，2 取消
        String resStr = "";
        // A cancel gets code 2 and leaves resStr empty; auth denial and every unknown code both
        // give 1 with different texts, so a listener must read resultStr to tell them apart.
        switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            resStr = "分享成功";
            response.setResCode(0);
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            response.setResCode(2);
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            resStr = "验证错误";
            response.setResCode(1);
            break;
        default:
            resStr = "未知错误";
            response.setResCode(1);
            break;
        }

        response.setResultStr(resStr);
        if (this.shareListener != null) {
            shareListener.onShareResponse(response);
        }

    }

    @Override
    public void realShare() {

        // Each failed check shows a toast and returns without calling the listener, so no
        // ShareResponse is produced in these cases.
        if (!aliPayShare.isZFBAppInstalled()) {
            ToastUtils.showToastImmediately(mContext, "支付宝应用尚未安装, 请安装后重试!");
            return;
        }

        if (!aliPayShare.isZFBSupportShare()) {
            ToastUtils.showToastImmediately(mContext, "该支付宝版本尚不支持分享功能，请更新后重试!");
            return;
        }

        if (shareModel == null) {
            return;
        }
        aliPayShare.shareMessageToAliPay(0, shareModel);

    }

    @Override
    public boolean shouldUnRegisterAfterResp() {
        return true;
    }
    /**
     * Returning true makes BaseShareClient.share ask the visitor-mode bridge for consent before
     * realShare runs, when that bridge is registered.
     */
    @Override
	public boolean needFitVisitorMode() {
		return true;
	}

    @Override
    public boolean isNeedBitmap() {
        // No bitmap is requested, since realShare hands only the model to AliPayShare.
        return false;
    }

    @Override
    public boolean isNeedHighBitmap() {
        return false;
    }
}
