/*
 * A text view without font padding. Its non-empty text is wrapped in a SpannableStringBuilder
 * carrying a FixedHeightSpan sized from the current text size, unless isSupportRemoveTextPadding
 * is false.
 */
package com.sohu.ai.ui.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

open class NoSpaceTextView2 : AppCompatTextView {
    var isSupportRemoveTextPadding = true

    constructor(context: Context?) : super(context!!) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context!!, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        /**
         * 禁用字体 padding
         */
        includeFontPadding = false
        // Kotlin initializes isSupportRemoveTextPadding only after the superclass constructor, so
        // any XML text set there went through setText while the flag read false; setting it again
        // adds the span.
        if (!text.isNullOrEmpty()) {
            setText(text)
        }
    }

    override fun setText(text: CharSequence?, bufferType: TextView.BufferType?) {
        // Truncates the text size, so 33.6px gives 33.
        val lineSpacing = (textSize * 1.0f).toInt()
        if (!text.isNullOrEmpty() && isSupportRemoveTextPadding) {
            //设置一个行高
            val stringBuilder: SpannableStringBuilder
            // An incoming SpannableStringBuilder is modified in place, so the caller's object gets
            // the span as well.
            stringBuilder = if (text is SpannableStringBuilder) {
                text
            } else {
                SpannableStringBuilder(text)
            }
            stringBuilder.setSpan(
                FixedHeightSpan(lineSpacing),
                0,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            super.setText(stringBuilder, bufferType)
        } else {
            super.setText(text, bufferType)
        }
    }
}
