/*
 * Distinct integer codes 101 through 107, one for each named popup click action.
 */
package com.sohu.ai.models

object ChatPopConstants {
    const val CLICK_SPEAKER = 101
    const val CLICK_RECEIVER = 102
    const val CLICK_COPY = 103
    const val CLICK_TO_TEXT = 104
    const val CLICK_IMAGE_SAVE = 105
    const val CLICK_DELETE = 106
    const val CLICK_REPORT = 107
}
