/*
 * A FrameLayout whose inset dispatch can be switched off. While dispatch is on, it lets
 * ActivityThemeUtil adjust the context for insets and then passes the insets on through the normal
 * FrameLayout dispatch.
 */
package com.sohu.ai.mvp.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout
import com.sohu.ai.control.util.ActivityThemeUtil

class WindowInsetFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var isDisPatchWindowInset = true

    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        var windowInsets = insets
        // When the flag is false, this view and its children never see the insets, and the
        // incoming insets are returned unchanged.
        if (isDisPatchWindowInset) {
            ActivityThemeUtil.adjustForWindowInsets(context)
            windowInsets = super.dispatchApplyWindowInsets(windowInsets)
        }
        return windowInsets
    }
}
