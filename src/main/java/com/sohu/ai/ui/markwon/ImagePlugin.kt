package com.sohu.ai.ui.markwon

import android.content.Context

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import org.commonmark.node.Image

/**
 * The context is kept so it can be passed to ImageSpanFactory when the spans factory is built.
 */
class ImagePlugin(private val context: Context) : AbstractMarkwonPlugin() {
    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(Image::class.java, ImageSpanFactory(context))
    }
}
