/*
 * Sets parsed Markdown on a TextView, first swapping each MarkdownImageSpan whose URL is already
 * in a shared drawable cache for a DrawableSpan built from the cached drawable. render runs every
 * plugin's beforeSetText, sets the rewritten text, then runs every afterSetText. Start, end and
 * flags of each swapped span are carried over unchanged. This object never adds to the cache;
 * other code reaches the same map through getDrawableCache.
 */
package com.sohu.ai.ui.markwon

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView

import com.sohu.ai.ui.emotion.util.DrawableSpan
import com.sohu.ai.ui.markwon.image.MarkdownImageSpan

import io.noties.markwon.Markwon

import java.util.HashMap

object DrawableSpanRenderer {
    private var drawableCache = HashMap<String, Drawable>()

    /**
     * 用自定义的DrawableSpan替换原来的MarkdownImageSpan
     */
    private fun replaceImageSpans(spanned: Spanned): SpannableString {
        val textWithEmojiSizeChange = SpannableString(spanned)
        // Spans are read from the original spanned while removals and additions go to this copy,
        // so the loop never sees its own edits.
        val modifiableSpan = SpannableString(textWithEmojiSizeChange)
        // 遍历所有 Span
        val spans = spanned.getSpans(0, spanned.length, Any::class.java)
        for (span in spans) {
            if (span is MarkdownImageSpan) {
                val start = spanned.getSpanStart(span)
                val end = spanned.getSpanEnd(span)
                val flags = spanned.getSpanFlags(span)

                // 替换为自定义 DrawableSpan
                val imageUrl = span.drawable.destination
                // A URL missing from the cache, or mapped to null, leaves the original image span
                // in place.
                if (drawableCache.containsKey(imageUrl)) {
                    val drawable = drawableCache[imageUrl]
                    if(drawable!=null){
                        val newSpan = DrawableSpan(drawable)
                        modifiableSpan.removeSpan(span)
                        modifiableSpan.setSpan(newSpan, start, end, flags)
                    }
                }
            }
        }

        // 返回修改后的文本
        return modifiableSpan
    }

    fun getDrawableCache(): HashMap<String, Drawable> {
        return drawableCache
    }

    /**
     * 设置markdown解析结果
     * @param tv 渲染的view
     * @param spanned 解析结果
     */
    fun render(tv: TextView, spanned: Spanned?, markdown: Markwon?) {
        // A null spanned leaves the TextView untouched.
        if (spanned != null) {
            val plugins = markdown?.getPlugins()!!
            for (lifecycle in plugins) {
                lifecycle.beforeSetText(tv, spanned)
            }
            tv.text = replaceImageSpans(spanned)
            for (lifecycle in plugins) {
                lifecycle.afterSetText(tv)
            }
        }
    }
}
