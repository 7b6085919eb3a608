package com.sohu.ai.ui.view;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.sohu.ai.control.webview.WebViewPermissionViewModel;

import java.util.Arrays;

/**
 * 支持视频播放的WebChromeClient
 */
@NBSInstrumented
public class VideoEnabledWebChromeClient extends WebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = "VideoEnabledWebChromeClient";
    private View activityNonVideoView;
    private ViewGroup activityVideoView;
    private View loadingView;
    private VideoEnabledWebView webView;

    private boolean isVideoFullscreen; // Indicates if the video is being displayed using a custom view (typically full-screen)
    private FrameLayout videoViewContainer;
    private VideoView videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;
    private TextView titleView;

    protected WebViewPermissionViewModel mPermissionViewModel;//ui层逻辑入口

    private KeyboardHeightProvider.PermissionRequestInterceptor mPermissionRequestInterceptor;

    /**
     * Never use this constructor alone.
     */
    public VideoEnabledWebChromeClient() {
    }

    /**
     * Builds a video enabled WebChromeClient.
     *
     * @param activityNonVideoView A View in the activity's layout that contains every other view that should be hidden when the video goes full-screen.
     * @param activityVideoView    A ViewGroup in the activity's layout that will display the video. Typically you would like this to fill the whole layout.
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = null;
        this.webView = null;
        this.isVideoFullscreen = false;
    }

    /**
     * Builds a video enabled WebChromeClient.
     *
     * @param activityNonVideoView A View in the activity's layout that contains every other view that should be hidden when the video goes full-screen.
     * @param activityVideoView    A ViewGroup in the activity's layout that will display the video. Typically you would like this to fill the whole layout.
     * @param loadingView          A View to be shown while the video is loading. Must be already inflated and not attached to a parent view.
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = null;
        this.isVideoFullscreen = false;
    }

    /**
     * Builds a video enabled WebChromeClient.
     *
     * @param activityNonVideoView A View in the activity's layout that contains every other view that should be hidden when the video goes full-screen.
     * @param activityVideoView    A ViewGroup in the activity's layout that will display the video. Typically you would like this to fill the whole layout.
     * @param loadingView          A View to be shown while the video is loading. Must be already inflated and not attached to a parent view.
     * @param webView              The owner VideoEnabledWebView. Passing it will enable the VideoEnabledWebChromeClient to detect the HTML5 video ended event and exit full-screen.
     *                             Note: The web page must only contain one video tag in order for the HTML5 video ended event to work. This could be improved if needed (see Javascript code).
     */
    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView, TextView titleView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
        this.isVideoFullscreen = false;
        this.titleView = titleView;
    }

    /**
     * Indicates if the video is being displayed using a custom view (typically full-screen)
     *
     * @return true it the video is being displayed using a custom view (typically full-screen)
     */
    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    /**
     * Set a callback that will be fired when the video enters or leaves full-screen.
     */
    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (view instanceof FrameLayout) {
            // A video wants to be shown
            FrameLayout frameLayout = (FrameLayout) view;
            View focusedChild = frameLayout.getFocusedChild();

            // Save video related variables
            this.isVideoFullscreen = true;
            this.videoViewContainer = frameLayout;
            this.videoViewCallback = callback;

            // Hide the non-video view, add the video view, and show it
            activityNonVideoView.setVisibility(View.GONE);
            activityVideoView.addView(videoViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activityVideoView.setVisibility(View.VISIBLE);

            if (focusedChild instanceof VideoView) {
                // Handle video player view

                videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            } else {
                // HTML5 video player
                if ((webView != null) && webView.getSettings().getJavaScriptEnabled()) {
                    String js = "javascript:";
                    // Locate the HTML5 video elements within the current document
                    js += "_ytrp_html5_video = document.getElementsByTagName('video')[0];";
                    // Inject the new handler for the ended event
                    js += "if (_ytrp_html5_video !== undefined) {";
                    js += "function _ytrp_html5_video_ended() {";
                    js += "_ytrp_html5_video.removeEventListener('ended', _ytrp_html5_video_ended);";
                    js += "_VideoEnabledWebView.notifyVideoEnd();";  // Must match the Javascript interface object name.
                    js += "}";
                    // Adding the event listener for the ended event
                    js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                    js += "}";

                    if (!(webView instanceof View)) {
                        webView.loadUrl(js);
                    } else {
                        NBSWebLoadInstrument.loadUrl((View) webView, js);
                    }
                }
            }

            // Notify full-screen change
            if (toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(true);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (this.isVideoFullscreen) {
            this.activityVideoView.setVisibility(View.GONE);

            // Hide the video view, remove it, and show the non-video view
            try {
                this.activityVideoView.removeView(this.videoViewContainer);
            } catch (Exception e) {
                LogUtils.e(TAG, "onHideCustomView() error!", e);
            }
            this.activityNonVideoView.setVisibility(View.VISIBLE);

            if (videoView != null) {
                videoView.stopPlayback();
            }
            // Call back
            if (this.videoViewCallback != null) {
                this.videoViewCallback.onCustomViewHidden();
            }

            // Reset video related variables
            this.isVideoFullscreen = false;
            this.videoViewContainer = null;
            this.videoViewCallback = null;

            // Notify full-screen change
            if (toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(false);
            }
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
            return this.loadingView;
        } else {
            return super.getVideoLoadingProgressView();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
        LogUtils.d(TAG, "onGeolocationPermissionsShowPrompt() called with: origin = [" + origin + "], callback = [" + callback + "]");
        if (mPermissionRequestInterceptor != null
                && mPermissionRequestInterceptor.onGeolocationPermissionsShowPrompt(new KeyboardHeightProvider.PermissionRequestInterceptor.Continuation() {
            @Override
            public void proceed() {
                doGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void fallback() {
                // Webview's default
                VideoEnabledWebChromeClient.super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        })) {
            // Intercepted: let interceptor handle this request.
        } else {
            doGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        LogUtils.d(TAG, "onPermissionRequest() called with: request = [" + request + "]");
        LogUtils.d(TAG, "onPermissionRequest(): Resources = [" + (request != null ? Arrays.toString(request.getResources()) : null) + "]");

        if (mPermissionRequestInterceptor != null
                && mPermissionRequestInterceptor.onIntercept(request, new KeyboardHeightProvider.PermissionRequestInterceptor.Continuation() {
            @Override
            public void proceed() {
                doPermissionRequest(request);
            }

            @Override
            public void fallback() {
                request.deny();
            }
        })) {
            // Intercepted: let interceptor handle this request.
        } else {
            doPermissionRequest(request);
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        LogUtils.d(TAG, "onPermissionRequestCanceled() called with: request = [" + request + "]");
        super.onPermissionRequestCanceled(request);
    }

    /**
     * Notifies the class that the back key has been pressed by the user.
     * Leaves full-screen if the video is being displayed that way.
     *
     * @return Always false, so the activity itself should handle it.
     */
    public boolean onBackPressed() {
        if (this.isVideoFullscreen) {
            this.onHideCustomView();
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // 若页面标题是URL的一部分，则不更新顶部标题
        LogUtils.d("SohuWebView", "VideoEnabledWebChromeClient --- onReceivedTitle() ---, h5title = " + title);
        if (titleView != null) {
            if (!StringUtils.isEmpty(title)) {
                String url = view.getUrl();
                if (StringUtils.isNotBlank(url)) {
                    if (url.contains(title)) return;
                }

                titleView.setText(title);
            }
        }
        super.onReceivedTitle(view, title);
    }

    private void doGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mPermissionViewModel != null) {
            // 交给UI层处理
            mPermissionViewModel.requestLocationPermission(origin, callback);
        } else {
            // 拒绝授权
            callback.invoke(origin, false, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    private void doPermissionRequest(PermissionRequest request) {
        if (mPermissionViewModel != null) {
            mPermissionViewModel.requestPermission(request);
        } else {
            super.onPermissionRequest(request);
        }
    }

    public void setPermissionViewModel(WebViewPermissionViewModel mPermissionViewModel) {
        this.mPermissionViewModel = mPermissionViewModel;
    }

    public void setPermissionRequestInterceptor(KeyboardHeightProvider.PermissionRequestInterceptor mPermissionRequestInterceptor) {
        this.mPermissionRequestInterceptor = mPermissionRequestInterceptor;
    }

    public void setWebView(VideoEnabledWebView webView) {
        this.webView = webView;
    }

    /**
     * Interface definition for a callback to be invoked when the video enters or leaves full-screen.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

}
