/*
 * Lists six device permission kinds, each tagged with a fixed index from 1 to 6.
 */
package com.sohu.ai.system.permission

enum class PermissionRealType(val index: Int){

    // 写日历事件权限
    PERMISSION_WRITE_CALENDAR(1),
    //照相权限
    PERMISSION_CAMERA(2),
    //通讯录读取权限
    PERMISSION_CONTACTS(3),
    //读取存储
    PERMISSION_STORAGE(4),
    //位置信息
    PERMISSION_LOCATION(5),
    //录音
    PERMISSION_RECORD_AUDIO(6)

}
