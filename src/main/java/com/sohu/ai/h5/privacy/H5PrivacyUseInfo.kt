package com.sohu.ai.h5.privacy

/**
 * @note H5隐私使用信息
 */
data class H5PrivacyUseInfo(
    var desc: String? = null,
    var count: String? = null,
    var content: String? = null,
)
