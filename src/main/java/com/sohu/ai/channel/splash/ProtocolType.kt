/*
 * Says which protocol layer is showing; UNSET means none is pending.
 */
package com.sohu.ai.channel.splash

enum class ProtocolType {
    // 首次协议弹层
    INITIAL_PROTOCOL,
    // 访问模式-仅浏览-说明
    VISITOR_DESCRIPTION,
    // 访问模式-退出说明
    NON_VISITOR_DESCRIPTION,
    UNSET
}
