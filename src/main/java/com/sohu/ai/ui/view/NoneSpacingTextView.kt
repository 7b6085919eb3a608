/*
 * A text view that turns off fallback line spacing on API 28 and above, where the
 * isFallbackLineSpacing property exists; earlier versions keep the default behavior.
 */
package com.sohu.ai.ui.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class NoneSpacingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isFallbackLineSpacing = false
        }
    }
}
