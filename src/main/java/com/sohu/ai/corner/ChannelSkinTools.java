/*
 * Static helpers that turn hex color strings into backgrounds and text colors. isColorFormat
 * accepts only "#" plus 6 or 8 hex digits, and it caches each verdict per string in the shared
 * LruBooleanCache, so repeated strings skip the regex. Each setter checks its colors through
 * isColorFormat and falls back to a default pair or to a caller-supplied default before
 * Color.parseColor runs.
 */
package com.sohu.ai.corner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.channel.constant.LruBooleanCache;
import com.sohu.ai.channel.data.local.CornerData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class ChannelSkinTools {

    /**
     * borderWidth and cornerSize are dimension resource ids, not pixel values. If color is
     * invalid, defaultColor is used; if that is invalid too, parseColor throws, and the error is
     * caught and logged. The same happens when a resource id is missing, and in both cases null is
     * returned.
     */
    public static Drawable createStrokedDrawable(Context context,String color, String defaultColor,int borderWidth, int cornerSize) {
        if (!isColorFormat(color)) {
            color = defaultColor;
        }

        try {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(context.getResources().getDimensionPixelSize(cornerSize));
            if (Build.VERSION.SDK_INT >= 29) {
                // The inner radius is set only on API 29 and above, to the same pixel size as the
                // corner radius.
                gradientDrawable.setInnerRadius(context.getResources().getDimensionPixelSize(cornerSize));
            }
            gradientDrawable.setStroke(context.getResources().getDimensionPixelSize(borderWidth), Color.parseColor(color));
            gradientDrawable.setDither(true);
            return gradientDrawable;
        } catch (Exception e) {
            LogUtils.e("ChannelSkinTools", e);
        }
        return null;
    }


    /**
     * 通过正则判断是否是颜色字符串
     *
     * @param color 字符串
     * @return true 是颜色字符串
     */
    public static boolean isColorFormat(String color) {
        // Blank strings return false without touching the cache.
        if (StringUtils.isBlank(color)) {
            return false;
        }

        // A cached verdict, true or false, is returned directly; the hit and miss counts are only
        // logged.
        Boolean result = LruBooleanCache.cache.get(color);
        if (result != null) {
            if (LogUtils.isDebug()) {
                LogUtils.d("ChannelSkinTools", "isColorFormat: get result in cache，hit " + LruBooleanCache
                        .cache.hitCount() + ", miss " + LruBooleanCache.cache.missCount());
            }

            return result;
        } else {
            if (LogUtils.isDebug()) {
                LogUtils.d("ChannelSkinTools", "isColorFormat: didn't get result in cache，hit " +
                        LruBooleanCache.cache.hitCount() + ", miss " + LruBooleanCache.cache.missCount());
            }
        }

        // 6位16进制颜色 或 8位16进制颜色
        String s = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$";
        // On a cache miss the pattern is compiled again. For example, "#FF6547" and "#80FF6547"
        // match, but "#F00" and "ff6547" do not.
        Pattern pattern = Pattern.compile(s);

        Matcher matcher = pattern.matcher(color);
        boolean b = matcher.matches();
        // Negative results are cached as well, so a repeated bad string also skips the regex.
        LruBooleanCache.cache.put(color, b);

        return b;
    }

    public static void setCornerBackground(String startColor, String endColor, final View view,final CornerData cornerData, GradientDrawable.Orientation orientation) {
        // Returns early when the view is INVISIBLE or GONE, so hidden views keep their old
        // background.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            LogUtils.d("ChannelSkinTools", "setCornerBgRes view is null or not visible");
            return;
        }
        // If either color is invalid, both are replaced, so the gradient always uses a valid pair.
        if (!isColorFormat(startColor) || !isColorFormat(endColor)) {
            startColor = "#ff6547";
            endColor = "#f71e4c";
        }
        final GradientDrawable gradientDrawable = new GradientDrawable(orientation,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        if (cornerData != null) {
            // The radii array takes x and y per corner, in the order top-left, top-right,
            // bottom-right, bottom-left; each corner uses the same value for both axes.
            gradientDrawable.setCornerRadii(new float[]{cornerData.getTopLeft(), cornerData.getTopLeft(),
                    cornerData.getTopRight(), cornerData.getTopRight(), cornerData.getBottomRight(),
                    cornerData.getBottomRight(), cornerData.getBottomLeft(), cornerData.getBottomLeft()});
        } else {
            LogUtils.e("ChannelSkinTools", "setCornerBgRes cornerData is null !");
            // Without corner data the gradient gets square corners.
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        }
        view.setBackground(gradientDrawable);
    }


    /**
     * A null view is logged and ignored. If both textColor and defaultColor are invalid,
     * parseColor throws, the error is logged and the text color stays as it was.
     */
    public static void setTextColor(TextView view ,String textColor, String defaultColor){
            if (view == null) {
                LogUtils.e("ChannelSkinTools", "setTextColor1 view is null !");
                return;
            }
            try {
                if (!isColorFormat(textColor)) {
                    textColor = defaultColor;
                }

                view.setTextColor(Color.parseColor(textColor));
            } catch (Exception e) {
                LogUtils.e("ChannelSkinTools", e);
            }
    }


}
