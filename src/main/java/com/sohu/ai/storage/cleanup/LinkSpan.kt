/*
 * Clickable text span that opens a link when tapped. It first tries to handle linkUrl as an in-app
 * action and falls back to opening url in a web page. Drawing uses a fixed text color with no
 * underline or shadow, and click handling is wrapped by instrumentation enter and exit calls.
 */
package com.sohu.ai.storage.cleanup

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.control.action.ActionManager
import com.sohu.ai.models.enums.UserHomePageEntranceType
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.system.WebViewLauncher

@NBSInstrumented
open class LinkSpan(
    urlStr: String?,
    private var url: String?,
    isMessageBox: Boolean,
    private var linkClickCallbackListener: LinkClickCallback?
) : ClickableSpan() {
    private var linkUrl: String? = urlStr
    private val tracingType: UserHomePageEntranceType =
        if (isMessageBox) UserHomePageEntranceType.MESSAGE_BOX_AT else UserHomePageEntranceType.COMMENT_AT

    /**
     * 点击后调用
     */
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        // url decides the outcome: a blank url shows an error toast and runs neither the callback
        // nor any navigation.
        if (StringUtils.isNotBlank(url)) {
            // The callback runs before both the action path and the web page path.
            linkClickCallbackListener?.onBeforeAction()
            if (StringUtils.isNotBlank(linkUrl)) {
                try {
                    val actionManager = ActionManager(
                        SohuApplication.getInstance4().applicationContext, linkUrl
                    )
                    // A false result and a thrown exception both fall back to opening url in a web
                    // page, so the tap still navigates.
                    val processResult = actionManager.processAction2()
                    if (!processResult) {
                        LogUtils.e("Link", "链接跳转action处理失败 $linkUrl")
                        WebViewLauncher.openWebPage(view.context, url)
                    }
                } catch (e: Exception) {
                    LogUtils.e("Link", "链接跳转action异常 $linkUrl", e);
                    WebViewLauncher.openWebPage(view.context, url)
                }
            } else {
                WebViewLauncher.openWebPage(view.context, url)
            }
        } else {
            ToastUtils.showResToast(
                SohuApplication.getInstance4().applicationContext, R.string.url_has_fault_exception
            )
        }

        //埋点的代码片段
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Replaces the default link color and underline with a fixed color and no underline, and
     * clears any shadow layer.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = -0xde903d
        ds.isUnderlineText = false
        ds.clearShadowLayer()
    }
}
