package com.sohu.ai.database.room.tip.enums;

/**
 * 展示的周期类型
 */
public enum TipPeriodType {
    /**
     * Listed first, so it takes ordinal 0; reordering the constants shifts every ordinal.
     */
    UNKOWN, // 未知的
    VERSION, // 每个版本仅显示一次
    DAILY,   // 每日显示一次
    ENTIRE_APP_LIFECIRCLE,  // 整个APP生命周期内展示一次
    SINGLE_APP_LIFECIRCLE,  // 单个APP生命周期内展示一次
    ;
}
