/*
 * Lists the login methods, each keyed by a title string; fromTitle returns the constant whose
 * title matches exactly, and UNKNOW for null, blank or unmatched titles.
 */
package com.sohu.ai.ui.login

import com.sohu.ai.R

enum class LoginProvider(val title: String, val icon: Int = 0, val desc: Int = 0) {
    UNKNOW(""),
    MOBILE_CODE("code", R.string.login_type_mobile_code),
    MOBILE_QUICK("onestep"),
    DEVICE("local");

    companion object {
        fun fromTitle(title: String?): LoginProvider {
            if (title.isNullOrBlank()) {
                return UNKNOW
            }
            values().forEach {
                if (it.title == title) {
                    return it
                }
            }
            return UNKNOW
        }
    }
}
