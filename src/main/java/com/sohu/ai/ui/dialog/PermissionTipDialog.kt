/*
 * Shows the same permission layout as PermissionCommonTipDialog, but the body text is always one
 * fixed string resource. The button labels are left as the layout defines them. Tapping either
 * button notifies the listener and then dismisses the dialog, and outside touches do not close it.
 */
package com.sohu.ai.ui.dialog

import android.app.Dialog
import android.content.Context
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.databinding.DialogPermissionNewBinding
import com.sohu.ai.ui.listener.ClickProxy

/**
 * @Description 权限提示弹窗
 */
@NBSInstrumented
class PermissionTipDialog @JvmOverloads constructor(
    context: Context, themeResId: Int = R.style.PermissionTipDialog
) : Dialog(context, themeResId) {

    private var mViewBinding: DialogPermissionNewBinding? = null
    private val TAG = "PermissionTipDialog"

    private var mBtnListener: PermissionTipListener? = null//点击按钮回调的监听器

    /**
     * The layout is inflated and the click handlers attached only here, after the listener is
     * stored.
     */
    constructor(context: Context, mBtnListener: PermissionTipListener?) : this(context) {
        this.mBtnListener = mBtnListener
        initView()
    }

    private fun handleView() {
        setContentByType()
        // The listener is read when the click happens, so a null listener just lets the tap
        // dismiss the dialog.
        mViewBinding!!.textView3.setOnClickListener(ClickProxy {//点击"取消"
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
        setContentView(mViewBinding!!.root)
        handleView()//处理点击事件
    }

    private fun setContentByType() {
        // The body is always this resource, with no caller text and no type switch.
        mViewBinding!!.textView2.setText(R.string.permission_tip_cancel)
    }

    interface PermissionTipListener {
        // 确认 & 取消后的相应动作
        fun onConfirm()
        fun onCancel()
    }

}
