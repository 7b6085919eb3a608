/*
 * Shares a ShareModel to WeChat and turns WeChat responses into ShareResponse objects for the base
 * class's shareListener. The constructor registers this client with the WXManager singleton, which
 * delivers onResp. realShare first checks that the app is installed, then, for type 1 only, that
 * its API is supported; a failed check shows a toast and sends no response. Otherwise startShare
 * registers the app and sends the message. onResp maps the platform error code to result codes 0,
 * 1 or 2.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.app.Activity;
import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.models.WeiXinShare;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.tools.ShareUtils;
import com.sohu.sohuvideo.sdk.android.tools.WXManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WeiXinShareClient extends BaseShareClient implements WXManager.OnWxListener {

	private static final String TAG = "WeiXinShareClient";

	/**
	 * Type 1 gets the extra API support check and reports WEIXIN_FRIEND; any other value reports
	 * WEIXIN.
	 */
	private int type;

	private WeiXinShare weixinShare;

	public WeiXinShareClient(Context context, ShareModel shareModel, int type) {
		super(context, shareModel);
		this.type = type;
		weixinShare = new WeiXinShare(mContext);
		// This client receives onResp and onReq from the singleton from here on.
		WXManager.getInstance().registerWxListener(this);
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
	public int getRecommendWidth() {
		return ShareUtils.getWinXinShareWidth();
	}

	@Override
	public int getRecommendHeight() {
		return ShareUtils.getWinXinShareHeight();
	}

	@Override
	public void realShare() {
		if (!weixinShare.isWXAppInstalled()) {
			// The toast runs only when mContext is an Activity, since runOnUiThread needs one;
			// otherwise the failure passes silently.
			if (mContext != null && mContext instanceof Activity) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

					@Override
					public void run() {
						NBSRunnableInstrumentation.preRunMethod(this);
						ToastUtils.showToastImmediately(mContext, "\u5fae\u4fe1\u5e94\u7528\u5c1a\u672a\u5b89\u88c5, \u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5!");
						NBSRunnableInstrumentation.sufRunMethod(this);
					}
				});
			}
		} else if (type == 1 && !weixinShare.isWXAppSupportAPI()) {
			if (mContext != null && mContext instanceof Activity) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

					@Override
					public void run() {
						NBSRunnableInstrumentation.preRunMethod(this);
						ToastUtils.showToastImmediately(mContext, "\u8be5\u7248\u672c\u5c1a\u4e0d\u652f\u6301\u5206\u4eab\u5fae\u4fe1\u670b\u53cb\u5708, \u8bf7\u5347\u7ea7\u5230\u5fae\u4fe14.2\u4ee5\u4e0a!");
						NBSRunnableInstrumentation.sufRunMethod(this);
					}
				});
			}
		} else {
			startShare();
		}
	}

	private void startShare() {
		if (weixinShare == null) {
			weixinShare = new WeiXinShare(mContext);
		}
		// Registration is repeated before every share, just before the message is sent for the
		// current type.
		weixinShare.registerWeiXin();
		weixinShare.shareMessageToWeixin(type, shareModel);
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// baseResp is used without a null check, so a null response would throw here.
		LogUtils.d(TAG, "DEBUG--- onResp: " + baseResp.errStr + ", " + baseResp.errCode);
		ShareResponse shareResponse = new ShareResponse();
		if (type == 1) {
			shareResponse.setShareType(ShareManager.ShareType.WEIXIN_FRIEND);
		} else {
			shareResponse.setShareType(ShareManager.ShareType.WEIXIN);
		}
		shareResponse.setExtraInfo(shareModel.getExtraInfo());
		
		String resultStr = "";
		
		// For example, errCode 0 gives resCode 0 with a success text, -2 gives 2 with an empty
		// text, -4 gives 1, and any other code such as -3 also gives 1 with a generic text.
		switch (baseResp.errCode) {
		case 0:
			shareResponse.setResCode(0);
			resultStr = "\u5206\u4eab\u6210\u529f";
			break;
		case -2:
			shareResponse.setResCode(2);
			break;
		case -4:
			shareResponse.setResCode(1);
			resultStr = "\u9a8c\u8bc1\u9519\u8bef";
			break;
		default:
			shareResponse.setResCode(1);
			resultStr = "\u672a\u77e5\u9519\u8bef";
			break;
		}
		shareResponse.setResultStr(resultStr);
		
		if (shareListener != null) {
			shareListener.onShareResponse(shareResponse);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public boolean shouldUnRegisterAfterResp() {
		return true;
	}

    @Override
    public boolean needFitVisitorMode() {
        return true;
	}
}
