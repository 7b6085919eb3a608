/*
 * Shares a video to Weibo by putting a text object and an image object into an explicit intent for
 * an entry activity in the host package, and turns the Weibo result code into a ShareResponse.
 * realShare resolves the share type, mapping type 3 through ShareUtils by image file size, then
 * takes the bitmap path for type 0 or the saved-gallery-image path for type 1. Both paths check
 * that the Weibo app is installed and send the same text from getSharedText. The constructor
 * registers the instance with the WBManager singleton, whose onResp callback reports to the
 * listener held by the base class.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.tools.ConfigConstants;
import com.sohu.sohuvideo.sdk.android.tools.ShareUtils;
import com.sohu.sohuvideo.sdk.android.tools.WBManager;

public class SinaShareClient extends BaseShareClient implements WBManager.OnWbListener {
	public static final String TAG = "SinaShareClient";
	
	/**
	 * The two keys keep the text object and the image object apart as separate extras in one
	 * intent.
	 */
	public static String TEXT_KEY = "TEXT_KEY";
	public static String IMAGE_KEY = "IMAGE_KEY";
	// 二进制数据大小
    public static final int MAX_SIZE_LARGE_BYTE = 2 * 1024 * 1024;
	

	public SinaShareClient(Context context, ShareModel shareModel) {
		super(context, shareModel);
		// Registration happens at construction, so the client is already a WBManager listener
		// before realShare starts the entry activity.
		WBManager.getInstance().registerWbListener(this);
	}
	
	/**
	 * Both bitmap flags are true because getImageObj reads getBitmap_high first and falls back to
	 * getBitmap.
	 */
	@Override
	public boolean isNeedBitmap() {
		return true;
	}

	@Override
	public boolean isNeedHighBitmap() {
		return true;
	}
	
	@Override
	public boolean needFitVisitorMode() {
		return true;
	}
	
	@Override
	public boolean shouldUnRegisterAfterResp(){
		return true;
	}
	
	private TextObject getTextObj(){
		TextObject textObject = new TextObject();
		textObject.text = getSharedText();
		return textObject;
	}
	
	/**
	 * Prefers the high bitmap and falls back to the normal one; with a null shareModel the
	 * ImageObject is returned with no image set.
	 */
	private ImageObject getImageObj(){
		ImageObject imageObject = new ImageObject();
		if(shareModel != null){
			imageObject.setImageData(shareModel.getBitmap_high() != null ? shareModel.getBitmap_high() : shareModel.getBitmap());
			if (imageObject.imageData != null) {
				LogUtils.d(TAG, "jxd--------getImageObj(): dataLength = " + imageObject.imageData.length);
			}
		}
		return imageObject;
	}
	
	/**
	 * Unlike getImageObj, the image goes by file path: ShareUtils writes the local bitmap to the
	 * gallery and the returned path is set on the object.
	 */
	private ImageObject getPureImageObj(){
		ImageObject imageObject = new ImageObject();
		if(shareModel != null){
			imageObject.setImagePath(ShareUtils.saveImageToGallery(mContext, shareModel.getBitmapLocal()));
		}
		return imageObject;
	}
	
	/**
	 * Text depends on the resolved type. isFromQianfan shares give description plus page link.
	 * Type 0 joins a name and a link with one space, each preferring its Sina field when not
	 * blank: Sina name blank, name "A", Sina link "s" gives "A s". Type 1 uses the Sina name
	 * alone, or name plus link when it is blank. Any other type, or a null model, yields "".
	 */
	private String getSharedText() {
		String strText = "";
		if (shareModel != null) {
			if(ShareUtils.isFromQianfan(shareModel.getFrom())){//from 千帆详情页
				return String.format("%1$s %2$s", shareModel.getVideoDesc(), shareModel.getVideoHtml());
				
			}else{
				int realShareType = shareModel.getShareType();
				// Type 3 is resolved the same way realShare resolves it, so the text matches the
				// share path that was chosen.
				if (realShareType == 3) {
					realShareType = ShareUtils.getRealShareType(shareModel.getImgFileSize(), ShareManager.ShareType.SINA);
				}
				
				if (realShareType == 0) {
					strText = String.format("%1$s %2$s", StringUtils.isNotBlank(shareModel.getVideoNameSina()) ? shareModel.getVideoNameSina() : shareModel.getVideoName(), 
							StringUtils.isNotBlank(shareModel.getVideoHtmlSina()) ? shareModel.getVideoHtmlSina() : shareModel.getVideoHtml());
				} else if (realShareType == 1)  {
					if (StringUtils.isNotBlank(shareModel.getVideoNameSina())) {
						strText = shareModel.getVideoNameSina();
					} else {
						strText = (String.format("%1$s %2$s", shareModel.getVideoName(), shareModel.getVideoHtml()));
					}
				}
			}
		}
		LogUtils.d(TAG, "jxd--------getSharedText(): textLength = " + strText.length());
		return strText;
	}

	/**
	 * 展示
	 */
	private void shareToWB() {
		try {

			// A missing Weibo app shows an install prompt and stops; any exception below ends in a
			// failure toast instead of a crash.
			if (!isWeiboInstalled(mContext)) {
				ToastUtils.showToast(mContext, "请安装微博客户端");
				return;
			}
			Intent intent = new Intent();
			// The casts select the Intent.putExtra(String, Parcelable) overload for the SDK
			// objects.
			intent.putExtra(TEXT_KEY, (Parcelable) getTextObj());
			intent.putExtra(IMAGE_KEY, (Parcelable) getImageObj());
			
			// The component is fixed inside the host package named by ConfigConstants, so the
			// intent cannot resolve to another app.
			ComponentName compName = new ComponentName(ConfigConstants.getPackageName(),
					"com.sohu.sohuvideo.wbshare.WBShareEntryActivity");
			intent.setComponent(compName);
			mContext.startActivity(intent);

		} catch (Exception e) {
			LogUtils.e(e);
			ToastUtils.showToast(mContext, "分享失败,请稍后重试");
		}
	}
	
	/**
	 * 图片
	 */
	private void shareImageToWB(){
		try {
			// An invalid local bitmap ends the share silently, with no toast and no response.
			if (ShareUtils.notValid(shareModel.getBitmapLocal())) {
				return;
			}

			if (!isWeiboInstalled(mContext)) {
				ToastUtils.showToast(mContext, "请安装微博客户端");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra(TEXT_KEY, (Parcelable) getTextObj());
			intent.putExtra(IMAGE_KEY, (Parcelable) getPureImageObj());
			
			ComponentName compName = new ComponentName(ConfigConstants.getPackageName(),
					"com.sohu.sohuvideo.wbshare.WBShareEntryActivity");
			intent.setComponent(compName);
			mContext.startActivity(intent);

		} catch (Exception e) {
			LogUtils.e(e);
			ToastUtils.showToast(mContext, "分享失败,请稍后重试");
		}
	}


	/**
	 * Determined Weibo application is installed
	 * 
	 * @return installed return true else false
	 */
	public boolean isWeiboInstalled(@NonNull Context context){
		// Only NameNotFoundException returns false; a null PackageManager or any other exception
		// counts as installed. Only com.sina.weibo is checked, not the G3 package that
		// SinaSsoClient also accepts.
		try {
			PackageManager packageManager = context.getApplicationContext().getPackageManager();
			if (packageManager == null) {
				return true;
			}
			packageManager.getApplicationInfo("com.sina.weibo", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}catch (Exception e) {
		}
		return true;
	}

	@Override
	public void onResp(int errorCode) {
		LogUtils.d(TAG, "onResp: " + errorCode);
		ShareResponse response = new ShareResponse();
		response.setShareType(ShareManager.ShareType.SINA);
		response.setExtraInfo(shareModel.getExtraInfo());
        response.setResCode(errorCode);
        String resultStr = "";
        // 0 and 1 map to success and failure texts, 2 keeps its code with an empty text, and any
        // other code, such as -1, is reported as code 1 with an unknown-error text.
        switch (errorCode) {
        case 0:
            resultStr = "分享成功";
            break;
        case 1:
            resultStr = "分享失败";
            break;
        case 2:
            break;
        default:
        	response.setResCode(1);
        	resultStr = "未知错误";
        }
        response.setResultStr(resultStr);
		// With no listener the result is only logged.
		if (shareListener != null) {
			shareListener.onShareResponse(response);
		}
	}

	@Override
	public void realShare() {
		int realShareType = shareModel.getShareType();
		// Resolved types other than 0 and 1 fall to default, so nothing is sent and no onResp
		// follows.
		if (realShareType == 3) {
			realShareType = ShareUtils.getRealShareType(shareModel.getImgFileSize(), ShareManager.ShareType.SINA);
		}
		LogUtils.d(TAG, "jxd--------realShare(): realShareType = " + realShareType);
		switch (realShareType) {
		case 0:
			shareToWB();
			break;
			
		case 1:
			shareImageToWB();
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
