/*
 * Classifies the current connection into the WIFI, mobile-generation or UNKNOWN constants and
 * caches the result in networkType. getNetworkType computes it lazily on first use.
 * refreshNetworkType recomputes it from the active network and hands mobile connections to
 * detectMobileNetworkType. isWifi reads the cached value, so it reflects the last refresh, while
 * isConnected queries live connectivity on each call.
 */
package com.sohu.sohuvideo.sohupush.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.util.Locale;

public class NetworkUtils {

    public static final int UNKNOWN_TYPE = 0;
    public static final int WIFI_TYPE = 1;
    public static final int CDMA_TYPE = 2;
    public static final int EVDO_TYPE = 3;
    public static final int G3_TYPE = 4;
    public static final int G4_TYPE = 5;

    /**
     * -1 means not yet computed; getNetworkType refreshes only while it holds that value.
     */
    private static int networkType = -1;

    /**
     * Starts from CDMA_TYPE, which is also the result when the subtype matches no case below.
     */
    private static int detectMobileNetworkType(Context context) {
        int mobileNetworkType = CDMA_TYPE;
        TelephonyManager teleManager = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));

        int networkTypeTmp;
        // Android 11及以上需要获取phone状态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            // Without the permission the method returns CDMA_TYPE at once, without querying
            // getDataNetworkType.
            if (!hasReadPhoneStatePermission) {
                return CDMA_TYPE;
            } else {
                networkTypeTmp = teleManager.getDataNetworkType();
            }
        } else {
            networkTypeTmp = teleManager.getNetworkType();
        }

        // GPRS, EDGE and CDMA map to EVDO_TYPE, and the listed UMTS, HSPA, EVDO and 1xRTT subtypes
        // map to G3_TYPE.
        switch (networkTypeTmp) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
            mobileNetworkType = EVDO_TYPE;
            break;
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            mobileNetworkType = G3_TYPE;
            break;
        default:
            break;
        }

        //兼容处理
        int sdk = Integer.valueOf(android.os.Build.VERSION.SDK);
        // Further subtypes are looked up by field name and compared through their string form, so
        // each check can only override the switch result. For example, a subtype equal to
        // NETWORK_TYPE_LTE ends as G4_TYPE although the switch left it at CDMA_TYPE. If a lookup
        // throws, it is logged, later checks are skipped and the value chosen so far is returned.
        try {
            Class teleMClass = Class.forName("android.telephony.TelephonyManager");
            Field field;
            if (sdk >= 11) {
                field = teleMClass.getField("NETWORK_TYPE_LTE");
                if(field != null && field.get(null) != null &&
                        field.get(null).toString().equals(String.valueOf(networkTypeTmp))) {
                    mobileNetworkType = G4_TYPE;
                }

                field = teleMClass.getField("NETWORK_TYPE_EHRPD");
                if(field != null && field.get(null) != null &&
                        field.get(null).toString().equals(String.valueOf(networkTypeTmp))) {
                    mobileNetworkType = G3_TYPE;
                }
            }
            if (sdk >= 9) {
                field = teleMClass.getField("NETWORK_TYPE_EVDO_B");
                if(field != null && field.get(null) != null &&
                        field.get(null).toString().equals(String.valueOf(networkTypeTmp))) {
                    mobileNetworkType = G3_TYPE;
                }
            }
            if (sdk >= 13) {
                field = teleMClass.getField("NETWORK_TYPE_HSPAP");
                if(field != null && field.get(null) != null &&
                        field.get(null).toString().equals(String.valueOf(networkTypeTmp))) {
                    mobileNetworkType = G3_TYPE;
                }
            }
        } catch (Exception ex) {
            SocketLog.exception("NetworkUtils", ex);
        }

        return mobileNetworkType;
    }

    public static int getNetworkType(Context context) {
        if (networkType == -1) {
            refreshNetworkType(context);
        }
        return  networkType;
    }

    public static void refreshNetworkType(Context context) {
        NetworkInfo activeNetworkInfo = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = cm.getActiveNetworkInfo();
        } catch (Exception ex) {
            SocketLog.exception("NetworkUtils", ex);
        }
        // No active network, or one reported unavailable, counts as UNKNOWN_TYPE.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            // no network
            networkType = UNKNOWN_TYPE;
        } else {
            // Type names are compared lowercased in the English locale. Any name other than wifi
            // or mobile leaves networkType unchanged, so it can stay -1 and be recomputed on the
            // next getNetworkType call.
            if (activeNetworkInfo.getTypeName().toLowerCase(Locale.ENGLISH).equals("wifi")) {
                networkType = WIFI_TYPE;
            } else if (activeNetworkInfo.getTypeName().toLowerCase(Locale.ENGLISH).equals("mobile")) {
                networkType = detectMobileNetworkType(context);
            }
        }
    }


    public static boolean isConnected(Context viewContext) {
        ConnectivityManager cm = (ConnectivityManager) viewContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        try {
            activeNetworkInfo = cm.getActiveNetworkInfo();
        } catch (Exception ex) {
            SocketLog.exception("NetworkUtils", ex);
        }
        // Returns false when the lookup throws or no network is active.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isWifi(Context context) {
        // Uses the cached type, so a change is seen only after refreshNetworkType runs.
        return isWifiType(getNetworkType(context));
    }

    public static boolean isWifiType(int networkType) {
        return networkType == WIFI_TYPE;
    }


}
