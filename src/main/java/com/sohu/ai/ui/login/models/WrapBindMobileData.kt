/*
 * Bundles a nullable BindMobileData result with nullable LoginParams.
 */
package com.sohu.ai.ui.login.models

import com.sohu.ai.ui.login.LoginParams
import com.sohu.passport.core.beans.BindMobileData

data class WrapBindMobileData(
    val result: BindMobileData?,

    val loginParams: LoginParams?
)
