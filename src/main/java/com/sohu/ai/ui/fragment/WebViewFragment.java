/*
 * Hosts one web page in a fragment. It sets up a VideoEnabledWebView, sends navigation and load
 * errors through BaseWebViewClient, and sends progress, file choosing, fullscreen video and page
 * permission prompts through ProgressVideoEnabledWebChromeClient. It also exposes SohuJsBridge to
 * page script under the name "handler". onViewCreated runs initView, initListener and
 * initViewByData in that order, and initWebSetting loads the URL only after cookies are enabled on
 * a pool thread and a handler message comes back. currentUrl is the shared state: it decides
 * whether page script gets private parameters, whether login cookies are injected and whether APK
 * downloads are allowed. setInputParams and the listener setters must be called before the view is
 * created, and onDestroy tears the WebView down.
 */
package com.sohu.ai.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.sohu.sdk.common.toolbox.DisplayUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StorageUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.UrlBuilder;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.download.DownloadManager2;
import com.common.sdk.net.a.listener.DownloadListener2;
import com.common.sdk.net.download.observer.DownloadCallbackManager;
import com.common.sdk.net.a.request.task.ApkDownloadTask;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sohu.ai.R;
import com.sohu.ai.control.action.ActionCallback;
import com.sohu.ai.control.exception.DebugLogException;
import com.sohu.ai.control.user.UserLoginManager;
import com.sohu.ai.control.util.WebRequestUtils;
import com.sohu.ai.control.webview.WebViewPermissionViewModel;
import com.sohu.ai.control.webview.WebViewViewModel;
import com.sohu.ai.control.webview.WebviewPermissionType;
import com.sohu.ai.download.DownloadManagerUtils;
import com.sohu.ai.fileprovider.FileUriHelper;
import com.sohu.ai.h5.privacy.H5PrivacyUseInfo;
import com.sohu.ai.models.DownloadPicInfo;
import com.sohu.ai.models.H5CallBackModel;
import com.sohu.ai.models.enums.UserInfoUpdateType;
import com.sohu.ai.system.CornerStyleConfig;
import com.sohu.ai.system.CrashHandler;
import com.sohu.ai.system.DataUrlBitmapDecoder;
import com.sohu.ai.system.IntentTools;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.SohuCookieManager;
import com.sohu.ai.system.VisitModeManager;
import com.sohu.ai.system.permission.PermissionBuilder;
import com.sohu.ai.system.permission.PermissionEntrance;
import com.sohu.ai.system.permission.PermissionModel;
import com.sohu.ai.system.permission.PermissionParams;
import com.sohu.ai.system.permission.PermissionScene;
import com.sohu.ai.system.permission.PermissionWindowHelper;
import com.sohu.ai.system.preference.PermissionPreference;
import com.sohu.ai.ui.dialog.BaseBottomSheetDialog;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.ai.ui.listener.ClickProxy;
import com.sohu.ai.ui.listener.DialogButtonListener;
import com.sohu.ai.ui.listener.DialogButtonListenerAdapter;
import com.sohu.ai.ui.listener.DownloadListenerAdapter;
import com.sohu.ai.ui.util.JsScriptBuilder;
import com.sohu.ai.ui.view.ErrorMaskView;
import com.sohu.ai.ui.view.KeyboardHeightProvider;
import com.sohu.ai.ui.view.TitleBar;
import com.sohu.ai.ui.view.UserDialogHelper;
import com.sohu.ai.ui.view.VideoEnabledWebChromeClient;
import com.sohu.ai.ui.view.VideoEnabledWebView;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.enums.OaidUseType;
import com.sohu.sohuvideo.sdk.android.models.Cookie;
import com.sohu.sohuvideo.sdk.android.models.ShareModel;
import com.sohu.sohuvideo.sdk.android.models.ShareResponse;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;
import com.sohu.sohuvideo.sdk.android.share.client.WeiXinShareClient;
import com.sohu.sohuvideo.sdk.android.share.client.WxBindClient;
import com.sohu.sohuvideo.sdk.android.storage.SHStorageBusinessLayerUtil;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.tools.ConfigConstants;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.tools.SohuPermissionManager;
import com.sohu.sohuvideo.sdk.android.tools.WXManager;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import permissions.dispatcher.PermissionUtils;

