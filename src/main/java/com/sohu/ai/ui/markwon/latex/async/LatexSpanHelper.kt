/*
 * Clears LaTeX spans from a TextView on detach. It does this only when the view carries a
 * last-drawable tag: it nulls that tag, then passes a null callback to the drawable of every
 * AsyncLatexSpan in the view's text.
 */
package com.sohu.ai.ui.markwon.latex.async

import android.text.Spanned
import android.widget.TextView
import com.sohu.ai.R
import com.sohu.ai.ui.latex.span.AsyncLatexSpan

object LatexSpanHelper {

    fun onViewDetached(view: TextView) {
        clearSpans(view)
    }

    private fun getSpans(view: TextView): Array<AsyncLatexSpan> {
        val text = view.text
        return if (text.isNotEmpty() && text is Spanned) {
            text.getSpans(0, text.length, AsyncLatexSpan::class.java)
        } else {
            arrayOf()
        }
    }

    private fun clearSpans(view: TextView) {
        // Without this tag the call returns early, so repeated detaches clear only once until the
        // tag is set again.
        view.getTag(R.id.latex_span_last_drawable_tag) ?: return
        view.setTag(R.id.latex_span_last_drawable_tag, null)
        val spans = getSpans(view)
        if (spans.isNotEmpty() && spans.size > 0) {
            spans.forEach { it.drawable.attachCallback(null) }
        }
    }
}
