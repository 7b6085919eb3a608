/*
 * Classifies the device's connection into a small integer code and answers connectivity questions
 * from Android system services. updateNetworkType computes the code from the active network and,
 * for a mobile link, calls getNetworkGeneration to map the radio type to a generation. The code
 * lives in one static field that getCachedNetworkType fills on first use. isWifiNetwork,
 * isMobileNetwork and getNetworkTypeName read that cached code, so they reflect the last refresh
 * until updateNetworkType runs again. The other checks query ConnectivityManager or WifiManager on
 * each call and never touch the cached code.
 */
package com.android.sohu.sdk.common.toolbox;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * 手机网络工作类
 */
public class NetworkUtils {
    // -1 未初始化，0 无网络，1 WiFi，2 移动网络，3~6 分别为2G/3G/4G/5G
    private static int networkType = -1;

    /**
     * Turns a TelephonyManager network type constant into a display name; any type without a case,
     * such as NETWORK_TYPE_UNKNOWN, gives "UNKNOWN". Only getNetworkTypeName calls it.
     */
    private static String getMobileSubtypeName(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "CDMA - 1xRTT";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "HSPA+";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "IWLAN";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "CDMA - eHRPD";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "CDMA - EvDo rev. 0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "CDMA - EvDo rev. A";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "CDMA - EvDo rev. B";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "iDEN";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "GSM";
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "TD_SCDMA";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "NR";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Calls updateNetworkType only while the code is still -1, so later calls return the stored
     * value without asking the system. If the refresh leaves -1, for example when the active
     * network is neither Wi-Fi nor mobile, the next call tries again. Callers that need a current
     * value must call updateNetworkType themselves.
     */
    public static final int getCachedNetworkType(Context context) {
        if(networkType  == -1){
            updateNetworkType(context);
        }
        return networkType;
    }

    /**
     * Maps the current mobile data radio type to a generation code: 3 for 2G, 4 for 3G, 5 for 4G,
     * 6 for 5G, and 2 when the generation can't be told.
     */
    public static final int getNetworkGeneration(Context context) {
        int networkType;
        int result = 2;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // On Android R and later, getDataNetworkType needs READ_PHONE_STATE, so without that
        // permission the method returns 2 at once and skips both mappings below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                networkType = telephonyManager.getDataNetworkType();
            } else {
                return 2;
            }
        }else{
            networkType = telephonyManager.getNetworkType();
        }
        // LTE, eHRPD, EvDo rev. B and HSPA+ have no case here, so they keep the default 2 until
        // the reflective checks below change it.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                result = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                result = 4;
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                result = 6;
                break;
            default:
                break;
        }

        // api is the SDK level read from the string Build field. Each constant below is looked up
        // only when api reaches the level in its condition: 11 for LTE and eHRPD, 9 for EvDo rev.
        // B and 13 for HSPA+.
        int api = Integer.valueOf(android.os.Build.VERSION.SDK);

        try {
            Class<?> telephonyClass = Class.forName("android.telephony.TelephonyManager");
            Field field;
            Object obj;
            if (api >= 11) {
                field = telephonyClass.getField("NETWORK_TYPE_LTE");
                if (field != null) {
                    obj = field.get((Object)null);
                    // The constant's value and the radio type are compared as strings, and a match
                    // overrides the switch result. Example: when the radio reports the LTE type,
                    // the switch leaves 2 and this check raises it to 5. A failed lookup is
                    // logged, and the result reached so far is returned.
                    if (obj != null && obj.toString().equals(String.valueOf(networkType))) {
                        result = 5;
                    }
                }

                field = telephonyClass.getField("NETWORK_TYPE_EHRPD");
                if (field != null) {
                    obj = field.get((Object)null);
                    if (obj != null && obj.toString().equals(String.valueOf(networkType))) {
                        result = 4;
                    }
                }
            }

            if (api >= 9) {
                field = telephonyClass.getField("NETWORK_TYPE_EVDO_B");
                if (field != null) {
                    obj = field.get((Object)null);
                    if (obj != null && obj.toString().equals(String.valueOf(networkType))) {
                        result = 4;
                    }
                }
            }

            if (api >= 13) {
                field = telephonyClass.getField("NETWORK_TYPE_HSPAP");
                if (field != null) {
                    obj = field.get((Object)null);
                    if (obj != null && obj.toString().equals(String.valueOf(networkType))) {
                        result = 4;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return result;
    }

    /**
     * Gives "WiFi" when the cached code is 1. For a mobile code it reads the live subtype from
     * TelephonyManager, so the name can be newer than the cached code. In every other case, and on
     * R and later without READ_PHONE_STATE, it gives "Unknown".
     */
    public static String getNetworkTypeName(Context context)
    {
        String networkTypeName = "Unknown";
        if (isWifiNetwork(context)) {
            networkTypeName = "WiFi";
        } else if (isMobileNetwork(context)) {
            TelephonyManager telManager =
                    (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    networkType = telManager.getDataNetworkType();
                }else{
                    return "Unknown";
                }
            }else{
                networkType = telManager.getNetworkType();
            }
            networkTypeName = getMobileSubtypeName(networkType);
        } else {
            networkTypeName = "Unknown";
        }
        return networkTypeName;
    }

    /**
     * Returns a proxy host only for the carrier WAP access points named below. It returns "" when
     * mobile data is not connected, when there is no mobile info, when the APN is empty, or when
     * the APN matches none of them.
     */
    public static final String getProxyHost(Context context)
    {
        String proxyHost = "";
        if(!isMobileConnected(context))
            return proxyHost;
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connMgr != null)
        {
            // 0 is ConnectivityManager.TYPE_MOBILE; the extra info of that network holds the APN
            // name.
            NetworkInfo mobileInfo = connMgr.getNetworkInfo(0);
            if(mobileInfo!=null){
                String apn = mobileInfo.getExtraInfo();
                if(!TextUtils.isEmpty(apn))
                {
                    String localApn = apn.toLowerCase(Locale.ENGLISH);
                    // The APN is lowercased first, so "CMWAP" matches. The three names must match
                    // exactly, while any APN that merely contains "ctwap" gets the second host.
                    if (localApn.equals("cmwap") || localApn.equals("3gwap") || localApn.equals("uniwap"))
                        proxyHost = "10.0.0.172";
                    else if (localApn.toLowerCase(Locale.ENGLISH).contains("ctwap"))
                        proxyHost = "10.0.0.200";
                }
            }
        }

        return proxyHost;
    }

    /**
     * Sets the cached code to 1 when the active network's type name is "wifi" (case-insensitive),
     * to the getNetworkGeneration result when it is "mobile", and to 0 when there is no active
     * network or it is unavailable. An available network with any other type name leaves the
     * previous code, which can still be -1.
     */
    public static final void updateNetworkType(Context context) {
        NetworkInfo activeNetwork;
        try{
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = cm.getActiveNetworkInfo();
        }catch(Exception e){
            LogUtils.e(e);
            // A failure while getting the connectivity service is logged and counted as no
            // network, so the code becomes 0 instead of the exception reaching the caller.
            activeNetwork = null;
        }
        if ((activeNetwork != null) && activeNetwork.isAvailable()) {
            if (activeNetwork.getTypeName().toLowerCase(Locale.ENGLISH).equals("wifi")) {
                networkType = 1;
            } else if (activeNetwork.getTypeName().toLowerCase(Locale.ENGLISH).equals("mobile")) {
                networkType = getNetworkGeneration(context);
            }
        } else {
            networkType = 0;
        }
    }

    /**
     * Uses the cached code, so it is true for codes 2 to 6 and also for -1, which isMobileType
     * counts as mobile.
     */
    public static final boolean isMobileNetwork(Context context)
    {
        return isMobileType(getCachedNetworkType(context));
    }

    /**
     * Live check on the mobile network (type 0). Any exception, including one from a null context
     * or a missing service, counts as not connected.
     */
    public static final boolean isMobileConnected(Context context)
    {
        try{
            ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getNetworkInfo(0);
            if(info!=null && info.isConnected())
                return true;
        }catch(Exception exception){}
        return false;
    }

    /**
     * Same live mobile check, but a null context or an exception gives true. A missing service or
     * a mobile network that isn't connected gives false.
     */
    public static boolean isMobileNetworkAvailable(Context context){
        if(context == null)
            return true;
        try{
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm != null){
                NetworkInfo info = cm.getNetworkInfo(0);
                if(info!=null && info.isConnected())
                    return true;
            }
        }catch(Exception e){
            LogUtils.e(e);
            return true;
        }
        return false;
    }

    /**
     * True when the Wi-Fi radio is switched on, even if it isn't connected, or when mobile data
     * counts as available. A null context makes both halves true.
     */
    public static boolean isNetworkAvailable(Context context){
    	return isWifiEnabled(context) || isMobileNetworkAvailable(context);
    }

    /**
     * A null context or any exception gives false.
     */
    public static final boolean isActiveNetworkConnected(Context context)
    {
        if(context == null)
            return false;
        try{
            ConnectivityManager cm =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isConnected = false;
            // Before Android M, the active NetworkInfo's connected flag decides. From M on, the
            // active network counts as connected only when it has a Wi-Fi, cellular, VPN or
            // Ethernet transport, so a network with only another transport, or no active network,
            // gives false.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                isConnected = activeNetwork!=null && activeNetwork.isConnected();
            }else{
                NetworkCapabilities ns = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (ns != null && (
                        ns.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || ns.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || ns.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                        || ns.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                )
                    return true;
            }
            return isConnected;
        }catch(Exception e){
            LogUtils.e(e);
        }
        return false;

    }

    /**
     * Uses the cached code only; true just for code 1.
     */
    public static final boolean isWifiNetwork(Context context)
    {
        return isWifiType(getCachedNetworkType(context));
    }
    /**
     * Reports whether the Wi-Fi radio is enabled, not whether it is connected. A null context or
     * an exception gives true, while a missing WifiManager gives false.
     */
    public static boolean isWifiEnabled(Context context){
        if(context == null)
            return true;
        try{
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null){
                if(wifiManager.isWifiEnabled())
                    return true;
            }
        }catch(Exception e){
            LogUtils.e(e);
            return true;
        }
        return false;
    }
    public static final boolean isMobileType(int networkType)
    {
        return networkType == 2
                || networkType == 3
                || networkType == 4
                || networkType == 5
                || networkType == 6
                || networkType == -1;
    }

    /**
     * Labels a code as stored in the cached field; -1 and any value outside 0 to 6 give "Unknown".
     */
    public static String getNetworkTypeLabel(int networkClass){
        switch (networkClass) {
            case 0:
                return "unavailable";
            case 1:
                return "WiFi";
            case 2:
                    return "Mobile";
            case 3:
                return "2G";
            case 4:
                return "3G";
            case 5:
                return "4G";
            case 6:
                return "5G";
            default:
                return "Unknown";
        }
    }

    public static final boolean isWifiType(int networkType)
    {
        return networkType == 1;
    }

}
