/*
 * Lists login flow stages, each with a fixed integer index from 1 to 4.
 */
package com.sohu.ai.ui.login.enums

enum class LoginStep(val index: Int) {
    // 第三方登陆流程
    THRID_AUTH(1),

    // 第三方登陆后回到通行证流程
    FETCH_PASSPORT(2),

    // 发送短信验证码
    SEND_MESSAGE(3),

    // 通行证来到会员流程
    FETCH_USER_INFO(4),
}
