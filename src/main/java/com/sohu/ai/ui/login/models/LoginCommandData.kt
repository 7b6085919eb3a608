/*
 * Pairs a LoginCommand with an optional payload of any type, null by default.
 */
package com.sohu.ai.ui.login.models

import com.sohu.ai.ui.login.enums.LoginCommand

data class LoginCommandData(
    val command: LoginCommand,
    val data: Any? = null
)
