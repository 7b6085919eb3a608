/*
 * Builds and keeps one Markwon instance configured with HTML, soft-break newlines, table-aware
 * movement, an image loader, an inline parser that leaves underscores literal, a custom image span
 * factory and two heading plugins. getMarkwon creates it on the first call from the application
 * context and returns the stored instance afterwards. The image loader and its thread pool are
 * created together with it. defaultSpacing is a 5 dp pixel size that HeadingSizePlugin uses for
 * the gap after headings.
 */
package com.sohu.ai.ui.markwon

import android.content.Context

import com.sohu.ai.ui.markwon.image.ImageConfig
import com.sohu.ai.ui.markwon.image.ImageLoader
import com.sohu.ai.ui.util.DensityUtils

import io.noties.markwon.Markwon
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import org.commonmark.internal.inline.UnderscoreDelimiterProcessor
import io.noties.markwon.SoftBreakAddsNewLinePlugin

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

/**
 * @describe:Markwon配置
 */
object MarkwonProvider {

    /**
     * Stays null until the first getMarkwon call.
     */
    private var markwon: Markwon? = null
    /**
     * Computed once, when the object is first initialised.
     */
    val defaultSpacing = DensityUtils.dpToPx(5f)

    init {
        DensityUtils.dpToPx(5f)
        DensityUtils.dpToPx(5f)
    }

    private var imageLoader: ImageLoader? = null

    /**
     * 创建 Markwon 实例
     */
    private fun createMarkwon(context: Context): Markwon {
        // The pool has twice the processor count, e.g. 16 threads on 8 cores. If a task is
        // rejected, CallerRunsPolicy runs it on the submitting thread instead of throwing.
        val executorService: ExecutorService =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2)
        (executorService as? ThreadPoolExecutor)
            ?.rejectedExecutionHandler = ThreadPoolExecutor.CallerRunsPolicy()

        // The builder callback enables loading and hands the loader the pool created above.
        imageLoader = ImageLoader.create(40f) { imageLoaderBuilder: ImageLoader.ImageLoaderBuilder ->
            configureImageLoader(executorService,imageLoaderBuilder)
        }
        val inlineParser = MarkwonInlineParserPlugin.create()
        inlineParser.factoryBuilder().apply {
            // "_" stays literal (snake_case names, formula subscripts)
            excludeDelimiterProcessor(UnderscoreDelimiterProcessor::class.java)
        }
        return Markwon.builder(context)
            .usePlugin(HtmlPlugin.create())
            .usePlugin(SoftBreakAddsNewLinePlugin.create())
            .usePlugin(
                io.noties.markwon.movement.MovementMethodPlugin.create(
                    io.noties.markwon.ext.tables.TableAwareMovementMethod.create()
                )
            )
            .usePlugin(imageLoader!!)
            .usePlugin(inlineParser)
            .usePlugin(ImagePlugin(context))
            .usePlugin(HeadingPlugin())
            .usePlugin(HeadingSizePlugin())
            .build()
    }

    /**
     * 配置图片
     */
    private fun configureImageLoader(executorService: ExecutorService, imageLoaderBuilder: ImageLoader.ImageLoaderBuilder) {
        imageLoaderBuilder.setEnabled(true)
        imageLoaderBuilder.executorService(executorService)
        imageLoaderBuilder.config().setMode(1)
        imageLoaderBuilder.config().setPadding(ImageConfig.ImageMargins.of(10, 0))
        imageLoaderBuilder.config().setMargins(ImageConfig.ImageMargins(0, 0, 0, 30))
    }

    /**
     * 获取 Markwon 单例
     */
    fun getMarkwon(context: Context): Markwon =
        (markwon ?: createMarkwon(context.applicationContext)).also { markwon = it }

}
