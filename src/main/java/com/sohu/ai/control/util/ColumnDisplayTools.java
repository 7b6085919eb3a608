/*
 * Fills or hides text views, caches the device brand and ARGB colour checks, and decides from a
 * stored timestamp whether install happened today. It also starts image loads on Drawee views,
 * picking a GIF or a static request from the URL suffix, or cropping to a given size. The brand is
 * held in a static field, and colour results go into the shared LruBooleanCache. Image helpers
 * return the request Uri, or null when the view is null.
 */
package com.sohu.ai.control.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.common.sdk.net.connect.http.ImageRequestManager;
import com.common.sdk.net.connect.http.image.BaseSohuControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.sohu.ai.channel.constant.LruBooleanCache;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.sohuvideo.sdk.android.tools.PictureCropTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColumnDisplayTools {
    /**
     * Lazily filled by getBrandName: null means not computed yet; any other value, including the
     * blank result for unlisted makers, is returned as is.
     */
    private static String brand;


    /**
     * 将值填充至TextView，值为空则隐藏
     */
    public static void setTextOrHide(String content, TextView textView) {
        // A null view only logs; nothing is thrown to the caller.
        if (textView == null) {
            LogUtils.e("ColumnDisplayTools", "disPatchValue2TextView view is null");
            return;
        }

        try {
            // isNotBlank treats whitespace-only text as empty, so "  " hides the view with GONE,
            // which also removes it from layout; any exception while updating is logged and
            // swallowed.
            if (StringUtils.isNotBlank(content)) {
                ViewUtils.setViewVisibility(textView, View.VISIBLE);
                textView.setText(content);
            } else {
                ViewUtils.setViewVisibility(textView, View.GONE);
            }
        } catch (Exception e) {
            LogUtils.e("ColumnDisplayTools", e);
        }
    }

    /**
     * 获得手机品牌
     */
    public static String getBrandName() {
        // Computed once per process, so Build.MANUFACTURER is only read on the first call.
        if (brand != null)
            return brand;
        String manufacture = Build.MANUFACTURER;
        // Matching ignores case, e.g. "Xiaomi" maps to "xiaomi"; a maker not in the list yields a
        // blank string.
        if (manufacture.equalsIgnoreCase("HUAWEI"))
            brand = "huawei";
        else if (manufacture.equalsIgnoreCase("XIAOMI"))
            brand = "xiaomi";
        else if (manufacture.equalsIgnoreCase("VIVO"))
            brand = "vivo";
        else if (manufacture.equalsIgnoreCase("OPPO"))
            brand = "oppo";
        else if (manufacture.equalsIgnoreCase("SAMSUNG"))
            brand = "samsung";
        else if (manufacture.equalsIgnoreCase("MEIZU"))
            brand = "meizu";
        else
            brand = "";
        return brand;
    }


    public static boolean isSamsung() {
        // Relies on the lower-case brand produced above, so any "SAMSUNG" or "Samsung"
        // manufacturer counts.
        return "samsung".equals(getBrandName());
    }

    /**
     * 判断是不是一个合法的ARGB颜色
     */
    public static boolean isColorFormat(String color) {
        if (StringUtils.isBlank(color)) return false;

        // Both true and false outcomes are cached by the raw string, so a repeated invalid colour
        // also skips the regex.
        Boolean result = LruBooleanCache.cache.get(color);
        if (result != null) {
            if (LogUtils.isDebug()) {
                LogUtils.d("ColumnDisplayTools", "isColorFormat: get result in cache，hit "
                        + LruBooleanCache.cache.hitCount() +
                        ", miss " + LruBooleanCache.cache.missCount());
            }
            return result.booleanValue();
        }

        if (LogUtils.isDebug()) {
            LogUtils.d("ColumnDisplayTools", "isColorFormat: didn't get result in cache，hit "
                    + LruBooleanCache.cache.hitCount() +
                    ", miss " + LruBooleanCache.cache.missCount());
        }

        //正则表达式
        String regExp_ARGB = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$";
        //编译正则表达式
        Pattern p_ARGB = Pattern.compile(regExp_ARGB);
        // Requires '#' followed by exactly 6 or 8 hex digits: "#FF8800" and "#80FF8800" pass,
        // while "#F80", "FF8800" and "#FF8800 " fail.
        Matcher m_ARGB = p_ARGB.matcher(color);
        result = m_ARGB.matches();

        // Stores the result so the next call with the same string returns from the cache path
        // above.
        LruBooleanCache.cache.put(color, result);

        return result.booleanValue();
    }


    /**
     * 获取当前第一次安装开关
     * 1:首次安装；0：非安装或非首次安装。
     */
    public static int getFirstInstallFlag(Context context) {
        // Returns 1 only when a positive stored time falls on today's date; a missing or
        // non-positive time, or an earlier day, gives 0.
        int ret = 0;
        long installTime = AdPrivacyPreferenceTools.getLastUpdateTime(context);
        if (installTime > 0) {
            boolean isInstallToday = isInstalledToday(installTime);
            if (isInstallToday) {
                ret = 1;
            }
        }
        return ret;
    }


    private static boolean isInstalledToday(long installTime) {
        try {
            //转成日期方便比较
            Date date = new Date(installTime);
            String sdfYear = "yyyy-MM-dd";
            // Comparing yyyy-MM-dd strings in the default time zone means 23:59 yesterday and
            // 00:01 today differ, while 00:01 and 23:59 of the same day match.
            SimpleDateFormat sdf = new SimpleDateFormat(sdfYear, Locale.getDefault());
            String bDate = sdf.format(date);
            String currentTime = sdf.format(new Date());
            LogUtils.d("ColumnDisplayTools", "init_action_jump_9650==>" + "当前时间=" + currentTime + "首次安装时间=" + bDate);
            if (bDate.equals(currentTime)) {
                return true;
            }
        } catch (Exception e) {
            LogUtils.d("ColumnDisplayTools", "init_action_jump_9650==>" + e.toString());
        }
        return false;
    }

    /**
     * Load image
     */
    public static Uri startColumnImageRequest(String imageUrl, DraweeView simpleDraweeView) {
        // Builds a default listener bound to the same view and URL, then shares the GIF/static
        // choice below.
        BaseSohuControllerListener baseSohuControllerListener = new BaseSohuControllerListener(
                simpleDraweeView, imageUrl
        );
        return startImageRequestWithListener(imageUrl, simpleDraweeView, baseSohuControllerListener);
    }

    /**
     * Start load image with Listener
     */
    public static Uri startImageRequestWithListener(String imageUrl, DraweeView simpleDraweeView,
                                                    BaseSohuControllerListener baseSohuControllerListener) {
        // With no view, no request starts and null is returned.
        if (simpleDraweeView == null) {
            LogUtils.e("ColumnDisplayTools", "startColumnImageRequest view is null");
            return null;
        }

        //如果图片是gif
        boolean isGif = StringUtils.isNotBlank(imageUrl) && imageUrl.toLowerCase().endsWith(".gif");

        if (isGif) {
            LogUtils.d("ColumnDisplayTools", "startColumnImageRequest: 加载gif, 图片地址：" + imageUrl);
            // GIF requests turn off the listener's image-size check; static requests turn it on
            // before starting.
            baseSohuControllerListener.setNeedCheckImageSize(false);
            return ImageRequestManager.getInstance().startGifRequest(simpleDraweeView, imageUrl,
                    baseSohuControllerListener);
        } else {
            LogUtils.d("ColumnDisplayTools", "startColumnImageRequest: 加载静态图, 图片地址：" + imageUrl);
            baseSohuControllerListener.setNeedCheckImageSize(true);
            return ImageRequestManager.getInstance().startImageRequest(simpleDraweeView, imageUrl,
                    baseSohuControllerListener);
        }
    }

    /**
     * 按指定宽高裁剪加载图片，size[0]为宽，size[1]为高
     */
    public static Uri startCropImageRequest(String imgUrl, DraweeView simpleDraweeView, int[] size) {
        if (simpleDraweeView == null) {
            LogUtils.e("ColumnDisplayTools", "startColumnImageRequest with px view is null");
            return null;
        }

        // size must hold at least two entries, width then height; a null or shorter array throws
        // here, outside any catch.
        return PictureCropTools.startCropImageRequestNoFace(simpleDraweeView, imgUrl,
                size[0], size[1]);
    }

    public static Uri loadUriImage(Uri uri, DraweeView simpleDraweeView) {
        if (simpleDraweeView == null) {
            // A null view returns the given Uri unchanged without loading.
            return uri;
        }

        // Calls getPath on the Uri, so a null Uri with a non-null view throws here.
        PictureCropTools.printLog(uri.getPath(), uri.getPath(), -1, -1);
        ImageRequestManager.getInstance().startImageRequest(simpleDraweeView, uri);
        return uri;
    }

    public static boolean isPercentValue(int size) {
        // True for 0 through 99 inclusive: 0 and 99 pass, while 100 and -1 fail.
        int mSize = size;
        if ((mSize >= 0) && (mSize < 100))
            return true;
        else
            return false;
    }
}
