/*
 * Numbers the known pages and gives each a display name; both properties can be reassigned.
 */
package com.sohu.ai.log.util

enum class PageId constructor(var id: Int, var pageName: String) {

    PAGE_ID_CHANNEL(1000, "频道页"), PAGE_ID_VIDEO_DETAIL_VRS(2000, "VRS详情页"), PAGE_ID_VIDEO_DETAIL_PUGC(2001, "PUGC详情页"), PAGE_ID_USER(3000, "用户页")

}
