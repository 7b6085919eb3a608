/*
 * Names the startup events: the normal or ad screen completed, skipped or jumped, the guides, and
 * top-view init.
 */
package com.sohu.ai.models.liveevent;

/**
 * App启动过程事件
 */

public enum SplashEvent {
    NEXT_NORMAL_COMPLETED,
    NEXT_NORMAL_SKIPED,
    NEXT_NORMAL_JUMP,

    NEXT_AD_COMPLETED,
    NEXT_AD_SKIPED,
    NEXT_AD_JUMP,

    NEXT_GUIDE,
    NEXT_LOGIN_GUIDE,

    TOPVIEW_INITED

}
