package com.sohu.ai.system.network

import com.common.sdk.net.connect.http.OkhttpManager

/**
 * Creates the OkHttp manager when constructed.
 */
class HttpInitializer {
    init {
        // The instance is discarded; only its constructor runs.
        OkhttpManager()
    }

}
