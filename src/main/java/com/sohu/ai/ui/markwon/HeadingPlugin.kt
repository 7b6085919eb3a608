package com.sohu.ai.ui.markwon

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.core.MarkwonTheme

/**
 * @describe:标题
 */
class HeadingPlugin : AbstractMarkwonPlugin() {
    override fun configureTheme(builder: MarkwonTheme.Builder) {
        // Index 0 is H1 through index 5 for H6. The array needs one entry for each of the six
        // heading levels.
        builder.headingTextSizeMultipliers(
            floatArrayOf(
                1.5f,  // H1 字体大小放大1.5倍
                1.3f,  // H2 放大1.3倍
                1.17f, // H3 放大1.17倍
                1.0f,  // H4 默认大小
                0.83f, // H5 缩小到0.83倍
                0.67f  // H6 缩小到0.67倍
            )
        )
    }
}
