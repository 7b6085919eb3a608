/*
 * Shows a permission prompt whose body text comes from the caller, falling back to a fixed string
 * resource when that text is blank. The confirm and later button labels are set in code. Each
 * button first notifies the listener and then dismisses the dialog. Outside touches do not close
 * it.
 */
package com.sohu.ai.ui.dialog

import android.app.Dialog
import android.content.Context
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.databinding.DialogPermissionNewBinding
import com.sohu.ai.ui.listener.ClickProxy

/**
 * @Description 权限提示弹窗（可传入自定义内容文本）
 */
@NBSInstrumented
class PermissionCommonTipDialog @JvmOverloads constructor(
    context: Context, themeResId: Int = R.style.PermissionTipDialog
) : Dialog(context, themeResId) {

    private var mViewBinding: DialogPermissionNewBinding? = null
    private val TAG = "PermissionCommonTipDialog"

    private var mBtnListener: PermissionCommonTipListener? = null//点击按钮回调的监听器
    /**
     * An empty string counts as blank, so the default resource text is shown.
     */
    private var mContentText: String = ""

    /**
     * The text must be stored before initView, because initView reads it immediately through
     * setContentByType.
     */
    constructor(context: Context, contentText: String, mBtnListener: PermissionCommonTipListener?) : this(context) {
        this.mBtnListener = mBtnListener
        mContentText = contentText
        initView()
    }

    private fun handleView() {
        setContentByType()
        // The labels are set in code because this layout is shared with PermissionTipDialog, which
        // leaves them as inflated.
        mViewBinding!!.textView1.setText(R.string.permission_tip_confirm)
        mViewBinding!!.textView3.setText(R.string.permission_tip_later)

        mViewBinding!!.textView3.setOnClickListener(ClickProxy {//点击"取消"
            // The listener runs before dismiss, which is the reverse of the order in
            // JumpOtherNoHintDialog.
            mBtnListener?.onCancel()
            dismiss()
        })
        mViewBinding!!.textView1.setOnClickListener(ClickProxy {//点击"授权"
            mBtnListener?.onConfirm()
            dismiss()
        })
    }

    private fun initView() {
        setCanceledOnTouchOutside(false)
        mViewBinding = DialogPermissionNewBinding.inflate(layoutInflater)
        // The content view is set before handleView, which relies on the binding through non-null
        // assertions.
        setContentView(mViewBinding!!.root)
        handleView()//处理点击事件
    }

    private fun setContentByType() {
        // Example: "  " is blank and shows permission_tip_cancel, while "Need camera" is shown as
        // given.
        if (!mContentText.isNullOrBlank()) {
            mViewBinding!!.textView2.text = mContentText
        } else {
            mViewBinding!!.textView2.setText(R.string.permission_tip_cancel)
        }
    }

    interface PermissionCommonTipListener {
        // 确认 & 取消后的相应动作
        fun onConfirm()
        fun onCancel()
    }

}
