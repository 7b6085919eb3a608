/*
 * Detach listener bound to one TextView: on detach it has LatexSpanHelper clear that view's LaTeX
 * spans, then unregisters itself and nulls its tag.
 */
package com.sohu.ai.ui.markwon.latex.async

import android.view.View
import android.widget.TextView
import com.sohu.ai.R

class AsyncLatexSchedulerListener(
    private val textView: TextView
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        LatexSpanHelper.onViewDetached(textView)
        v.removeOnAttachStateChangeListener(this)
        v.setTag(R.id.latex_span_attach_state_change_listener, null)
    }
}
