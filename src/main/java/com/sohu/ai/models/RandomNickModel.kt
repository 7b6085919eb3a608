/*
 * Base model that carries an optional name, which is null by default.
 */
package com.sohu.ai.models

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel

data class RandomNickModel(
    var name: String? = null
) : AbstractBaseModel()
