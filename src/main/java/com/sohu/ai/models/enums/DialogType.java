package com.sohu.ai.models.enums;

/**
 * 弹窗类型
 *
 */
public enum DialogType {
    /**
     * No explicit codes; dialogs are told apart by constant or declaration ordinal only.
     */
    SPLASH_FRAGMENT,       // 开屏弹窗
    LOGIN_INVALID_DIALOG, // 需要重新登录
    UPGRADE_DIALOG,       // 版本更新
    PRIVACY_UPDATE_DIALOG, // 隐私协议更新
    PUSH_GUIDE_DIALOG     // 消息推送授权引导
}
