/*
 * Extends AsyncDrawableSpan so the configured margins stay free around a markdown image. getSize
 * widens the span by the left and right margins and, once the image has a result, grows the line
 * by the top and bottom margins. draw shifts the image right by the left margin and up by the
 * bottom margin. While only the placeholder shows, no vertical margin applies.
 */
package com.sohu.ai.ui.markwon.image

import android.graphics.Canvas
import android.graphics.Paint
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableSpan

/**
 * Image span of the markdown text: the async image of [AsyncDrawableSpan] with the configured
 * margins kept free around it.
 */
class MarkdownImageSpan(
    theme: MarkwonTheme,
    drawable: AsyncDrawable,
    alignment: Int,
    replacementTextIsLink: Boolean,
    private val margins: ImageConfig.ImageMargins
) : AsyncDrawableSpan(theme, drawable, alignment, replacementTextIsLink) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val size = super.getSize(paint, text, start, end, fm)
        if (fm != null && drawable.hasResult()) {
            // Example: with ascent -100 from super, top margin 8 and bottom margin 12 give ascent
            // -108 and a descent 12 larger.
            fm.ascent -= margins.top
            fm.top = fm.ascent
            fm.descent += margins.bottom
            fm.bottom = fm.descent
        }
        return size + margins.left + margins.right
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // Same result test as getSize, so the lift matches the room reserved there.
        val bottomMargin = if (drawable.hasResult()) margins.bottom else 0
        super.draw(canvas, text, start, end, x + margins.left, top, y - bottomMargin, bottom - bottomMargin, paint)
    }
}