@NBSInstrumented
public class WebViewFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener,
        WXManager.OnWxListener {

    private static final String TAG = "WebViewFragment";

    /**
     * Value of currentAction that makes resumeActivity reload the page after an action, but only
     * for own-site input URLs launched with from equal to 6 while the network is connected.
     * resumeActivity only reads it when responseAction is true, and resets currentAction to -1
     * afterwards.
     */
    private static final int ACTION_VALUE_JUMP = 0x2; // 跳转

    /**
     * Value of currentAction that makes resumeActivity reload the page when the user is logged in
     * on return. It also sets hasReloadByLogin, so the login bus observer does not reload the page
     * a second time.
     */
    protected static final int ACTION_VALUE_LOGIN = 0x1; // 登录

    public static final String KEY_URL = "key_url"; // 网页url

    /**
     * Extra key for the activity result set by appCallback. For act 1 or 2 with status 1, the
     * page's raw JSON is put under this key when WebRequestUtils accepts the mobile number from
     * it.
     */
    public static final String KEY_WEB_RESULT = "web_result_json";

    /**
     * Request codes for the gallery picker, the camera photo and the video capture.
     * onActivityResult switches on them to answer the pending file chooser callback with the
     * matching URI array.
     */
    protected static final int REQUESTCODE_FILECHOOSER = 0x3e9;

    protected static final int REQUESTCODE_TAKE_PHOTO = 0x3ea;

    protected static final int REQUESTCODE_RECORD_VIDEO = 0x3eb;

    /**
     * Values of mClickBtnType that record whether the decoded page image was meant to be saved or
     * shared. The save bridges and shareTo set SAVE_PHOTO_JUMP, and shareActivityTitle sets
     * SHARE_PHOTO_JUMP.
     */
    private static final int SAVE_PHOTO_JUMP = 0x3;

    private static final int SHARE_PHOTO_JUMP = 0x4;

    /**
     * Name format for camera photo files. getOriginPath replaces %d with
     * System.currentTimeMillis(), so every capture writes a new file in the common cache directory
     * instead of overwriting the previous photo.
     */
    private static final String IMAGE_FILE_NAME_ORIGIN = "photo_webview_origin_%d.jpg";

    protected ActionCallback actionCallback;

    /**
     * Turned on by updateCurrentUrl when a non-APK current URL has a host on the download allow
     * list. It is combined with |= and never cleared, so once any allowed page is visited,
     * onDownloadStart accepts APK downloads from every later page in this fragment.
     */
    protected boolean allowDownloadApk; // 是否可以下载apk

    protected ProgressVideoEnabledWebChromeClient chromeClient;

    protected IWebViewFragmentEventListener eventListener;

    /**
     * Image URL from the last long-press hit test. The save dialog's first button reads it to
     * build the gallery file path and the download request.
     */
    protected String imgUrl; // 长按图片下载

    /**
     * Must be set before onViewCreated, or no view, listener or load is set up. initViewByData
     * replaces its url with the buildUrl result, and loadUrlFromMessage loads that built URL.
     */
    protected InputParams inputParams;

    protected RelativeLayout nonVideoLayout;

    protected ErrorMaskView mMaskView; // 错误界面

    protected ProgressBar mLoadingProgressBar; // 进度条

    protected View popMaskView;

    protected ProgressBar progressWait;

    protected RelativeLayout rlContainer;

    /**
     * A new instance is created each time initWebSetting runs and is registered as the "handler"
     * JavaScript interface, so page script sees only the most recent bridge.
     */
    protected SohuJsBridge sohuJsBridge;

    /**
     * Captured in onAttach and used for toasts, activity results, permission checks and window
     * flags. It stays null until the fragment is attached.
     */
    protected Activity thisActivity;

    protected FrameLayout videoLayout;

    protected VideoEnabledWebView mWebView;

    protected WebViewPermissionViewModel mPermissionViewModel;

    protected WebViewViewModel mWebViewViewModel;

    protected TitleBar mTitleBar; // 标题栏

    protected WebViewClient webViewClient;

    protected IWXAPI weixinApi;

    /**
     * The URL the fragment treats as current. It is updated by onPageStarted,
     * shouldOverrideUrlLoading, initViewByData and getWebShareUrl through updateCurrentUrl. The
     * own-site checks for bridge actions, private parameters and SSL handling read it.
     */
    protected String currentUrl;// 记录当前的URL

    /**
     * -1 means no pending action. resumeActivity reads it only while responseAction is true and
     * sets it back to -1 once the login or jump case is handled.
     */
    protected int currentAction = -1;

    /**
     * Created with the looper of the thread that constructs the fragment. Bridge methods are
     * called by WebView on a background thread, so they post their WebView and UI work here, often
     * with a 100 ms delay.
     */
    protected Handler mhandler = new Handler();

    protected OkhttpManager mRequestManager = new OkhttpManager();

    protected boolean responseAction = false;

    /**
     * When set, it replaces closeWebView as the action for the close button, close image and close
     * text clicks.
     */
    View.OnClickListener closeButtonListener;

    protected Cookie mCookie;

    /**
     * Bottom sheet that offers gallery, camera or cancel. showFileChooseDialog dismisses an open
     * sheet before building a new one, so at most one is shown.
     */
    protected BottomSheetDialog mFileChooseDialog;

    protected ValueCallback<Uri> mFileUploadCallback; // Android 5.0以前

    /**
     * Callback from onShowFileChooser that is waiting for an answer. onFileChooseComplete delivers
     * one value to it and sets it to null, so any later delivery for the same chooser is ignored.
     */
    protected ValueCallback<Uri[]> mFilePathCallbackArray; // Android 5.0及以上

    /**
     * Path the camera writes the photo to. clickCameraImage sets it, and onActivityResult turns it
     * into a content URI when REQUESTCODE_TAKE_PHOTO returns RESULT_OK.
     */
    protected String mPicturePath;

    /**
     * Time of the last APK download that started. onDownloadStart ignores another APK request
     * within 3000 ms of it, which absorbs repeated taps on a download link.
     */
    private long downloadApkTime;

    /**
     * Accepted from the page only while currentUrl is own-site. resumeActivity calls it as
     * javascript:name() on each resume, provided checkPrivateParamSecurity passes at that moment.
     */
    private String channelUpdateMethodName; // H5注册的频道刷新方法名

    /**
     * Lets the login observer reload only once. resumeActivity sets it after its own login reload,
     * and clears it when the user is not logged in so a later login can reload again.
     */
    private boolean hasReloadByLogin;

    /**
     * Image height and width read from the newSaveBase64Pic JSON. saveBase64Pic leaves them
     * unchanged.
     */
    private int height;

    private int width;

    /**
     * Set when the retry button reloads an initialised page. When progress then reaches 100,
     * onProgressChanged hides the error mask and shows the WebView. A legacy load error clears it,
     * so the mask stays visible.
     */
    private boolean isNeedWaitForReloadOfRetry;

    private LinearLayout llRoot;

    /**
     * True when any accept type of the current file chooser contains "video". The camera option
     * then records video instead of taking a photo, and its label changes to match.
     */
    private boolean mAcceptVideo;

    /**
     * Set by checkGoBackRefreshUrls when a started page matches a registered URL.
     * notifyH5RefreshWhenGoBack consumes it in onPageFinished.
     */
    private boolean mCurrentNeedGoBackRefresh;

    /**
     * URLs registered by needGoBackRefreshH5. Each matching entry is removed on its first match,
     * so one registration triggers one refresh.
     */
    private ArrayList<String> mGoBackRefreshUrls;

    private WxBindClient mWxBindClient;

    private int mClickBtnType = SAVE_PHOTO_JUMP;

    /**
     * Source page name taken from the newSaveBase64Pic JSON. saveBase64Pic and shareActivityTitle
     * reset it to empty.
     */
    private String fromPage = "";

    private int typeForSharePanelFromH5 = 1;

    /**
     * Only the true value takes effect: initWebSetting then enables overview mode. setOverviewMode
     * therefore has to be called before initWebSetting runs.
     */
    private boolean isOverviewMode = false;

    /**
     * The retry button reloads the page when this is true and otherwise hides the mask and reruns
     * initWebSetting(true).
     */
    private boolean isInitWebViewSettingAndLoadUrl = false;

    /**
     * Starts at construction time, so a share click within one second of the fragment's creation
     * is also ignored by the throttle in onClick.
     */
    private long lastClickShareTime = System.currentTimeMillis();

    /**
     * Negative history offset computed from backUrl when a page finishes. onBackPressed uses it
     * once, when the WebView can move that far, and then resets it to 0.
     */
    private int backStep = 0;

    /**
     * Text registered by backToViewForButton. The next onPageFinished turns it into backStep and
     * then clears it, so it applies to one page load only.
     */
    private String backUrl = "";

    /**
     * Set by the page through refreshH5Fuc and cleared at every onPageStarted. While it is true,
     * each resume calls javascript:refreshH5Fuc() in the page.
     */
    private boolean shouldRefreshH5AfterExpose = false;

    private boolean toasted = false;

    /**
     * Lets only one base64 save run at a time. compareAndSet(false, true) claims it in the save
     * bridges, and resetBase64PicDatas releases it on empty data or failure.
     */
    private AtomicBoolean mSavingPic = new AtomicBoolean(false);

    /**
     * Bitmap decoded from the page's data URL. It is kept for the save or share step until
     * resetBase64PicDatas recycles it.
     */
    private Bitmap mBase64Bitmap = null;

    /**
     * Filled by receive() with the page's og metadata after the share button injects
     * JsScriptBuilder.ogMetaScript. Each call overwrites the previous values.
     */
    private ShareModel mShareModel = new ShareModel();

    /**
     * Once the geolocation dialog has been shown, later geolocation prompts return false from the
     * interceptor without a dialog, for the rest of the fragment's life.
     */
    private boolean mLocationPromptIsShowed = false;

    /**
     * Reloads the page at most once after the login-status bus reports a change while the user is
     * logged in. It observes with the fragment as lifecycle owner and does nothing when the
     * WebView is gone.
     */
    protected Observer<UserLoginManager.UpdateType> mLoginObserver = new Observer<UserLoginManager.UpdateType>() {
        @Override
        public void onChanged(@Nullable UserLoginManager.UpdateType updateType) {
            LogUtils.d(TAG, "LoginObserver: data is " + updateType + " , hasReloadByLogin=" + hasReloadByLogin);
            if (SohuUserManager.getInstance().isLogin() && !hasReloadByLogin) {
                if (mWebView != null) {
                    mWebView.reload();
                    hasReloadByLogin = true;
                }
            }
        }
    };

    /**
     * Reloads as soon as a bound mobile number is present, then removes itself from the user-info
     * bus. After that it fires no more, even if the number changes again.
     */
    private Observer<UserInfoUpdateType> mUserUpdateObserver = new Observer<UserInfoUpdateType>() {
        @Override
        public void onChanged(UserInfoUpdateType updateType) {
            String creMobile = SohuUserManager.getInstance().getCreMobile();
            LogUtils.d(TAG, "UserUpdateObserver: creMobile=" + creMobile);
            if (StringUtils.isNotBlank(creMobile)) {
                reload();
                LiveDataBus.get().with("USER_BASIC_INFO_UPDATE", UserInfoUpdateType.class)
                        .removeObserver(WebViewFragment.this.mUserUpdateObserver);
            }
        }
    };

    /**
     * Reacts to WebViewViewModel's page-ready data. true shows the forbidden view. Anything else,
     * including null, runs initWebSetting(false) only if the view model reports the page as ready.
     */
    private final Observer mForbiddenUrlObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean forbidden) {
            if (forbidden != null && forbidden) {
                setForbiddenView();
            } else if (mWebViewViewModel.isPageReady()) {
                initWebSetting(false);
            }
        }
    };

    /**
     * On the cookie-success bus event, injects login cookies again for the original input URL
     * through onCookieSuccess.
     */
    private Observer<Object> mCookieSuccessObserver = o -> onCookieSuccess(o);

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    /**
     * Delegates closing to the host through eventListener. With no listener set, this does
     * nothing, so every close path in the fragment depends on the host.
     */
    public void closeWebView() {
        if (eventListener != null) {
            eventListener.onCloseClicked();
        }
    }

    /**
     * Returns the UTF-8 decoded URL, or "" for blank input or an invalid escape. For example
     * "a%20b+c" becomes "a b c", because URLDecoder also turns '+' into a space. onDownloadStart
     * compares decoded forms so that differently encoded copies of the input URL still match.
     */
    public String decodeURL(String url) {
        if (StringUtils.isBlank(url)) {
            return "";
        }

        String result;
        try {
            result = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return "";
        }

        return result;
    }

    /**
     * Callbacks the host implements: onCloseClicked is how every close path ends, and
     * onBankCardBindSuccess relays the page's bind signal.
     */
    public interface IWebViewFragmentEventListener {

        public void onBankCardBindSuccess();

        public void onCloseClicked();
    }

    /**
     * Launch parameters for the page. A blank title passed to the constructor leaves title as "".
     * from selects special cases elsewhere: -13562 allows a file: URL with JavaScript enabled, and
     * 6 enables the jump reload in resumeActivity.
     */
    public static class InputParams {

        protected String title = "";

        protected int from = 0;

        protected String url;

        protected boolean isSupportShare;

        protected String shareChannel;

        public InputParams(String url, boolean isSupportShare, String shareChannel, String title, int from) {
            this.url = url;
            this.isSupportShare = isSupportShare;
            this.shareChannel = shareChannel;
            if (StringUtils.isNotBlank(title)) {
                this.title = title;
            }
            this.from = from;
        }

        public int getFrom() {
            return from;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isSupportShare() {
            return isSupportShare;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public void setIsSupportShare(boolean isSupportShare) {
            this.isSupportShare = isSupportShare;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Adds the top progress bar and the file chooser to VideoEnabledWebChromeClient. The
     * constructor hands the non-video and video layouts, the loading view and the title view to
     * the base class.
     */
    protected class ProgressVideoEnabledWebChromeClient extends VideoEnabledWebChromeClient {

        public ProgressVideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
                                                   VideoEnabledWebView webView, TextView title) {
            super(activityNonVideoView, activityVideoView, loadingView, webView, title);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        /**
         * Any progress in [0, 100) shows the bar, and 100 hides it. For example 40 shows the bar
         * at 40 and 100 hides it. If a retry reload is pending, 100 also hides the error mask and
         * shows the WebView again.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress >= 0 && newProgress < 100) {
                ViewUtils.setViewVisibility(mLoadingProgressBar, View.VISIBLE);
            } else {
                ViewUtils.setViewVisibility(mLoadingProgressBar, View.GONE);
                if (isNeedWaitForReloadOfRetry) {
                    isNeedWaitForReloadOfRetry = false;
                    mMaskView.setVisibleGone();
                    ViewUtils.setViewVisibility(mWebView, View.VISIBLE);
                }
            }
            mLoadingProgressBar.setProgress(newProgress);
        }

        /**
         * Stores the callback first, so the dialog's gallery, camera and cancel paths and
         * onActivityResult can answer it. If building the dialog throws, the error is reported and
         * the page gets null immediately. Returning true tells WebView the chooser is handled
         * here.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mFilePathCallbackArray = filePathCallback;
            try {
                showFileChooseDialog(fileChooserParams);
            } catch (Exception e) {
                CrashHandler.reportCrash(new DebugLogException(TAG + " onShowFileChooser Exception", e));
                onFileChooseComplete(null);
            }
            return true;
        }

    }

    /**
     * Tracks the current URL on every navigation and injects parameters and cookies into own-site
     * pages. It shows the error mask on legacy load errors and hands non-http schemes to other
     * apps. It also holds SSL errors from other sites until the fragment becomes visible.
     */
    @NBSInstrumented
    public class BaseWebViewClient extends NBSWebViewClient {

        /**
         * Set together with sslErrorHandler when an SSL error occurs while currentUrl is not
         * own-site. showSslErrorDialog acts on it and always clears it.
         */
        public boolean isSslError = false;
        public SslErrorHandler sslErrorHandler;

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            LogUtils.d(TAG, "doUpdateVisitedHistory: " + "url is " + url + ", isReload is " + isReload);
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            LogUtils.d(TAG, "onFormResubmission");
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            LogUtils.d(TAG, "onLoadResource: " + "url is " + url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            LogUtils.d(TAG, "onPageCommitVisible: " + "url is " + url);
            super.onPageCommitVisible(view, url);
        }

        /**
         * The order matters. Private parameters are pushed first. Then a pending
         * backToViewForButton URL is turned into backStep, now that the finished page is in the
         * history list. Finally any queued go-back refresh runs, and backUrl is cleared whether or
         * not it matched.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            LogUtils.d(TAG, "onPageFinished() ---, url from WebView = " + (view != null ? view.getUrl() : ""));

            LogUtils.d(TAG, "onPageFinished() ---, originalUrl from WebView = " + (view != null ? view.getOriginalUrl() : ""));

            LogUtils.d(TAG, "onPageFinished() ---, url = " + url);

            LogUtils.p(TAG, "onPageFinished() ---, web_title = " + (view != null ? view.getTitle() : ""));

            setParam2H5();

            if (StringUtils.isNotBlank(backUrl)) {
                backStep = getBackViewStep(backUrl);
                LogUtils.d(TAG, backUrl + ", " + backStep);
            }
            backUrl = "";
            notifyH5RefreshWhenGoBack();
            super.onPageFinished(view, url);
        }

        /**
         * Clears the refresh-on-resume flag for the new page, resets the title bar, checks queued
         * refresh URLs, and syncs login cookies after super. http and https URLs not already a
         * prefix of currentUrl are rebuilt with buildUrl and become currentUrl.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.d(TAG, "onPageStarted() ---, url from WebView = " + (view != null ? view.getUrl() : ""));

            LogUtils.d(TAG, "onPageStarted() ---, originalUrl from WebView = " + (view != null ? view.getOriginalUrl() : ""));

            LogUtils.d(TAG, "onPageStarted() ---, url = " + url);

            shouldRefreshH5AfterExpose = false;
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                boolean urlInherit = (currentUrl != null && currentUrl.startsWith(url));
                if (!urlInherit) {
                    url = buildUrl(url);
                    updateCurrentUrl(url);
                }
            }
            resetTitleBar();
            checkGoBackRefreshUrls(url);
            super.onPageStarted(view, url, favicon);
            // Runs with the rebuilt URL, so cookies are written for own-site pages even before
            // they finish loading.
            syncCookie(url);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            LogUtils.d(TAG, "onReceivedClientCertRequest");
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            try {
                LogUtils.d(TAG, "onReceivedError: " + "errorCode = " + error.getErrorCode() + " , description = "
                        + error.getDescription().toString() + " , failingUrl = " + request.getUrl().toString());
            } catch (Exception e) {
                LogUtils.e(TAG, "onReceivedError: ", e);
            }
            super.onReceivedError(view, request, error);
        }

        /**
         * Only this legacy overload switches to the error mask. A failing APK URL leaves the page
         * untouched. Clearing the retry flag keeps progress 100 from hiding the mask again.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtils.d(TAG, "onReceivedError() ---, errorCode = " + errorCode + " , description = " + description + " , failingUrl = "
                    + failingUrl);
            if (isApkUrl(failingUrl)) { // 对failingUrl为apk也不界面显示异常
                return;
            }
            isNeedWaitForReloadOfRetry = false;
            ToastUtils.showResToast(thisActivity, R.string.webview_load_failed);
            ViewUtils.setViewVisibility(mWebView, View.GONE);
            ViewUtils.setViewVisibility(mMaskView, View.VISIBLE);
            mMaskView.setErrorStatus();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            LogUtils.d(TAG, "onReceivedHttpAuthRequest: " + "host is " + host);
            LogUtils.d(TAG, "onReceivedHttpAuthRequest: " + "realm is " + realm);
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            try {
                LogUtils.d(TAG, "onReceivedHttpError: " + "url is " + request.getUrl() + ", statusCode is "
                        + errorResponse.getStatusCode());
            } catch (Exception e) {
                LogUtils.e(TAG, "onReceivedHttpError: ", e);
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * When currentUrl is own-site, the decision goes to super, whose WebViewClient default
         * cancels the load. Otherwise the handler is stored and nothing proceeds or cancels until
         * showSslErrorDialog runs from setUserVisibleHint.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sh, SslError error) {
            LogUtils.d(TAG, "onReceivedSslError() ---");
            //对于搜狐域名，不执行弹窗提示，交由系统默认处理
            if (WebRequestUtils.isOwnSiteUrl(currentUrl)) {
                super.onReceivedSslError(view, sh, error);
            } else {
                isSslError = true;
                sslErrorHandler = sh;
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            LogUtils.d(TAG, "onRenderProcessGone");
            return super.onRenderProcessGone(view, detail);
        }

        @Override
        public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
            LogUtils.d(TAG, "onSafeBrowsingHit: " + "threatType is " + threatType);
            super.onSafeBrowsingHit(view, request, threatType, callback);
        }

        /**
         * Blocks everything (returns true) when the fragment is detached or finishing or the URL
         * is blank. For http and https, only currentUrl gets the buildUrl form; the request itself
         * goes to super unchanged.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request == null || request.getUrl() == null) {
                LogUtils.d(TAG, "shouldOverrideUrlLoading: request或url为空");
                return super.shouldOverrideUrlLoading(view, request);
            }

            String url = request.getUrl().toString();

            LogUtils.d(TAG, "shouldOverrideUrlLoading() ---, url from WebView = " + view.getUrl());

            LogUtils.d(TAG, "shouldOverrideUrlLoading() ---, originalUrl from WebView = " + view.getOriginalUrl());

            LogUtils.d(TAG, "shouldOverrideUrlLoading() ---, url = " + url);

            if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                return true;
            }
            if (StringUtils.isBlank(url)) {
                return true;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                url = buildUrl(url);
                updateCurrentUrl(url);
                return super.shouldOverrideUrlLoading(view, request);
            } else {
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception ex) {
                        LogUtils.e(TAG, ex);
                        ToastUtils.showResToast(thisActivity, R.string.webview_open_app_failed);
                    }
                } else if (url.startsWith("tel:")) {
                    // Only "tel:" followed by digits and hyphens is dialled. For example
                    // "tel:400-123 ext" dials "tel:400-123".
                    String teleNum = getTeleNumberFromUrl(url);
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(teleNum));
                    try {
                        startActivity(intent);
                    } catch (Exception ex) {
                        LogUtils.e(TAG, ex);
                    }
                } else if (url.startsWith("weixin://")) {
                    if (isWeixinInstall()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } else if (url.startsWith("qfsdk://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (CornerStyleConfig.getInstance().isSchemeWhiteListed(url)) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse(url));
                    if (getContext() != null) {
                        try {
                            startActivity(intent);
                        } catch (Error error) {
                            LogUtils.e(error);
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }
                }

                updateCurrentUrl(url);
                return true;
            }
        }

        /**
         * The first button cancels the pending SSL load and runs the fragment's back handling, and
         * the second proceeds. The back key dismisses, cancels and goes back. isSslError is
         * cleared even when no dialog was needed, so each stored error gets at most one dialog.
         */
        public void showSslErrorDialog() {
            if (isSslError) {
                UserDialogHelper userDialogHelper = new UserDialogHelper();
                final Dialog dialog = userDialogHelper.showOptionDialog(getActivity(), new DialogButtonListenerAdapter() {
                    @Override
                    public void onFirstBtnClick() {
                        sslErrorHandler.cancel();
                        WebViewFragment.this.onBackPressed();
                    }

                    @Override
                    public void onSecondBtnClick() {
                        sslErrorHandler.proceed();
                    }

                });
                // 监听back键
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            sslErrorHandler.cancel();
                            WebViewFragment.this.onBackPressed();
                        }
                        return false;
                    }
                });
            }
            isSslError = false;
        }

    }

    @NBSInstrumented
    class SohuJsBridge {

        /**
         * Runs a javascript: URL in the page. It touches the WebView, so callers run it on the UI
         * thread, for example via mhandler.post in getPrivacyUseInfo.
         */
        private void loadJs(String script) {
            if (null != mWebView) {
                if (!(mWebView instanceof View)) {
                    mWebView.loadUrl(script);
                } else {
                    NBSWebLoadInstrument.loadUrl(mWebView, script);
                }
            }
        }

        /**
         * 拼接一条隐私信息，needDesensitised为true时只保留首尾各4位
         */
        private void addPrivacyUseInfo(StringBuilder privacyBuilder, String paramName, String paramValue, boolean needDesensitised) {
            if (privacyBuilder == null || StringUtils.isEmpty(paramName) || StringUtils.isEmpty(paramValue)) {
                return;
            }
            // Entries are comma separated as "name value". With masking, "ABCDEFGHIJ" (10
            // characters) becomes "ABCD**GHIJ", because each character of the middle part is
            // replaced with '*'. A value of 8 or fewer characters is appended unmasked even when
            // masking is requested.
            if (privacyBuilder.length() > 0) {
                privacyBuilder.append(",");
            }
            privacyBuilder.append(paramName);
            privacyBuilder.append(" ");
            if (needDesensitised) {
                if (paramValue.length() > 8) {
                    privacyBuilder.append(paramValue.substring(0, 4));
                    String desensitisedMid = paramValue.substring(4, paramValue.length() - 4);
                    privacyBuilder.append(desensitisedMid.replaceAll(".", "*"));
                    privacyBuilder.append(paramValue.substring(paramValue.length() - 4, paramValue.length()));
                } else {
                    privacyBuilder.append(paramValue);
                }
            } else {
                privacyBuilder.append(paramValue);
            }
        }

        private void loadJsAsync(String script) {
            if (null != mWebView) {
                if (!(mWebView instanceof View)) {
                    mWebView.loadUrl(script);
                } else {
                    NBSWebLoadInstrument.loadUrl(mWebView, script);
                }
            }
        }

        /**
         * Switches on act. 1 and 2 set the activity result and then close or go back, only while
         * currentUrl is own-site. 3 sends the parameters to the page again. 4 sets the title text
         * from the JSON, also own-site only. 5 and unknown values are only logged. Every action
         * runs 100 ms later on mhandler.
         */
        @JavascriptInterface
        public void appCallback(int act, int status, final String contentData) {
            LogUtils.d(TAG, "appCallback 收到h5发来的信息: act = " + act + ", status = " + status + ", jsonDataString = " + contentData);
            switch (act) {
                case 1:
                case 2:
                    if (WebRequestUtils.isOwnSiteUrl(currentUrl)) {
                        mhandler.postDelayed(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                // RESULT_OK carries the raw JSON only when status is 1 and
                                // WebRequestUtils accepts and stores the mobile number from it.
                                // Any other status, or a rejected number, sets RESULT_CANCELED.
                                if (status == 1 && WebRequestUtils.updateMobileFromJson(contentData)) {
                                    Intent intent = new Intent();
                                    intent.putExtra(KEY_WEB_RESULT, contentData);
                                    thisActivity.setResult(Activity.RESULT_OK, intent);
                                } else {
                                    thisActivity.setResult(Activity.RESULT_CANCELED);
                                }
                                // WebRequestUtils decides from the same JSON whether the whole
                                // page closes through eventListener or just moves back one step.
                                if (WebRequestUtils.shouldCloseWebView(contentData)) {
                                    closeWebView();
                                } else {
                                    webViewGoBack();
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }, 100L);
                    }
                    break;

                case 3:
                    mhandler.postDelayed(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            setParam2H5();
                            setParam2H5ByFunction();
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 100L);
                    break;

                case 4:
                    if (WebRequestUtils.isOwnSiteUrl(currentUrl)) {
                        mhandler.postDelayed(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                String title = WebRequestUtils.getTitleFromJson(contentData);

                                TextView tvTite = mTitleBar.getTitleView();
                                if (tvTite != null) {
                                    tvTite.setText(title);
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }, 100L);
                    }
                    break;

                case 5:
                    LogUtils.d(TAG, "wjd-------appCallback() call with: ACT_OPEN_QF_SDK, jsonDataString = " + contentData);
                    break;
                default:
                    break;
            }

        }

        @JavascriptInterface
        public void appUpdateBind(String content) {
            LogUtils.p(TAG, "appUpdateBind() done");
        }

        /**
         * Stores the page's refresh function name for resumeActivity. Calls from non-own-site
         * pages are ignored, and a later own-site call replaces the stored name.
         */
        @JavascriptInterface
        public void appUpdateChannelRefresh(String methodName) {
            LogUtils.d(TAG, "HANLEI---SohuJsBridge.appUpdateChannelRefresh: " + methodName);
            if (WebRequestUtils.isOwnSiteUrl(currentUrl)) {
                channelUpdateMethodName = methodName;
            }
        }

        @JavascriptInterface
        public void appUpdatePhone(String content) {
            LogUtils.p(TAG, "appUpdatePhone() done, old Unicom, nothing to do, " + "phoneNum=" + content);
        }

        @JavascriptInterface
        public void appUpdateUnicomMobileNum(String params) {
            LogUtils.p(TAG, "wjd-----appUpdateUnicomMobileNum() done  " + params);
        }

        /**
         * Moves right away to the history entry whose original URL contains the given text. The
         * step is computed on the UI thread from the current history, and with no match it is 0.
         */
        @JavascriptInterface
        public void backToView(final String url) {
            LogUtils.d(TAG, "backToView() called");
            mhandler.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    int step = getBackViewStep(url);
                    if (mWebView.canGoBackOrForward(step)) {
                        mWebView.goBackOrForward(step);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

        /**
         * Unlike backToView, only records the text. The next onPageFinished turns it into
         * backStep, so the move happens on the next back press.
         */
        @JavascriptInterface
        public void backToViewForButton(final String url) {
            LogUtils.d(TAG, "backToViewForButton() called");
            backUrl = url;
        }

        /**
         * Reports whether the package has a launch intent, which is the test isAppInstalled uses.
         */
        @JavascriptInterface
        public boolean checkAppInstall(final String packageName) {
            LogUtils.d(TAG, "checkAppInstall, packageName is " + packageName);
            return isAppInstalled(getContext(), packageName);
        }

        /**
         * Same launch-intent test for one fixed package name.
         */
        @JavascriptInterface
        public boolean checkHuyouInstall() {
            LogUtils.d(TAG, "checkHuyouInstall()");
            if (isAppInstalled(getContext(), "com.sohu.sohuhy")) {
                return true;
            }
            return false;
        }

        /**
         * Finishes the whole host activity directly, unlike closeWebView, which leaves closing to
         * eventListener.
         */
        @JavascriptInterface
        public void closeWeb() {
            LogUtils.d(TAG, "closeWeb() called");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        /**
         * Builds a description, count and content. pageType "1" gives masked device identifiers,
         * and "2" gives unmasked hardware details. The result is serialised with fastjson and
         * passed to the page's setPrivacyUseInfo. The call is posted to mhandler and runs only if
         * checkPrivateParamSecurity passes at that moment. An unknown pageType still sends an
         * object without these fields set.
         */
        @JavascriptInterface
        public void getPrivacyUseInfo(String pageType) {
            LogUtils.d(TAG, "getPrivacyUseInfo() called with: pageType = [" + pageType + "]");
            try {
                H5PrivacyUseInfo h5PrivacyUseInfo = new H5PrivacyUseInfo();
                //用来拼接content
                StringBuilder tempBuilder = new StringBuilder();
                Context context = SohuApplication.getInstance().getApplicationContext();
                switch (pageType) {
                    case "1":
                        h5PrivacyUseInfo.setDesc("用户冷启动时");
                        h5PrivacyUseInfo.setCount("已收集1次");
                        addPrivacyUseInfo(tempBuilder, "AndroidID", DeviceConstants.getAndroidId(context), true);
                        addPrivacyUseInfo(tempBuilder, "OAID", DeviceConstants.getOAID(context, OaidUseType.RISK_CONTROL), true);
                        h5PrivacyUseInfo.setContent(tempBuilder.toString());
                        break;
                    case "2":
                        //2：获取硬件相关数据时
                        h5PrivacyUseInfo.setDesc("用户冷启动时");
                        h5PrivacyUseInfo.setCount("已收集1次");
                        addPrivacyUseInfo(tempBuilder, "manufacture", DeviceConstants.getManufacturer(context), false);
                        addPrivacyUseInfo(tempBuilder, "board", DeviceConstants.getDeviceBoard(context), false);
                        addPrivacyUseInfo(tempBuilder, "brand", DeviceConstants.getDeviceBrand(context), false);
                        addPrivacyUseInfo(tempBuilder, "CPUSerialNumber", DeviceConstants.getCPUSerialNumber(context), false);
                        // ABIs are joined with commas. For example {"arm64-v8a", "armeabi-v7a"}
                        // gives "arm64-v8a,armeabi-v7a", and an empty list gives "", which
                        // addPrivacyUseInfo then skips.
                        StringBuilder abisBuilder = new StringBuilder();
                        String[] abis = Build.SUPPORTED_ABIS;
                        if (abis != null && abis.length > 0) {
                            for (int index = 0; index < abis.length; index++) {
                                if (abisBuilder.length() > 0) {
                                    abisBuilder.append(",");
                                }
                                abisBuilder.append(abis[index]);
                            }
                        }
                        addPrivacyUseInfo(tempBuilder, "abi", abisBuilder.toString(), false);
                        addPrivacyUseInfo(tempBuilder, "rom", DeviceConstants.getDeviceModel(context), false);
                        // Resolution is width*height in pixels, for example "1080*2340".
                        addPrivacyUseInfo(tempBuilder, "resolution", DisplayUtils.getScreenWidth(context) + "*" +
                                DisplayUtils.getScreenHeight(context), false);
                        h5PrivacyUseInfo.setContent(tempBuilder.toString());
                        break;
                    default:
                        LogUtils.d(TAG, "getPrivacyUseInfo: 未知类型的pageType");
                        break;
                }
                // %s receives the JSON text unquoted, so the page function gets an object literal
                // rather than a string.
                String script = String.format("javascript:setPrivacyUseInfo(%s)",
                        ((JSONObject) JSON.toJSON(h5PrivacyUseInfo)).toJSONString());
                LogUtils.d(TAG, "getPrivacyUseInfo: 调h5设参数,call = " + script);
                mhandler.post(() -> {
                    if (checkPrivateParamSecurity()) {
                        loadJs(script);
                    }
                });
            } catch (Exception e) {
                if (LogUtils.isDebug()) {
                    toastInBridge("取设备隐私参数使用信息，错误信息：" + e.getMessage());
                }
                LogUtils.e(TAG, "getPrivacyUseInfo: ", e);
            }
        }

        @JavascriptInterface
        public void getPseudoCode() {
            LogUtils.p(TAG, "wjd-------getPseudoCode() call with: ");
        }

        @JavascriptInterface
        public void getUnicomCode() {
            LogUtils.p(TAG, "wjd-------getUnicomCode() call with: ");

        }

        /**
         * Posts TRUE under the HEAD_WEAR_CHANGED key for any observer of that bus key. Nothing
         * changes in this fragment.
         */
        @JavascriptInterface
        public void headWearSuccess() {
            LogUtils.d(TAG, "headWearSuccess");
            LiveDataBus.get().with("HEAD_WEAR_CHANGED", Boolean.class).post(Boolean.TRUE);
        }

        /**
         * Answers by calling bindPhoneNumResult(1) when a phone is bound, otherwise
         * bindPhoneNumResult(0). The call is posted to the WebView's thread because interface
         * methods run off the UI thread.
         */
        @JavascriptInterface
        public void isBindPhoneNum() {
            String script = "javascript:bindPhoneNumResult(" + (SohuUserManager.getInstance().hasBindPhone() ? 1 : 0) + ")";
            LogUtils.p(TAG, "bindPhoneNumResult() " + script);
            mWebView.post(() -> loadJsAsync(script));
        }

        /**
         * Reads the WebView's URL on the UI thread and queues it. When that exact URL starts
         * loading again, the finished page gets one javascript:refreshH5Fuc() call.
         */
        @JavascriptInterface
        public void needGoBackRefreshH5() {
            mhandler.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    final String url = mWebView == null ? null : mWebView.getUrl();
                    LogUtils.d(TAG, "needGoBackRefreshH5 url = " + url);
                    if (url != null) {
                        if (mGoBackRefreshUrls == null) {
                            mGoBackRefreshUrls = new ArrayList<>();
                        }
                        mGoBackRefreshUrls.add(url);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

        /**
         * 解析H5传来的JSON（含base64图片数据、来源页和尺寸），解码为图片后申请存储权限
         *
         * @param base64PicData JSON格式的参数
         */
        @JavascriptInterface
        public void newSaveBase64Pic(String base64PicData) {
            LogUtils.d(TAG, "newSaveBase64Pic() called");
            mClickBtnType = SAVE_PHOTO_JUMP;
            // A call while a save is in progress is ignored. The JSON must contain base64PicData,
            // fromPage, width and height; a missing field makes org.json throw, which releases the
            // guard and recycles any decoded bitmap. Decoding runs on the bridge thread, and only
            // the storage permission step is posted to the UI thread.
            if (mSavingPic.compareAndSet(false, true)) {
                try {
                    if (StringUtils.isEmpty(base64PicData)) {
                        toastInBridge("保存图片失败，图片数据为空。");
                        resetBase64PicDatas();
                        return;
                    }
                    if (LogUtils.isDebug()) {
                        LogUtils.d(TAG, "saveBase64Pic，base64PicData is: " + base64PicData);
                    }
                    org.json.JSONObject params = new org.json.JSONObject(base64PicData);
                    String mBase64PicData = params.getString("base64PicData");
                    fromPage = params.getString("fromPage");
                    width = params.getInt("width");
                    height = params.getInt("height");
                    long base64ToBitmapStartTime = System.currentTimeMillis();
                    mBase64Bitmap = DataUrlBitmapDecoder.decodeDataUrl(mBase64PicData);
                    LogUtils.d(TAG, "saveBase64Pic: base642Bitmap cost " + (System.currentTimeMillis() - base64ToBitmapStartTime) + "ms");
                    mhandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            requestStoragePermission();
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                } catch (Exception e) {
                    if (LogUtils.isDebug()) {
                        toastInBridge("保存图片失败，错误信息：" + e.getMessage());
                    }
                    LogUtils.e(TAG, "saveBase64Pic: ", e);
                    resetBase64PicDatas();
                }
            }
        }

        /**
         * Forwards the page's bank-card signal to the host when a listener is set.
         */
        @JavascriptInterface
        public void onBankCardBindSuccess() {
            LogUtils.d(TAG, "onBankCardBindSuccess");
            if (eventListener != null) {
                eventListener.onBankCardBindSuccess();
            }
        }

        /**
         * Sets the flag that makes every following resume call javascript:refreshH5Fuc(), until
         * the next page starts.
         */
        @JavascriptInterface
        public void refreshH5Fuc() {
            LogUtils.d(TAG, "refreshH5Fuc() called");
            shouldRefreshH5AfterExpose = true;
        }

        /**
         * 将H5传来的base64图片数据解码为图片后申请存储权限
         *
         * @param base64PicData base64格式的图片二进制数据
         */
        @JavascriptInterface
        public void saveBase64Pic(String base64PicData) {
            LogUtils.d(TAG, "saveBase64Pic() called");
            mClickBtnType = SAVE_PHOTO_JUMP;
            // Same flow as newSaveBase64Pic, but the argument is the data URL itself. fromPage is
            // cleared, and width and height keep the values of any earlier JSON call.
            if (mSavingPic.compareAndSet(false, true)) {
                try {
                    if (StringUtils.isEmpty(base64PicData)) {
                        toastInBridge("保存图片失败，图片数据为空。");
                        resetBase64PicDatas();
                        return;
                    }
                    if (LogUtils.isDebug()) {
                        LogUtils.d(TAG, "saveBase64Pic，base64PicData is: " + base64PicData);
                    }
                    long base64ToBitmapStartTime = System.currentTimeMillis();
                    mBase64Bitmap = DataUrlBitmapDecoder.decodeDataUrl(base64PicData);
                    fromPage = "";
                    LogUtils.d(TAG, "saveBase64Pic: base642Bitmap cost " + (System.currentTimeMillis() - base64ToBitmapStartTime) + "ms");
                    mhandler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            requestStoragePermission();
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                } catch (Exception e) {
                    if (LogUtils.isDebug()) {
                        toastInBridge("保存图片失败，错误信息：" + e.getMessage());
                    }
                    LogUtils.e(TAG, "saveBase64Pic: ", e);
                    resetBase64PicDatas();
                }
            }
        }

        @JavascriptInterface
        public void saveUnicomCode(String unimcomMobileNum) {
            LogUtils.p(TAG, "wjd-------saveUnicomCode() call with: unimcomMobileNum = " + unimcomMobileNum);
        }

        /**
         * Walks up to the nearest ViewPager, or the top parent. When isOpen is false it asks that
         * parent not to intercept touches, so horizontal gestures stay with the page. When true it
         * gives interception back.
         */
        @JavascriptInterface
        public void setScreenSlide(boolean isOpen) {
            LogUtils.d(TAG, "setScreenSlide " + isOpen);
            ViewParent targetParent = findViewParentIfNeeds(mWebView);
            if (targetParent != null) {
                LogUtils.d(TAG, "HANLEI---SohuJsBridge.setScreenSlide: " + targetParent);
                targetParent.requestDisallowInterceptTouchEvent(!isOpen);
            }
        }

        /**
         * 分享活动称号图片
         *
         * @param base64PicData base64格式的图片二进制数据
         */
        @JavascriptInterface
        public void shareActivityTitle(String base64PicData) {
            LogUtils.d(TAG, "shareActivityTitle() called");
            // Marks the image as meant for sharing and decodes it without the mSavingPic guard
            // used by the save bridges. An empty argument only shows a toast.
            mClickBtnType = SHARE_PHOTO_JUMP;
            try {
                if (StringUtils.isEmpty(base64PicData)) {
                    toastInBridge("分享春节活动称号失败，图片数据为空。");
                    return;
                }
                LogUtils.d(TAG, "shareActivityTitle，base64PicData is: " + base64PicData);
                mBase64Bitmap = DataUrlBitmapDecoder.decodeDataUrl(base64PicData);
                fromPage = "";
                mhandler.post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        requestStoragePermission();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            } catch (Exception e) {
                if (LogUtils.isDebug()) {
                    toastInBridge("分享春节活动称号失败，错误信息：" + e.getMessage());
                }
                LogUtils.e(TAG, "shareActivityTitle: ", e);
            }
        }

        /**
         * Shares plain text through WeiXinShareClient with 0 as the third argument. When WeChat is
         * not installed, it shows a toast through toast() instead.
         */
        @JavascriptInterface
        public void shareTextToWechat(final String text) {
            LogUtils.d(TAG, "shareTextToWechat: " + text);
            if (!isWeixinInstall()) {
                toast(getResources().getString(R.string.wechat_not_installed));
                return;
            }
            ShareModel info = new ShareModel();
            info.setVideoDesc(text);
            WeiXinShareClient client = new WeiXinShareClient(getActivity().getApplicationContext(), info, 0);
            client.share();
        }

        /**
         * The page's og meta, sent back by the share button's script (JsScriptBuilder.ogMetaScript)
         */
        @JavascriptInterface
        public void receive(String picUrl, String url, String title, String desc, String horImage) {
            // Only stores the values. Each call replaces every field of mShareModel, including
            // with null arguments.
            LogUtils.d(TAG, "receive: url = " + url + ", title = " + title);
            mShareModel.setPicUrl(picUrl);
            mShareModel.setVideoHtml(url);
            mShareModel.setVideoName(title);
            mShareModel.setVideoDesc(desc);
            mShareModel.setHor_image(horImage);
        }

        /**
         * Parses the JSON into H5CallBackModel, and a parse error or null model is ignored. On the
         * UI thread, action 1 updates the mobile number and sets RESULT_OK only when the number is
         * non-blank and checkPrivateParamSecurity passes. Then closeType 1 closes, 2 goes back,
         * and 3 loads data.url under the same check. Last, a non-empty callback is invoked, e.g.
         * "f" becomes "javascript:(f)()".
         */
        @JavascriptInterface
        public void sohuAppCallback(final String jsonString) {
            LogUtils.d(TAG, "sohuAppCallback 收到h5发来的信息: jsonData = " + jsonString);
            H5CallBackModel model = null;
            try {
                model = WebRequestUtils.parseJson(H5CallBackModel.class, jsonString);
            } catch (Exception | Error e) {
                LogUtils.printStackTrace(e);
            }
            if (model == null) {
                LogUtils.d(TAG, "H5Utils.H5CallBackModel model=null,jsonString=" + jsonString);
                return;
            }
            final H5CallBackModel innerMode = model;
            mWebView.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (innerMode.getAction() == 1) {
                        // Action 1 without data returns early, which also skips the closeType
                        // handling and the callback.
                        if (null == innerMode.getData()) {
                            NBSRunnableInstrumentation.sufRunMethod(this);
                            return;
                        }
                        String mobile = innerMode.getData().getMobile();
                        if (StringUtils.isNotBlank(mobile) && checkPrivateParamSecurity()) {
                            SohuUserManager.getInstance().updateMobile(mobile);
                            thisActivity.setResult(Activity.RESULT_OK);
                        } else {
                            thisActivity.setResult(Activity.RESULT_CANCELED);
                        }
                    }

                    final int CLOSE_VIEW = 1;
                    final int GO_BACK = 2;
                    final int GO_OTHERS = 3;
                    switch (innerMode.getCloseType()) {
                        case CLOSE_VIEW:
                            closeWebView();
                            break;
                        case GO_BACK:
                            webViewGoBack();
                            break;
                        case GO_OTHERS:
                            if (innerMode.getData() != null && StringUtils.isNotEmpty(innerMode.getData().getUrl()) && mWebView != null
                                    && checkPrivateParamSecurity()) {
                                String url = innerMode.getData().getUrl();
                                if (!(mWebView instanceof View)) {
                                    mWebView.loadUrl(url);
                                } else {
                                    NBSWebLoadInstrument.loadUrl(mWebView, url);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    String callback = innerMode.getCallback();
                    if (StringUtils.isNotEmpty(callback) && mWebView != null) {
                        String script = "javascript:(" + callback + ")()";
                        if (!(mWebView instanceof View)) {
                            mWebView.loadUrl(script);
                        } else {
                            NBSWebLoadInstrument.loadUrl(mWebView, script);
                        }
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }

        @JavascriptInterface
        public void toast(String text) {
            LogUtils.d(TAG, "toast : " + text);
            toastInBridge(text);
        }

        @JavascriptInterface
        public void setNavigationColor(String colorhex) {
            //无用，不需要处理
        }

        /**
         * Shows the toast directly on the main thread, or posts it through the application
         * otherwise. Blank text, or a fragment with no context when it runs, shows nothing.
         */
        protected void toastInBridge(final String text) {
            if (StringUtils.isNotBlank(text)) {
                if (ThreadPoolManager.getInstance().isInMainThread()) {
                    if (getContext() != null) {
                        ToastUtils.showToast(getContext(), text);
                    }
                } else {
                    SohuApplication.getInstance4().runOnMainThread(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (getContext() != null) {
                                ToastUtils.showToast(getContext(), text);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
            }
        }

    }

    /**
     * Already granted: asks WebViewPermissionHelper right away. Never asked before by the
     * preference: records that, asks, and shows the usage hint. Otherwise: denies in the view
     * model and shows the settings dialog. The rationale result here is only logged and does not
     * change the path.
     */
    private final Observer<? super Object> mLocationRequestObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object object) {
            // 检查是否已授权
            if (SohuPermissionManager.getInstance().hasSelfPermissions(thisActivity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                    .ACCESS_COARSE_LOCATION)) {
                LogUtils.d(TAG, "mLocationRequestObserver onChanged: 有权限，直接请求");
                WebViewPermissionHelper.requestLocationPermission(WebViewFragment.this);
                return;
            }

            boolean currentRequestSelectedDoNotShowAgain = PermissionUtils.shouldShowRequestPermissionRationale(thisActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (currentRequestSelectedDoNotShowAgain) {
                LogUtils.d(TAG, "mLocationRequestObserver onChanged: 第一次弹窗时选了下次再说，直接请求");
            }

            if (!PermissionPreference.getInstance().getLocationPermission()) {
                // 之前没有展示过位置权限弹窗，这次是第一次弹窗，直接请求
                LogUtils.d(TAG, "mLocationRequestObserver onChanged: 之前没有展示过位置权限弹窗，这次是第一次弹窗，直接请求");
                PermissionPreference.getInstance().setLocationPermission(true);
                WebViewPermissionHelper.requestLocationPermission(WebViewFragment.this);
                PermissionWindowHelper.getInstance().showHint((FragmentActivity) getContext(), "位置权限使用说明", "用于向您推荐您可能感兴趣的内容信息，" +
                        "或帮助您发布信息时展示位置，或用于主播直播");
            } else {
                // 之前展示过位置权限弹窗，并且选择了拒绝且不再询问，按照拒绝授权处理，并展示弹窗提醒用户去设置里面开启权限
                LogUtils.d(TAG, "mLocationRequestObserver onChanged: " +
                        "之前展示过位置权限弹窗，并且选择了拒绝且不再询问，按照拒绝授权处理，并展示弹窗提醒用户去设置里面开启权限");
                mPermissionViewModel.denyLocationPermission();
                if (getActivity() != null) {
                    UserDialogHelper dialogHelper = new UserDialogHelper();
                    List<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    dialogHelper.showPermissionRationaleDialog(getActivity(), permissions, R.string.permission_location_never_ask, 0);
                }
            }
        }
    };

    /**
     * Tells the camera grant and deny callbacks whether the request came from the page or from the
     * file chooser's camera option.
     */
    private enum CAMERA_PERMISSION_REQUEST_TYPE {
        FILE_CHOOSE_REQUEST, // 文件选择拍照时申请相机权限
        H5_REQUEST // html5请求相机权限
    }

    /**
     * Set to H5_REQUEST by every CAMERA request from the page, and read by the camera grant and
     * deny callbacks.
     */
    private CAMERA_PERMISSION_REQUEST_TYPE mCameraType;

    /**
     * For each type the order is: already granted, so request right away; rationale available, so
     * request and show the usage hint; never asked per preference, so record, request and show the
     * hint; else treat as denied and show the settings dialog. CAMERA_AND_MICPHONE counts as never
     * asked unless both preferences are set.
     */
    private final Observer<WebviewPermissionType> mPermissionRequestObserver = new Observer<WebviewPermissionType>() {
        @Override
        public void onChanged(WebviewPermissionType webviewPermissionType) {
            switch (webviewPermissionType) {
                default:
                    break;

                case CAMERA: // 申请相机权限
                    mCameraType = CAMERA_PERMISSION_REQUEST_TYPE.H5_REQUEST; // 重置拍照类型
                    // 检查是否已授权
                    if (SohuPermissionManager.getInstance().hasSelfPermissions(thisActivity, Manifest.permission.CAMERA)) {
                        LogUtils.d(TAG, "mPermissionRequestObserver onChanged: CAMERA 有权限，直接请求");
                        WebViewPermissionHelper.requestCameraPermission(WebViewFragment.this);
                        return;
                    }

                    boolean currentRequestSelectedDoNotShowAgain = PermissionUtils.shouldShowRequestPermissionRationale(thisActivity, Manifest.permission.CAMERA);
                    if (currentRequestSelectedDoNotShowAgain) {
                        LogUtils.d(TAG, "mPermissionRequestObserver onChanged: CAMERA 第一次弹窗时选了下次再说，直接请求");
                        WebViewPermissionHelper.requestCameraPermission(WebViewFragment.this);
                        PermissionWindowHelper.getInstance().showHint((FragmentActivity) getContext(), "相机权限使用说明", "用于为您提供扫码、拍摄视频、拍摄照片等服务");
                        return;
                    }

                    if (!PermissionPreference.getInstance().getCameraPermission()) {
                        // 之前没有展示过权限弹窗，这次是第一次弹窗，直接请求
                        LogUtils.d(TAG, "mPermissionRequestObserver onChanged: CAMERA 之前没有展示过权限弹窗，这次是第一次弹窗，直接请求");
                        PermissionPreference.getInstance().setCameraPermission(true);
                        WebViewPermissionHelper.requestCameraPermission(WebViewFragment.this);
                        PermissionWindowHelper.getInstance().showHint((FragmentActivity) getContext(), "相机权限使用说明", "用于为您提供扫码、拍摄视频、拍摄照片等服务");
                    } else {
                        // 之前展示过权限弹窗，并且选择了拒绝且不再询问，按照拒绝授权处理，并展示弹窗提醒用户去设置里面开启权限
                        LogUtils.d(TAG, "mPermissionRequestObserver onChanged: CAMERA " +
                                "之前展示过权限弹窗，并且选择了拒绝且不再询问，直接按照拒绝授权处理，展示弹窗提醒用户去设置里面开启权限");
                        mPermissionViewModel.denyPermission(webviewPermissionType);
                        if (getActivity() != null) {
                            UserDialogHelper dialogHelper = new UserDialogHelper();
                            List<String> permissions = new ArrayList<>();
                            permissions.add(Manifest.permission.CAMERA);
                            dialogHelper.showPermissionRationaleDialog(getActivity(), permissions,
                                    R.string.permission_camera_denied, 0);
                        }
                    }

                    break;

                case MICPHONE: // 申请麦克风权限
                    // 检查是否已授权
                    if (SohuPermissionManager.getInstance().hasSelfPermissions(thisActivity, Manifest.permission.RECORD_AUDIO)) {
                        LogUtils.d(TAG, "mPermissionRequestObserver onChanged: MICPHONE 有权限，直接请求");
                        WebViewPermissionHelper.requestMicrophonePermission(WebViewFragment.this);
                        return;
                    }

                    boolean currentRequestSelectedDoNotShowAgain1 = PermissionUtils.shouldShowRequestPermissionRationale(thisActivity, Manifest.permission.RECORD_AUDIO);
                    if (currentRequestSelectedDoNotShowAgain1) {
                        LogUtils.d(TAG, "mPermissionRequestObserver onChanged: MICPHONE 第一次弹窗时选了下次再说，直接请求");
                        WebViewPermissionHelper.requestMicrophonePermission(WebViewFragment.this);
                        PermissionWindowHelper.getInstance().showHint((FragmentActivity) getContext(), "麦克风权限使用说明", "帮助您进行语音交互，或为您提供语音搜索服务");
                        return;
                    }

                    if (!PermissionPreference.getInstance().getMicPermission()) {
                        // 之前没有展示过权限弹窗，这次是第一次弹窗，直接请求
                        LogUtils.d(TAG, "mPermissionRequestObserver onChanged: MICPHONE 之前没有展示过权限弹窗，这次是第一次弹窗，直接请求");
                        PermissionPreference.getInstance().setMicPermission(true);
                        WebViewPermissionHelper.requestMicrophonePermission(WebViewFragment.this);
                        PermissionWindowHelper.getInstance().showHint((FragmentActivity) getContext(),
                                "麦克风权限使用说明", "帮助您进行语音交互，或为您提供语音搜索服务");
                    } else {
                        // 之前展示过权限弹窗，并且选择了拒绝且不再询问，按照拒绝授权处理，并展示弹窗提醒用户去设置里面开启权限
                        LogUtils.d(TAG, "mPermissionRequestObserver onChanged: MICPHONE " +
                                "之前展示过权限弹窗，并且选择了拒绝且不再询问，直接按照拒绝授权处理，展示弹窗提醒用户去设置里面开启权限");
                        mPermissionViewModel.denyPermission(webviewPermissionType);
                        if (getActivity() != null) {
                            UserDialogHelper dialogHelper = new UserDialogHelper();
                            List<String> permissions = new ArrayList<>();
                            permissions.add(Manifest.permission.RECORD_AUDIO);
                            dialogHelper.showPermissionRationaleDialog(getActivity(), permissions, R.string.permission_audio_denied, 0);
                        }
                    }
                    break;

                case CAMERA_AND_MICPHONE: // 申请相机和麦克风权限
                    // 检查是否已授权
                    if (SohuPermissionManager.getInstance().hasSelfPermissions(thisActivity, Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO)) {
                        LogUtils.d(TAG, "mPermissionRequestObserver onChanged: CAMERA_AND_MICPHONE 有权限，直接请求");
                        WebViewPermissionHelper.requestCameraAndMicrophonePermission(WebViewFragment.this);
                        return;
                    }

                    final boolean currentRequestSelectedDoNotShowAgain2 = PermissionUtils.shouldShowRequestPermissionRationale(thisActivity, Manifest.permission.CAMERA, Manifest
                            .permission.RECORD_AUDIO);
                    if (currentRequestSelectedDoNotShowAgain2) {
                        LogUtils.d(TAG, "mPermissionRequestObserver onChanged: CAMERA_AND_MICPHONE 第一次弹窗时选了下次再说，直接请求");
                        WebViewPermissionHelper.requestCameraAndMicrophonePermission(WebViewFragment.this);
                        PermissionWindowHelper.getInstance().showHint((FragmentActivity) getContext(), "麦克风、相机权限使用说明", "帮助您进行语音交互，为您提供语音搜索服务，或为您提供扫码、拍摄视频、拍摄照片等服务");
                        return;
                    }

                    if (!(PermissionPreference.getInstance().getCameraPermission() && PermissionPreference.getInstance().getMicPermission())) {
                        // 之前没有展示过权限弹窗，这次是第一次弹窗，直接请求
                        LogUtils.d(TAG, "mPermissionRequestObserver onChanged: CAMERA_AND_MICPHONE 之前没有展示过权限弹窗，这次是第一次弹窗，直接请求");
                        PermissionPreference.getInstance().setCameraPermission(true);
                        PermissionPreference.getInstance().setMicPermission(true);
                        WebViewPermissionHelper.requestCameraAndMicrophonePermission(WebViewFragment.this);
                        PermissionWindowHelper.getInstance().showHint((FragmentActivity) getContext(), "麦克风、相机权限使用说明", "帮助您进行语音交互，为您提供语音搜索服务，或为您提供扫码、拍摄视频、拍摄照片等服务");
                    } else {
                        // 之前展示过权限弹窗，并且选择了拒绝且不再询问，按照拒绝授权处理，并展示弹窗提醒用户去设置里面开启权限
                        LogUtils.d(TAG, "mPermissionRequestObserver onChanged: CAMERA_AND_MICPHONE " +
                                "之前展示过权限弹窗，并且选择了拒绝且不再询问，直接按照拒绝授权处理，展示弹窗提醒用户去设置里面开启权限");
                        mPermissionViewModel.denyPermission(webviewPermissionType);
                        if (getActivity() != null) {
                            UserDialogHelper dialogHelper = new UserDialogHelper();
                            List<String> permissions = new ArrayList<>();
                            permissions.add(Manifest.permission.CAMERA);
                            permissions.add(Manifest.permission.RECORD_AUDIO);
                            dialogHelper.showPermissionRationaleDialog(getActivity(), permissions,
                                    R.string.permission_camera_audio_denied, 0);
                        }
                    }

                    break;

            }
        }
    };

    /**
     * Each request code answers the pending chooser. The gallery uses
     * FileChooserParams.parseResult. The photo uses a content URI for mPicturePath on RESULT_OK,
     * and the video uses the returned data URI on RESULT_OK; a cancel answers null. With no
     * pending callback, super runs and the method returns; otherwise super runs after the switch.
     */
    @Override
    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_FILECHOOSER:
                if (mFilePathCallbackArray == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                onFileChooseComplete(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                break;
            case REQUESTCODE_TAKE_PHOTO:
                if (mFilePathCallbackArray == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    onFileChooseComplete(new Uri[]{FileUriHelper.getFileUri(thisActivity, null, new File(mPicturePath))});
                } else {
                    onFileChooseComplete(null);
                }
                break;
            case REQUESTCODE_RECORD_VIDEO:
                if (mFilePathCallbackArray == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    // A missing data intent yields a one-element array holding null rather than a
                    // null array.
                    onFileChooseComplete(new Uri[]{data != null ? data.getData() : null});
                } else {
                    onFileChooseComplete(null);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        thisActivity = getActivity();
    }

    /**
     * The deny and never-ask callbacks show a toast and report the denial for the matching type to
     * mPermissionViewModel. The never-ask variants use the settings message resource.
     */
    public void onCameraAndMicphonePermissionDeny() {
        LogUtils.d(TAG, "申请相机、麦克风权限被拒绝");
        ToastUtils.showLongToast(getContext(), "未授予相机、麦克风权限");
        mPermissionViewModel.denyPermission(WebviewPermissionType.CAMERA_AND_MICPHONE);
    }

    public void onCameraAndMicphonePermissionNeverAsk() {
        LogUtils.d(TAG, "申请相机、麦克风权限被永久拒绝");
        ToastUtils.showLongResToast(getContext(), R.string.permission_camera_audio_denied);
        mPermissionViewModel.denyPermission(WebviewPermissionType.CAMERA_AND_MICPHONE);
    }

    /**
     * For a file chooser camera request, the chooser gets null instead of a view model denial.
     * With mCameraType still null, the switch expression is evaluated on null.
     */
    public void onCameraPermissionDeny() {
        LogUtils.d(TAG, "申请相机权限被拒绝");
        ToastUtils.showLongToast(getContext(), "未授予相机权限");
        switch (mCameraType) {
            case H5_REQUEST:
                mPermissionViewModel.denyPermission(WebviewPermissionType.CAMERA);
                break;
            case FILE_CHOOSE_REQUEST:
                onFileChooseComplete(null);
                break;
        }

    }

    public void onCameraPermissionNeverAsk() {
        LogUtils.d(TAG, "申请相机权限被永久拒绝");
        ToastUtils.showLongResToast(getContext(), R.string.permission_camera_denied);
        switch (mCameraType) {
            case H5_REQUEST:
                mPermissionViewModel.denyPermission(WebviewPermissionType.CAMERA);
                break;
            case FILE_CHOOSE_REQUEST:
                onFileChooseComplete(null);
                break;
        }

    }

    /**
     * The close controls defer to closeButtonListener when it is set. The share button injects the
     * og-meta script, and per receive()'s comment the page answers through that bridge method.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.webview_close_button:
            case R.id.webview_close_image:
            case R.id.webview_close_text:
                if (closeButtonListener != null) {
                    closeButtonListener.onClick(v);
                } else {
                    closeWebView();
                }
                break;

            case R.id.right_button2: // 分享
                long now = System.currentTimeMillis();
                // Throttles to one injection per second: clicks at t and t+800 ms run once, and
                // t+1200 ms runs again. Math.abs makes a clock set backwards also count as a gap.
                if (Math.abs((now - lastClickShareTime)) > 1000) {
                    lastClickShareTime = now;

                    if (mWebView != null) {
                        String script = JsScriptBuilder.ogMetaScript();
                        if (!(mWebView instanceof View)) {
                            mWebView.loadUrl(script);
                        } else {
                            NBSWebLoadInstrument.loadUrl(mWebView, script);
                        }
                    }
                } else {
                    LogUtils.d(TAG, "KCSTEMP WebViewFragment onClick shareview error doubleclick");
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Inflates getContentViewLayout(). An inflate failure runs onBackPressed and returns null. The
     * WeChat API object is created here, so isWeixinInstall returns false before this point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = null;
        try {
            view = inflater.inflate(getContentViewLayout(), container, false);
        } catch (Exception e) {
            LogUtils.d(TAG, "WebViewFragment : onViewCreated() inflate error:" + e.getMessage());
            onBackPressed();
        }
        if (view == null) {
            onBackPressed();
        }
        if (getActivity() != null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            weixinApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), ConfigConstants.getWxAppId());
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    /**
     * Destroys the WebView first, then unregisters from the EventBus that initListener registered
     * with.
     */
    @Override
    public void onDestroy() {
        destroyWebView();

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Maps the share result code for the page: 0 gives "success", 2 gives "cancel", and any other
     * code, such as 1, gives "fail". The result is passed through
     * JsScriptBuilder.shareCallbackScript.
     */
    @Subscribe
    public void onEvent(ShareResponse info) {
        LogUtils.d(TAG, "HANLEI---onEvent--shareResponse " + info.getResCode());
        int resCode = info.getResCode();
        String shareResult = "fail";
        if (resCode == 0) {
            shareResult = "success";
        } else if (resCode == 2) {
            shareResult = "cancel";
        }
        if (mWebView != null) {
            String script = JsScriptBuilder.shareCallbackScript(shareResult);
            if (!(mWebView instanceof View)) {
                mWebView.loadUrl(script);
            } else {
                NBSWebLoadInstrument.loadUrl(mWebView, script);
            }
        }
    }

    public void onLocationPermissionDeny() {
        LogUtils.d(TAG, "申请位置权限被拒绝");
        ToastUtils.showLongResToast(getContext(), R.string.permission_location_denied);
        mPermissionViewModel.denyLocationPermission();
    }

    public void onLocationPermissionNeverAsk() {
        LogUtils.d(TAG, "申请位置权限被永久拒绝");
        ToastUtils.showLongResToast(getContext(), R.string.permission_location_never_ask);
        mPermissionViewModel.denyLocationPermission();
    }

    /**
     * A long press on an image offers to download it to the gallery path. An existing file is
     * reported instead of downloaded again. The queue listener unregisters itself when the
     * matching task finishes or fails. Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        NBSActionInstrumentation.onLongClickEventEnter(v);
        if (v instanceof WebView) {
            final WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (result != null) {
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 保存到本地

                    imgUrl = result.getExtra();
                    UserDialogHelper userDialogHelper = new UserDialogHelper();
                    userDialogHelper.showDialogDismissFirst(thisActivity, new DialogButtonListener() {

                        @Override
                        public void onCheckBoxBtnClick(boolean isChecked) {

                        }

                        @Override
                        public void onFirstBtnClick() {// 保存图片

                            final String picSavePathName = getWebViewSaveImageFilePath(imgUrl);

                            if (FileUtils.isFileExist(picSavePathName)) {
                                ToastUtils.showToast(getContext(), getContext().getString(R.string.webview_pic_saved_to) + picSavePathName);
                                return;
                            }

                            final DownloadListener2 downloadQueue = DownloadManager2.getQueue();
                            final DownloadPicInfo info = new DownloadPicInfo(imgUrl, picSavePathName);

                            downloadQueue.onProgress(new DownloadListenerAdapter() {

                                @Override
                                public void onFailedDownload(ApkDownloadTask task, int reason) {
                                    super.onFailedDownload(task, reason);
                                    // info.equals(task) filters out events from other downloads
                                    // that share the queue and the callback manager.
                                    if (info.equals(task)) {
                                        DownloadCallbackManager.getInstance().unregisterCallback(this);
                                    }
                                    if (getContext() != null && info.equals(task)) {
                                        ToastUtils.showToast(getContext(), "image download fail" + picSavePathName);
                                    }
                                }

                                @Override
                                public void onFinishedDownload(ApkDownloadTask task) {
                                    if (info.equals(task)) {
                                        // This save is over, so its listener leaves the shared manager.
                                        DownloadCallbackManager.getInstance().unregisterCallback(this);
                                        if (getContext() != null) {
                                            ToastUtils.showToast(getContext(), getContext().getString(R.string.webview_pic_saved_to) + (StringUtils
                                                    .isEmpty(picSavePathName) ? "" : picSavePathName));
                                        }
                                        // After a successful save, refreshGallery triggers a media
                                        // scan of the file.
                                        refreshGallery(picSavePathName);// 刷新图库
                                    }
                                }

                            });
                            downloadQueue.onStateChanged(info);

                        }

                        @Override
                        public void onSecondBtnClick() {// 取消

                        }

                        @Override
                        public void onThirdBtnClick() {

                        }

                    }).setCanceledOnTouchOutside(true);
                }
            }
        }
        NBSActionInstrumentation.onLongClickEventExit();

        return false;
    }

    public void onMicphonePermissionDeny() {
        LogUtils.d(TAG, "申请麦克风权限被拒绝");
        ToastUtils.showLongToast(getContext(), "未授予麦克风权限");
        mPermissionViewModel.denyPermission(WebviewPermissionType.MICPHONE);
    }

    public void onMicphonePermissionNeverAsk() {
        LogUtils.d(TAG, "申请麦克风权限被永久拒绝");
        ToastUtils.showLongResToast(getContext(), R.string.permission_audio_denied);
        mPermissionViewModel.denyPermission(WebviewPermissionType.MICPHONE);
    }

    public void onNeedsCameraAndMicphonePermission() {
        LogUtils.d(TAG, "申请授予相机、麦克风权限");
        mPermissionViewModel.grantPermission(WebviewPermissionType.CAMERA_AND_MICPHONE);
    }

    /**
     * A page request is granted through the view model. A file chooser request opens the camera
     * directly with clickCameraImage.
     */
    public void onNeedsCameraPermission() {
        LogUtils.d(TAG, "申请授予相机权限");
        switch (mCameraType) {
            case H5_REQUEST:
                mPermissionViewModel.grantPermission(WebviewPermissionType.CAMERA);
                break;

            case FILE_CHOOSE_REQUEST:
                clickCameraImage();
                break;
        }
    }

    public void onNeedsLocationPermission() {
        LogUtils.d(TAG, "申请授予位置权限");
        mPermissionViewModel.grantLocationPermission();
    }

    public void onNeedsMicphonePermission() {
        LogUtils.d(TAG, "申请授予麦克风权限");
        mPermissionViewModel.grantPermission(WebviewPermissionType.MICPHONE);
    }

    /**
     * Outside multi-window mode the WebView pauses in onPause and resumes in onResume. Inside it,
     * onStop and onStart do so instead, so a window that is visible but not focused keeps running.
     */
    @Override
    public void onPause() {
        super.onPause();
        // is not in multi-window mode.
        if (!isInMultiWindowMode()) {
            pauseActivity("onPause");
        }
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.d(TAG, "onReq req ? " + req);
    }

    /**
     * Hands the grant results to WebViewPermissionHelper and removes the usage hint shown when the
     * request was made.
     */
    @SuppressWarnings ("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WebViewPermissionHelper.dispatchPermissionResult(WebViewFragment.this, requestCode, grantResults);
        PermissionWindowHelper.getInstance().dismissHint((FragmentActivity) getContext());
    }

    /**
     * Passes WeChat responses to the bind client only when one is set.
     */
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d(TAG, "resp ? " + resp);
        if (mWxBindClient != null) {
            mWxBindClient.handleResp(resp);
        }
    }

    @SuppressWarnings ("deprecation")
    @TargetApi (11)
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // is not in multi-window mode.
        if (!isInMultiWindowMode()) {
            resumeActivity("onResume");
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * In multi-window mode the resume logic runs when the fragment starts, matching the pause in
     * onStop.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        // is in multi-window mode.
        if (isInMultiWindowMode()) {
            resumeActivity("onStart");
        }
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // is in multi-window mode.
        if (isInMultiWindowMode()) {
            pauseActivity("onStop");
        }
    }

    /**
     * The order matters. Views and view models come first, then the listeners that observe those
     * models, then the load. Without inputParams none of this runs, and the mWebView null checks
     * elsewhere handle the missing view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtils.d(TAG, "WebViewFragment : onViewCreated() --- ");
        super.onViewCreated(view, savedInstanceState);

        if (inputParams == null) {
            return;
        }
        initView(view);
        initListener();
        initViewByData();
        initWebViewDebug();
    }

    /**
     * Loads the URL as given, without buildUrl or a currentUrl update. It expects mWebView to
     * exist.
     */
    public void redirectLoad(String url) {
        if (!(mWebView instanceof View)) {
            mWebView.loadUrl(url);
        } else {
            NBSWebLoadInstrument.loadUrl(mWebView, url);
        }
    }

    /**
     * Broadcasts a media scan for the file so gallery apps list it. Failures are only logged.
     */
    public void refreshGallery(String path) {
        try {
            Uri localUri = Uri.fromFile(new File(path));
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            thisActivity.sendBroadcast(localIntent);
        } catch (Exception e) {
            LogUtils.d(TAG, "refreshGallery exception: " + e.getMessage());
            LogUtils.printStackTrace(e);
        }
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100. The File is returned even when an IOException was
     * logged.
     */
    public File saveBitmapFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            LogUtils.e(TAG, "saveBitmapFile(): ", e);
        }
        return file;
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setCookie(Cookie mCookie) {
        this.mCookie = mCookie;
    }

    public void setEventListener(IWebViewFragmentEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setInputParams(InputParams inParams) {
        this.inputParams = inParams;
    }

    public void setLlRoot(LinearLayout llRoot) {
        this.llRoot = llRoot;
    }

    public void setOnCloseButtonClickListener(View.OnClickListener closeButtonListener) {
        this.closeButtonListener = closeButtonListener;
    }

    public void setOverviewMode(boolean overviewMode) {
        this.isOverviewMode = overviewMode;
    }

    /**
     * Any pending SSL decision is shown only when the fragment becomes visible to the user, so an
     * error from a hidden page waits until it is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // ssl相关
            if (webViewClient != null && webViewClient instanceof BaseWebViewClient) {
                BaseWebViewClient baseWebViewClient = (BaseWebViewClient) webViewClient;
                baseWebViewClient.showSslErrorDialog();
            }
        }
    }

    /**
     * Keeps this fragment registered as a WeChat listener after each response.
     */
    @Override
    public boolean shouldUnRegisterAfterResp() {
        LogUtils.d(TAG, "shouldUnRegisterAfterResp");
        return false;
    }

    /**
     * Passes only when currentUrl is own-site and the WebView's own URL, when non-blank, is also
     * own-site. For example, currentUrl own-site but the WebView already on another host gives
     * false, and a blank WebView URL relies on currentUrl alone. This check gates private
     * parameters, mobile updates and scripted loads.
     */
    protected boolean checkPrivateParamSecurity() {
        if (WebRequestUtils.isOwnSiteUrl(currentUrl)) {
            // 通过WebView.getUrl方法获取url再校验一次
            String urlFromWebView = mWebView != null ? mWebView.getUrl() : "";
            LogUtils.d(TAG, "checkPrivateParamSecurity: urlFromWebView is " + urlFromWebView);
            LogUtils.d(TAG, "checkPrivateParamSecurity: currentUrl is " + currentUrl);
            if (StringUtils.isNotBlank(urlFromWebView) && !WebRequestUtils.isOwnSiteUrl(urlFromWebView)) {
                LogUtils.d(TAG, "checkPrivateParamSecurity: WebView里的当前url不是搜狐域名，有安全漏洞，返回false");
                return false;
            }
            // 是搜狐域名，可以传隐私参数
            LogUtils.d(TAG, "checkPrivateParamSecurity: 是搜狐域名，返回true");
            return true;
        }
        // 不是搜狐域名，不能传隐私参数
        LogUtils.d(TAG, "checkPrivateParamSecurity: 不是搜狐域名，返回false");
        return false;
    }

    /**
     * Refreshes currentUrl from the WebView, then strips startClient and clientType from own-site
     * URLs when startClient is "1" or clientType is "AndroidPhone" in any case. Other URLs are
     * returned unchanged, and a missing WebView or blank URL gives null.
     */
    protected String getWebShareUrl() {
        if (mWebView == null) {
            return null;
        }

        // Going through updateCurrentUrl also lets the share URL unlock APK downloads when its
        // host is allowed.
        updateCurrentUrl(mWebView.getUrl());
        if (StringUtils.isBlank(currentUrl)) {
            return null;
        }

        if (WebRequestUtils.isOwnSiteUrl(currentUrl)) {
            String startClient;
            String clientType;
            UrlBuilder builder = new UrlBuilder(currentUrl);
            startClient = builder.get("startClient");
            clientType = builder.get("clientType");

            // 是在客户端拉起的H5
            if ("1".equals(startClient) || "AndroidPhone".equalsIgnoreCase(clientType)) {
                builder.remove("startClient");
                builder.remove("clientType");
                return builder.toUrl();
            }
        }

        return currentUrl;
    }

    /**
     * Joins the gallery directory and a file name from the URL, with ".jpg" as the default
     * extension, and adds "/" when the directory lacks one. For example "/d" and name "p.jpg" give
     * "/d/p.jpg". A blank URL or directory gives "".
     */
    public String getWebViewSaveImageFilePath(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return "";
        }
        String filePath = SHStorageBusinessLayerUtil.getSaveToGalleryPicturePath();

        if (StringUtils.isNotBlank(filePath)) {
            if (!filePath.endsWith("/")) {
                filePath += "/" + FileUtils.getFileNameFromUrl(imgUrl, ".jpg");
            } else {
                filePath = filePath + FileUtils.getFileNameFromUrl(imgUrl, ".jpg");
            }
        } else {
            filePath = "";
        }
        return filePath;
    }

    protected MainActivity getMainActivity() {
        if (thisActivity != null && thisActivity instanceof MainActivity)
            return (MainActivity) thisActivity;
        else {
            return null;
        }
    }

    protected String getTeleNumberFromUrl(String url) {
        Pattern p = Pattern.compile("tel:[0-9\\-]+");
        Matcher matcher = p.matcher(url);
        boolean matchFound = matcher.find(0);
        if (matchFound) {
            return matcher.group(0);
        } else {
            return "";
        }
    }

    /**
     * Returns false while VisitModeManager reports a protocol about to be shown, and before
     * onCreateView creates weixinApi.
     */
    protected boolean isWeixinInstall() {
        if (VisitModeManager.getInstance().isAboutToShowProtocol2()) {
            return false;
        }

        return weixinApi != null && weixinApi.isWXAppInstalled();
    }

    /**
     * When the permission flow is interrupted, the save-photo entrance releases the image state,
     * and the file chooser camera entrance answers the chooser with null so the page is not left
     * waiting.
     */
    private void onPermissionInterrupt(PermissionParams permissionParams) {
        if (permissionParams.getEntrance() == PermissionEntrance.WEB_VIEW_SHARE_SAVE_PHOTO) {
            resetBase64PicDatas();
        } else if (permissionParams.getEntrance() == PermissionEntrance.WEB_VIEW_FILE_CHOOSE_REQUEST_CAMERA) {
            onFileChooseComplete(null);
        }
    }

    /**
     * Pauses the WebView. It is called from onPause or onStop depending on multi-window mode, and
     * method only names the caller.
     */
    protected void pauseActivity(String method) {
        LogUtils.d(TAG, "IUpdateChannelContent，onPause");
        pauseWebView();
    }

    @TargetApi (11)
    protected void pauseWebView() {
        if (mWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onPause();
        }
    }

    /**
     * With responseAction set, a login action reloads if logged in and marks hasReloadByLogin, and
     * a jump action reloads own-site pages launched with from 6 when online. Then the WebView
     * resumes, the page's channel refresh function runs if private parameters are allowed, and
     * refreshH5Fuc runs when the page asked for it.
     */
    protected void resumeActivity(String method) {
        LogUtils.d(TAG, "IUpdateChannelContent，onResume");
        if (inputParams != null) {
            LogUtils.p("wjd", "currentUrl = " + currentUrl + "\nurl = " + inputParams.getUrl());
        }
        if (responseAction) {
            responseAction = false;
            if (currentAction == ACTION_VALUE_LOGIN) { // 登录
                LogUtils.p(TAG, "action login!!   currentUrl = " + currentUrl);
                currentAction = -1;
                if (SohuUserManager.getInstance().isLogin()) {
                    if (mWebView != null) {
                        mWebView.reload();
                        hasReloadByLogin = true;
                    } else {
                        hasReloadByLogin = false;
                    }
                } else {
                    hasReloadByLogin = false;
                }
            } else if (currentAction == ACTION_VALUE_JUMP) { // 跳转
                LogUtils.p(TAG, "action jump!!   currentUrl = " + currentUrl);
                currentAction = -1;
                if (inputParams != null && inputParams.from == 6 && WebRequestUtils.isOwnSiteUrl(inputParams.url)
                        && NetworkUtils.isActiveNetworkConnected(thisActivity)) {
                    mWebView.reload();
                    mWebView.onResume();
                }
            }
        }

        if (mWebView != null) {
            mWebView.onResume();
        }

        if (StringUtils.isNotBlank(channelUpdateMethodName) && checkPrivateParamSecurity()) {
            String script = String.format("javascript:%s()", channelUpdateMethodName);
            if (mWebView != null) {
                LogUtils.d(TAG, "HANLEI---WebViewFragment.resumeActivity : " + script);
                if (!(mWebView instanceof View)) {
                    mWebView.loadUrl(script);
                } else {
                    NBSWebLoadInstrument.loadUrl(mWebView, script);
                }
            }
        }

        if (shouldRefreshH5AfterExpose) {
            if (mWebView != null) {
                String script = "javascript:refreshH5Fuc()";
                if (!(mWebView instanceof View)) {
                    mWebView.loadUrl(script);
                } else {
                    NBSWebLoadInstrument.loadUrl(mWebView, script);
                }
            }
        }
    }

    /**
     * Climbs the parent chain recursively. It returns the first ViewPager, otherwise the first
     * parent that is not a View (the root of the hierarchy), or null for a detached view.
     */
    private ViewParent findViewParentIfNeeds(View webViewChild) {
        final ViewParent webViewSelf = webViewChild.getParent();
        if (webViewSelf == null) {
            return webViewSelf;
        }

        if (webViewSelf instanceof ViewPager) { // 检测父容器为viewpager
            return webViewSelf;
        }
        if (webViewSelf instanceof View) {    // 继续迭代父viewParent
            return findViewParentIfNeeds((View) webViewSelf);
        }

        return webViewSelf;
    }

    /**
     * Opens the app's permission activity for the file chooser camera entrance. An interruption
     * comes back on the permissions_interrupt_callback bus to onPermissionInterrupt.
     */
    private void checkCameraPermission() {
        PermissionModel permissionModel = PermissionBuilder.instance.getPermissionModel(PermissionScene.ADDITIONAL_FUNCTION);
        PermissionParams permissionParams = new PermissionParams(permissionModel,
                PermissionEntrance.WEB_VIEW_FILE_CHOOSE_REQUEST_CAMERA, null);
        IntentTools.startPermissionActivity(thisActivity, permissionParams);
    }

    /**
     * Uses exact string equality through Objects.equals. Every equal entry is removed in this
     * pass, so duplicate registrations cause a single refresh.
     */
    private void checkGoBackRefreshUrls(String url) {
        if (mGoBackRefreshUrls != null && mGoBackRefreshUrls.size() > 0) {
            LogUtils.d(TAG, "checkGoBackRefreshUrls needRefreshUrlSize " + mGoBackRefreshUrls.size() + " currentUrl " + url);
            Iterator<String> iterator = mGoBackRefreshUrls.iterator();
            while (iterator.hasNext()) {
                String needRefreshUrl = iterator.next();
                LogUtils.d(TAG, "checkGoBackRefreshUrls needRefreshUrl: " + needRefreshUrl);
                if (Objects.equals(needRefreshUrl, url)) {
                    iterator.remove();
                    mCurrentNeedGoBackRefresh = true;
                    LogUtils.d(TAG, "notifyH5RefreshWhenGoBack current need refresh");
                }
            }
        }
    }

    /**
     * Video uses a capture intent with quality 1 and a 15-second limit. A photo needs mounted
     * external storage and writes to a new cache file whose URI comes from FileUriHelper. Every
     * failure answers the chooser with null.
     */
    private void clickCameraImage() {
        if (mAcceptVideo) { // AcceptVideo
            try {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15); // 限定15秒以内
                startActivityForResult(intent, REQUESTCODE_RECORD_VIDEO);
            } catch (Exception e) {
                LogUtils.e(e);
                ToastUtils.showLongToast(getContext(), "录制失败");
                onFileChooseComplete(null);
            }
        } else { // AcceptImage
            if (StorageUtils.isExternalStorageMounted()) {
                try {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mPicturePath = getOriginPath();
                    File imageFile = new File(mPicturePath);
                    Uri imageUri = FileUriHelper.getFileUri(thisActivity, cameraIntent, imageFile);
                    // 指定图片路径
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, REQUESTCODE_TAKE_PHOTO);
                } catch (Exception e) {
                    LogUtils.e(e);
                    ToastUtils.showLongToast(getContext(), "打开相机失败");
                    onFileChooseComplete(null);
                }
            } else {
                ToastUtils.showLongToast(getContext(), "SD卡不存在，拍摄失败");
                onFileChooseComplete(null);
            }
        }
    }

    private void closeFileChooseDialog() {
        if (mFileChooseDialog != null && mFileChooseDialog.isShowing()) {
            LogUtils.d(TAG, "正在展示，关闭底部文件选择弹窗");
            mFileChooseDialog.dismiss();
        } else {
            LogUtils.d(TAG, "没在展示，不关闭底部文件选择弹窗");
        }
    }

    /**
     * 判断当前网络是否可用、url是否有效，并切换网页与错误界面的显示
     */
    private boolean detectIsNetAvailableAndReturnResponse(String oldUrl) {
        boolean ret = false;
        ret = URLUtil.isNetworkUrl(oldUrl) && NetworkUtils.isActiveNetworkConnected(thisActivity);
        if (ret) {
            ViewUtils.setViewVisibility(mWebView, View.VISIBLE);
            ViewUtils.setViewVisibility(mMaskView, View.GONE);
        } else {
            ViewUtils.setViewVisibility(mWebView, View.GONE);
            ViewUtils.setViewVisibility(mMaskView, View.VISIBLE);
            mMaskView.setErrorStatus();
        }
        return ret;
    }

    /**
     * Runs on a pool thread from initWebSetting. It enables cookies, then sends message 0 after 50
     * ms to the handler built in initWebSetting, whose callback loads the URL.
     */
    private void enableCookiesThenPost(final Handler handler) {
        CookieSyncManager.createInstance(thisActivity);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        handler.sendEmptyMessageDelayed(0, 50L);
    }

    /**
     * Needs inputParams, so it does nothing if the bus event arrives before the parameters are
     * set.
     */
    private void onCookieSuccess(Object o) {
        if (inputParams != null) {
            syncCookie(inputParams.getUrl());
        }
    }

    // 返回页面的前进步数
    private int getBackViewStep(final String url) {
        int step = 0;
        if (StringUtils.isNotBlank(url)) {
            WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
            for (int i = 0; i < mWebBackForwardList.getSize(); i++) {
                WebHistoryItem item = mWebBackForwardList.getItemAtIndex(i);
                String hisUrl = item.getOriginalUrl();
                if (hisUrl != null && hisUrl.contains(url)) {
                    step = -(mWebBackForwardList.getCurrentIndex() - i);
                    break;
                }
            }
        }
        return step;
    }

    private String getDomain(String url) {
        String domain = url;
        domain = domain.replace("http://", "").replace("https://", "");
        if (domain.contains("/")) {
            domain = domain.substring(0, domain.indexOf("/"));
        }
        return domain;
    }

    /**
     * Evicts the URI from Fresco's memory and disk caches, so a file rewritten at the same path is
     * not served from cache.
     */
    private Uri getFileUri(File photoFile) {
        Uri imageUri = FileUriHelper.getFileUri(getContext(), null, photoFile);

        // 清除该图片在Fresco中的缓存
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(imageUri);
        imagePipeline.evictFromDiskCache(imageUri);
        imagePipeline.evictFromCache(imageUri);
        return imageUri;
    }

    /**
     * Fixed file name in the common data path, so each shared image overwrites the previous one.
     */
    private String getH5ShareImgPath() {
        return SHStorageBusinessLayerUtil.getAppCommonDataPath(getContext()) + "h5ShareImg.jpg";
    }

    /**
     * Adds a separator only when the cache path lacks one, then appends a time-stamped photo name.
     */
    private String getOriginPath() {
        String rootPath = SHStorageBusinessLayerUtil.getCommonCachePath(thisActivity);
        if (rootPath.endsWith(File.separator)) {
            return rootPath + String.format(IMAGE_FILE_NAME_ORIGIN, System.currentTimeMillis());
        } else {
            return rootPath + "/" + String.format(IMAGE_FILE_NAME_ORIGIN, System.currentTimeMillis());
        }
    }

    /**
     * "x.apk" and "x.apk?v=2" match, but "x.APK" and "x.apk#a" do not, because the test is
     * case-sensitive and looks only at the end or at ".apk?".
     */
    private boolean isApkUrl(String url) {
        return StringUtils.isNotBlank(url) && (url.endsWith(".apk") || url.contains(".apk?"));
    }

    /**
     * 判断url的域名是否在禁止访问的列表中
     */
    private boolean isForbiddenUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            return StringUtils.isNotBlank(host) && host.toLowerCase().endsWith("yandex.com");
        } catch (Exception e) {
            LogUtils.e(TAG, "解析url失败", e);
        }
        return false;
    }

    private boolean isWhiteDownloadList(String url) {
        String strSource = CornerStyleConfig.getInstance().getDownloadWhiteList();
        String host = WebRequestUtils.getUrlHost(url);

        if (StringUtils.isNotEmpty(strSource)) {
            String[] urls = strSource.split(";");
            for (String domain : urls) {
                if (StringUtils.isNotEmpty(host) && StringUtils.isNotEmpty(domain) && host.endsWith(getDomain(domain))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Consumes the flag set in checkGoBackRefreshUrls. Script errors are logged so that
     * onPageFinished continues.
     */
    private void notifyH5RefreshWhenGoBack() {
        if (mCurrentNeedGoBackRefresh) {
            LogUtils.d(TAG, "notifyH5RefreshWhenGoBack");
            mCurrentNeedGoBackRefresh = false;
            try {
                final String mRefreshjs = "javascript:refreshH5Fuc()";
                if (!(mWebView instanceof View)) {
                    mWebView.loadUrl(mRefreshjs);
                } else {
                    NBSWebLoadInstrument.loadUrl(mWebView, mRefreshjs);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "notifyH5RefreshWhenGoBack", e);
            }
        }
    }

    /**
     * Delivers at most once per chooser. The callback is cleared after use, so later calls do
     * nothing.
     */
    private void onFileChooseComplete(Uri[] result) {
        if (mFilePathCallbackArray != null) {
            mFilePathCallbackArray.onReceiveValue(result);
            mFilePathCallbackArray = null;
        }
    }

    /**
     * Reads cookies for currentUrl during teardown. It sets RESULT_OK when WebRequestUtils saves a
     * mobile number from them, otherwise RESULT_CANCELED, which replaces any result set earlier by
     * the bridge.
     */
    private void receiveCookie() {

        CookieManager cookieManager = CookieManager.getInstance();
        String receiveCookie = cookieManager.getCookie(currentUrl);
        LogUtils.d(TAG, "receiveCookie() --- " + ", currentUrl = " + currentUrl);
        LogUtils.d(TAG, "receiveCookie() --- " + ", hasReceiveCookie = " + (receiveCookie != null));
        if (WebRequestUtils.saveMobileFromCookie(receiveCookie)) {
            thisActivity.setResult(Activity.RESULT_OK);
        } else {
            thisActivity.setResult(Activity.RESULT_CANCELED);
        }

    }

    /**
     * Releases the save guard and recycles the bitmap. An already recycled bitmap is skipped, so
     * calling this twice is harmless.
     */
    private void resetBase64PicDatas() {
        mSavingPic.set(false);
        if (mBase64Bitmap != null && !mBase64Bitmap.isRecycled()) {
            mBase64Bitmap.recycle();
        }
        mBase64Bitmap = null;
    }

    /**
     * Restores the default title bar colour and left icon at each page start. Errors are ignored.
     */
    private void resetTitleBar() {
        if (mTitleBar == null) {
            return;
        }
        try {
            mTitleBar.setBackgroundColor(ContextCompat.getColor(SohuApplication.getInstance().getApplicationContext(), R.color.title_bar_bg));
            View leftIcon = mTitleBar.findViewById(R.id.icon);
            ViewUtils.setViewVisibility(leftIcon, View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Stops loading, hides the WebView and progress bar, resets the title bar and shows the mask
     * with the forbidden message.
     */
    private void setForbiddenView() {
        mWebView.stopLoading();
        ViewUtils.setViewVisibility(mWebView, View.GONE);
        ViewUtils.setViewVisibility(mLoadingProgressBar, View.GONE);
        ViewUtils.setViewVisibility(mMaskView, View.VISIBLE);
        mTitleBar.setLeftTitleInfo(0, 0, true, false, this, this);
        mMaskView.setEmptyStatus(R.string.webview_forbidden);
    }

    /**
     * Defines a global SohuAppPrivates string in the page that holds WebRequestUtils' JSON. This
     * happens only when checkPrivateParamSecurity passes.
     */
    protected void setParam2H5() {
        if (checkPrivateParamSecurity()) {
            String params = String.format("javascript:var SohuAppPrivates='%s';", WebRequestUtils.INSTANCE.toJsonString(isWeixinInstall()));
            LogUtils.d(TAG, "调h5设参数,SohuAppPrivates call = " + params);
            if (mWebView != null) {
                if (!(mWebView instanceof View)) {
                    mWebView.loadUrl(params);
                } else {
                    NBSWebLoadInstrument.loadUrl(mWebView, params);
                }
            }
        }
    }

    /**
     * Passes the same JSON to the page's initSohuVideoPage function under the same check.
     * appCallback act 3 sends it together with setParam2H5.
     */
    protected void setParam2H5ByFunction() {
        if (checkPrivateParamSecurity()) {
            String params = String.format("javascript:initSohuVideoPage('%s')", WebRequestUtils.INSTANCE.toJsonString(isWeixinInstall()));
            LogUtils.d(TAG, "调h5设参数,initSohuVideoPage call = " + params);
            if (mWebView != null) {
                if (!(mWebView instanceof View)) {
                    mWebView.loadUrl(params);
                } else {
                    NBSWebLoadInstrument.loadUrl(mWebView, params);
                }
            }
        }
    }

    private void shareImageOrLink() {
        LogUtils.d(TAG, "shareImage");
        if (mBase64Bitmap != null && !mBase64Bitmap.isRecycled()) {
            boolean isFragmentActivity = thisActivity instanceof FragmentActivity;
        }
    }

    /**
     * Only the save-to-gallery type acts. It records a save and posts the storage permission
     * request.
     */
    private void shareTo(ShareManager.ShareType shareType) {
        LogUtils.d(TAG, "wjd--------shareTo(): " + shareType.name());
        if (ShareManager.ShareType.SAVE_GALLERY == shareType) {
            mClickBtnType = SAVE_PHOTO_JUMP;
            try {
                mhandler.post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        requestStoragePermission();
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            } catch (Exception e) {
                LogUtils.e(TAG, "saveBase64Pic: ", e);
                resetBase64PicDatas();
            }
        }
    }

    /**
     * Scans the accept types for "video" to pick the camera label, then shows a bottom sheet that
     * does not close on outside touches. Gallery uses the chooser's own intent, camera goes
     * through checkCameraPermission, and cancel answers null. Each option closes the sheet
     * afterwards.
     */
    private void showFileChooseDialog(final WebChromeClient.FileChooserParams fileChooserParams) {
        if (mFileChooseDialog != null && mFileChooseDialog.isShowing()) {
            mFileChooseDialog.dismiss();
        }

        // 创建底部弹窗
        View background = View.inflate(thisActivity, R.layout.popupview_take_or_select_pic, null);
        TextView tvGallery = (TextView) background.findViewById(R.id.tv_gallery);
        TextView tvCamera = (TextView) background.findViewById(R.id.tv_camera);
        TextView tvCancel = (TextView) background.findViewById(R.id.tv_cancel);

        mAcceptVideo = false;
        if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            for (String acceptType : fileChooserParams.getAcceptTypes()) {
                if (acceptType.contains("video")) {
                    mAcceptVideo = true;
                    break;
                }
            }
        }

        tvCamera.setText(mAcceptVideo ? R.string.webview_choose_record_video : R.string.webview_choose_take_photo);

        mFileChooseDialog = new BaseBottomSheetDialog(thisActivity);
        mFileChooseDialog.setContentView(background);
        mFileChooseDialog.setCanceledOnTouchOutside(false);

        // 从图库
        tvGallery.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                try {
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, REQUESTCODE_FILECHOOSER);
                } catch (Exception e) {
                    CrashHandler.reportCrash(new DebugLogException(TAG + " showFileChooseDialog tvGallery onClick Exception", e));
                    onFileChooseComplete(null);
                }
                closeFileChooseDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // 拍摄
        tvCamera.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                try {
                    checkCameraPermission();
                } catch (Exception e) {
                    CrashHandler.reportCrash(new DebugLogException(TAG + " showFileChooseDialog tvCamera onClick Exception", e));
                    onFileChooseComplete(null);
                }
                closeFileChooseDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        // 取消
        tvCancel.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                onFileChooseComplete(null);
                closeFileChooseDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        mFileChooseDialog.show();
    }

    /**
     * Shows a dialog titled with the input URL. Without a context it calls the first button at
     * once, which both callers map to deny.
     */
    private void showPermissionDialog(String message, DialogButtonListenerAdapter listenerAdapter) {
        Context context = getContext();
        if (context != null) {
            UserDialogHelper dialogHelper = new UserDialogHelper();
            Dialog dialog = dialogHelper.showTitleDialog(context, inputParams == null ? "" : inputParams.url, message);
            dialogHelper.setOnDialogCtrListener(listenerAdapter);
            dialog.show();
        } else if (listenerAdapter != null) {
            listenerAdapter.onFirstBtnClick();
        }
    }

    /**
     * 将登录cookie同步到webview
     */
    @SuppressWarnings ("deprecation")
    private void syncCookie(String url) {
        // 21 is the Lollipop API level, checked before using the third-party cookie and flush
        // APIs.
        final int HTTP_VERSION_LOLLIPOP = 21;
        Cookie cookie = SohuCookieManager.getInstance().getCookie();
        // Does nothing unless a login cookie exists, the URL is own-site and WebRequestUtils finds
        // no login cookies already set for it. It runs at each page start and on the
        // cookie-success event.
        if (cookie == null || !WebRequestUtils.isOwnSiteUrl(url) || WebRequestUtils.hasLoginCookies(url)) {
            LogUtils.d(TAG, "syncCookie() --- , cookie is null");
            return;
        }
        LogUtils.d(TAG, "syncCookie() --- , cookie is not null");
        CookieSyncManager.createInstance(SohuApplication.getInstance().getApplicationContext());
        CookieManager mCookieMgr = CookieManager.getInstance();
        mCookieMgr.setAcceptCookie(true);
        if ((Build.VERSION.SDK_INT >= HTTP_VERSION_LOLLIPOP) && (mWebView != null)) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        String passport = "passport=" + cookie.getPassport() + ";";
        String ppinf = "ppinf=" + cookie.getPpinf() + ";";
        String pprdig = "pprdig=" + cookie.getPprdig() + ";";
        String ppsmu = "ppsmu=" + cookie.getPpsmu() + ";";
        String spinfo = "spinfo=" + cookie.getSpinfo() + ";";
        String spisosession = "spisosession=" + cookie.getSpispsessionnfo() + ";";

        String gidinf = "gidinf=" + GidTools.getInstance().getGid(SohuApplication.getInstance().getApplicationContext(), "<GID_APP_ID>") + ";";
        String gid_ = "gid=" + GidTools.getInstance().getGid(SohuApplication.getInstance().getApplicationContext(), "<GID_APP_ID>");

        // An empty cookie domain stops here, after cookies were enabled but before any cookie is
        // written.
        String cookieDomain = WebRequestUtils.getCookieDomain(url);
        if (StringUtils.isEmpty(cookieDomain)) {
            return;
        }
        mCookieMgr.setCookie(cookieDomain, passport);
        mCookieMgr.setCookie(cookieDomain, ppinf);
        mCookieMgr.setCookie(cookieDomain, pprdig);
        mCookieMgr.setCookie(cookieDomain, ppsmu);
        mCookieMgr.setCookie(cookieDomain, spinfo);
        mCookieMgr.setCookie(cookieDomain, spisosession);
        mCookieMgr.setCookie(cookieDomain, gidinf);
        mCookieMgr.setCookie(cookieDomain, gid_);
        mCookieMgr.setCookie(cookieDomain, "Domain=" + cookieDomain);
        mCookieMgr.setCookie(cookieDomain, "Path=/");
        // Lollipop and above persist with flush(), and older versions with
        // CookieSyncManager.sync(). The page is then asked to run checkWebviewCookie().
        if (Build.VERSION.SDK_INT >= HTTP_VERSION_LOLLIPOP) {
            mCookieMgr.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }

        LogUtils.p(TAG, "checkWebviewCookie() done javascript:checkWebviewCookie()");
        if (mWebView != null) {
            if (!(mWebView instanceof View)) {
                mWebView.loadUrl("javascript:checkWebviewCookie()");
            } else {
                NBSWebLoadInstrument.loadUrl(mWebView, "javascript:checkWebviewCookie()");
            }
        }
    }

    /**
     * Every change of currentUrl also gives a non-APK page the chance to unlock APK downloads.
     */
    private void updateCurrentUrl(String url) {
        currentUrl = url;
        if (!isApkUrl(currentUrl)) {
            allowDownloadApk |= isWhiteDownloadList(currentUrl);
        }
    }

    /**
     * 可能存在override重写的情况
     */
    protected String buildUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return "";
        }

        url = url.trim();
        if (url.length() >= 4) {
            if (".apk".equals(url.substring(url.length() - 4))) {
                return url;
            }
        }

        if (WebRequestUtils.isOwnSiteUrl(url)) {
            return WebRequestUtils.appendCommonParams(url, isWeixinInstall());
        } else {
            return url;
        }
    }

    /**
     * 可能存在override重写的情况
     */
    protected int getContentViewLayout() {
        return R.layout.fragment_webview;
    }

    /**
     * 可能存在override重写的情况
     */
    protected void initChromeWebViewClient() {

        chromeClient = new ProgressVideoEnabledWebChromeClient(nonVideoLayout, videoLayout, progressWait, mWebView, mTitleBar.getTitleView());
        chromeClient.setPermissionViewModel(mPermissionViewModel);

        chromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {

            // Entering fullscreen sets FLAG_FULLSCREEN, forces landscape, turns off
            // fitsSystemWindows, hides the system bars in sticky immersive mode and hides the
            // title bar. Leaving fullscreen restores portrait, fits system windows, shows the bars
            // and shows the title bar.
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                final Window window = thisActivity.getWindow();
                window.setFlags(fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                thisActivity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // 全屏播放时切换沉浸式效果
                if (fullscreen) {
                    if (llRoot != null) {
                        llRoot.setFitsSystemWindows(false);
                    }
                    window.getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                } else {
                    if (llRoot != null) {
                        llRoot.setFitsSystemWindows(true);
                    }
                    window.getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }

                mTitleBar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
            }
        });

        chromeClient.setPermissionRequestInterceptor(new KeyboardHeightProvider.PermissionRequestInterceptor() {
            @Override
            public boolean onGeolocationPermissionsShowPrompt(final KeyboardHeightProvider.PermissionRequestInterceptor.PermissionProcess process) {
                if (mLocationPromptIsShowed) {
                    return false;
                }

                mLocationPromptIsShowed = true;
                showPermissionDialog("申请获取您的位置信息", new DialogButtonListenerAdapter() {
                    @Override
                    public void onFirstBtnClick() {
                        process.deny();
                    }

                    @Override
                    public void onSecondBtnClick() {
                        process.allow();
                    }
                });
                return true;
            }

            @Override
            public boolean onIntercept(PermissionRequest permissionRequest, final KeyboardHeightProvider.PermissionRequestInterceptor.PermissionProcess process) {
                String[] resources = permissionRequest.getResources();
                StringBuilder message = new StringBuilder();
                if (null != resources) {
                    // 处理相机和麦克风
                    WebviewPermissionType prevPermissionType = null;
                    for (String resource : resources) {
                        if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                            if (prevPermissionType == WebviewPermissionType.CAMERA || prevPermissionType == WebviewPermissionType.CAMERA_AND_MICPHONE) {
                                prevPermissionType = WebviewPermissionType.CAMERA_AND_MICPHONE;
                            } else {
                                prevPermissionType = WebviewPermissionType.MICPHONE;
                            }
                        } else if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                            if (prevPermissionType == WebviewPermissionType.MICPHONE || prevPermissionType == WebviewPermissionType
                                    .CAMERA_AND_MICPHONE) {
                                prevPermissionType = WebviewPermissionType.CAMERA_AND_MICPHONE;
                            } else {
                                prevPermissionType = WebviewPermissionType.CAMERA;
                            }
                        }
                    }
                    if (prevPermissionType == WebviewPermissionType.CAMERA_AND_MICPHONE) {
                        message.append("申请使用您的摄像头和麦克风");
                    } else if (prevPermissionType == WebviewPermissionType.CAMERA) {
                        message.append("申请使用您的摄像头");
                    } else if (prevPermissionType == WebviewPermissionType.MICPHONE) {
                        message.append("申请使用您的麦克风");
                    }
                    // 处理其他权限
                    for (String resource : resources) {
                        if (PermissionRequest.RESOURCE_MIDI_SYSEX.equals(resource)) {
                            if (message.length() == 0) {
                                message.append("申请");
                            } else {
                                message.append("、");
                            }
                            message.append("发送或接受信息");
                        } else if (PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID.equals(resource)) {
                            if (message.length() == 0) {
                                message.append("申请");
                            } else {
                                message.append("、");
                            }
                            message.append("使用受保护的媒体资源");
                        }
                    }
                }
                if (message.length() == 0) { // 说明resource非正常范围，不做处理
                    return false;
                }
                showPermissionDialog(message.toString(), new DialogButtonListenerAdapter() {
                    @Override
                    public void onFirstBtnClick() {
                        process.deny();
                    }

                    @Override
                    public void onSecondBtnClick() {
                        process.allow();
                    }
                });
                return true;
            }
        });

    }

    protected void initJsBridge() {
        sohuJsBridge = new SohuJsBridge();
    }

    /**
     * 可能存在override重写的情况
     */
    protected void initListener() {
        setTitleBarListener();
        mWebView.setOnLongClickListener(this);

        EventBus.getDefault().register(this);

        mMaskView.setOnRetryClickListener(new View.OnClickListener() {
            @SuppressLint ("NewApi")
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (NetworkUtils.isActiveNetworkConnected(thisActivity)) {
                    if (isInitWebViewSettingAndLoadUrl) {
                        if (mWebView != null) {
                            LogUtils.p(TAG, "OnRetryClick when web isInitWebViewSettingAndLoadUrl");
                            mWebView.reload();
                            isNeedWaitForReloadOfRetry = true;
                        }
                    } else {
                        LogUtils.p(TAG, "OnRetryClick when web need init");
                        mMaskView.setVisibleGone();
                        initWebSetting(true);
                    }
                } else {
                    mMaskView.setErrorStatus();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        LiveDataBus.get().with("USER_LOGIN_STATUS_UPDATE", UserLoginManager.UpdateType.class).observe(this, mLoginObserver);

        mPermissionViewModel.getLocationRequestLiveData().observeUnSticky(getViewLifecycleOwner(), mLocationRequestObserver);
        mPermissionViewModel.getPermissionLiveData().observeUnSticky(getViewLifecycleOwner(), mPermissionRequestObserver);
        mWebViewViewModel.getPageReadyLiveData().observeUnSticky(getViewLifecycleOwner(), mForbiddenUrlObserver);

        LiveDataBus.get().with("REQUEST_COOKIES_SUCCEED", Object.class).observe(this, mCookieSuccessObserver);

        LiveDataBus.get().with("permissions_interrupt_callback", PermissionParams.class).observe(this,
                permissionParams -> onPermissionInterrupt(permissionParams));
    }

    /**
     * 可能存在override重写的情况
     *
     * @param view
     */
    protected void initView(View view) {
        setTitleBarInfo(view);
        nonVideoLayout = (RelativeLayout) view.findViewById(R.id.nonVideoLayout);
        videoLayout = (FrameLayout) view.findViewById(R.id.videoLayout);
        mWebView = (VideoEnabledWebView) view.findViewById(R.id.webview);
        mMaskView = (ErrorMaskView) view.findViewById(R.id.web_retry_mask);
        mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        popMaskView = view.findViewById(R.id.pop_show_mask);
        rlContainer = (RelativeLayout) view.findViewById(R.id.rl_container);

        mPermissionViewModel = new ViewModelProvider(this).get(WebViewPermissionViewModel.class);
        mWebViewViewModel = new ViewModelProvider(this).get(WebViewViewModel.class);
    }

    /**
     * 加载网页处理，可以override重写
     */
    protected void initViewByData() {
        if (inputParams == null) {
            return;
        }
        updateCurrentUrl(inputParams.getUrl());
        LogUtils.d(TAG, "initViewByData() --- origin_url = " + currentUrl);

        mTitleBar.updateTitle(inputParams.getTitle());
        mTitleBar.setRightButton2Visible(inputParams.isSupportShare() ? View.VISIBLE : View.GONE); // 设置分享隐藏显示
        inputParams.setUrl(buildUrl(inputParams.getUrl()));
        initWebSetting(true);
    }

    /**
     * Order of checks: leave video fullscreen; else jump by a pending backStep once; else go back
     * one history step; else close. Returns false only on the close path.
     */
    public boolean onBackPressed() {

        if (chromeClient != null && chromeClient.isVideoFullscreen()) {
            chromeClient.onBackPressed();
            return true;
        } else if (backStep != 0 && mWebView != null && mWebView.canGoBackOrForward(backStep)) {
            mWebView.goBackOrForward(backStep);
            backStep = 0;
            return true;
        } else if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        closeWebView();

        return false;
    }

    /**
     * 初始化WebView设置并加载url
     */
    @SuppressLint ("NewApi")
    protected void initWebSetting(boolean isForFirst) {
        // Closes on a blank or non-http(s) URL, unless from is -13562. Shows the forbidden view
        // for a blocked host, and closes when offline. Then it applies the settings, bridge,
        // download listener and both clients, and loads after cookies are enabled. isForFirst is
        // only logged.
        LogUtils.d(TAG, "initWebSetting() called with: checkForbidden = [" + isForFirst + "]");
        LogUtils.d(TAG, "initWebSetting() called with: url = [" + inputParams.getUrl() + "]");
        if (mWebView == null) {
            LogUtils.d(TAG, "initWebSetting: mWebView为null，可能已经退出当前页面");
            return;
        }

        if (!StringUtils.isNotBlank(inputParams.getUrl()) || (!URLUtil.isNetworkUrl(inputParams.getUrl()) && -13562 != inputParams.from)) {
            ToastUtils.showResToast(thisActivity, R.string.webview_url_invalid);
            closeWebView();
            return;
        }

        if (isForbiddenUrl(inputParams.getUrl())) {
            LogUtils.d(TAG, "initWebSetting: 9.7.62添加的禁止访问域名");
            setForbiddenView();
            return;
        }
        // 无网络时提示并关闭页面
        if (!NetworkUtils.isActiveNetworkConnected(thisActivity)) {
            ToastUtils.showResToast(thisActivity, R.string.webview_no_network);
            closeWebView();
            return;
        }

        // 移除系统注入的JS接口
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setBuiltInZoomControls(false); // 不显示缩放按钮
        webSettings.setSupportZoom(true); // 支持缩放
        if (isOverviewMode) {
            webSettings.setLoadWithOverviewMode(true);
        }
        webSettings.setUseWideViewPort(true);

        // File URLs may load, but they cannot read other file URLs or other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 更新UA
        DeviceConstants.updateAiOriginAppUserAgent(thisActivity.getApplicationContext());

        final String UA = DeviceConstants.getOriginAppUserAgent(thisActivity.getApplicationContext());
        LogUtils.d(TAG, UA);

        if (StringUtils.isNotBlank(UA)) {
            webSettings.setUserAgentString(UA);
        }
        webSettings.setGeolocationEnabled(true);
        webSettings.setSavePassword(false);

        try {
            // JavaScript is off for file: URLs unless from is -13562, and on for every other URL.
            // The bridge is added in both cases.
            if (inputParams.getUrl().startsWith("file://")) {
                if (-13562 == inputParams.from) {
                    webSettings.setJavaScriptEnabled(true);
                } else {
                    webSettings.setJavaScriptEnabled(false);
                }
            } else {
                webSettings.setJavaScriptEnabled(true);
            }
            initJsBridge();
            mWebView.addJavascriptInterface(sohuJsBridge, "handler");
        } catch (NullPointerException e) {
            LogUtils.d(TAG, "setJavaScriptEnabled() or addJavascriptInterface() NullPointerException!!!");
            LogUtils.printStackTrace(e);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);// 允许混合内容
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setTextZoom(100);
        // APK URLs download in-app only when allowDownloadApk is set or the URL's host is allowed,
        // and at most one starts per 3 s. Other downloads open in another app. The fragment then
        // closes only when the download URL, raw or decoded, equals the input URL.
        mWebView.setDownloadListener(new DownloadListener() {

            private Dialog downLoadDialog;

            // Forwards progress to the page as a script built by JsScriptBuilder, posted to
            // mhandler because the WebView must be used on the UI thread.
            private void updateDownloadProgress(final int downloadBytes, final int totalBytes, final int status) {
                LogUtils.d(TAG, "downloadBytes=" + downloadBytes + ", totalBytes=" + totalBytes + ", status=" + status);
                // 只能在主线程调用
                mhandler.post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (mWebView != null) {
                            String refreshMethodName = JsScriptBuilder.downloadProgressScript(downloadBytes, totalBytes, status);
                            if (!(mWebView instanceof View)) {
                                mWebView.loadUrl(refreshMethodName);
                            } else {
                                NBSWebLoadInstrument.loadUrl(mWebView, refreshMethodName);
                            }
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }

            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (StringUtils.isBlank(url)) {
                    return;
                }
                if (thisActivity == null || thisActivity.isFinishing() || thisActivity.isDestroyed()) {
                    return;
                }
                if (isApkUrl(url)) { // 如果是apk文件，直接下载
                    LogUtils.d(TAG, "download apk url :" + url);
                    LogUtils.d(TAG, "download apk url: currentUrl is " + currentUrl);
                    LogUtils.d(TAG, "download apk url: backUrl is " + backUrl);
                    if (downLoadDialog != null && downLoadDialog.isShowing()) {
                        downLoadDialog.dismiss();
                    }
                    // 只允许白名单内的页面下载
                    if (!allowDownloadApk && !isWhiteDownloadList(url)) {
                        LogUtils.d(TAG, "onDownloadStart: 不允许该第三方H5页面直接下载apk");
                        LogUtils.d(TAG, "onDownloadStart: url is " + url);
                        if (thisActivity != null) {
                            ToastUtils.showLongToast(thisActivity, "请到应用商店/官网下载");
                        }
                        return;
                    }

                    final DownloadManagerUtils manager = new DownloadManagerUtils(SohuApplication.getInstance().getApplicationContext(),
                            (downloadBytes, totalBytes, status) -> updateDownloadProgress(downloadBytes, totalBytes, status));

                    // For example, a second tap 2 s after a started download is ignored.
                    // downloadApkTime advances only when download() returns true.
                    if ((System.currentTimeMillis() - downloadApkTime) < 3000) {
                        return;
                    }

                    if (manager.download(url, "")) {
                        if (thisActivity != null) {
                            ToastUtils.showLongToast(thisActivity, "开始下载");
                        }
                        downloadApkTime = System.currentTimeMillis();
                    }
                } else {
                    final Uri uri = Uri.parse(url);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                        // A different URL whose decoded form equals the decoded input URL still
                        // closes, so "a%20b" matches "a b".
                        if (!url.equals(inputParams.getUrl())) {
                            String parseUrl = decodeURL(url);
                            if (!parseUrl.equals(decodeURL(inputParams.getUrl()))) {
                                return;
                            }
                        }
                        closeWebView();
                    } catch (Exception e) {
                        LogUtils.e(TAG, e);
                    }
                }
            }
        });
        initWebViewClient();
        mWebView.setWebViewClient(webViewClient);
        progressWait = new ProgressBar(thisActivity);
        initChromeWebViewClient();
        mWebView.setWebChromeClient(chromeClient);

        // The handler is built on the thread running initWebSetting. Message 0 from
        // enableCookiesThenPost makes it call loadUrlFromMessage there.
        final Handler handler = new Handler(msg -> loadUrlFromMessage(msg));
        // 开启cookie后再加载url
        ThreadPoolManager.getInstance().addNormalTask(() -> enableCookiesThenPost(handler));
    }

    /**
     * WebViewClient 可以自己实现可以重写
     */
    protected void initWebViewClient() {
        webViewClient = new BaseWebViewClient();
    }

    /**
     * Enables remote debugging of web contents for debug builds only, on API 19 and above.
     */
    protected void initWebViewDebug() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // API 19+ 才可用
            if (LogUtils.isDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    /**
     * Treats a package as installed when it has a launch intent, so packages without a launcher
     * activity read as not installed. Any throwable, such as a null context, gives false.
     */
    public boolean isAppInstalled(Context context, String uri) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(uri);
            return intent != null;
        } catch (Throwable t) {
            LogUtils.e(t);
        }
        return false;
    }

    /**
     * 可能存在override重写的情况,
     * <p>
     * 设置标题信息
     *
     * @param view
     */
    @SuppressWarnings ("deprecation")
    protected void setTitleBarInfo(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.header);
        mTitleBar.setLeftTitleInfo(0, 0, true, true, this, this);
    }

    protected void setTitleBarListener() {
        mTitleBar.getRightButton().setOnClickListener(this);
    }

    /**
     * Works like onBackPressed without backStep: leave video fullscreen, else go back one step,
     * else close through eventListener.
     */
    protected void webViewGoBack() {
        if (chromeClient != null && chromeClient.isVideoFullscreen()) {
            chromeClient.onBackPressed();
            return;
        }

        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            closeWebView();
        }
    }

    /**
     * Loads the built input URL. Returning false lets the Handler's own handleMessage run as well,
     * and a plain Handler's version does nothing.
     */
    private boolean loadUrlFromMessage(Message msg) {
        if (mWebView != null) {
            String build_url = inputParams.getUrl();
            if (!(mWebView instanceof View)) {
                mWebView.loadUrl(build_url);
            } else {
                NBSWebLoadInstrument.loadUrl(mWebView, build_url);
            }
            LogUtils.d(TAG, "mWebView.loadUrl --- build_url = " + inputParams.getUrl());
        }

        return false;
    }

    /**
     * 销毁webview
     */
    public void destroyWebView() {
        try {
            mRequestManager.cancel();
            receiveCookie();
            if (mWebView != null) {

                if (mWebView.getParent() instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
                    viewGroup.removeView(mWebView);
                }
                unregisterForContextMenu(mWebView);
                pauseWebView();
                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.removeAllViewsInLayout();
                mWebView.removeAllViews();
                mWebView.setWebViewClient(null);
                mWebView.setWebChromeClient(null);
                mWebView.destroy();

                mWebView = null;
            }
            if (chromeClient != null) {
                chromeClient.setWebView(null);
                chromeClient = null;
            }
        } catch (Exception e) {
        }
    }

    private void requestStoragePermission() {
    }

}
