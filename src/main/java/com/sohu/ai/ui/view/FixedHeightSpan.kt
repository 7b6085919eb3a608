package com.sohu.ai.ui.view

import android.graphics.Paint
import android.text.style.LineHeightSpan

class FixedHeightSpan(private val height: Int) : LineHeightSpan {
    override fun chooseHeight(text: CharSequence?, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt?) {
        val originHeight = (fm?.descent ?: 0) - (fm?.ascent ?: 0)
        if (originHeight <= 0) {
            return
        }
        // Scale the descent to the target height, then derive the ascent from it
        val ratio: Float = height * 1.0f / originHeight.toFloat()
        // Example: ascent -30, descent 10, height 60 gives descent 18, ascent -51. The line always
        // spans height plus 9.
        fm!!.descent = Math.round((fm.descent * ratio)) + 3
        fm.ascent = (fm.descent - height) - 6 - 3
    }
}
