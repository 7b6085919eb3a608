/*
 * Renders each Markdown heading itself. It starts the heading on a new line, visits its text,
 * records its level in the render props and applies the heading spans over that range. When
 * another node follows, it forces a blank line sized by an AbsoluteSizeSpan of
 * MarkwonProvider.defaultSpacing, so the gap after headings is fixed.
 */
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
        builder.on(
            Heading::class.java
        ) { visitor: MarkwonVisitor, heading: Heading? ->
            renderHeading(visitor, heading!!)
        }
    }

    private fun renderHeading(visitor: MarkwonVisitor, heading: Heading) {
        visitor.ensureNewLine()
        // The offset is taken before the children are visited, so setSpansForNodeOptional gets
        // the heading's full range.
        val length = visitor.length()
        visitor.visitChildren(heading)
        // The level must be in the render props before setSpansForNodeOptional, because the
        // heading span factory reads it from there.
        CoreProps.HEADING_LEVEL.set(visitor.renderProps(), heading.level)
        visitor.setSpansForNodeOptional(heading, length)
        // The last node in the document gets no trailing gap.
        if (visitor.hasNext(heading)) {
            val start = visitor.length()
            visitor.ensureNewLine()
            visitor.forceNewLine()
            visitor.setSpans(start, AbsoluteSizeSpan(MarkwonProvider.defaultSpacing))
        }
    }
}
