/*
 * A Drawable subclass whose draw, alpha and color-filter overrides do nothing, plus an
 * attachCallback method that LatexSpanHelper calls with null when it clears spans.
 */
package com.sohu.ai.ui.markwon.latex.async

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable

class AsyncLatexDrawable: Drawable() {

    override fun draw(canvas: Canvas) {
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        TODO("Not yet implemented")
    }

    fun attachCallback(callback: Callback?){
        throw NullPointerException()
    }
}
