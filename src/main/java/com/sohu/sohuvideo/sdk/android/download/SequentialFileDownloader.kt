/*
 * Runs a batch of downloads one at a time on a single ThreadPoolManager task, passing each request
 * to LiteDownloadManager and blocking on a CountDownLatch until that file completes or fails.
 * Per-file progress fractions are combined into an overall percentage. Results are counted and
 * reported through BatchDownloadListener. cancel may run on another thread: it sets the volatile
 * flag, cancels the current request and releases the current latch so the worker loop can stop.
 * Listener callbacks come from the worker task or from the download callbacks, not from the
 * caller's thread, except for an empty input list.
 */
package com.sohu.sohuvideo.sdk.android.download

import android.content.Context
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadError
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadRequest
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class SequentialFileDownloader(private val context: Context) {

    companion object {
        const val TAG = "SequentialFileDownloader"
    }

    /**
     * Every callback has an empty default body, so implementers override only the events they
     * need.
     */
    interface BatchDownloadListener {
        fun onBatchStart(total: Int) {}
        fun onFileStart(index: Int, item: DownloadItem) {}
        fun onFileProgress(
            index: Int,
            item: DownloadItem,
            downloadedBytes: Long,
            totalBytes: Long,
            filePercent: Int,
            overallPercent: Int
        ) {}
        fun onFileComplete(index: Int, item: DownloadItem) {}
        fun onFileError(index: Int, item: DownloadItem, error: LiteDownloadError) {}
        fun onBatchComplete(successCount: Int, failCount: Int, successItems: List<DownloadItem>) {}
        fun onBatchCanceled() {}
    }

    data class DownloadItem(
        val request: LiteDownloadRequest,
        val savePath: String? = null
    )

    private val lite = LiteDownloadManager.getInstance(context)

    @Volatile private var currentReq: LiteDownloadRequest? = null
    @Volatile private var currentLatch: CountDownLatch? = null
    @Volatile private var isCanceled = false

    /** onBatchCanceled 是否已通知（通知一次） */
    private val cancelNotified = AtomicBoolean(false)

    /**
     * Reset to false at the start of each download call, so each batch reports cancellation at
     * most once.
     */
    private fun notifyBatchCanceledOnce(listener: BatchDownloadListener) {
        if (cancelNotified.compareAndSet(false, true)) {
            listener.onBatchCanceled()
        }
    }

    /* ---------- 工具区 ---------- */

    private fun safeFraction(downloaded: Long, total: Long): Double {
        // An unknown or zero total counts as no progress, and the ratio is clamped, so 150 of 100
        // bytes gives 1.0.
        if (total <= 0) return 0.0
        return (downloaded.toDouble() / total.toDouble()).coerceIn(0.0, 1.0)
    }

    fun cancel() {
        // The flag is set before the latch is released, so the woken worker sees it and stops, and
        // the current file is not counted as a failure.
        isCanceled = true
        // 1) 通知底层取消当前任务
        currentReq?.let { req ->
            try {
                lite.cancel(req)
            } catch (t: Throwable) {
            }
        }
        // 2) 唤醒等待
        try {
            // Does nothing when no file is in flight, and the loop's check of isCanceled then
            // stops the batch before its next file.
            currentLatch?.countDown()
        } catch (t: Throwable) {
        }
    }

    fun download(inputItems: List<DownloadItem>, listener: BatchDownloadListener) {
        if (inputItems.isEmpty()){
            // 空队列：也按一次批量流程收尾一次
            listener.onBatchStart(0)
            // The empty case finishes at once on the caller's thread, unlike the normal path.
            listener.onBatchComplete(0, 0, emptyList())
            LogUtils.d( TAG," download isEmpty ")
            return
        }

        LogUtils.d( TAG," filter before ${inputItems.size}")
        // Items with a blank url or key are dropped silently and counted as neither success nor
        // failure; if every item is dropped, the loop never runs and the batch completes with zero
        // counts.
        var items=inputItems.filter {
            StringUtils.isNotBlank(it.request.url) && StringUtils.isNotBlank(it.request.key)
        }
        LogUtils.d( TAG," filter after ${items.size}")
        // 重置批量状态
        isCanceled = false
        cancelNotified.set(false)
        currentReq = null

        /* ---------- 批级统计：子线程执行，原子/同步集合确保线程安全 ---------- */
        val total = items.size
        // Each file weighs 1/total; with 4 files, two at 1.0 and a third at 0.5, the overall value
        // is 2.5 × 0.25 = 0.625, reported as 62%.
        val ratio = 1.0 / total.toDouble()           // 单文件对整批的权重

        // 线程安全的容器/原子量
        val fileFractions = DoubleArray(total) { 0.0 } // 记录每个文件子线程当前的小数进度
        val progressLock  = Object()                    // 保护 fileFractions 的复合更新

        val successCount = AtomicInteger(0)
        val failCount    = AtomicInteger(0)
        val successItems = Collections.synchronizedList(mutableListOf<DownloadItem>())

        LogUtils.d( TAG," onBatchStart ")
        listener.onBatchStart(total)

        ThreadPoolManager.getInstance().addSequenceDownloadTask {
            // 逐个下载，每个文件等待 latch 结束后再开始下一个
            for ((index, item) in items.withIndex()) {
                if (isCanceled) break
                listener.onFileStart(index, item)
                val latch = CountDownLatch(1)
                // Written by the download callback, then read after await; the latch's
                // countDown/await pair makes that write visible here.
                var succeeded = false
                currentReq = item.request
                currentLatch = latch
                lite.download(item.request, object : LiteDownloadListener {
                    override fun onProgress(request: LiteDownloadRequest, downloadedBytes: Long, totalBytes: Long) {
                        val fraction = safeFraction(downloadedBytes, totalBytes)
                        val overall = synchronized(progressLock) {
                            fileFractions[index] = fraction
                            // The write and the sum share one lock, so concurrent callbacks never
                            // compute an overall value from a half-updated array. A finished file
                            // keeps only the last fraction it reported.
                            fileFractions.sum() * ratio
                        }
                        listener.onFileProgress(
                            index,
                            item,
                            downloadedBytes,
                            totalBytes,
                            (fraction * 100).toInt(),
                            (overall * 100).toInt()
                        )
                    }

                    override fun onComplete(request: LiteDownloadRequest) {
                        succeeded = true
                        latch.countDown()
                    }

                    override fun onError(request: LiteDownloadRequest, error: LiteDownloadError) {
                        listener.onFileError(index, item, error)
                        latch.countDown()
                    }
                })
                try {
                    // Waits on the field rather than the local latch, so a countDown from cancel
                    // also wakes this wait; an interrupt is treated like a cancel.
                    currentLatch?.await()
                } catch (e: InterruptedException) {
                    isCanceled = true
                }
                currentReq = null
                // A canceled file gets no onFileComplete and is not counted, even if it succeeded
                // just before the cancel.
                if (isCanceled) break
                if (succeeded) {
                    successCount.incrementAndGet()
                    successItems.add(item)
                    listener.onFileComplete(index, item)
                } else {
                    failCount.incrementAndGet()
                }
            }
            if (isCanceled) {
                notifyBatchCanceledOnce(listener)
            } else {
                // Passes a copy, so the listener's list is not affected by this synchronized list.
                listener.onBatchComplete(successCount.get(), failCount.get(), ArrayList(successItems))
            }
        }
    }

}
