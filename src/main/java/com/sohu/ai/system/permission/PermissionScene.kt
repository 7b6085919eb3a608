/*
 * Three feature categories: basic function, content production and additional function.
 */
package com.sohu.ai.system.permission

enum class PermissionScene{

    /**
     * 基础功能
     */
    BASIC_FUNCTION,

    /**
     * 内容生产
     */
    CONTENT_PRODUCTION,

    /**
     * 附加功能
     */
    ADDITIONAL_FUNCTION,

}
