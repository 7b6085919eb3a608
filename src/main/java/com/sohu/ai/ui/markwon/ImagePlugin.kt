package com.sohu.ai.ui.markwon

import android.content.Context

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration

/**
 * The context is kept so it can be passed to ImageSpanFactory when the configuration is built.
 */
class ImagePlugin(private val context: Context) : AbstractMarkwonPlugin() {
    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        builder.i(ImageSpanFactory(context))
    }
}
