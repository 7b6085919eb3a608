package com.sohu.sohuvideo.sdk.android.mobile.baseinfo;

/**
 * A wifi access point. The wifi reads are switched off, so none is ever made.
 */
public class Wifi {
}
