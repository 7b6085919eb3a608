/*
 * Shows a row of up to two function item views and keeps the shared view model's selected-id list
 * in step with the `chosen` flags of the bound prompt options. `setViewModelOwner` stores the
 * owner and resolves the view model. `setAIFunctionData` then replaces the data list, hides every
 * item view, rebuilds the id list, and shows, binds and wires one item view per entry before
 * syncing check states. Item clicks come back through the listener into `updateSelectFunction`.
 * The owner must be set first, or items are bound with a null owner and id updates are skipped.
 */
package com.sohu.ai.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.ViewUtils
import com.sohu.ai.R
import com.sohu.ai.databinding.ViewSearchAiSelectModeBinding
import com.sohu.ai.models.SearchAIChatFirstMoModel.AIPromptOptionData
import com.sohu.ai.ui.mvvm.viewModel.SearchAIChatViewModel
import kotlin.math.max

class AISearchFunctionListView constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
        companion object {
        private const val TAG = "AISearchFunctionListView"
    }

    /**
     * Inflated and attached to this view at construction, so the item views and scroll view exist
     * before any setter runs.
     */
    private var mViewBinding: ViewSearchAiSelectModeBinding =
        ViewSearchAiSelectModeBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until `setViewModelOwner` receives a non-null owner; every write to the id list goes
     * through a safe call, so nothing is recorded while it is null.
     */
    private var mViewModel: SearchAIChatViewModel? = null
    private var vmOwner: ViewModelStoreOwner? = null
    private var functionDataList: List<AIPromptOptionData>? = null
    /**
     * Fixed pool of two item views; every loop below checks `index < modelViewList.size`, so
     * entries past index 1 are never shown.
     */
    private val modelViewList = with(mViewBinding) { listOf<SearchAIChatFunctionItemView>(
        autoItemView,
        avatarItemView,
    ) }

    private val clickFunctionItemListener =
        object : SearchAIChatFunctionItemView.ClickItemListener {
            // Ignores both arguments and recomputes the whole id list from the `chosen` fields of
            // the data entries.
            override fun onItemChecked(chosen: Boolean, position: Int) {
                updateSelectFunction()
            }
        }

    private fun onUpdateFuncBtnCheckStatus(funcBtnView: View, checked: Boolean) {
        if (checked) {
            LogUtils.d(TAG, "dbg--------afterUpdateFuncBtnCheckStatus(): childRight= ${funcBtnView.right}, width=${mViewBinding.scrollView.width}, paddingRight = ${mViewBinding.scrollView.paddingRight}")

            mViewBinding.selectLayout.post {
                // Scrolls just far enough to bring the button's right edge to the scroll view's
                // inner right edge. For example, right 500, width 400 and padding 20 give 500 -
                // 380 = 120. A button already in view gives a negative value, which clamps to 0.
                val x = max(0, funcBtnView.right - (mViewBinding.scrollView.width - mViewBinding.scrollView.paddingRight))
                mViewBinding.scrollView.smoothScrollTo(x, 0)
            }
        }
    }

    /**
     * Builds a fresh list of ids for entries whose `chosen` is 1, in data order. For example, ids
     * 0 and 3 with chosen 1 and 0 give [0]. With null or empty data, the old list is cleared and
     * not replaced.
     */
    private fun updateSelectFunction() {
        mViewModel?.aiFunctionIds?.clear()
        if (CollectionUtils.isNotEmpty(functionDataList)) {
            mViewModel?.aiFunctionIds = mutableListOf()
            functionDataList!!.forEach {
                if (it.chosen == 1) {
                    mViewModel?.aiFunctionIds!!.add(it.id)
                }
            }
        }
        LogUtils.pList("updateSelectFunction", mViewModel?.aiFunctionIds)
    }

    /**
     * 默认展示所有功能
     */
    fun initAllFunctionButtons() {
        // Rebinds the owner and data on the first two item views. It does not change their
        // visibility or attach the click listener.
        functionDataList?.let { list ->
            list.forEachIndexed { index, data ->
                if (index < modelViewList.size) {
                    modelViewList[index].setViewModelOwner(vmOwner)
                    modelViewList[index].setModelData(list[index])
                }
            }
        } ?: run {
            LogUtils.d(TAG, "initAllFunctionButtons() => functionDataList = null")
        }
    }

    fun setAIFunctionData(functionDataList: List<AIPromptOptionData>?) {
        // Built on every call but used only when null is passed. An empty non-null list is kept as
        // it is, which leaves all items hidden and the scroll view's visibility unchanged.
        val firstData = AIPromptOptionData().apply {
            iconUrl = "http://images.example/84fefeb4fa7b4d47b03a39c67becf417.png"
            name = "深度思考"
            id = 0
            chosen = 0
        }

        this.functionDataList = if (functionDataList == null) {
            mutableListOf(firstData)
        } else {
            functionDataList
        }

        // Hides every item first, so a shorter list than the previous one leaves no stale items
        // showing.
        modelViewList.forEach {
            it.visibility = View.GONE
        }
        // Rebuilds the ids from the incoming flags before binding, so the view model matches the
        // data even if nothing is clicked.
        updateSelectFunction()
        if (CollectionUtils.isNotEmpty(this.functionDataList)) {
            ViewUtils.setViewVisibility(mViewBinding.scrollView, View.VISIBLE)
            resources.getColor(R.color.c_hotlist_selected_primary_color)

            this.functionDataList!!.forEachIndexed { index, data ->
                if (index < modelViewList.size) {
                    modelViewList[index].visibility = View.VISIBLE
                    modelViewList[index].setViewModelOwner(vmOwner)
                    modelViewList[index].setModelData(data)
                    modelViewList[index].setClickItemListener(clickFunctionItemListener)
                }
            }
            // Pushes each entry's `chosen == 1` into its item's check state after binding.
            updateDisplayPannelOptions()
        }
    }

    /**
     * 设置ViewModel，必须在setData之前执行
     */
    fun setViewModelOwner(viewModelStoreOwner: ViewModelStoreOwner?) {
        // The owner is stored even when null, but the view model is only replaced for a non-null
        // owner, so passing null keeps the previous one.
        vmOwner = viewModelStoreOwner
        vmOwner?.let {
            // ViewModelProvider returns the same instance for the same owner and class, so this
            // view shares its id list with other users of that owner.
            mViewModel = ViewModelProvider(it)[SearchAIChatViewModel::class.java]
            LogUtils.d(TAG, "dbg--------setViewModelOwner(): mViewModel@${mViewModel.hashCode()}")
        }
    }

    fun updateDisplayPannelOptions() {
        functionDataList?.let { list ->
            list.forEachIndexed { index, data ->
                if (index < modelViewList.size) {
                    modelViewList[index].updateCheck(data.chosen == 1)
                }
            }
        } ?: run {
            LogUtils.d(TAG, "updateDisplayPannelOptions() => functionDataList = null")
        }
    }

}
