/*
 * Base ViewHolder for AI chat search rows, giving subclasses a shared SearchAIChatViewModel, a
 * copy popup for the question text, and a top-padding helper. When a test switch is on, it also
 * attaches a debug label that bind fills and a long-press shows as a dialog. showCopyWindow
 * anchors a ChatPopupWindow on a view, records where that view sits on screen, and starts a 300 ms
 * polling loop on the main-thread handler. The loop dismisses the popup as soon as the anchor
 * moves, and the popup's dismiss listener then clears all pending handler posts and drops the
 * popup reference.
 */
package com.sohu.ai.ui.viewholder

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.sohu.ai.history.list.ListBuilder
import com.sohu.ai.models.SearchAIChatModel
import com.sohu.ai.models.switches.LocalSwitchVariable
import com.sohu.ai.mvp.ui.viewholder.BaseRecyclerViewHolder
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.ui.mvvm.viewModel.SearchAIChatViewModel
import com.sohu.ai.ui.view.ChatPopupWindow
import com.sohu.ai.util.ClipboardUtils

abstract class SearchAIChatAbsHolder(
    viewBinding: ViewBinding,
    val viewModelStoreOwner: ViewModelStoreOwner?,
    val lifecycleOwner: LifecycleOwner?
) : BaseRecyclerViewHolder(viewBinding) {

    protected val context: Context = viewBinding.root.context
    protected var mModel: SearchAIChatModel? = null
    protected var mViewModel: SearchAIChatViewModel? = null

    /**
     * Runs the location polling on the main thread; removeCallbacksAndMessages(null) on dismiss
     * removes every pending post on it, not only the polling runnable.
     */
    protected val mHandler = Handler(Looper.getMainLooper())
    private var mCopyContentContainer: View? = null
    /**
     * The anchor's last recorded screen position, compared and replaced on each polling tick.
     */
    protected var location: IntArray = intArrayOf(0, 0)
    protected var chatPopupWindow: ChatPopupWindow? = null

    private var mIsTopOneExceptGreet: Boolean = false

    protected val isTopOneExceptGreet: Boolean
        get() = mIsTopOneExceptGreet

    private var testView: TextView? = null

    init {
        // Stays null when no store owner is given; ViewModelProvider returns one instance per
        // owner, so holders built with the same owner share this view model.
        mViewModel = viewModelStoreOwner?.let {
            ViewModelProvider(
                it
            ).get(
                SearchAIChatViewModel::class.java
            )
        }
        // The debug label exists only if the switch is on at construction; otherwise testView
        // stays null and the safe calls in bind do nothing.
        if (LocalSwitchVariable.isShowAiSearchTestInfo()) {
            addTestUI(viewBinding.root)
        }
    }

    fun setIsTopOneExceptGreet(topOne: Boolean) {
        mIsTopOneExceptGreet = topOne
    }

    private fun addTestUI(root: View) {
        (root as? ViewGroup)?.let { container ->
            val mTestView = TextView(root.context)
            mTestView.setBackgroundColor(Color.parseColor("#4D00FF00"))
            mTestView.setTextColor(container.resources.getColor(com.sohu.ai.R.color.white_100))

            container.addView(
                mTestView, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            mTestView.includeFontPadding = false
            // Reads the model that bind placed in the tag; if there is none, no dialog appears,
            // but the long-press is still consumed by returning true.
            mTestView.setOnLongClickListener {
                (mTestView.tag as? SearchAIChatModel)?.let {
                    val testInfo = testInfo(it)
                    AlertDialog.Builder(root.context)
                        .setMessage(testInfo)
                        .setNegativeButton("复制") { dialog, which ->
                            val context = SohuApplication.getInstance().applicationContext
                            ClipboardUtils.instance
                                .copyText(context, testInfo, "复制完成")
                        }.show()
                }
                true
            }
            testView = mTestView
        }
    }

    private fun copyQuestion(acy: Activity) {
        val questionContent: String = mModel?.promptData?.content ?: ""
        // A blank question is only logged, and an empty string is still put on the clipboard.
        if (StringUtils.isBlank(questionContent)) {
            LogUtils.e("SearchAIChatAbsHolder", "jdw--------copyQuestion():问题内容为空! ")
        }
        val cm: ClipboardManager = acy.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData: ClipData = ClipData.newPlainText(acy.getString(com.sohu.ai.R.string.copy_content), questionContent)
        cm.setPrimaryClip(clipData)
    }

    protected fun showCopyWindow(contentContainer: View) {
        // Stored so the polling runnable can keep measuring the same anchor.
        mCopyContentContainer = contentContainer

        val context = rootView.context
        (context as? Activity)?.let { it: Activity ->
            chatPopupWindow = ChatPopupWindow(
                it,
                8001,
                true,
                false,
                false
            ) { id ->
                // 103：复制菜单项
                if (id == 103) {
                    copyQuestion(it)
                    ToastUtils.showToastWithGravity(it, "已复制", Gravity.CENTER, 0, 0)

                }
            }
            // The popup is shown first, and the anchor's position is recorded right after it is
            // shown.
            chatPopupWindow?.showAtAnchor(mCopyContentContainer)
            chatPopupWindow?.setOnDismissListener {
                mHandler.removeCallbacksAndMessages(null)
                chatPopupWindow = null
            }
            mCopyContentContainer?.getLocationOnScreen(location)
            mHandler.postDelayed(locationDetectionRunnable, 300)
        }
        // Posted even when the context is not an Activity and no popup was created.
        mViewModel?.aiCloseTextSelection?.postValue(null)
    }

    /**
     * Example: if the anchor was at (100, 500) and a scroll moves it to (100, 460), the popup is
     * dismissed and polling stops; otherwise the runnable reposts itself every 300 ms until
     * dismissal.
     */
    private val locationDetectionRunnable: Runnable = Runnable {
        val currentLocation = IntArray(2)
        mCopyContentContainer?.getLocationOnScreen(currentLocation)
        // Check if the position has changed
        if (location[0] != currentLocation[0] || location[1] != currentLocation[1]) {
            // Position has changed, dismiss the popup window
            chatPopupWindow?.dismiss()
        } else {
            // Position hasn't changed, continue periodic checks
            mHandler.postDelayed(locationDetectionRunnable, 300)
        }
        // The stored position is updated even on the tick that dismisses the popup.
        location = currentLocation
    }

    private fun testInfo(model: SearchAIChatModel): String {
        // Produces text such as "questionId = q1\n,sessionId = s1\n position = 3", using the
        // holder's current adapter position.
        return "questionId" + " = " + model.questionId + "\n" + "," + "sessionId" + " = " + model.sessionId + "\n" + " position = " + absoluteAdapterPosition
    }

    override fun recycle() {
        super.recycle()
    }

    /**
     * Only updates the debug label; the first model argument is used when it is a
     * SearchAIChatModel.
     */
    override fun bind(vararg models: Any?) {
        if (LocalSwitchVariable.isShowAiSearchTestInfo()) {
            (models.getOrNull(0) as? SearchAIChatModel)?.let {
                testView?.tag = it
                testView?.text = it.questionId
            }
        }
    }

    override fun getChildRecyclerView(): MutableList<RecyclerView>? {
        return ListBuilder.buildPrimaryList(this)
    }

    override fun getExtraExposeCacheKeyList(): MutableList<String>? {
        return ListBuilder.buildSecondaryList(this)
    }

    /**
     * The top-one row gets dp_12 when a date is shown and 0 when not, and every other row gets
     * dp_4; the other three paddings stay unchanged.
     */
    protected fun setTopPadding(root: View, isDateShow: Boolean) {
        val dp = when {
            // 第一项，上方都有大的间距
            isTopOneExceptGreet -> {
                if (isDateShow) {
                    rootView.context.resources.getDimensionPixelSize(com.sohu.ai.R.dimen.dp_12)
                } else {
                    0
                }
            }

            else -> {
                rootView.context.resources.getDimensionPixelSize(com.sohu.ai.R.dimen.dp_4)
            }
        }
        root.setPadding(root.paddingLeft, dp, root.paddingRight, root.paddingBottom)
    }
}
