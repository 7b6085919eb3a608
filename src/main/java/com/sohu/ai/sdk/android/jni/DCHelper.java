package com.sohu.ai.sdk.android.jni;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.File;

/**
 * Static wrapper around the securities native library. Every native call first goes through
 * loadSecurityLibrary, and any failure comes back as an empty string.
 */
public class DCHelper {

    protected static String TAG = "DCHelper";
    private static boolean libraryLoaded = false;

    /**
     * Returns "" when the library cannot be loaded or the native call throws. Error is caught too,
     * so link failures never reach the caller. Being synchronized, it shares the class lock with
     * getUidSecretString.
     */
    public static synchronized String getSecretKey(Context context, int type, int isLimit, String imei, String userid, String sendtime) {
        String key = "";
        if (loadSecurityLibrary(context)) {
            try {
                key = nativeGetSecretKey(type, isLimit, imei, userid, sendtime, context);
            } catch (Exception e) {
                LogUtils.e(TAG, "getKey() nativeNewGetKeyInit() error!", e);
            } catch (Error e) {
                LogUtils.e(TAG, "getKey() nativeNewGetKeyInit() error!", e);
            }
        }
        return key;
    }

    /**
     * Same contract as getSecretKey: "" on a load failure or a native failure.
     */
    public static synchronized String getUidSecretString(Context context, String productId, String platformId, String versionId, String partnerId, String screenWidth, String screenHeight, String isLimit) {
        String key = "";
        if (loadSecurityLibrary(context)) {
            try {
                key = nativeGetUidSecretOneString(context, productId, platformId, versionId, partnerId, screenWidth, screenHeight, isLimit);
            } catch (Exception e) {
                LogUtils.e(TAG, "getKey() nativeNewGetKeyInit() error!", e);
            } catch (Error e) {
                LogUtils.e(TAG, "getKey() nativeNewGetKeyInit() error!", e);
            }
        }
        return key;
    }

    /**
     * Key for the platform, version, partner and uid: same contract, "" on a load or native failure.
     */
    public static synchronized String getKey(Context context, int platform, int platformCode, String appVersion, String partnerNo, String uid) {
        String key = "";
        if (loadSecurityLibrary(context)) {
            try {
                key = nativeGetKey(context, platform, platformCode, appVersion, partnerNo, uid);
            } catch (Exception e) {
                LogUtils.e(TAG, "getKey() nativeGetKey() error!", e);
            } catch (Error e) {
                LogUtils.e(TAG, "getKey() nativeGetKey() error!", e);
            }
        }
        return key;
    }

    @SuppressLint("NewApi")
    protected static boolean loadSecurityLibrary(Context context) {

        if (libraryLoaded) {
            return true;
        }

        String strSoPath = "nativeLibraryDir/libsecurities.so";
        try {
            System.loadLibrary("securities");
            libraryLoaded = true;
        } catch (Error e) {
            LogUtils.e(TAG, "loadLibrary() securities error!", e);
        }

        if (!libraryLoaded) {
            try {
                // Explicit file in the app's native library directory, tried when loading by name
                // fails.
                strSoPath = context.getApplicationInfo().nativeLibraryDir + File.separator + "libsecurities.so";
                System.load(strSoPath);
                libraryLoaded = true;
            } catch (Exception e) {
                LogUtils.e(TAG, "load() Exception! strSoPath:" + strSoPath, e);
            } catch (Error e) {
                LogUtils.e(TAG, "load() error! strSoPath:" + strSoPath, e);
            }
        }

        if (!libraryLoaded) {
            strSoPath = "/data/data/com.sohu.sohuvideo/lib/libsecurities.so";
            try {
                // Last fallback: the lib folder under the app's data directory, built from the
                // package name.
                strSoPath = "/data/data/" + context.getPackageName() + "/lib/libsecurities.so";
                System.load(strSoPath);
                libraryLoaded = true;
            } catch (Exception e) {
                LogUtils.e(TAG, "load() Exception! strSoPath:" + strSoPath, e);
            } catch (Error e) {
                LogUtils.e(TAG, "load() error! strSoPath:" + strSoPath, e);
            }
        }

        return libraryLoaded;
    }

    private static native void testCpp();

    private static native String nativeGetSecretKey(int type, int versionCode, String date, String imei, String pcode, Context appContext);

    private static native String nativeGetKey(Context context, int platform, int platformCode, String appVersion, String partnerNo, String uid);

    private static native String nativeGetUidSecretOneString(Context context, String productId, String platformId, String versionId, String partnerId, String screenWidth, String screenHeight, String isLimit);
}
