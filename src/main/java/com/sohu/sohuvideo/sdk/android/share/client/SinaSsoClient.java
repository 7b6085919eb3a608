/*
 * Logs in with Weibo through the Weibo SDK's IWBAPI and passes the resulting token to an
 * ISsoListener. The constructor builds AuthInfo from the configured app key, redirect URL and
 * scope list and registers the API. startAuth then opens authorization, the hosting Activity
 * forwards its activity result to authorizeCallBack, and the SDK calls AuthListener, which checks
 * the token and reports success or failure. The listener should be set before authorization
 * finishes, because results that arrive with no listener are dropped. destroy clears the API,
 * after which every start and callback method does nothing.
 */
package com.sohu.sohuvideo.sdk.android.share.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.sohu.sdk.common.toolbox.ApkUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sohu.sohuvideo.sdk.android.tools.ConfigConstants;
import com.sohu.sohuvideo.sdk.android.user.ISsoListener;
import com.sohu.sohuvideo.sdk.android.user.SsoAuthError;

/**
 * 新浪SSO登入：如果设备上没有微博客户端，则采用WEB方式，如果有微博客户端，则采用SSO方式
 */
public class SinaSsoClient {
    public static final String TAG = SinaSsoClient.class.getSimpleName();

    /**
     * 非G3 = com.sina.weibo
     * G3 = com.sina.weibog3
     */
    public static final String SINA_APP_NAME = "com.sina.weibo";
    public static final String SINA_APP_NAME_G3 = "com.sina.weibog3";

    /**
     * 授权回调码 固定为此值
     */
    public static final int SINA_REQUEST_CODE = 32973;

	private Activity mContext;
    private ISsoListener mListener;
    private IWBAPI mWBAPI;
    /**
     * Holds the last token from onComplete, valid or not; responseAuthSuccess reads it, so
     * onComplete sets it first.
     */
    private Oauth2AccessToken mAccessToken;


    public SinaSsoClient(Activity context) {
		mContext = context;
        initWbSdk();
	}

    /**
     * 注册微博SDK
     */
    private void initWbSdk() {
        // Throwable is caught so an SDK init failure cannot crash the constructor; if creation
        // fails mWBAPI stays null and every method that checks it becomes a no-op.
        try {
            AuthInfo authInfo = new AuthInfo(mContext, ConfigConstants.getSinaAppKey(),
                    "https://api.weibo.com/oauth2/default.html",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            mWBAPI = WBAPIFactory.createWBAPI(mContext);
            mWBAPI.registerApp(mContext, authInfo);
        } catch (Throwable e) {
            LogUtils.e(TAG, "installWbSdk: ", e);
        }
    }

    /**
     * 是否有客户端支持
     * @param context
     * @return
     */
    public static boolean isLoginBySSO(Context context) {
        // Either the standard or the G3 Weibo package counts; the log only records which login
        // mode follows.
        boolean isSinaClientInstalled = ApkUtils.isAppInstalled(SINA_APP_NAME, context);
        boolean isSinaG3ClientInstalled = ApkUtils.isAppInstalled(SINA_APP_NAME_G3, context);
        if (!isSinaClientInstalled && !isSinaG3ClientInstalled) {
            LogUtils.p(TAG, "2，采用web方式");
        } else {
            LogUtils.p(TAG, "1，采用sso方式");
        }

        return isSinaClientInstalled || isSinaG3ClientInstalled;
    }

    private void responseAuthSuccess() {
        if (mListener != null) {
            // The lifetime is sent in seconds, so a token expiring 3,600,000 ms from now gives
            // 3600. onComplete calls this only when that difference is positive.
            long expires_in = Math.abs(mAccessToken.getExpiresTime() - System.currentTimeMillis()) / 1000;
            mListener.onSuccessSso(SsoClientType.CLIENT_SINA, mAccessToken.getUid(),
                    null, mAccessToken.getAccessToken(), expires_in);
        } else {
            LogUtils.d(TAG, "responseAuthSuccess() : mListener null");
        }
    }

    /**
     * 客户端授权
     */
    private void startClientAuth() {
        if (mWBAPI != null) {
            mWBAPI.authorizeClient(mContext, new AuthListener());
        }
    }

    /**
     * 授权WEB登入
     */
    private void startWebAuth() {
        if (mWBAPI != null) {
            mWBAPI.authorizeWeb(mContext, new AuthListener());
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (mWBAPI != null) {
            // Hands the Activity's result to the SDK so it can finish the pending authorization
            // and call AuthListener.
            mWBAPI.authorizeCallback(mContext, requestCode, resultCode, data);
        }
    }

	public void destroy(){
        // Only the API reference is dropped; the listener and the stored token remain.
        if (mWBAPI != null) {
            mWBAPI = null;
        }
	}

	public void setLoginListener(ISsoListener loginListener){
		mListener = loginListener;
	}

    public void startAuth() {
        if (mWBAPI != null) {
            // Calls the SDK's general authorize, unlike startClientAuth and startWebAuth, which
            // call the client-only and web-only methods.
            mWBAPI.authorize(mContext, new AuthListener());
        }
    }


    /**
     * 微博授权结果回调
     */
    class AuthListener implements WbAuthListener{
        @Override
        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            boolean authSuc = false;
            mAccessToken = oauth2AccessToken;
            // Success needs a session the SDK calls valid, a non-blank token and uid, and an
            // expiry still in the future. Anything else, including a null token, is reported as a
            // "token invalid" failure.
            if (mAccessToken != null && mAccessToken.isSessionValid() == true){
                String token = mAccessToken.getAccessToken();
                long time = mAccessToken.getExpiresTime() - System.currentTimeMillis();
                String uid = mAccessToken.getUid();
                if (StringUtils.isNotBlank(token) && StringUtils.isNotBlank(uid)
                        && time > 0) {
                    authSuc = true;
                    responseAuthSuccess();
                }
            }
            if (!authSuc && mListener != null) {
                SsoAuthError exception = new SsoAuthError("token invalid");
                mListener.onFailureSso("微博授权失败", exception);
            }
        }

        @Override
        public void onError(UiError uiError) {
            String msg = "微博授权失败";
            SsoAuthError exception = null;
            // A null UiError still reports failure, but with the plain message and a null
            // exception.
            if (uiError != null) {
                msg = "微博授权失败, Reason: " + uiError.errorMessage;
                exception = new SsoAuthError(uiError.errorCode, msg);
            }
            if (mListener != null) {
                mListener.onFailureSso(msg, exception);
            }
        }

        @Override
        public void onCancel() {
            if (mListener != null) {
                // Cancellation goes through the same failure callback, with a null exception.
                mListener.onFailureSso("微博授权取消", null);
            }
        }
    }

}
