package com.sohu.sohuvideo.sdk.android.tools;

import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.facebook.drawee.view.DraweeView;

/**
 * Builds picture urls that ask the image server for a cropped/scaled copy: the crop parameters
 * (ending in "/") go right after the host, e.g. http://host/c_rfill,w_200,h_100/path/a.jpg.
 */
public class PictureCropTools {

    private static final String TAG = "PictureCropTools";

    /** Applied to the requested width and height; lowered on older devices. */
    private static float zoomFactor = 1.0f;

    public static void setZoomFactor(float factor) {
        zoomFactor = factor;
    }

    public static boolean checkIfGif(String picUrl) {
        return "gif".equalsIgnoreCase(FileUtils.getExtension(picUrl));
    }

    /**
     * The url with the crop parameters put after its host. Urls that are not http(s) come back
     * unchanged.
     */
    public static String getCropPicUrl(String picUrl, String params) {
        if (StringUtils.isBlank(picUrl) || StringUtils.isBlank(params)) {
            return picUrl;
        }
        int schemeEnd = picUrl.indexOf("://");
        if (schemeEnd < 0 || !picUrl.startsWith("http")) {
            return picUrl;
        }
        int pathStart = picUrl.indexOf('/', schemeEnd + 3);
        if (pathStart < 0) {
            return picUrl;
        }
        return picUrl.substring(0, pathStart + 1) + params + picUrl.substring(pathStart + 1);
    }

    /**
     * Loads the picture cropped to width x height (times the zoom factor), without face-aware
     * cropping. A blank url or no size loads the url as it is.
     */
    public static Uri startCropImageRequestNoFace(DraweeView draweeView, String picUrl, int width, int height) {
        String url = picUrl;
        if (StringUtils.isNotBlank(picUrl) && width > 0 && height > 0) {
            int w = (int) (width * zoomFactor);
            int h = (int) (height * zoomFactor);
            url = getCropPicUrl(picUrl, "c_rfill,w_" + w + ",h_" + h + "/");
        }
        printLog(picUrl, url, width, height);
        return ImageRequestManager.getInstance().startImageRequest(draweeView, url);
    }

    public static void printLog(String originalUrl, String realUrl, int width, int height) {
        LogUtils.d(TAG, "picture request, original: " + originalUrl + ", real: " + realUrl
                + ", width: " + width + ", height: " + height);
    }
}
