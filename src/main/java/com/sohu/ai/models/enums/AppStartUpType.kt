package com.sohu.ai.models.enums

/**
 * app启动类型
 */
enum class AppStartUpType {
    /**
     * Constants run from cold to hot start, and ordinal follows this order.
     */
    COLD_START, // 冷启动
    WARM_START, // 温启动
    HOT_START,  // 热启动
}
