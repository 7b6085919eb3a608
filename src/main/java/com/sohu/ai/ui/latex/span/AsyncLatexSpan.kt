package com.sohu.ai.ui.latex.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import com.sohu.ai.ui.markwon.latex.async.AsyncLatexDrawable

/**
 * Span that shows a formula whose drawable is rendered asynchronously; it takes the drawable's
 * bounds and draws it on the text baseline.
 */
class AsyncLatexSpan(val drawable: AsyncLatexDrawable) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            fm.ascent = -bounds.height()
            fm.descent = 0
            fm.top = fm.ascent
            fm.bottom = 0
        }
        return bounds.width()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val save = canvas.save()
        try {
            canvas.translate(x, (y - drawable.bounds.height()).toFloat())
            drawable.draw(canvas)
        } finally {
            canvas.restoreToCount(save)
        }
    }
}
