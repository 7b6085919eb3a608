package com.sohu.ai.system.permission

/**
 * Held in PermissionParams.interruptReason, which is never written to the parcel, so a value set
 * before parceling reads back as null.
 */
enum class PermissionInterrupt {

    //未知
    UNKNOW,

    PROTOCOL_DENIED,

    //在弹框中拒绝授权
    PERMISSION_DENIED,

    //拒绝授权 选择了不再询问 点击设置按钮
    PERMISSION_NEVER_ASK,

    //拒绝授权 选择了不再询问 关闭弹框
    PERMISSION_NEVER_ASK_DIALOG_CLOSE,

    //拒绝授权 选择了不再询问 点击取消按钮
    PERMISSION_NEVER_ASK_DIALOG_CANCLE,

    //场景切换关闭了权限页面
    SCENE_SWITCH_CLOSE

}
