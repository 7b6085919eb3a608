/*
 * A selectable option chip that shows a prompt option's name and icon and toggles that option's
 * chosen flag when tapped. setModelData must come first: until it supplies a non-null option, taps
 * change nothing. Each tap first requires an active network connection, then flips the option's
 * chosen value, repaints the background through updateCheck and reports the new state with the
 * option id to the listener. A SearchAIChatViewModel is fetched from the first non-null owner
 * passed in and kept from then on.
 */
package com.sohu.ai.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.NetworkUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.R
import com.sohu.ai.databinding.ViewSearchAiFunctionItemBinding
import com.sohu.ai.models.SearchAIChatFirstMoModel.AIPromptOptionData
import com.sohu.ai.ui.mvvm.viewModel.SearchAIChatViewModel

@NBSInstrumented
class SearchAIChatFunctionItemView constructor(context: Context, attrs: AttributeSet? = null):LinearLayout(context, attrs), View.OnClickListener {

    companion object {
        private const val TAG = "SearchAIChatFunctionItemView"
    }

    private val mViewBinding:ViewSearchAiFunctionItemBinding = ViewSearchAiFunctionItemBinding.inflate(LayoutInflater.from(context), this, true)

    private var functionData:AIPromptOptionData? = null

    /**
     * Stays -1 until setModelData receives a non-null option, so a listener may see this id only
     * if data was set.
     */
    private var functionId:Int = -1

    private var clickItemListener: ClickItemListener? = null

    private var vmOwner: ViewModelStoreOwner? = null

    private var mViewModel: SearchAIChatViewModel? = null

    init {
        initListener()
    }


    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        mViewBinding.topicSearchLayout.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        // Every exit path below calls onClickEventExit, including the early return, so enter and
        // exit stay paired.
        NBSActionInstrumentation.onClickEventEnter(v)
        when(v) {
            mViewBinding.topicSearchLayout -> {
                if (!NetworkUtils.isActiveNetworkConnected(context)) {
                    ToastUtils.showToast(context, "无网络连接")
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }

                // A null option makes the tap a no-op: no toggle, repaint or callback.
                val functionData = this.functionData
                if (functionData != null) {
                    // Any value other than 1 becomes 1, so an unexpected value such as 2 turns
                    // into chosen, while 1 turns into 0.
                    functionData.chosen = if (functionData.chosen == 1) 0 else 1;
                    val isChecked = functionData.chosen == 1
                    updateCheck(isChecked);
                    // The listener receives the state after the flip, e.g. an option that had
                    // chosen 0 reports true.
                    clickItemListener?.onItemChecked(isChecked, functionId)
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    fun setClickItemListener(listener:ClickItemListener) {
        this.clickItemListener = listener
    }


    fun setModelData(modelData: AIPromptOptionData?) {
        functionData = modelData
        // With null data, the old name, icon and background stay on screen, yet functionData is
        // now null, so taps stop toggling.
        modelData?.let {
            ViewUtils.setViewVisibility(mViewBinding.topicSearchLayout, View.VISIBLE)
            mViewBinding.textView.text = it.name
            mViewBinding.imageView.setImageURI(it.iconUrl)
            functionId = it.id
            updateCheck(it.chosen == 1)
        }
    }

    fun setViewModelOwner(viewModelStoreOwner: ViewModelStoreOwner?) {
        // Only the first successful binding counts; later calls, even with a different owner, are
        // ignored. A null owner leaves mViewModel unset, so a later call can still bind.
        if (mViewModel != null) {
            return;
        }
        this.vmOwner = viewModelStoreOwner;
        if (viewModelStoreOwner != null) {
            mViewModel = ViewModelProvider(viewModelStoreOwner)[SearchAIChatViewModel::class.java]
            LogUtils.d(TAG, "qrs--------setViewModelOwner(): mViewModel@${mViewModel?.hashCode() ?: 0}")
        }
    }

    /**
     * Only repaints the background; the option's chosen value is left as it is.
     */
    fun updateCheck(checked:Boolean) = mViewBinding.topicSearchLayout.setBackgroundResource(if (checked) R.drawable.bg_search_ai_function_item_1_to_1dp_solid_selected else R.drawable.bg_search_ai_function_item_1_to_1dp_solid_normal)

    interface ClickItemListener {
        fun onItemChecked(checked:Boolean, id:Int);
    }
}
