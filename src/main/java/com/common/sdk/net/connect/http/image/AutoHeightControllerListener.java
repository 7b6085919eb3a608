/*
 * Resizes a Fresco drawee view once its final image arrives, so the view keeps its current width
 * and takes the image's aspect ratio for its height. The constructors only pass through to the
 * base listener, which holds the view and logs load timing. onFinalImageSet calls the base first,
 * so the base's debug size check sees the view before it is resized.
 */
package com.common.sdk.net.connect.http.image;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.ViewGroup;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 功能说明:自适应设置高度(外部View的宽/图片宽)x图片高
 */
public class AutoHeightControllerListener extends BaseSohuControllerListener {

    private static final String TAG = "AutoHeightControllerListener";

    public AutoHeightControllerListener(DraweeView view, Uri uri, boolean isCheckImageSize) {
        super(view, uri, isCheckImageSize);
    }

    public AutoHeightControllerListener(DraweeView view, Uri uri) {
        super(view, uri);
    }

    public AutoHeightControllerListener(DraweeView view, String url, boolean isCheckImageSize) {
        super(view, url, isCheckImageSize);
    }

    public AutoHeightControllerListener(DraweeView view, String url) {
        super(view, url);
    }

    @Override
    public void onFinalImageSet(String id, Object image, Animatable animatable) {
        super.onFinalImageSet(id, image, animatable);
        int targetWidth = view.getWidth();
        int targetHeight = view.getHeight();

        int imageWidth = 0;
        int imageHeight = 0;
        if (image instanceof ImageInfo) {
            imageWidth = ((ImageInfo) image).getWidth();
            imageHeight = ((ImageInfo) image).getHeight();
        }
        LogUtils.d(TAG, "onFinalImageSet: viewWidth = " + targetWidth + ", viewHeight = " + targetHeight +
                ", bitmapWidth = " + imageWidth + ", bitmapHeight = " + imageHeight);
        // If either product is zero, the resize is skipped. A view not yet laid out has width 0,
        // and image sizes stay 0 unless the image is an ImageInfo.
        if (targetWidth * targetHeight > 0 && imageWidth * imageHeight > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = targetWidth;
            // Height is view width times image height over image width. For a view 1080 wide and a
            // 540x300 image, 1080*300/540 gives 600. The product is taken in int before the float
            // cast, and the result is truncated.
            layoutParams.height = (int) ((float) (targetWidth * imageHeight) / imageWidth);
            LogUtils.d(TAG, "onFinalImageSet: layoutParams.width = " + layoutParams.width
                    + ", layoutParams.height = " + layoutParams.height);
            view.setLayoutParams(layoutParams);
        }
    }
}
