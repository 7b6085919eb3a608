/*
 * Holds default values for the feed second-floor guide popup settings.
 */
package com.sohu.ai.models

object ServerSettingConstants {
    /** 划屏引导弹窗接口 feed页二楼引导弹窗 */
    /** 不展示 */
    const val FEED_SECOND_FLOOR_SHOW_DEFAULT = 1;
    /** 不需要引导弹层 */
    const val FEED_SECOND_FLOOR_GUIDE_DEFAULT = 1;

}
