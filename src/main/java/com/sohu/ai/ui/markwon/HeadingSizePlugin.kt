package com.sohu.ai.ui.markwon

import android.text.style.AbsoluteSizeSpan

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.core.CoreProps

import org.commonmark.node.Heading

/**
 * @describe: 标题渲染，标题后追加固定大小的间距
 */
class HeadingSizePlugin : AbstractMarkwonPlugin() {
    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        // The !! throws if the visitor ever passes a null heading.
        builder.on(
            Heading::class.java
        ) { visitor: MarkwonVisitor, heading: Heading? ->
            renderHeading(visitor, heading!!)
        }
    }

    private fun renderHeading(visitor: MarkwonVisitor, heading: Heading) {
        visitor.t()
        // The offset is taken before the children are visited, so B() gets the heading's full
        // range.
        val length = visitor.length()
        visitor.f(heading)
        CoreProps.d.d(visitor.z(), heading.n())
        visitor.B(heading, length)
        if (visitor.l(heading)) {
            val start = visitor.length()
            visitor.t()
            visitor.n()
            // The span starts after the heading text, so it sizes only what comes after the
            // heading and leaves the heading itself unchanged.
            visitor.d(start, AbsoluteSizeSpan(MarkwonProvider.defaultSpacing))
        }
    }
}
