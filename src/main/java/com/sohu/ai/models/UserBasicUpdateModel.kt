package com.sohu.ai.models

import com.sohu.ai.models.enums.UserInfoUpdateType

/**
 * 用户属性变更
 *
 */
data class UserBasicUpdateModel(

    var type: UserInfoUpdateType? = null,

    var params: Any? = null,
) : CommonResponseStatusText()
