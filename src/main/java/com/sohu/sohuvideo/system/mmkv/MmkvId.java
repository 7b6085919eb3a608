package com.sohu.sohuvideo.system.mmkv;

/**
 * The MMKV stores of the app; the name of each constant is the store's id.
 */
public enum MmkvId {
    MMKV_CONFIG,
    MMKV_FOLLOW_GUIDE,
    MMKV_INTERACTION,
    MMKV_PULL_LIVE,
    MMKV_SERVER_SETTING,
    MMKV_SETTING,
    MMKV_SHARE,
    MMKV_SOCIAL_FEED,
    MMKV_STATISTIC,
    MMKV_TIP_COUNT,
    MMKV_UPGRADE,
    MMKV_USAGE_RECORD
}
