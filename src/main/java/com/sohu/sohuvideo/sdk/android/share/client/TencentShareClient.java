/*
 * Shares a ShareModel to QQ or Qzone through the Tencent SDK and reports the result to the base
 * class's shareListener. realShare picks a link, image or GIF path from the model's share type,
 * builds a Bundle, and posts the SDK call to a main-looper Handler with qqShareListener as the
 * callback. Results can also arrive as EventBus events posted by the static ShreUiSimpleListener,
 * and each registered instance relays them to qqShareListener. The constructor registers with
 * EventBus and release unregisters, so each instance needs a matching release call.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.tools.ShareUtils;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TencentShareClient extends BaseShareClient {

	private static final String TAG = "TencentShareClient";

	/**
	 * Set to null by release; the posted share runnables check it, so a share queued before
	 * release does nothing once it runs.
	 */
	private Tencent mTencent;
	/**
	 * Bound to the main looper, so every SDK share call runs on the main thread whatever thread
	 * realShare was called from.
	 */
	private Handler mHandler;

	/**
	 * Values for the type field; a type other than 0 or 1 makes realShare do nothing.
	 */
	public static final int TencentShareQQ = 1;
	public static final int TencentShareQzone = 0;
	private int type;

	public TencentShareClient(Context context, ShareModel shareModel, int type) {
		super(context, shareModel);
		mHandler = new Handler(Looper.getMainLooper());
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext(),
				"com.sohu.sohuvideo.fileProvider");
		Tencent.setIsPermissionGranted(true);
		this.type = type;
		// Subscribes the @Subscribe methods below; release is the only place that unregisters.
		EventBus.getDefault().register(this);
	}



	@Override
	public boolean isNeedBitmap() {
		return true;
	}

    @Override
    public boolean isNeedHighBitmap() {
        return false;
    }

    @Override
	public void realShare() {
		// Type 0 takes the Qzone branch, type 1 the QQ branch, and any other value neither.
		if (type != TencentShareQzone) {
			if (type == TencentShareQQ) {
				// This local variable hides the field type inside the branch. Share type 3 is
				// resolved from the image file size into a concrete type before the switch.
				int type = shareModel.getShareType();
				if (type == 3) {
					type = ShareUtils.getRealShareType(shareModel.getImgFileSize(), ShareManager.ShareType.QQ);
				}
				LogUtils.d(TAG, "dbg--------realShare(): realShareType = " + type);

				// For example, share type 2 becomes a GIF share from the local GIF path, 1 a saved
				// bitmap, 0 a link card; other values are only logged.
				switch (type) {
				case 0:
					shareToQQ();
					break;
				case 2:
					shareImageToQQ(true);
					break;
				case 1:
					shareImageToQQ(false);
					break;
				default:
					break;
				}
			}
		} else {
			// The Qzone switch has no case 2, so a GIF share type (given or resolved from 3) falls
			// to default and nothing is shared.
			int type = shareModel.getShareType();
			if (type == 3) {
				type = ShareUtils.getRealShareType(shareModel.getImgFileSize(), ShareManager.ShareType.QZONE);
			}
			LogUtils.d(TAG, "dbg--------realShare(): realShareType = " + type);

			switch (type) {
			case 0:
				shareToQzone();
				break;
			case 1:
				shareImageToQzone();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public boolean needFitVisitorMode() {
		return true;
	}

	// Tencent 分享事件通知
	@Subscribe
	public void onTencentSuccessEvent(TencentShareEvent.TencentSuccessEvent event) {
		qqShareListener.onComplete(null);
	}
	
	@Subscribe
	public void onTencentCancelEvent(TencentShareEvent.TencentCancelEvent event) {
		qqShareListener.onCancel();
	}
	
	@Subscribe
	public void onTencentErrorEvent(TencentShareEvent.TencentErrorEvent event) {
		qqShareListener.onError(event.getError());
	}
	
	@Subscribe
	public void onTencentWarningEvent(TencentShareEvent.TencentWarningEvent event) {
		qqShareListener.onWarning(event.getCode());
	}
	
	/**
	 * Static and holding no client reference, it can outlive a client; it reports only through
	 * EventBus events.
	 */
	public static class ShreUiSimpleListener extends DefaultUiListener {
	    @Override
        public void onComplete(Object o) {
	        LogUtils.d(TAG, "ShreUiSimpleListener qq share success");
	        EventBus.getDefault().post(new TencentShareEvent.TencentSuccessEvent());
        }

        @Override
        public void onCancel() {
            LogUtils.d(TAG, "ShreUiSimpleListener qq share cancel");
            EventBus.getDefault().post(new TencentShareEvent.TencentCancelEvent());
        }

        @Override
        public void onError(UiError uiError) {
            // uiError may be null here, so the log message falls back to an empty string.
            LogUtils.d(TAG, "ShreUiSimpleListener qq share error: " + (uiError != null ? uiError.errorMessage + "," + uiError.errorDetail + ", " + uiError.errorCode : ""));
            EventBus.getDefault().post(new TencentShareEvent.TencentErrorEvent(uiError));
        }
        
        @Override
        public void onWarning(int code) {
            LogUtils.d(TAG, "ShreUiSimpleListener qq share warning: code=" + code);
            EventBus.getDefault().post(new TencentShareEvent.TencentWarningEvent(code));
        }
	}

	/**
	 * Converts SDK callbacks into response codes: 0 on complete, 1 on error, 2 on cancel.
	 */
	IUiListener qqShareListener = new DefaultUiListener() {
		@Override
		public void onComplete(Object o) {
            onShareResponse(0, "\u5206\u4eab\u6210\u529f");
		    LogUtils.d(TAG, "qqShareListener qq share success");
		}

		@Override
		public void onError(UiError uiError) {
            onShareResponse(1, "\u5206\u4eab\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5");
		    LogUtils.d(TAG, "qqShareListener qq share error: " + (uiError != null ? uiError.errorMessage + "," + uiError.errorDetail + ", " + uiError.errorCode : ""));
		}
		
		@Override
		public void onCancel() {
            onShareResponse(2, "");
		    LogUtils.d(TAG, "qqShareListener qq share cancel");
		}
		
		@Override
		public void onWarning(int code) {
			LogUtils.d(TAG, "qqShareListener qq share warning: code=" + code);
			// Only warning code -19 produces a failure response; every other warning is only
			// logged and the listener gets no result.
			if(code == -19){
				onShareResponse(1, "\u8bf7\u6388\u6743\u5206\u4eab\u7684\u6587\u4ef6\u7684\u8bfb\u53d6\u6743\u9650");
			}
		}
	};
	
	private void onShareResponse(final int resCode, final String resStr) {
        // handler comes from the base class; when it is null the result is dropped without any
        // callback.
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // shareListener is checked when the runnable runs, not when the result arrives.
                if (shareListener != null) {
                    ShareResponse shareResponse = new ShareResponse();
                    shareResponse.setResCode(resCode);
                    // The response platform follows the field type, so a type of 1 or any non-zero
                    // value reports QQ.
                    if (type == TencentShareClient.TencentShareQzone) {
                        shareResponse.setShareType(ShareManager.ShareType.QZONE);
                    } else {
                        shareResponse.setShareType(ShareManager.ShareType.QQ);
                    }
                    shareResponse.setResultStr(resStr);
                    shareResponse.setExtraInfo(shareModel.getExtraInfo());
                    shareListener.onShareResponse(shareResponse);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

	/**
	 * mContext must be an Activity here, since the cast would otherwise throw ClassCastException;
	 * the same holds for the two methods below.
	 */
	private void doShareToQzone(final Bundle params) {
		mHandler.post(new Runnable() {
			public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

			@Override
			public void run() {
				NBSRunnableInstrumentation.preRunMethod(this);
				if (mTencent != null && mContext != null) {
					mTencent.shareToQzone((Activity) TencentShareClient.this.mContext, params, qqShareListener);
				}
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		});
	}

	private void doShareToQQ(final Bundle params) {
		mHandler.post(new Runnable() {
			public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

			@Override
			public void run() {
				NBSRunnableInstrumentation.preRunMethod(this);
				if (mTencent != null && mContext != null) {
					mTencent.shareToQQ((Activity) TencentShareClient.this.mContext, params, qqShareListener);
				}
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		});
	}

	private void doPublishToQzone(final Bundle params) {
		mHandler.post(new Runnable() {
			public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

			@Override
			public void run() {
				NBSRunnableInstrumentation.preRunMethod(this);
				if (mTencent != null && mContext != null) {
					mTencent.publishToQzone((Activity) TencentShareClient.this.mContext, params, qqShareListener);
				}
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		});
	}

	// 分享图文到QQ空间
	private void shareToQzone() {
		final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // A null model still sends a Bundle that holds only req_type.
        if (shareModel != null) {
            params.putString("title", shareModel.getVideoName());
            params.putString("summary", shareModel.getVideoDesc());
            params.putString("targetUrl", shareModel.getVideoHtml());
            ArrayList<String> images = new ArrayList<String>();
            // A blank picture URL still adds an empty imageUrl list instead of leaving the key
            // out.
            if (StringUtils.isNotBlank(shareModel.getPicUrl())) {
                images.add(shareModel.getPicUrl());
            }
            params.putStringArrayList("imageUrl", images);
        }
		doShareToQzone(params);
	}

	private void shareToQQ() {
		final Bundle params = new Bundle();
		params.putString("title", shareModel.getVideoName());
		params.putString("targetUrl", shareModel.getVideoHtml());
		params.putString("summary", shareModel.getVideoDesc());
		String picUrl = shareModel.getPicUrl();
		// An empty picture URL falls back to one of two fixed image URLs, chosen by isNews.
		if(StringUtils.isEmpty(picUrl)){
			if(shareModel.isNews()){
				picUrl = "https://photocdn.example/tvmobilemvms/20150908/144170768965896805.png?qq-pf-to=pcqq.c2c";
			}else {
				picUrl = "https://photocdn.example/tvmobilemvms/20150908/144170761430321449.png?qq-pf-to=pcqq.c2c";
			}
		}
		params.putString("imageUrl", picUrl);
		params.putString("appName", "示例应用");
		params.putInt("req_type", 1);
		params.putInt("cflag", 0);
		doShareToQQ(params);
	}

	private void shareImageToQzone() {
		final Bundle params = new Bundle();
		ArrayList<String> imgUrlList = new ArrayList<String>();
		// The bitmap is written to the gallery first because the SDK call takes a file path.
		String imagePath = ShareUtils.saveImageToGallery(mContext, shareModel.getBitmapLocal());
		// A blank path means saving failed; the user gets a toast and no response is sent.
		if (StringUtils.isBlank(imagePath)) {
			showSavePicToast(mContext, imagePath);
			return;
		}

		imgUrlList.add(imagePath);
		LogUtils.d(TAG, "shareImageToQzone: imgUrlList" + (imgUrlList.get(0)));

		params.putInt("req_type", 3);
		params.putString("summary", "");
		params.putStringArrayList("imageUrl", imgUrlList);
		doPublishToQzone(params);
	}

	private void shareImageToQQ(boolean isGif) {
		final Bundle params = new Bundle();

		String imagePath;
		// The GIF path is used as stored, with no save step, and adds cflag 2.
		if (isGif) {
			imagePath = shareModel.getLocalGifPath();
			params.putInt("cflag", 2);
		} else {
			Bitmap bitmapLocal = shareModel.getBitmapLocal();
			// An invalid bitmap returns silently, so the listener gets no response.
			if (ShareUtils.notValid(bitmapLocal)) {
				return;
			}
			imagePath = ShareUtils.saveImageToGallery(mContext, bitmapLocal);
			if (StringUtils.isBlank(imagePath)) {
				showSavePicToast(mContext, imagePath);
				return;
			}
		}
		LogUtils.d(TAG, "shareImageToQQ: path =" + imagePath);
		params.putString("imageLocalUrl", imagePath);
		params.putString("appName", "示例应用");
		params.putInt("req_type", 5);
		doShareToQQ(params);
	}

	@Override
	public void release() {
		super.release();
		// Unregistering happens only while mTencent is non-null, so a second release call skips
		// it.
		if (mTencent != null) {
			EventBus.getDefault().unregister(this);
			mTencent = null;
		}
	}

}
