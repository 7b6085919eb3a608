/*
 * Screen density, dp/px conversion and screen-size helpers built on the WindowManager service.
 * Density, dpi and both conversions go through getDisplayMetrics, which reads the default display
 * of the given Context; it yields null when the Context is null, and each caller turns that into
 * 0. Sizes come in two kinds, the current window area and the real maximum area, each using window
 * metrics from API 30 and display metrics below it.
 */
package com.android.sohu.sdk.common.toolbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 
 * @description : 屏幕显示相关工具类
 *
 */
public class DisplayUtils {
    
    /** 屏幕显示像素密度 */
    public static float getDensity(Context context) {
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics(context);
        if (dm == null) {
            return 0;
        }
        return dm.density;
    }
    
    /** 屏幕dpi */
    public static int getDensityDpi(Context context) {
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics(context);
        if (dm == null) {
            return 0;
        }
        return dm.densityDpi;
    }
    
    /** 获取手机屏幕宽度 */
    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }
    
    /** 获取屏幕高度 */
    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }
    
    /** 获取屏幕信息 */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the result is a 0 x 0 point rather than null.
        if(windowManager == null){
            return point;
        }
        // getDefaultDisplay is deprecated from API 30, so newer systems read the bounds of the
        // current window instead.
        if (Build.VERSION.SDK_INT >= 30) {
            Rect rect = windowManager.getCurrentWindowMetrics().getBounds();
            point.x = rect.width();
            point.y = rect.height();
        }else{
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            point.x = dm.widthPixels;
            point.y = dm.heightPixels;
        }
        return point;
    }
    
    /**
     * 把Dip转换成像素
     * 
     * @param context
     * @param dipValue
     * @return
     */
    public static int dipToPx(Context context, float dipValue) {
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics(context);
        if (dm == null) {
            return 0;
        }
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, giving 28.
        return (int) ((dipValue * dm.density) + 0.5f);
    }
    
    /**
     * 把像素转换成Dip
     * 
     * @param context
     * @param pxValue
     * @return
     */
    public static int pxToDip(Context context, int pxValue) {
        DisplayMetrics dm = DisplayUtils.getDisplayMetrics(context);
        if (dm == null) {
            return 0;
        }
        // Same rounding the other way: 100 px at density 3 is 33.33 + 0.5 = 33.83, giving 33 dp.
        return (int) ((pxValue / dm.density) + 0.5f);
    }
    
    /** 获取屏幕DisplayMetrics */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        Display display = getDefaultDisplay2(context);
        if (display == null) {
            return null;
        }
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm;
    }
    
    public static Display getDefaultDisplay2(Context ctx) {
        // A null Context gives null here, which getDisplayMetrics passes on and the density
        // helpers turn into 0.
        if (ctx == null) {
            return null;
        }
        // Unlike the size helpers, this uses the given Context's WindowManager rather than the
        // application context's.
        WindowManager wm = (WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }
    
    /**
     * 获取屏幕的实际宽度(带虚拟键盘)
     * @param context 上下文
     * @return 宽度
     */
    public static int getRealScreenWidth(Context context) {
        return getRealScreenSize(context).x;
    }

    /**
     * 获取屏幕的实际高度(带虚拟键盘)
     * @param context 上下文
     * @return 高度
     */
    @SuppressLint("NewApi")
    public static int getRealScreenHeight(Context context) {
        return getRealScreenSize(context).y;
    }

    /**
     * 获取屏幕的实际宽高(带虚拟键盘)
     * @param context 上下文
     * @return 宽高
     */
    public static Point getRealScreenSize(Context context) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if(windowManager == null){
            return point;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            // Maximum metrics give the largest area a window could take, not the current window's
            // area.
            Rect rect = windowManager.getMaximumWindowMetrics().getBounds();
            point.x = rect.width();
            point.y = rect.height();
        }else{
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics reports the full display size without subtracting system decorations,
            // unlike the getMetrics call in getScreenSize.
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            point.x = dm.widthPixels;
            point.y = dm.heightPixels;
        }
        return point;
    }
    
}
