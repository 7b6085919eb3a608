package com.sohu.ai.system.trace.enums

/**
 * Each constant carries an explicit value, so reordering the constants does not change that
 * number.
 */
enum class LaunchPath(val value: Int) {
    //未知
    UNKNOWN(0),
    //冷启动，安装首次启动
    FIRST_INSTALL(1),
    //登录引导页启动过来的
    LOGIN_GUIDE(2),
    //推送打开
    PUSH(3),
    //普通的冷启动
    NORMAL(4);
}
