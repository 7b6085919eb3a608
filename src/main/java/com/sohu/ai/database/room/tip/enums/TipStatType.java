/*
 * Two stateless constants that select per-account or per-device counting; the enum has no methods.
 */
package com.sohu.ai.database.room.tip.enums;

/**
 * 记录累计展示次数时的统计方式
 */
public enum TipStatType {
    STAT_BY_PASSPORT,    // 按登陆用户累计
    STAT_BY_DEVICE,     // 按设备累计
}
