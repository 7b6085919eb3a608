/*
 * Lists the pages that can trigger an H5 action, each with a fixed index from 0 to 6.
 */
package com.sohu.ai.control.action

/**
 * 记录触发H5事件的页面
 */
enum class H5ActionFromPage(val index: Int) {
    UNKNOWN(0),
    VRS_DETAIL(1),
    LIVE_ROOM(2),
    LIVE_PLAYBACK(3),
    SUBSCRIBE_STREAM(4),
    RECOMMEND_STREAM(5),
    SEARCH(6)
}
