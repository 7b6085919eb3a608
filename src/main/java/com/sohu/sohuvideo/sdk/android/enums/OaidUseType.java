package com.sohu.sohuvideo.sdk.android.enums;

/**
 * What the OAID is read for; the privacy settings decide per use.
 */
public enum OaidUseType {
    /** Risk control and statistics. */
    RISK_CONTROL,
    /** Ad recommendation. */
    AD_RECOMMEND
}
