/*
 * Turns an image URL into a processed-image URL and starts a GIF load for it. The
 * getExtractedGifUrl variants build a comma-separated parameter string and pass it with the URL to
 * PictureCropTools.getCropPicUrl. Each startExtractGifRequest variant logs the original and the
 * rewritten URL, hands the result to the shared ImageRequestManager to load into the given
 * DraweeView, and returns its Uri. A null or blank URL is returned unchanged, so it reaches the
 * request manager as is.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.DraweeView;

public class ExtractGifFrameUtil {
    private static final String TAG = "ExtractGifFrameUtil";

    /**
     * Uses only the fixed parameter suffix, with no size segment.
     */
    public static String getExtractedGifUrl(String picUrl) {
        if(StringUtils.isBlank(picUrl)) {
            return picUrl;
        } else {
            return PictureCropTools.getCropPicUrl(picUrl, "fm_2,fr_9,fb_20/");
        }
    }

    public static String getExtractedGifUrl(String picUrl, int width,int height,
                                            PicCropDirection picCropDirection) {
        if(StringUtils.isBlank(picUrl)) {
            return picUrl;
        } else {
            // The size segment comes first, then an optional direction value, then the fixed
            // suffix; for 320x180 with no direction the string is
            // a_auto,c_rfill,w_320,h_180,fm_2,fr_9,fb_20/.
            String params = "a_auto,c_rfill,w_" + width + ",h_" + height;
            // A null direction, or one whose value is blank, adds no segment.
            if(picCropDirection != null && StringUtils.isNotBlank(picCropDirection.value)) {
                params = params + "," + picCropDirection.value;
            }
            params = params + ",fm_2,fr_9,fb_20/";
            return PictureCropTools.getCropPicUrl(picUrl, params);
        }
    }

    /**
     * 不抽帧的接口
     * @param fixedWidth 固定的width
     */
    public static String getExtractedGifUrlNoFps(String picUrl, int fixedWidth,int fixedHeight) {
        if(StringUtils.isBlank(picUrl)) {
            return picUrl;
        } else {
            // Keeps the same size segment but adds none of the fm_/fr_/fb_ parameters, so 200x200
            // gives a_auto,c_rfill,w_200,h_200/.
            String params = "a_auto,c_rfill,w_" + fixedWidth + ",h_" + fixedHeight ;
            params = params +  "/";
            return PictureCropTools.getCropPicUrl(picUrl, params);
        }
    }

    public static Uri startExtractGifRequest(DraweeView draweeView, String picUrl) {
        LogUtils.d(TAG, "图片加载, 原始图片地址：" + picUrl);
        String url = getExtractedGifUrl(picUrl);
        LogUtils.d(TAG, "图片加载, 实际请求图片地址：" + url);
        return ImageRequestManager.getInstance().startGifRequest(draweeView, url);
    }

    public static Uri startExtractGifRequestNoFps(DraweeView draweeView,String picUrl,int fixedWith,int fixedHeight) {
        LogUtils.d(TAG, "不抽帧图片加载, 原始图片地址：" + picUrl);
        String url = getExtractedGifUrlNoFps (picUrl,fixedWith,fixedHeight);
        LogUtils.d(TAG, "不抽帧图片加载, 实际请求图片地址：" + url);
        return ImageRequestManager.getInstance().startGifRequest(draweeView, url);
    }

    public static Uri startExtractGifRequest(DraweeView draweeView, String picUrl, int[] size) {
        // size[0] is taken as the width and size[1] as the height, so the array needs at least two
        // elements.
        return ExtractGifFrameUtil.startExtractGifRequest(draweeView, picUrl, size[0], size[1]);
    }

    public static Uri startExtractGifRequest(DraweeView draweeView, String picUrl, int width,int height,
                                             PicCropDirection picCropDirection) {
        LogUtils.d(TAG, "图片加载, 原始图片地址：" + picUrl);
        String url = getExtractedGifUrl(picUrl, width,height, picCropDirection);
        LogUtils.d(TAG, "图片加载, 实际请求图片地址：" + url);
        return ImageRequestManager.getInstance().startGifRequest(draweeView, url);
    }

    public static Uri startExtractGifRequest(DraweeView draweeView, String picUrl,int width,int height) {
        LogUtils.d(TAG, "图片加载, 原始图片地址：" + picUrl);
        String url = getExtractedGifUrl(picUrl, width,height, null);
        LogUtils.d(TAG, "图片加载, 实际请求图片地址：" + url);
        return ImageRequestManager.getInstance().startGifRequest(draweeView, url);
    }
}
