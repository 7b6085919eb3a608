package com.sohu.ai.ui.fragment

import com.common.sdk.net.connect.http.OkhttpManager

/**
 * 初始化 RequestManager 对象
 */
val requestManagerInitializer = { OkhttpManager() }
