/*
 * Creates an OkhttpWarmer during construction and exposes page-ready LiveData, typed read-only as
 * SohuLiveData, alongside a plain boolean flag.
 */
package com.sohu.ai.control.webview

import androidx.lifecycle.SohuLiveData
import androidx.lifecycle.SohuMutableLiveData
import androidx.lifecycle.ViewModel

class WebViewViewModel : ViewModel() {
    private var pageReady = false

    init {
        /*提前创建OkhttpManager*/
        OkhttpWarmer()
    }

    private val pageReadyLiveData: SohuLiveData<Boolean> = SohuMutableLiveData()
    fun getPageReadyLiveData(): SohuLiveData<Boolean> {
        return pageReadyLiveData
    }

    fun isPageReady() = pageReady
}
