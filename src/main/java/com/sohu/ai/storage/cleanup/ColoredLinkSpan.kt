/*
 * Keeps LinkSpan's click handling but overrides drawing: text and background colors are picked
 * from the highlighted flag, and the underline is dropped.
 */
package com.sohu.ai.storage.cleanup

import android.text.TextPaint

/**
 * @note 可设置文字颜色与背景色的链接Span
 */
class ColoredLinkSpan(
    urlStr: String?,
    url: String?,
    isMessageBox: Boolean,
    private val normalColor: Int,
    private val highlightColor: Int,
    private val highlightBgColor: Int,
    linkClickCallback: LinkClickCallback?
) : LinkSpan(
        urlStr,
        url,
        isMessageBox,
        linkClickCallback,
    ) {

    /**
     * While false, normalColor and the fixed background value are applied.
     */
    private var highlighted: Boolean = false

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = if (highlighted) highlightColor else normalColor
        ds.bgColor = if (highlighted) highlightBgColor else 0xEEEEEE
        ds.isUnderlineText = false
    }
}
