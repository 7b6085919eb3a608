/*
 * Lists login presentation styles, each with an integer index from 1 to 5 and a lowercase title
 * string.
 */
package com.sohu.ai.ui.login.enums

enum class LoginStyle(val index: Int, val title: String? = null) {
    // 全屏
    STYLE_FULL(1, "full"),

    // 半屏
    STYLE_HALF(2, "half"),

    // 通用对话框
    STYLE_DIALOG(3, "dialog"),

    // 短信验证码完整样式对话框
    STYLE_COMPLE_DIALOG(4, "comple_dialog"),

    // 短信验证码最小样式对话框
    STYLE_MINI(5, "mini");


    companion object
}
