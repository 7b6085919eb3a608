/*
 * Enumerates login commands; LoginCommandData pairs one with an optional payload.
 */
package com.sohu.ai.ui.login.enums

enum class LoginCommand {
    LOGIN_OF_USER_INFO,
    SHOW_LOADING,
    FETCH_IMAGE_CAPTCHA,
    FETCH_MOBILE_CODE,
    LOGIN_BY_MOBILE_CODE,
    LOGIN_BY_PASSWORD,
    SWITCH_TAB_MSG_CODE,
    PHONE_ZONE,
    PHONE_BIND,
    PHONE_VERIFY,
    WEB_LINK,
    CLICK_LOGIN_OTHER
}
