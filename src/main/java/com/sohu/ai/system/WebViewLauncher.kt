/*
 * Opens web pages in WebViewActivity. buildWebViewIntent returns null for a null context or blank
 * URL; otherwise it packs the title, URL and display options as extras and calls addNewTaskFlag,
 * inherited from IntentFlagHelper. openWebPage repeats the same check, builds the intent, calls
 * addNewTaskFlag again and starts it, returning true only when it reaches startActivity. The two
 * wrappers fix fullScreen to false and channelShare and thirdApp to empty.
 */
package com.sohu.ai.system

import android.content.Context
import android.content.Intent
import com.sohu.ai.ui.WebViewActivity

/**
 * webView跳转相关的工具类
 */
object WebViewLauncher : IntentFlagHelper() {

    @JvmOverloads
    @JvmStatic
    fun openWebPage(
        context: Context?,
        url: String?,
        supportShare: Boolean = false,
        title: String? = "",
        webviewFrom: Int = 0,
        fullScreen: Boolean = false,
        channelShare: String? = "",
        thirdApp: String? = ""
    ): Boolean {
        // Example: a url of "   " is blank, so false is returned and nothing starts.
        if (context == null || url.isNullOrBlank()) {// 增加对空字符串的过滤判断
            return false
        }
        // thirdApp is not passed on, so it never reaches the intent.
        val intent = buildWebViewIntent(context, url, supportShare, title, webviewFrom, fullScreen, channelShare)
        if (intent != null) {
            if (!thirdApp.isNullOrBlank()) {
                if (thirdApp == "default_third_app") {
                    // 默认第三方应用暂无特殊处理，仍按内置网页打开
                }
            }
            addNewTaskFlag(context, intent)
            // startActivity is not wrapped, so an exception from it propagates instead of
            // returning false.
            context.startActivity(intent)
            return true
        }
        return false
    }

    @JvmStatic
    fun openWebPageWithShare(
        context: Context?,
        urlStr: String?,
        supportShare: Boolean,
        title: String?
    ): Boolean {
        // Keeps the default webviewFrom of 0 and varies only sharing and title.
        return openWebPage(context, urlStr, supportShare, title, 0, false, "","")
    }

    @JvmStatic
    fun openWebPageWithShareFrom(
        context: Context?,
        urlStr: String?,
        supportShare: Boolean,
        title: String?,
        webviewFrom: Int
    ): Boolean {
        // Same as openWebPageWithShare, but the caller supplies webviewFrom.
        return openWebPage(context, urlStr, supportShare, title, webviewFrom, false, "","")
    }

    /**
     * 创建通过WebView打开网页的Intent
     */
    @JvmOverloads
    @JvmStatic
    fun buildWebViewIntent(
        context: Context?,
        urlStr: String?,
        supportShare: Boolean = false,
        title: String? = "",
        webviewFrom: Int = 0,
        fullScreen: Boolean = false,
        channelShare: String? = ""
    ): Intent? {
        // This is the same check as in openWebPage, so direct callers also get null for a blank
        // URL.
        if (context == null || urlStr.isNullOrBlank()) {
            return null
        }
        val intent = Intent()
        // The extras carry the arguments unchanged, including a null title or channelShare when
        // the caller passes null.
        intent.putExtra("title", title)
        intent.putExtra("url", urlStr)
        intent.putExtra("support_share", supportShare)
        intent.putExtra("channel_share", channelShare)
        intent.putExtra("webview_from", webviewFrom)
        intent.putExtra("full_screen", fullScreen)
        intent.setClass(context, WebViewActivity::class.java)
        addNewTaskFlag(context, intent)
        return intent
    }

}
