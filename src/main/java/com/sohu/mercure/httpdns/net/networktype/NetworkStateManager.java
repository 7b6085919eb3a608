/*
 * Holds process-wide network state and classifies the current connection. getInstance returns the
 * static instance, which may be null, and NetworkStateReceiver checks for that before calling
 * onNetworkChanged. The nested NetworkUtils finds the device's first non-loopback IPv4 address. It
 * also maps the active connection reported by ConnectivityManager onto the NetworkStateBase codes,
 * reading the static appContext to reach the system service.
 */
package com.sohu.mercure.httpdns.net.networktype;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Suppresses lint warnings about calls to APIs newer than the minimum SDK.
 */
@SuppressLint("NewApi")
public class NetworkStateManager extends NetworkStateBase {

    /**
     * Read by NetworkUtils.getNetworkType, which returns NETWORK_TYPE_NONE without querying the
     * system while this is null.
     */
    private static Context appContext;
    private static NetworkStateManager instance;
    public int networkType;
    public static String networkName;

    /**
     * There is no lazy creation here: this returns null until instance has been set, so callers
     * must null-check the result.
     */
    public static NetworkStateManager getInstance() {
        return instance;
    }


    public void onNetworkChanged() {

        throw null;
    }

    public String getNetworkName() {

        throw null;
    }

    public static class NetworkUtils {
        public static String getLocalIpAddress() {
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                // getNetworkInterfaces returns null when the machine has no interfaces.
                if (interfaces != null) {
                    Iterator<NetworkInterface> networkInterfaceIterator =
                            Collections.list(interfaces).iterator();
                    while (networkInterfaceIterator.hasNext()) {
                        NetworkInterface networkInterface = networkInterfaceIterator.next();
                        Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                        if (addresses != null) {
                            Iterator<InetAddress> inetAddressIterator = Collections.list(addresses).iterator();
                            while (inetAddressIterator.hasNext()) {
                                InetAddress inetAddress = inetAddressIterator.next();
                                if (!inetAddress.isLoopbackAddress()) {
                                    String hostAddress = inetAddress.getHostAddress();
                                    // Tests the textual dotted-quad form, so an IPv6 string such
                                    // as fe80::1%wlan0 is rejected.
                                    if (InetAddressUtils.isIPv4Address(hostAddress)) {
                                        return hostAddress;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
            return "0";
        }


        /**
         * Returns a NetworkStateBase code. A connected mobile network with subtype LTE yields 4,
         * HSPA yields 3, GPRS yields 2, and an unlisted subtype yields 0. Wi-Fi yields 1, any
         * other connected transport yields 0, and an active but unavailable or disconnected
         * network yields -1.
         */
        public static int getNetworkType() {
            int networkType = NETWORK_TYPE_NONE;
            try {
                Context context = appContext;
                // A null appContext skips every check and returns the initial NETWORK_TYPE_NONE
                // (-1).
                if (context != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager == null) {
                        // A missing connectivity service is reported as unknown (0) rather than
                        // none.
                        return NETWORK_TYPE_UNKNOWN;
                    }
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo == null) {
                        // No active network means no connection, so the result is -1.
                        return NETWORK_TYPE_NONE;
                    }
                    // The network must be both available and connected. One that is still
                    // connecting counts as none.
                    if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            networkType = NETWORK_TYPE_WIFI;
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            switch (networkInfo.getSubtype()) {
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                    networkType = NETWORK_TYPE_2G;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                    networkType = NETWORK_TYPE_3G;
                                    break;
                                case TelephonyManager.NETWORK_TYPE_LTE:
                                    networkType = NETWORK_TYPE_4G;
                                    break;
                                default:
                                    networkType = NETWORK_TYPE_UNKNOWN;
                                    break;
                            }
                        } else {
                            networkType = NETWORK_TYPE_UNKNOWN;
                        }
                    } else {
                        networkType = NETWORK_TYPE_NONE;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                networkType = NETWORK_TYPE_NONE;
            }
            return networkType;
        }
    }

}
