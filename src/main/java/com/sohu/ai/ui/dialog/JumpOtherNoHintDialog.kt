/*
 * Shows a confirmation dialog before leaving for another app, with a tappable row that toggles a
 * "不再提醒" check icon. The toggle state lives only in this instance: it starts unchecked, and each
 * tap flips it, redraws the icon and reports the new value to the listener. button1 only closes
 * the dialog, while button2 closes it and then calls onConfirm. Touches outside the dialog do not
 * close it.
 */
package com.sohu.ai.ui.dialog

import android.app.Dialog
import android.content.Context
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.databinding.DialogJumpOtherAppBinding

/**
 * @Description 跳转到其他App前的提示弹窗（带"不再提醒"选项）
 */
@NBSInstrumented
class JumpOtherNoHintDialog @JvmOverloads constructor(
    context: Context, themeResId: Int = R.style.JumpOtherAppDialog
) : Dialog(context,themeResId) {

    /**
     * Null until initView inflates the layout, so every later view access goes through this
     * binding.
     */
    private var mViewBinding: DialogJumpOtherAppBinding? = null

    private var mBtnListener: NoHintDialogListener? = null//带is:Boolean的弹窗监听器
    /**
     * This class does not persist the state, so the listener has to store whatever onNoHintChanged
     * reports.
     */
    private var isSelectedNoHintBtn: Boolean = false//"不再提醒"选中状态：true - 选中 || false - 未选中

    /**
     * initView must run before initListener because handlers are attached through safe calls on
     * the binding, and before inflation those calls would do nothing.
     */
    constructor(context: Context, mBtnListener: NoHintDialogListener?) : this(context) {
        this.mBtnListener = mBtnListener
        initView()
        initListener()
    }

    private fun initListener() {
        mViewBinding?.layout?.setOnClickListener {
            // Example: from false, one tap makes it true, shows the check icon and reports true,
            // and a second tap reports false.
            isSelectedNoHintBtn = !isSelectedNoHintBtn
            updateNoHintBtn(isSelectedNoHintBtn)
            mBtnListener?.onNoHintChanged(isSelectedNoHintBtn)
        }
        mViewBinding?.button1?.setOnClickListener {
            // There is no callback here, because any toggle change was already reported when the
            // row was tapped.
            dismiss()
        }
        mViewBinding?.button2?.setOnClickListener {
            // The dialog is dismissed before onConfirm runs, so the callback fires after the
            // dialog starts closing.
            dismiss()
            mBtnListener?.onConfirm()
        }
    }

    private fun initView() {
        setCanceledOnTouchOutside(false)
        mViewBinding = DialogJumpOtherAppBinding.inflate(layoutInflater)

        // Drawing the initial unchecked icon here keeps the first display in step with the field.
        updateNoHintBtn(isSelectedNoHintBtn)//默认不再提醒：true-选中 || false-未选中
        setContentView(mViewBinding!!.root)
    }

    private fun updateNoHintBtn(isChecked: Boolean) {
        if (isChecked) {//"不再提醒"：选中
            mViewBinding?.imageView?.setImageResource(R.drawable.ic_jump_other_app_check)
        } else {//"不再提醒"：不选中
            mViewBinding?.imageView?.setImageResource(R.drawable.ic_jump_other_app_uncheck)
        }
    }

    interface NoHintDialogListener {
        // 确认后的相应动作
        fun onConfirm()
        /**
        * "不再提醒"状态发生变更后的回调
        * @param:Boolean isSelected/isNoHint（true-选中）
        */
        fun onNoHintChanged(boolean: Boolean)
    }

}
