/*
 * Shows a protocol-consent dialog whose text is a prefix followed by clickable protocol names.
 * When a LoginViewModel is attached, a tapped name posts a WEB_LINK command with its URL;
 * otherwise the page opens directly. textView3 and textView1 forward to dialogListener and then
 * close. textView4 posts CLICK_LOGIN_OTHER and closes, and showTvLoginOther makes it visible.
 * Spans and buttons read loginViewModel at click time, so setLoginViewModelStoreOwner can be
 * called after construction.
 */
package com.sohu.ai.ui.login.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.databinding.DialogCheckProtocolBinding
import com.sohu.ai.system.WebViewLauncher
import com.sohu.ai.ui.listener.ClickProxy
import com.sohu.ai.ui.listener.DialogButtonListener
import com.sohu.ai.ui.login.LoginViewModel
import com.sohu.ai.ui.login.enums.LoginCommand
import com.sohu.ai.ui.login.models.LoginCommandData
import com.sohu.ai.ui.util.DensityUtils

@NBSInstrumented
class CheckProtocolDialog : Dialog {

    protected val TAG = "CheckProtocolDialog"

    private var mViewBinding: DialogCheckProtocolBinding

    val blueColor: Int = ContextCompat.getColor(context,R.color.home_main_red)
    var dialogListener: DialogButtonListener? = null
    val defaultPrefix = context.getString(R.string.dialog_protocol_prefix)
    /**
     * The constructors and addProtocol append to this builder, and it is assigned to textView2 as
     * its text.
     */
    private var ssb :SpannableStringBuilder = SpannableStringBuilder(defaultPrefix)
    private var loginViewModel : LoginViewModel? = null

    /**
     * Every other constructor delegates here first, so views, listeners and window size are set
     * before any spans are added.
     */
    constructor(activity: Activity) : super(activity, R.style.CommonDialog) {
        LogUtils.d(TAG,"tmk--------init(): ")
        mViewBinding = DialogCheckProtocolBinding.inflate(LayoutInflater.from(activity), null, false)
        setContentView(mViewBinding.root)
        // With no dialogListener set, these buttons only dismiss.
        mViewBinding.textView3.setOnClickListener(ClickProxy {
            dialogListener?.onFirstBtnClick()
            dismiss()
        })
        mViewBinding.textView1.setOnClickListener(ClickProxy {
            dialogListener?.onSecondBtnClick()
            dismiss()
        })
        // Without a view model this button only dismisses the dialog.
        mViewBinding.textView4.setOnClickListener(ClickProxy {
            loginViewModel?.let {
                val command = LoginCommandData(LoginCommand.CLICK_LOGIN_OTHER)
                it.loginCommandLiveData?.value = command
            }
            dismiss()
        })

        window?.let { dialogWindow ->
            val layoutParams: WindowManager.LayoutParams = dialogWindow.attributes
            // Fixed width of 300dp converted to pixels. Height is left as set by the style.
            layoutParams.width = DensityUtils.dp2px(300F)
            dialogWindow.attributes = layoutParams
            dialogWindow.setGravity(Gravity.CENTER) //此处可以设置dialog显示的位置
        }
    }

    constructor(activity: Activity, protocolList: List<ProtocolContent>) : this(activity) {
        LogUtils.d(TAG,"tmk--------constructor(): ")
        protocolList.forEach {
            ssb.append(
                getSpanString(it)
            ).append('、')
        }
        ssb.delete(ssb.length-1,ssb.length)
        // LinkMovementMethod is what delivers taps to ClickableSpan. The transparent highlight
        // hides the selection background on a tapped link.
        mViewBinding.textView2.highlightColor = Color.TRANSPARENT;
        mViewBinding.textView2.movementMethod = LinkMovementMethod.getInstance()
        mViewBinding.textView2.text = ssb
    }

    constructor(activity: Activity, protocolContent: ProtocolContent) : this(activity){
        LogUtils.d(TAG,"tmk--------constructor()2: ")
        ssb.append(getSpanString(protocolContent))
        mViewBinding.textView2.highlightColor = Color.TRANSPARENT;
        mViewBinding.textView2.movementMethod = LinkMovementMethod.getInstance()
        mViewBinding.textView2.text = ssb
    }

    constructor(activity: Activity, prefix: String, protocolContent: ProtocolContent) : this(activity){
        LogUtils.d(TAG,"tmk--------constructor()1: ")
        // Replaces the default prefix before the name is appended.
        ssb = SpannableStringBuilder(prefix)
        ssb.append(getSpanString(protocolContent))
        mViewBinding.textView2.highlightColor = Color.TRANSPARENT;
        mViewBinding.textView2.movementMethod = LinkMovementMethod.getInstance()
        mViewBinding.textView2.text = ssb
    }

    /**
     * Puts the separator before the new name, so it assumes text already exists. It does not set
     * movementMethod, so links respond only if a constructor set it.
     */
    fun addProtocol(newItem: ProtocolContent){
        ssb.append('、').append(getSpanString(newItem))
        mViewBinding.textView2.text = ssb
    }

    private fun getSpanString(protocolContent: ProtocolContent): SpannableString {
        val spanValue = protocolContent.name
        val spannableString = SpannableString(spanValue)

        // The let block yields Unit, so the elvis branch runs only when loginViewModel is null.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                loginViewModel?.let {
                    val command = LoginCommandData(LoginCommand.WEB_LINK,protocolContent.url)
                    it.loginCommandLiveData?.value = command
                }?: WebViewLauncher.openWebPage(context,protocolContent.url)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Ignores the default link styling and uses the color in blueColor, with no
                // underline.
                ds.color = blueColor
                ds.isUnderlineText = false
            }
        }, 0, spanValue.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    data class ProtocolContent(val name : String,val url:String)

    fun setLoginViewModelStoreOwner(viewModelStoreOwner: ViewModelStoreOwner?){
        /**
         * A null owner leaves any earlier view model in place. The model comes from the owner's
         * store, so it is the same instance other users of that owner get.
         */
        if (viewModelStoreOwner!=null){
            loginViewModel = ViewModelProvider(viewModelStoreOwner).get(LoginViewModel::class.java)
        }
    }

    fun showTvLoginOther(){
        mViewBinding?.run {
            textView4.visibility = View.VISIBLE
        }
    }

}
