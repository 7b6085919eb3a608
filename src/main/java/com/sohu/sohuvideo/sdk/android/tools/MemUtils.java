/*
 * Reads memory figures for the current app: Java heap usage from Runtime, per-process PSS from
 * ActivityManager, and whether the process is 64-bit. Exceptions caught inside these methods give
 * a result of 0, all zeros or false instead of propagating.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class MemUtils {

    /**
     * 计算内存占用率
     */
    public static float getJavaHeapUsedRate() {
        try {
            // Used heap is total minus free, divided by the heap limit; with 64 MB total, 16 MB
            // free and a 256 MB limit, the rate is 48/256 = 0.1875.
            return (float) ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())
                    * 1.0f / Runtime.getRuntime().maxMemory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * 读目前Java堆使用的内存大小
     */
    public static long getJavaUsedMemoryCount() {
        try {
            // Integer division truncates to whole megabytes, so 48.9 MB used reports as 48.
            return (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 / 1024;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取进程Memory实际占用大小
     */
    public static int[] getProcessMemoryCount(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The slots hold total, Dalvik, native and other PSS in MB, converted from KB and
        // truncated; they stay 0 if no info comes back or total PSS is negative.
        int[] pss = new int[4];
        try {
            Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[]{ android.os.Process.myPid() });
            if (memInfo.length > 0) {
                int totalPss = memInfo[0].getTotalPss();
                if (totalPss >= 0) {
                    pss[0] = (int) (totalPss / 1024.0);
                    pss[1] = (int) (memInfo[0].dalvikPss / 1024.0);
                    pss[2] = (int) (memInfo[0].nativePss / 1024.0);
                    pss[3] = (int) (memInfo[0].otherPss / 1024.0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pss;
    }

    /**
	 * 判断当前进程是否为64位
	 */
	public static boolean isApp64Bit() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				return android.os.Process.is64Bit();
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Between Lollipop and Marshmallow the VM's os.arch string is checked for 64, as
				// in aarch64.
				String arch = System.getProperty("os.arch");
				return arch != null && arch.contains("64");
			} else {
				return false;
			}
		} catch (Exception e) {
            LogUtils.e("MemUtils:", e);
		}
		return false;
	}
}
