/*
 * Holds a height, a hash and an orientation; the orientation can only be changed by this class.
 */
package com.sohu.ai.ui.geometry

import android.graphics.Rect

class ViewBounds(rect: Rect, @JvmField var height: Int, @JvmField var hash: Int, orientation: Int) {
    var orientation = -1
        private set

    init {
        this.orientation = orientation
    }
}
