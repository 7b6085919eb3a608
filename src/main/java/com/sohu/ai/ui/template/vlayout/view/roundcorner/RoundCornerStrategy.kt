/*
 * Sets the contract for round-corner strategies: the host forwards size changes, container
 * attachment and radius updates, wraps its drawing in beforeDraw/afterDraw, and calls reset to
 * undo the clipping.
 */
package com.sohu.ai.ui.template.vlayout.view.roundcorner

import android.graphics.Canvas
import android.view.ViewGroup

interface RoundCornerStrategy {
    fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    fun attach(container: ViewGroup?)
    fun setRadii(roundRadius: FloatArray, isNeedRefresh: Boolean = true)
    fun beforeDraw(canvas: Canvas?)
    fun afterDraw(canvas: Canvas?)
    fun reset()
}
