/*
 * Decides whether a privacy-gated feature may go ahead and reports the outcome through a
 * RequestCallback. checkPrivacyPermission first needs an Activity, either the given context or the
 * current one from SessionTracker, and ends in onUnNormalCancel without one. It then routes by
 * PermissionScene: each handler asks VisitModeManager whether to grant at once or show a privacy
 * dialog. PrivacyDialogCallback turns the dialog's buttons into onGranted, onUnNormalCancel or
 * onCancel. Results pass through the onRequest helpers, which log in debug builds and skip a null
 * callback.
 */
package com.sohu.ai.util

import android.app.Activity
import android.content.Context
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.sohu.ai.R
import com.sohu.ai.system.SessionTracker
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.system.VisitModeManager
import com.sohu.ai.system.permission.PermissionScene
import com.sohu.ai.ui.dialog.PrivacyTipDialog
import com.sohu.ai.ui.dialog.enums.PrivacyDialogType
import com.sohu.ai.ui.view.UserDialogHelper
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager

object VisitModeUtils {

    enum class CheckVisitorFrom(var index: Int) {
        OTHERS(0),
        LOGIN(1);

        companion object {
        }
    }

    /**
     * onUnNormalCancel is used both when no activity can be found and for the dialog's alternate
     * choice, so a receiver cannot tell these two apart.
     */
    interface RequestCallback {
        fun onCancel()

        fun onGranted()

        fun onUnNormalCancel()
    }

    /**
     * Confirm grants, alternate is an abnormal cancel and cancel is a plain cancel; the dialog
     * type passed in is not used.
     */
    class PrivacyDialogCallback(
        private val callback: RequestCallback?
    ) : PrivacyTipDialog.PrivacyTipListener {

        override fun onConfirm(dialogType: PrivacyDialogType?) {
            VisitModeUtils.onRequestGranted(callback)
        }

        override fun onAlternate(dialogType: PrivacyDialogType?) {
            VisitModeUtils.onRequestUnNormalCancel(callback)
        }

        override fun onCancel(dialogType: PrivacyDialogType?) {
            VisitModeUtils.onRequestCancel(callback)
        }
    }

    /**
     * A new UserDialogHelper is created for each dialog shown.
     */
    private fun showPrivacyDialog(context: Context, type: PrivacyDialogType, callback: RequestCallback?) {
        val privacyTypeDialogCallback = PrivacyDialogCallback(callback)
        UserDialogHelper().showPrivacyDialog(context, type, privacyTypeDialogCallback)
    }

    /**
     * Passes when the context is an Activity or the tracker has a current activity. Callers
     * receive the original context when it is non-null, otherwise the activity found.
     */
    private fun checkContext(context: Context?): Boolean {
        LogUtils.isDebug()
        val activity = findActivity(context)
        if (activity == null) {
            LogUtils.e("VisitModeUtils", "checkContext, activity is null!")
            return false
        }
        return true
    }

    /**
     * The callback may run before this returns, when a scene needs no dialog, or later from a
     * dialog button.
     */
    @JvmStatic
    fun checkPrivacyPermission(
        context: Context?,
        privacyType: PermissionScene,
        callback: RequestCallback?
    ) {
        // Fails early when neither the context nor SessionTracker gives an Activity, even if a
        // non-null context was passed.
        val result = checkContext(context)
        if (!result) {
            onRequestUnNormalCancel(callback)
            return
        }
        // A non-null context is used as is even when it is not an Activity; only a null context
        // falls back to the tracked activity, so a null context with current activity A targets A.
        val target: Context = context ?: findActivity(context) ?: run {
            onRequestUnNormalCancel(callback)
            return
        }

        // A scene not listed here reaches the empty branch, and no callback method is called.
        when (privacyType) {
            PermissionScene.BASIC_FUNCTION -> {
                handleBasicFunction(target, callback)
            }
            PermissionScene.CONTENT_PRODUCTION -> {
                handleContentFunction(target, callback)
            }
            PermissionScene.ADDITIONAL_FUNCTION -> {
                handleAdditionalFunction(target, callback)
            }
            else -> {
            }
        }
    }

    /**
     * An Activity context comes before the tracker; a context that is not an Activity is passed
     * over here.
     */
    private fun findActivity(context: Context?): Activity? {
        if (context is Activity) {
            return context
        }
        val tracker = SessionTracker.getInstance()
        tracker.currentActivity?.let {
            return it
        }
        return null
    }

