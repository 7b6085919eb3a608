/*
 * Plugs a loader and a size resolver into Markwon when enabled. Each image's load submits a fetch
 * to the executor, and the decoded bitmap comes back on the main thread. It is set only if the
 * drawable is still attached, and the resolver then sizes it to the canvas width by the shared
 * ImageConfig. Pending futures are kept per drawable so cancel can interrupt them. The TextView's
 * drawables are unscheduled before new text is set and scheduled again after it. Instances come
 * only from create, which lets the caller fill an ImageLoaderBuilder first.
 */
package com.sohu.ai.ui.markwon.image

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.widget.TextView
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableLoader
import io.noties.markwon.image.AsyncDrawableScheduler
import io.noties.markwon.image.ImageSizeResolver
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Markwon plugin that loads the images of markdown text (http(s) addresses and local files) on a
 * background executor and shows them in place; while loading, a grey placeholder of
 * [placeholderSizeDp] is shown.
 */
class ImageLoader private constructor(
    private val placeholderSizeDp: Float,
    private val enabled: Boolean,
    executorService: ExecutorService?,
    val config: ImageConfig
) : AbstractMarkwonPlugin() {

    /**
     * Without a given executor a cached pool is used, which starts threads as concurrent loads
     * need them.
     */
    private val executor: ExecutorService = executorService ?: Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val loader = Loader()

    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        if (enabled) {
            // Both are set only when enabled; otherwise ImageSpanFactory's cast to Loader gives
            // null and image margins fall back to zero.
            builder.asyncDrawableLoader(loader)
            builder.imageSizeResolver(sizeResolver)
        }
    }

    /**
     * Sizes a loaded image by [ImageConfig.mode] within the text width less padding and margins;
     * the left and top padding offset the picture in its box.
     */
    private val sizeResolver = object : ImageSizeResolver() {
        override fun resolveImageSize(drawable: AsyncDrawable): Rect {
            // No result yet, while the placeholder shows, gives an empty rect.
            val result = drawable.result ?: return Rect()
            val padding = config.padding
            val margins = config.margins
            // Bounds set by fetch win; intrinsic size is used only when bounds are empty.
            val imageWidth = if (result.bounds.isEmpty) result.intrinsicWidth else result.bounds.width()
            val imageHeight = if (result.bounds.isEmpty) result.intrinsicHeight else result.bounds.height()
            if (imageWidth <= 0 || imageHeight <= 0) {
                return Rect()
            }
            // Example: canvas 1080, padding 16 on each side, no margins gives available 1048.
            val available = drawable.lastKnownCanvasWidth - padding.left - padding.right - margins.left - margins.right
            var width = imageWidth
            // When available is 0 or less, the image keeps its own width. A 500 px wide image
            // stays 500 in MODE_ORIGINAL but becomes 1048 in MODE_FIT_WIDTH.
            if (available > 0 && (config.mode == ImageConfig.MODE_FIT_WIDTH || width > available)) {
                width = available
            }
            // The Long product keeps large sizes from overflowing. A 2000x1000 image at width 1048
            // gets height 1000*1048/2000 = 524.
            val height = (imageHeight.toLong() * width / imageWidth).toInt()
            return Rect(padding.left, padding.top, padding.left + width, padding.top + height)
        }
    }

    override fun beforeSetText(textView: TextView, markdown: Spanned) {
        AsyncDrawableScheduler.unschedule(textView)
    }

    override fun afterSetText(textView: TextView) {
        AsyncDrawableScheduler.schedule(textView)
    }

    /**
     * Loader set into the configuration; span factories read the image config through it.
     */
    inner class Loader internal constructor() : AsyncDrawableLoader() {
        val imageConfig: ImageConfig
            get() = config

        private val requests = HashMap<AsyncDrawable, Future<*>>()

        override fun load(drawable: AsyncDrawable) {
            val future = executor.submit {
                val result = fetch(drawable.destination)
                mainHandler.post {
                    // The finished request leaves the map, so cancel finds nothing left to
                    // interrupt.
                    synchronized(requests) { requests.remove(drawable) }
                    // A drawable no longer on screen is left alone.
                    if (result != null && drawable.isAttached) {
                        drawable.setResult(result)
                    }
                }
            }
            // The entry is added after submit returns; the background task only posts its removal
            // to the main thread.
            synchronized(requests) { requests[drawable] = future }
        }

        override fun cancel(drawable: AsyncDrawable) {
            val future = synchronized(requests) { requests.remove(drawable) }
            // cancel(true) interrupts a running fetch. If a result was already posted, it is still
            // checked against isAttached.
            future?.cancel(true)
        }

        override fun placeholder(drawable: AsyncDrawable): Drawable {
            // dp to px with rounding: 40 dp at density 2.75 gives 110.5 + 0.5, which truncates to
            // 111.
            val size = (placeholderSizeDp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            return ColorDrawable(Color.parseColor("#F5F5F5")).apply { setBounds(0, 0, size, size) }
        }
    }

    /**
     * Reads and decodes the image; null when it cannot be had.
     */
    private fun fetch(destination: String?): Drawable? {
        // Null or empty destination yields null, so the placeholder stays.
        if (destination.isNullOrEmpty()) {
            return null
        }
        var connection: HttpURLConnection? = null
        var input: InputStream? = null
        return try {
            input = if (destination.startsWith("http://") || destination.startsWith("https://")) {
                connection = (URL(destination).openConnection() as HttpURLConnection).apply {
                    connectTimeout = TIMEOUT_MS
                    readTimeout = TIMEOUT_MS
                }
                connection.inputStream
            } else {
                FileInputStream(File(destination.removePrefix("file://")))
            }
            // Undecodable data gives null here; the finally block still closes the stream.
            val bitmap = BitmapFactory.decodeStream(input) ?: return null
            BitmapDrawable(Resources.getSystem(), bitmap).apply {
                setBounds(0, 0, bitmap.width, bitmap.height)
            }
        } catch (e: Exception) {
            // Any exception, such as a bad URL, a network failure or a missing file, becomes null.
            null
        } finally {
            try {
                input?.close()
            } catch (ignore: Exception) {
            }
            connection?.disconnect()
        }
    }

    /**
     * Settings collected before the plugin is made.
     */
    class ImageLoaderBuilder internal constructor() {
        internal var enabled = true
        internal var executorService: ExecutorService? = null
        private val config = ImageConfig()

        fun setEnabled(enabled: Boolean): ImageLoaderBuilder {
            this.enabled = enabled
            return this
        }

        fun executorService(executorService: ExecutorService): ImageLoaderBuilder {
            this.executorService = executorService
            return this
        }

        /**
         * Returns the builder's own ImageConfig, so configure sets mode, padding and margins on
         * the very instance the plugin keeps.
         */
        fun config(): ImageConfig = config
    }

    companion object {
        private const val TIMEOUT_MS = 15_000

        /**
         * @param placeholderSizeDp size of the placeholder shown while an image loads
         * @param configure fills in the builder
         */
        @JvmStatic
        fun create(placeholderSizeDp: Float, configure: (ImageLoaderBuilder) -> Unit): ImageLoader {
            val builder = ImageLoaderBuilder()
            configure(builder)
            // The config instance is shared, so later changes to it reach the plugin; enabled and
            // the executor are read only here.
            return ImageLoader(placeholderSizeDp, builder.enabled, builder.executorService, builder.config())
        }
    }
}
