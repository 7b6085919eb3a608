package com.sohu.ai.models.enums;

/**
 * 进入APP的渠道
 *
 */
public enum AppEnterFromForAd {
    /**
     * Declaration order matches the noted codes: ordinal 0 is coldstart, 1 is warmstart.
     */
    coldstart,  // 0：冷启；
    warmstart,  //1：热启
}
