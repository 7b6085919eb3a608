package com.sohu.ai.ui.markwon

import android.content.Context
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableSpan
import io.noties.markwon.image.ImageProps
import com.sohu.ai.ui.markwon.image.ImageConfig
import com.sohu.ai.ui.markwon.image.ImageLoader
import com.sohu.ai.ui.markwon.image.MarkdownImageSpan

/**
 * Makes the span of a markdown image: a [MarkdownImageSpan] on a
 * drawable loaded by the configured loader, spaced by the margins of the [ImageLoader] plugin
 * when it is in use. The context is not needed to build the spans.
 */
@Suppress("UNUSED_PARAMETER")
class ImageSpanFactory(context: Context) : SpanFactory {

    override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
        val drawable = AsyncDrawable(
            ImageProps.DESTINATION.require(props),
            configuration.asyncDrawableLoader(),
            configuration.imageSizeResolver(),
            ImageProps.IMAGE_SIZE.get(props)
        )
        val loader = configuration.asyncDrawableLoader() as? ImageLoader.Loader
        val margins = loader?.imageConfig?.margins ?: ImageConfig.ImageMargins(0, 0, 0, 0)
        return MarkdownImageSpan(
            configuration.theme(),
            drawable,
            AsyncDrawableSpan.ALIGN_BOTTOM,
            ImageProps.REPLACEMENT_TEXT_IS_LINK.get(props, false),
            margins
        )
    }
}
