/*
 * Three size classes that ScreenManager assigns to the screen.
 */
package com.sohu.ai.system.screen

enum class ScreenType {
    NORMAL_SCREEN,  //普通屏,直板机
    MIDDLE_SCREEN,  //中屏，折叠屏打开或pad竖屏的场景
    LARGE_SCREEN,   //大屏，目前是pad横屏场景
}
