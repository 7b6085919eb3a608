/*
 * Hosts a placeholder panel whose height follows the soft keyboard: height callbacks from
 * AutoHeightLayout resize the panel, a keyboard pop shows it and a close hides it, each time
 * notifying the KeyboardListener. reset hides the panel the same way but also dismisses the
 * keyboard itself, while pureReset runs when the keyboard has already closed.
 */
package com.sohu.ai.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.databinding.ViewSearchAiAutoHeightBinding
import com.sohu.ai.ui.emotion.util.EmotionViewUtil
import com.sohu.ai.ui.listener.ClickProxy

/**
 * 描述: 输入AI页 自动适应高度的视图
 */
class SearchAIAutoHeightLayout : AutoHeightLayout {
    private val TAG = "SearchAIAutoHeightLayout"
    /**
     * Inflated attached to this layout, so the binding's views become this view's children.
     */
    private var mViewBinding: ViewSearchAiAutoHeightBinding
    private var mClickVPlaceListener: ClickVPlaceListener? = null
    private var mKeyboardListener: KeyboardListener? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        var view =  ViewSearchAiAutoHeightBinding.inflate(LayoutInflater.from(context), this, true)
        mViewBinding = view
    }

    /**
     * 高度改变回调
     * @param height
     */
    override fun onSoftKeyboardHeightChanged(height: Int) {
        LogUtils.d(TAG, "onSoftKeyboardHeightChanged: $height")
        updatePlaceHeight(height)
    }

    /**
     * 软键盘弹窗回调
     * @param height
     */
    override fun OnSoftPop(height: Int) {
        super.OnSoftPop(height)
        mViewBinding.contentView.visibility = VISIBLE
        LogUtils.d(TAG, "OnSoftPop: $height")
        mKeyboardListener?.onShown()

    }

    /**
     * 软键盘关闭回调
     */
    override fun OnSoftClose() {
        super.OnSoftClose()
        // The keyboard is already gone here, so only the panel is hidden and the listener told.
        pureReset()
        LogUtils.d(TAG, "OnSoftClose")
    }

    //仅重置 页面显示与键盘
    private fun pureReset(){
        LogUtils.d(TAG, "abc--------pureReset(): ")
        mViewBinding.contentView.visibility = GONE
        mKeyboardListener?.onHidden()
    }

    //重置 页面显示与键盘
    fun reset(){
        LogUtils.d(TAG, "abc--------reset(): ")
        EmotionViewUtil.hideKeyboard(this)
        mViewBinding.contentView.visibility = GONE
        mKeyboardListener?.onHidden()
    }

    /**
     * 设置显示面板大小，类同于键盘
     * @param height
     */
    private fun updatePlaceHeight(height: Int) {
        LogUtils.d(TAG, "updatePlaceHeight: $height")
        var params = mViewBinding.contentView.layoutParams
        // Layout params are reassigned only when the height differs, which avoids relayout
        // requests for repeated equal heights.
        if (params.height != height) {
            params.height = height
            mViewBinding.contentView.layoutParams = params
        }
    }

    /**
     * 设置点击占位区域的回调
     */
    fun setEnableClickVPlaceListener(clickVPlaceListener: ClickVPlaceListener, isEnable: Boolean) {
        // The listener is stored even when disabled; the click handler reads the field at click
        // time, so a later call replaces the target, and passing false leaves any handler attached
        // earlier in place.
        mClickVPlaceListener = clickVPlaceListener
        if (isEnable) {
            mViewBinding.contentView.setOnClickListener(ClickProxy {
                mClickVPlaceListener?.onClick()
            })
        }
    }

    fun setKeyboardListener(mKeyboardListener: KeyboardListener?) {
        this.mKeyboardListener = mKeyboardListener
    }

    interface ClickVPlaceListener {
        fun onClick()
    }

    interface KeyboardListener {
        fun onShown()
        fun onHidden()
    }
}
