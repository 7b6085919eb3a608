/*
 * Singleton offering two independent checks for hooking of the running app. isHooked captures the
 * current call stack and looks for frames named by Base64-encoded class and method strings.
 * isHookDetected combines the three HookUtil checks against the application object.
 */
package com.sohu.ai.system;

import android.util.Base64;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class HookDetector {
    private HookDetector() {

    }

    public static HookDetector getInstance() {
        return HookDetector.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final HookDetector instance = new HookDetector();
    }

    public boolean isHooked() {

        try {
            // The exception is thrown and caught here only to capture the stack trace at this
            // point.
            throw new Exception("凸一_一凸");
        } catch (Exception e) {
            int initCount = 0;
            // Returns true at the second frame whose class matches the first encoded name, since
            // one match alone is not enough. It also returns true at the first frame matching any
            // of the three encoded class-and-method pairs. Each string is decoded again for every
            // frame.
            for (StackTraceElement item : e.getStackTrace()) {
                if (item.getClassName().equals(new String(Base64.decode("Y29tLmFuZHJvaWQuaW50ZXJuYWwub3MuWnlnb3RlSW5pdA==", Base64.NO_WRAP)))) {
                    initCount++;
                    if (initCount == 2) {
                        LogUtils.d("HashManager", "isHoo(), 1");
                        return true;
                    }
                }

                if (item.getClassName().equals(new String(Base64.decode("Y29tLnNhdXJpay5zdWJzdHJhdGUuTVMkMg==", Base64.NO_WRAP)))
                        && item.getMethodName().equals(new String(Base64.decode("aW52b2tlZA==", Base64.NO_WRAP)))) {
                    LogUtils.d("HashManager", "isHoo(), 2");
                    return true;
                }

                if (item.getClassName().equals(new String(Base64.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U=", Base64.NO_WRAP)))
                        && item.getMethodName().equals(new String(Base64.decode("bWFpbg==", Base64.NO_WRAP)))) {
                    LogUtils.d("HashManager", "isHoo(), 3");
                    return true;
                }

                if (item.getClassName().equals(new String(Base64.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U=", Base64.NO_WRAP)))
                        && item.getMethodName().equals(new String(Base64.decode("aGFuZGxlSG9va2VkTWV0aG9k", Base64.NO_WRAP)))) {
                    LogUtils.d("HashManager", "isHoo(), 4");
                    return true;
                }

            }
            return false;
        }

    }

    public boolean isHookDetected() {
        try {
            // The || short-circuits, so later checks run only while earlier ones return false. Any
            // exception from them gives false.
            return HookUtil.hasXposedBridgeHook(SohuApplication.getInstance4())
                    || HookUtil.hasHookedPackage(SohuApplication.getInstance4())
                    || HookUtil.hasXposedHelpersHook(SohuApplication.getInstance4());
        } catch (Exception e) {
            return false;
        }
    }
}
