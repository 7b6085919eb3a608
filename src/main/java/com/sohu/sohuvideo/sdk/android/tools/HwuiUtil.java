/*
 * Switches hardware-accelerated views to software layers, but only on systems detected as needing
 * it: API 21 or 22, API 28 or 29 on vivo devices, or a YunOS 5.1.1 build read through reflection.
 * Detection runs once, on the first enabled call, and its result is cached in a static flag that
 * all later calls share.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.lang.reflect.Method;

public class HwuiUtil {

    private static final String TAG = "HwuiUtil";

    /**
     * -1 means not yet checked, 0 means no workaround is needed, and 1 means the workaround is
     * needed.
     */
    private static int mSystemHasHwuiBug = -1;

    private static void checkSystemHasHwuiBug(Context context) {
        // Setting 0 first means a reflection failure below still marks the check as done, with no
        // workaround.
        mSystemHasHwuiBug = 0;

        if(Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
            LogUtils.d(TAG, "5.0或者5.1.1系统，需要处理硬件加速问题");
            mSystemHasHwuiBug = 1;
        } else if ((Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 29)
                && DeviceConstants.getManufacturer(context).equalsIgnoreCase("vivo")) {
            LogUtils.d(TAG, "9.0或者10.0系统，vivo系统，需要处理硬件加速问题");
            mSystemHasHwuiBug = 1;
        } else {
            try {
                // SystemProperties is not public API, so its static get(String) is looked up by
                // reflection and invoked with a null receiver.
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getMethod("get", String.class);
                String yunOsVersion = (String)method.invoke(null, "ro.yunos.version");
                LogUtils.d(TAG, "ro.yunos.version is " + yunOsVersion);
                if (yunOsVersion != null && yunOsVersion.trim().equalsIgnoreCase("5.1.1")) {
                    LogUtils.d(TAG, "yun os 5.1.1系统，需要处理硬件加速问题");
                    mSystemHasHwuiBug = 1;
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static void handleHwuiBug(View view) {
        LogUtils.d(TAG, "-------处理硬件加速问题，view is " + view);
        handleHwuiBug(view, false, view.getContext());
    }

    /**
     * 在存在硬件加速问题的系统上，把已开启硬件加速的view改为软件绘制
     * @param enable 为false时不做任何处理
     */
    public static void handleHwuiBug(View view, boolean enable, Context context) {
        if(!enable) {
            return;
        }

        // The context is used only by this first detection.
        if(mSystemHasHwuiBug == -1) {
            checkSystemHasHwuiBug(context);
        }

        if(mSystemHasHwuiBug != 1) {
            return;
        }

        if(view == null) {
            return;
        }

        if (view.isHardwareAccelerated()) {
            LogUtils.d(TAG, "处理硬件加速问题，view is " + view);
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
