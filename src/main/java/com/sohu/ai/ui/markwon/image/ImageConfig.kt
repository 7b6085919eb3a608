package com.sohu.ai.ui.markwon.image

/**
 * How markdown images are sized and spaced.
 */
class ImageConfig {

    /**
     * [MODE_FIT_WIDTH] stretches every image to the text width (keeping its aspect ratio);
     * [MODE_ORIGINAL] keeps the image's own size, shrunk only when wider than the text.
     */
    var mode: Int = MODE_ORIGINAL
        private set

    /** Space inside the image box, around the picture (px). */
    var padding: ImageMargins = ImageMargins(0, 0, 0, 0)
        private set

    /** Space outside the image box (px). */
    var margins: ImageMargins = ImageMargins(0, 0, 0, 0)
        private set

    fun setMode(mode: Int): ImageConfig {
        this.mode = mode
        return this
    }

    fun setPadding(padding: ImageMargins): ImageConfig {
        this.padding = padding
        return this
    }

    fun setMargins(margins: ImageMargins): ImageConfig {
        this.margins = margins
        return this
    }

    /**
     * Four sides in px.
     */
    class ImageMargins(val left: Int, val top: Int, val right: Int, val bottom: Int) {
        companion object {
            /**
             * Same value left and right, and same value top and bottom.
             */
            @JvmStatic
            fun of(horizontal: Int, vertical: Int): ImageMargins =
                ImageMargins(horizontal, vertical, horizontal, vertical)
        }
    }

    companion object {
        const val MODE_ORIGINAL = 0
        const val MODE_FIT_WIDTH = 1
    }
}
