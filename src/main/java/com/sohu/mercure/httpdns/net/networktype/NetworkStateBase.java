/*
 * Integer network-type codes returned by NetworkStateManager.NetworkUtils.getNetworkType: -1 none,
 * 0 unknown, 1 Wi-Fi, and 2, 3 and 4 for 2G, 3G and 4G mobile.
 */
package com.sohu.mercure.httpdns.net.networktype;

public class NetworkStateBase {
    public final static int NETWORK_TYPE_NONE = -1;
    public final static int NETWORK_TYPE_UNKNOWN = 0;
    public final static int NETWORK_TYPE_WIFI = 1;
    public final static int NETWORK_TYPE_2G = 2;
    public final static int NETWORK_TYPE_3G = 3;
    public final static int NETWORK_TYPE_4G = 4;
}
