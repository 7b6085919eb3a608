package com.sohu.ai.ui.dialog.enums

/**
 * 页面弹框展示类型 basic / content / additional / visitor_content / visitor_additional
 */
enum class PrivacyDialogType(val index: Int) {
    /**
     * The index starts at 1 and follows the order in the class comment.
     */
    PRIVACY_BASIC(1),
    PRIVACY_CONTENT(2),
    PRIVACY_ADDITIONAL(3),
    PRIVACY_VISITOR_CONTENT(4),
    PRIVACY_VISITOR_ADDITIONAL(5),

}
