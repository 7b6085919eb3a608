package com.sohu.sohuvideo.sdk.android.mobile.baseinfo;

/**
 * Cached network details. Nothing fills it at present.
 */
public class NetworkInfo {
}
