/*
 * Shares a video to a news client through NewsShareSdk. registerApp is a static setup step that
 * sets SDK environment 0 and registers the configured app id and key, and it only logs the auth
 * result. realShare resolves the share type and, for type 0 only, builds a ShareContent from the
 * model's title, picture URL, page URL and optional SohuNewsExtraInfo. It then calls
 * NewsShareSdk.shareVideo and reports straight to the base class's listener.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.models.SohuNewsExtraInfo;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.tools.ConfigConstants;
import com.sohu.sohuvideo.sdk.android.tools.ShareUtils;

import app.share.newsclient.AuthListener;
import app.share.newsclient.NewsShareSdk;
import app.share.newsclient.ShareConfig;
import app.share.newsclient.ShareContent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜狐新闻分享
 */
public class SohuNewsShareClient extends BaseShareClient {
    private static final String TAG = "SohuNewsShareClient";


	public SohuNewsShareClient(Context context, ShareModel shareModel) {
		super(context, shareModel);
	}

	public static void registerApp(Context context) {
        ShareConfig.setEnvironment(0);
        LogUtils.d(TAG, "registerApp: 0 正式服");
        NewsShareSdk.register(context, ConfigConstants.getSohuNewsAppId(), ConfigConstants.getSohuNewsAppKey(), new AuthListener() {
            @Override
            public void handleAuthenticationStatus(boolean success) {
                LogUtils.d(TAG, "JDOE---" + TAG + ".handleAuthenticationStatus : " + success);
            }
        });
    }

	/**
	 * All three flags are false because the picture reaches the SDK as a URL, so no bitmap is
	 * prepared.
	 */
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
	

    private void shareToSohuNews() {
        ShareContent shareContent = new ShareContent();
        shareContent.title = shareModel.getVideoName();
        // A blank picture URL falls back to a fixed default image URL.
        shareContent.pic = StringUtils.isNotBlank(shareModel.getPicUrl()) ? shareModel.getPicUrl()
                : "http://img.example/2f2ee7fa37264a26846871f6bb061e28.png";
        shareContent.url = shareModel.getVideoHtml();

        // info is set only for SohuNewsExtraInfo; any other extra info leaves it unset.
        if (shareModel.getExtraInfo() instanceof SohuNewsExtraInfo) {
            SohuNewsExtraInfo extraInfo = (SohuNewsExtraInfo) shareModel.getExtraInfo();

            LogUtils.d(TAG, shareModel.getExtraInfo().toString());
            String type = extraInfo.getType();
            String actionUrl = extraInfo.getActionUrl();
            long vid = extraInfo.getVid();

            String vWidth = extraInfo.getvWidth();
            String vHeight = extraInfo.getvHeight();

            // type is always first and appended as is, so a null type gives "type=null"; vid is
            // skipped when 0, and width and height when blank. For example, type "v", vid 12,
            // vWidth "640", a blank height and actionUrl "a b" give
            // "type=v&vid=12&vWidth=640&link=a+b".
            String defaultParam = "type=" + type;
            if (vid != 0) {
                defaultParam += "&vid=" + vid;
            }
            if (StringUtils.isNotBlank(vWidth)) {
                defaultParam += "&vWidth=" + vWidth;
            }
            if (StringUtils.isNotBlank(vHeight)) {
                defaultParam += "&vHeight=" + vHeight;
            }

            try {
                if (StringUtils.isNotBlank(actionUrl)) {
                    // The link is URL-encoded so its own & and = characters cannot split the
                    // parameter string; if encoding throws, the link is left out and the rest is
                    // still sent.
                    String encodedUrl = URLEncoder.encode(actionUrl, "UTF-8");
                    defaultParam += "&link=" + encodedUrl;
                }
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(TAG, "shareToSohuNews: ",e);
            }
            shareContent.info = defaultParam;

        }
        LogUtils.d(TAG, "SohuNewsShareClient.shareToSohuNews, title: " + shareContent.title
                    + " mPic: " + shareContent.pic
                    + " url: " + shareContent.url
                    + " mExtraParam: " + shareContent.info);
        // shareVideo returns a code directly, so the response is sent right after the call rather
        // than from a later callback.
        int resultCode = NewsShareSdk.shareVideo(mContext, shareContent);
        onShareResponse(resultCode);
    }

    /**
     * resultCode is only logged; the response always carries code 0 and no result text.
     */
    public void onShareResponse(int resultCode) {
        LogUtils.d(TAG, "JDOE--- onShareResponse" + resultCode);
        ShareResponse response = new ShareResponse();
        response.setShareType(ShareManager.ShareType.SOHUNEWS);
        response.setResCode(0);
        if (shareListener != null) {
            shareListener.onShareResponse(response);
        }
    }

	@Override
	public void realShare() {
		int realShareType = shareModel.getShareType();
		// Type 3 is resolved through ShareUtils with the SOHUNEWS share type; any resolved type
		// other than 0 shares nothing and sends no response.
		if (realShareType == 3) {
			realShareType = ShareUtils.getRealShareType(shareModel.getImgFileSize(), ShareManager.ShareType.SOHUNEWS);
		}
		LogUtils.d(TAG, "jxd--------realShare(): realShareType = " + realShareType);
		switch (realShareType) {
		case 0:
			shareToSohuNews();
			break;

		default:
			break;
		}
	}

	@Override
	public void release() {
		super.release();
	}

}
