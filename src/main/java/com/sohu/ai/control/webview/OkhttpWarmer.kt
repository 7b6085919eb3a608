/*
 * Each instance constructs one OkhttpManager in its initializer and keeps no reference to it.
 */
package com.sohu.ai.control.webview

import com.common.sdk.net.connect.http.OkhttpManager

/**
 * 提前创建OkhttpManager实例
 */
class OkhttpWarmer {
    init {
        OkhttpManager()
    }
}
