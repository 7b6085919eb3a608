/*
 * Shows a privacy agreement dialog whose body and heading depend on a PrivacyDialogType. The body
 * is filled by VisitModePrivacyText helpers, and the heading comes from a string resource.
 * Agreeing first records consent with VisitModeManager: once for visitor mode if that mode is
 * active, then once for the content or additional protocol that matches the type. Only after that
 * does it call the listener and dismiss. Cancelling only reports the type and dismisses, and
 * outside touches do not close the dialog.
 */
package com.sohu.ai.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.control.util.VisitModePrivacyText
import com.sohu.ai.databinding.DialogPrivacyNewBinding
import com.sohu.ai.system.VisitModeManager
import com.sohu.ai.ui.dialog.enums.PrivacyDialogType
import com.sohu.ai.ui.listener.ClickProxy

/**
 * @Description 隐私协议弹窗
 */
@NBSInstrumented
class PrivacyTipDialog @JvmOverloads constructor(
    val mContext: Context, themeResId: Int = R.style.PrivacyTipDialog
) : Dialog(mContext, themeResId) {

    private var mViewBinding: DialogPrivacyNewBinding? = null

    private var mBtnListener: PrivacyTipListener? = null//点击按钮回调的监听器
    /**
     * When this is null, the basic privacy text is shown and no type-specific agreement is
     * recorded.
     */
    private var mDialogType: PrivacyDialogType? = null//协议弹窗类型

    /**
     * The type must be set before initView, because handleViewByType reads it while the view is
     * being built.
     */
    constructor(context: Context, mDialogType: PrivacyDialogType?, mBtnListener: PrivacyTipListener?) : this(context) {
        this.mDialogType = mDialogType
        this.mBtnListener = mBtnListener
        initView()
    }

    private fun handleView() {
        handleViewByType(mContext)
        mViewBinding!!.textView4.setOnClickListener(ClickProxy {//点击"取消"
            mBtnListener?.onCancel(mDialogType)
            dismiss()
        })
        mViewBinding!!.textView1.setOnClickListener(ClickProxy {//点击"同意"
            // 访问者模式下同意协议
            if (VisitModeManager.getInstance().isVisitorMode2()) {
                VisitModeManager.getInstance().onAgreeProtocolForVisitor2(mContext as? Activity)
            }
            // Example: PRIVACY_VISITOR_CONTENT calls onAgreeContentProtocol2, and
            // PRIVACY_ADDITIONAL calls onAgreeAdditionalProtocol2. A null type or any other value
            // records nothing here.
            when (mDialogType) {
                PrivacyDialogType.PRIVACY_CONTENT,//「内容」协议弹窗
                PrivacyDialogType.PRIVACY_VISITOR_CONTENT -> {//「访问者模式」内容协议弹窗
                    VisitModeManager.getInstance().onAgreeContentProtocol2()
                }
                PrivacyDialogType.PRIVACY_ADDITIONAL,//「增值」协议弹窗
                PrivacyDialogType.PRIVACY_VISITOR_ADDITIONAL -> {//「访问者模式」增值协议弹窗
                    VisitModeManager.getInstance().onAgreeAdditionalProtocol2()
                }
                else -> {}
            }
            // The listener is called only after the agreement is recorded, so it can rely on
            // VisitModeManager already being updated.
            mBtnListener?.onConfirm(mDialogType)
            dismiss()
        })
    }

    /**
     * The parameter shadows the property of the same name, and handleView passes that same
     * property in.
     */
    private fun handleViewByType(mContext: Context) {
        val textStr: String
        when (mDialogType) {
            PrivacyDialogType.PRIVACY_VISITOR_CONTENT -> {//「访问者模式」内容协议弹窗
                textStr = mContext.getString(R.string.privacy_tip_visitor_content)
                VisitModePrivacyText.showPrivacyVisitorProduce(mViewBinding!!.textView2, mContext, false)
            }
            PrivacyDialogType.PRIVACY_VISITOR_ADDITIONAL -> {//「访问者模式」增值协议弹窗
                textStr = mContext.getString(R.string.privacy_tip_visitor_additional)
                VisitModePrivacyText.showPrivacyVisitorAdditional(mViewBinding!!.textView2, mContext, false)
            }
            else -> {
                textStr = mContext.getString(R.string.privacy_tip_basic)
                VisitModePrivacyText.showPrivacyBasicFirst(mViewBinding!!.textView2, mContext, false)
            }
        }
        // The heading goes to textView3 and the helper fills textView2, so the two views are set
        // independently.
        mViewBinding!!.textView3.text = textStr
    }

    private fun initView() {
        initWindow()
        mViewBinding = DialogPrivacyNewBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        // Click handlers are attached only after the content view is set, because they rely on the
        // binding through non-null assertions.
        handleView()//处理点击事件
    }

    private fun initWindow() {
        setCanceledOnTouchOutside(false)
    }

    interface PrivacyTipListener {
        // 确认 & 取消后的相应动作
        fun onConfirm(type: PrivacyDialogType?)
        fun onAlternate(type: PrivacyDialogType?)
        fun onCancel(type: PrivacyDialogType?)
    }

}
