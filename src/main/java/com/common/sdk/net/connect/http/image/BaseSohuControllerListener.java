/*
 * Fresco controller listener that logs how long each image load takes and evicts a failed image
 * from the caches. In debug builds it also compares the decoded image size with the view size.
 * onSubmit resets the start time, and onFailure and onFinalImageSet measure from it. The field is
 * also set at construction, so a listener that never sees onSubmit measures from when it was
 * created. The view field is protected so subclasses can read it after calling up.
 */
package com.common.sdk.net.connect.http.image;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class BaseSohuControllerListener extends BaseControllerListener {


    /**
     * 超出 1.5 倍，会在log中 log 日志
     */
    private static final float IMAGE_OVER_FACTOR = 1.5f;
    /**
     * 小于 2.0 倍，会在log中 log 日志，并且按开关 Toast 提醒
     */
    private static final float IMAGE_LESS_FACTOR = 2.0f;
    protected DraweeView view;
    private Uri uri;
    private String url;
    private boolean needCheckImageSize;

    private static final String TAG = "ImageRequestManager-BaseSohuControllerListener";

    private long mStartRequestTime = System.currentTimeMillis();

    public BaseSohuControllerListener(DraweeView view, String url) {
        this(view, url, false);
    }

    public BaseSohuControllerListener(DraweeView view, String url, boolean needCheckImageSize) {
        this.view = view;
        this.url = url;
        this.needCheckImageSize = needCheckImageSize;
        // Keeps url and uri consistent: an empty or null url leaves uri null, which later stops
        // onFailure from evicting anything.
        if (!StringUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        } else {
            uri = null;
        }
    }

    public BaseSohuControllerListener(DraweeView view, Uri uri) {
        this(view, uri, false);
    }

    public BaseSohuControllerListener(DraweeView view, Uri uri, boolean needCheckImageSize) {
        this.view = view;
        this.uri = uri;
        this.needCheckImageSize = needCheckImageSize;
        // Mirrors the string constructor: the url used in log lines is derived from the uri, or is
        // null when there is no uri.
        if (uri != null) {
            url = uri.toString();
        } else {
            url = null;
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        // Removes the uri from both the manager's memory cache and the Fresco pipeline caches, so
        // the next request for it is not served from those caches.
        if (uri != null && StringUtils.isNotBlank(uri.toString())) {
            ImageRequestManager.getInstance().evictMemoryCache(uri);
            Fresco.getImagePipeline().evictFromCache(uri);
        }
        LogUtils.d(TAG, "图片加载, 加载失败, 耗时 " + ((System.currentTimeMillis() - mStartRequestTime)) + ", url is " + url
                + ", throwable is " + throwable);
        LogUtils.e(TAG, throwable);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        LogUtils.d(TAG, "图片加载, 加载成功, 耗时 " + ((System.currentTimeMillis() - mStartRequestTime)) + ", url is " + url);

        if (LogUtils.isDebug()) {
            int controlWidth = view.getWidth();
            int controlHeight = view.getHeight();

            int bitmapWidth = 0;
            int bitmapHeight = 0;
            if (imageInfo instanceof ImageInfo) {
                bitmapWidth = ((ImageInfo) imageInfo).getWidth();
                bitmapHeight = ((ImageInfo) imageInfo).getHeight();
            }

            // Runs only when both view and image have a nonzero area and checking was turned on
            // through the constructor or setNeedCheckImageSize.
            if ((controlWidth * controlHeight > 0) && (bitmapWidth * bitmapHeight > 0) && needCheckImageSize) {
                // The factor is image area over view area. A 150x150 image in a 100x100 view gives
                // 22500/10000 = 2.25, which is above 1.5, so the image is logged as oversized.
                float factor = 1.0f * (bitmapWidth * bitmapHeight) / (controlWidth * controlHeight);
                if (factor > IMAGE_OVER_FACTOR) {
                    LogUtils.e(TAG, "图片加载, 图片尺寸超过控件尺寸, 边界比例 " + IMAGE_OVER_FACTOR + ", url is " + url);
                    LogUtils.e(TAG, "图片加载, 图片尺寸超过控件尺寸, 图片尺寸 " + bitmapWidth + "*" + bitmapHeight + ", 控件尺寸 " + controlWidth + "*" + controlHeight);
                }
                // Undersized needs both view sides to be more than twice the image sides. A
                // 100x100 image in a 300x300 view passes because 300 > 200, while a 300x100 view
                // does not.
                if (controlWidth > bitmapWidth * IMAGE_LESS_FACTOR && controlHeight > bitmapHeight * IMAGE_LESS_FACTOR) {
                    if (ImageRequestManager.getInstance().isShowImageSizeToast()) {
                        ToastUtils.showLongToast(view.getContext().getApplicationContext(), "当前图片裁剪尺寸过低，可能清晰度不够！");
                    }
                    LogUtils.e(TAG, "图片加载, 图片尺寸小于控件尺寸, 边界比例 " + IMAGE_LESS_FACTOR + ", url is " + url);
                    LogUtils.e(TAG, "图片加载, 图片尺寸小于控件尺寸, 图片尺寸 " + bitmapWidth + "*" + bitmapHeight + ", 控件尺寸 " + controlWidth + "*" + controlHeight);
                }
            }
        }
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        super.onSubmit(id, callerContext);
        // Restarts the timer so the durations logged later cover the request itself, not the time
        // since construction.
        mStartRequestTime = System.currentTimeMillis();
        LogUtils.d(TAG, "图片加载, 加载开始, url is " + url);
    }

    public void setNeedCheckImageSize(boolean needCheckImageSize) {
        this.needCheckImageSize = needCheckImageSize;
    }
}
