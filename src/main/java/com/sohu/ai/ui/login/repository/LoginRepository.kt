/*
 * Creates a request manager and a single-thread scheduler for login work, each only on first use,
 * and shuts them down together. cancelAll stops the polling task and then cancels the manager's
 * requests.
 */
package com.sohu.ai.ui.login.repository

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.common.sdk.net.connect.http.OkhttpManager
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import kotlin.LazyThreadSafetyMode

class LoginRepository {

    /**
     * NONE mode takes no lock, so the first read of value is expected to happen on one thread.
     */
    private val requestManagerLazy: Lazy<OkhttpManager> = lazy(LazyThreadSafetyMode.NONE) {
        OkhttpManager()
    }

    private val executorsLazy: Lazy<ScheduledExecutorService> = lazy(LazyThreadSafetyMode.NONE) {
        Executors.newSingleThreadScheduledExecutor()
    }

    private var pollingFuture: ScheduledFuture<*>? = null


    private fun getRequestManager(): OkhttpManager {
        return requestManagerLazy.value
    }

    /**
     * Cancels with interruption allowed, so a poll already running is interrupted. A missing or
     * already cancelled task is left alone.
     */
    private fun stopPassportPolling() {
        pollingFuture?.let { future ->
            LogUtils.d("LoginRepository", "stopPassportPolling: isCancelled, ${future.isCancelled}")
            if (!future.isCancelled) {
                future.cancel(true)
            }
        }

    }


    fun cancelAll(){
        stopPassportPolling()
        getRequestManager()?.cancel()
    }

}
