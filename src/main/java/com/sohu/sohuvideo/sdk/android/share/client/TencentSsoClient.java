/*
 * Runs QQ single sign-on through the Tencent SDK and reports the result to an ISsoListener.
 * startAuth opens the login with BaseUiListener as callback. authorizeCallBack passes activity
 * results to the SDK, which sends them to that same listener. On a valid response the listener
 * stores the token and openid on the Tencent instance before telling the ISsoListener.
 * setLoginListener should be called before startAuth, or results are only logged.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.user.ISsoListener;
import com.sohu.sohuvideo.sdk.android.user.SsoAuthError;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class TencentSsoClient {

	public static final String TAG = "TencentSsoClient";
	
	private Tencent mTencent;

	/**
	 * 监听授权登录结果
	 */
	private IUiListener mUiListener = new BaseUiListener();
	private ISsoListener mListener;

	public static final String TENCENT_APP_KEY = "YOUR_QQ_APP_ID";
	public static final int TENCENT_REQUEST_CODE = 11101;

	private Activity mActivity;

	/**
	 * A null activity throws at once; the SDK instance is built from the application context.
	 */
	public TencentSsoClient(Activity activity) {
		this.mActivity = activity;
		if(mActivity == null) {
			throw new NullPointerException("activity is null!!!");
		}
		Context applicationContext = activity.getApplicationContext();
		mTencent = Tencent.createInstance(TENCENT_APP_KEY, applicationContext);
		
		Tencent.setIsPermissionGranted(true);
	}

	/**
	 * Does nothing after destroy, because mTencent is then null.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (mTencent != null) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					mUiListener);
		}
	}

	public void destroy() {
		if (mTencent != null) {
			mTencent = null;
		}
	}

	/**
	 * logout and startAuth use mTencent without a null check, so they must not run after destroy.
	 */
	public void logout() {
		if (mTencent.isSessionValid()) {
			mTencent.logout(mActivity);
		}
	}

	private class BaseUiListener extends DefaultUiListener {
		@Override
		public void onComplete(Object response) {
			LogUtils.d(TAG, "BaseUiListener: onComplete");
			// Success needs a JSONObject holding openid, expires_in and access_token, all
			// non-blank. For example, a response without access_token skips to the
			// invalid-response failure below.
			if (response instanceof JSONObject) {
				JSONObject jsonResponse = (JSONObject) response;
				LogUtils.d(TAG, "JSONObject received");
				if (jsonResponse.has("openid") && jsonResponse.has("expires_in") && jsonResponse.has("access_token")) {
					try {
						String openId = jsonResponse.getString("openid");
						String accessToken = jsonResponse.getString("access_token");
						String expires_in = jsonResponse.getString("expires_in");
						// getLong throws JSONException when expires_in is not numeric; the catch
						// then falls through to the failure path.
						long expires_in_long = jsonResponse.getLong("expires_in");
						
						if (StringUtils.isNotBlank(openId) && StringUtils.isNotBlank(expires_in) && StringUtils.isNotBlank(accessToken)) {
							mTencent.setAccessToken(accessToken, expires_in);
							mTencent.setOpenId(openId);
							if (mListener != null) {
								mListener.onLoadingSso(SsoClientType.CLIENT_QQ);
								mListener.onSuccessSso(SsoClientType.CLIENT_QQ, openId, null, accessToken, expires_in_long);
							} else {
								LogUtils.d(TAG, "responseAuthSuccess: mListener null");
							}
							// Returning here keeps the failure callback below from running after a
							// success.
							return;
						}
					} catch (Exception e) {
						LogUtils.e(e);
					}
				}
			}
			
			if (mListener != null) {
				mListener.onFailureSso("QQ授权失败", new SsoAuthError(SsoAuthError.QQ_RESP_INVALIED, "QQ response data invalid"));
			}
		}

		@Override
		public void onError(UiError e) {
			LogUtils.d(TAG, "BaseUiListener: onError");
			if (mListener != null) {
				String errorMsg = "QQ授权失败";
				// With errorMessage "timeout" and errorCode 5, the message gets ", Reason:
				// timeout" and the detail adds ", Code: 5"; a null error keeps the base message
				// with no code.
				if (e != null && StringUtils.isNotBlank(e.errorMessage)) {
					errorMsg = "QQ授权失败, Reason: " + e.errorMessage;
				}
				String errorDetail = errorMsg;
				if (e != null) {
					errorDetail += ", Code: " + e.errorCode;
				}
				mListener.onFailureSso(errorMsg, new SsoAuthError(SsoAuthError.QQ_ON_ERROR, errorDetail));
			}
		}

		@Override
		public void onCancel() {
			LogUtils.d(TAG, "BaseUiListener: onCancel");
			if (mListener != null) {
				mListener.onFailureSso("QQ授权取消", new SsoAuthError(SsoAuthError.QQ_USER_CANCLE, "QQ授权取消"));
			}
		}
	}

	public void setLoginListener(ISsoListener listener) {
		mListener = listener;
	}

	public void startAuth() {
		LogUtils.d(TAG, "startAuth");
		// A valid session is logged out first, so every call starts a new login.
		if (!mTencent.isSessionValid()) {
			mTencent.login(mActivity, "all", mUiListener);
		} else {
			mTencent.logout(mActivity);
			mTencent.login(mActivity, "all", mUiListener);
		}
	}
}
