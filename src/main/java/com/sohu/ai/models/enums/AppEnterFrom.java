/*
 * Lists the ways the app can be entered, including an unset value and several pull-live channels.
 */
package com.sohu.ai.models.enums;

public enum AppEnterFrom {
    UNSET,
    UNKOWN,
    NORMAL,
    H5,
    PUSH,
    OTHER_APP,
    PULL_LIVE_JIGUANG,      // 极光辅助通道拉活
    PULL_LIVE_DEEPLINK,     // deeplink通道拉活
    PULL_LIVE_SERVICE,      // Service通道拉活
    PULL_LIVE_CONTENT_PROVIDER  // ContentProvider通道拉活
}