    /**
     * Public, so callers can show the basic dialog directly without the mode checks in
     * handleBasicFunction.
     */
    fun showBasicDialog(context: Context, callback: RequestCallback?) {
        showPrivacyDialog(context, PrivacyDialogType.PRIVACY_BASIC, callback)
    }

    private fun handleAdditionalFunction(
        context: Context,
        callback: RequestCallback?
    ) {
        val isAboutToShowProtocol2 = VisitModeManager.getInstance().isAboutToShowAdditionalProtocol2()
        if (isAboutToShowProtocol2) {
            showAdditionalDialog(context, callback)
        } else {
            onRequestGranted(callback)
        }
    }

    private fun handleBasicFunction(
        context: Context,
        callback: RequestCallback?
    ) {
        // In this state the request is granted at once, after a toast tells the user the mode is
        // unsupported.
        val isToBeNormalMode = VisitModeManager.getInstance().isToBeNormalMode2()
        if (isToBeNormalMode) {
            showToast(context)
            onRequestGranted(callback)
            return
        }

        // Visitor mode grants without a dialog; otherwise the basic privacy dialog decides the
        // result.
        if (VisitModeManager.getInstance().isVisitorMode2()) {
            onRequestGranted(callback)
        } else {
            showBasicDialog(context, callback)
        }
    }

    private fun handleContentFunction(
        context: Context,
        callback: RequestCallback?
    ) {
        val isAboutToShowProtocol2 = VisitModeManager.getInstance().isAboutToShowContentProtocol2()
        if (isAboutToShowProtocol2) {
            showContentDialog(context, callback)
        } else {
            onRequestGranted(callback)
        }
    }

    private fun showAdditionalDialog(context: Context, callback: RequestCallback?) {
        // The visitor variant is chosen when visitor mode or isAboutToShowProtocol2 holds; the
        // plain additional dialog is used only when both are false.
        showPrivacyDialog(
            context,
            if (VisitModeManager.getInstance().isVisitorMode2() || VisitModeManager.getInstance().isAboutToShowProtocol2()) {
                PrivacyDialogType.PRIVACY_VISITOR_ADDITIONAL
            } else {
                PrivacyDialogType.PRIVACY_ADDITIONAL
            },
            callback
        )
    }

    private fun showContentDialog(
        context: Context,
        callback: RequestCallback?
    ) {
        // Makes the same choice between the visitor and plain content variants.
        showPrivacyDialog(
            context,
            if (VisitModeManager.getInstance().isVisitorMode2() || VisitModeManager.getInstance().isAboutToShowProtocol2()) {
                PrivacyDialogType.PRIVACY_VISITOR_CONTENT
            } else {
                PrivacyDialogType.PRIVACY_CONTENT
            },
            callback
        )
    }

    /**
     * The toast is shown directly on the main thread; from any other thread it is handed to
     * runOnMainThread.
     */
    private fun showToast(context: Context) {
        if (ThreadPoolManager.getInstance().isInMainThread) {
            ToastUtils.showResToast(context, R.string.visit_mode_unsupported)
        } else {
            SohuApplication.getInstance4().runOnMainThread {
                showToastOnMainThread(context)
            }
        }
    }

    /**
     * These three helpers are the only way results reach the callback; each logs only in debug
     * builds and does nothing when the callback is null.
     */
    private fun onRequestCancel(callback: RequestCallback?) {
        if (LogUtils.isDebug()) {
            LogUtils.d("VisitModeUtils", "onCancel!")
        }
        callback?.onCancel()
    }

    private fun onRequestGranted(callback: RequestCallback?) {
        if (LogUtils.isDebug()) {
            LogUtils.d("VisitModeUtils", "onGranted!")
        }
        callback?.onGranted()
    }

    private fun onRequestUnNormalCancel(callback: RequestCallback?) {
        if (LogUtils.isDebug()) {
            LogUtils.d("VisitModeUtils", "onRequestUnNormalCancel!")
        }
        callback?.onUnNormalCancel()
    }

    private fun showToastOnMainThread(context: Context) {
        ToastUtils.showResToast(context, R.string.visit_mode_unsupported)
    }
}
