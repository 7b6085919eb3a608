/*
 * Shows one AI search history session row and lets the user pick or delete it through a long-press
 * popup. bind stores the item, shows its title, paints the row selected or normal by asking the
 * callback whether the session id is valid, and wires the click and long-click handlers. A long
 * press calls showPopWindow, which places a popup near the row, marks the row pressed and reports
 * onEnabledChanged(true). Dismissing the popup sets the background again from the same validity
 * check and reports false.
 */
package com.sohu.ai.ui.viewholder

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import com.sohu.ai.R
import androidx.recyclerview.widget.RecyclerView
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.databinding.ListitemSearchAiSessionContentBinding
import com.sohu.ai.history.list.ListBuilder
import com.sohu.ai.models.AISearchHistorySessionUIItem
import com.sohu.ai.mvp.ui.viewholder.BaseRecyclerViewHolder
import com.sohu.ai.ui.listener.TextInputCallback

/**
 * The callback is a public var, so the owner can replace or clear it after construction; every
 * call on it is null-safe.
 */
class SearchAIHistorySessionHolder(viewBinding: ListitemSearchAiSessionContentBinding,
                                   var mISessionItemCallback: TextInputCallback?
) : BaseRecyclerViewHolder(viewBinding) {
    val viewBinding = viewBinding
    private var mModel: AISearchHistorySessionUIItem? = null
    private val TAG = "SearchAIHistorySessionHolder"

    /**
     * This field is replaced on every long press, and the listeners inside showPopWindow read it
     * rather than a local, so they act on the popup created last.
     */
    private var mPopWindow: PopupWindow? = null

    /**
     * session_id is captured by the delete and dismiss listeners, so they act on the session that
     * was long-pressed even if the holder is bound again later.
     */
    private fun showPopWindow(session_id: String) {
        val mPopRoot = LayoutInflater.from(viewBinding.root.context).inflate(R.layout.search_ai_session_list_pop_window, null)

        val mContext = viewBinding.root.context
        mPopWindow = PopupWindow(mPopRoot)
        mPopWindow!!.width = mContext.resources.getDimension(R.dimen.session_pop_window_width).toInt()
        mPopWindow!!.height = mContext.resources.getDimension(R.dimen.session_pop_window_height).toInt()
        // With no background drawable, only the inflated layout sets how the popup looks.
        mPopWindow!!.setBackgroundDrawable(null)


        // Outside touches and focus let a tap elsewhere or the back key close the popup, which
        // then runs the dismiss listener below.
        mPopWindow!!.isOutsideTouchable = true
        mPopWindow!!.isFocusable = true

        val anchorView = viewBinding.contentLayout
        val anchorLocation = IntArray(2)

        // 获取 anchorView 在屏幕中的位置
        anchorView.getLocationOnScreen(anchorLocation)

        // 获取 anchorView 的宽高
        val anchorViewWith = anchorView.width
        val anchorViewH = anchorView.height

        // Centres the popup across a span the width of the row, counted from the screen's left
        // edge; for a row 1000 px wide and a popup 400 px wide, xPos is 300.
        val xPos = (anchorViewWith - mPopWindow!!.width) / 2
        val marginToAnchor = mContext.resources.getDimension(R.dimen.session_pop_window_margin).toInt()
        // Puts the popup's top the margin dimension below the row's top edge on screen, not below
        // its bottom.
        val yPos = anchorLocation[1] + marginToAnchor

        LogUtils.d(
            TAG, "dbg--------showPopWindow(): anchorViewWith=" + anchorViewWith + ", mPopWindow!!.width=" + mPopWindow!!.width +
                ", xPos+" + xPos + ", yPos = " + yPos + ", marginToAnchor = " + marginToAnchor
        )
        // 显示 mPopWindow
        mPopWindow!!.showAtLocation(anchorView, Gravity.TOP or Gravity.LEFT, xPos, yPos)

        // Both views come from the popup layout, and the !! calls throw if either id is missing
        // there.
        val clDelete = mPopRoot.findViewById<LinearLayout>(R.id.layout_delete_session)
        val container = mPopRoot.findViewById<View>(R.id.container)
        container!!.setOnClickListener {
            mPopWindow!!.dismiss()
        }
        // The session goes to onTextEntered before dismissing, so the dismiss listener's validity
        // check sees any change that call makes.
        clDelete!!.setOnClickListener {
            mISessionItemCallback?.onTextEntered(session_id)
            mPopWindow!!.dismiss()
        }
        // The pressed background stays until dismissal sets selected or normal again.
        viewBinding.contentLayout.setBackgroundResource(R.drawable.bg_session_item_pressed)
        mISessionItemCallback?.onEnabledChanged(true)
        mPopWindow!!.setOnDismissListener {
            if (mISessionItemCallback?.isValidText(session_id) == true) {
                viewBinding.contentLayout.setBackgroundResource(R.drawable.bg_session_item_selected)
            } else {
                viewBinding.contentLayout.setBackgroundResource(R.drawable.bg_session_item_normal)
            }
            mISessionItemCallback?.onEnabledChanged(false)
        }
    }

    override fun bind(vararg models: Any) {
        // Any other input, including an empty call, leaves the row and its listeners as the
        // previous bind set them.
        if(models.isNotEmpty() && models[0] is AISearchHistorySessionUIItem){
            val model = models[0] as AISearchHistorySessionUIItem
            mModel = model

            viewBinding.textView.text = model.sessionTitle

            if(mISessionItemCallback?.isValidText(model.session_id) == true) {
                viewBinding.contentLayout.background =
                    AppCompatResources.getDrawable(viewBinding.root.context, R.drawable.bg_session_item_selected)
            } else {
                viewBinding.contentLayout.background =
                    AppCompatResources.getDrawable(viewBinding.root.context, R.drawable.bg_session_item_normal)
            }

            // Listeners are set again on every bind, so a recycled row reports the current model's
            // id.
            viewBinding.root.setOnClickListener{
                mISessionItemCallback?.onTextCleared(model.session_id)
            }

            // Returning true consumes the long press, so the click listener does not also fire.
            viewBinding.root.setOnLongClickListener {
                val session_id = model.session_id
                showPopWindow(session_id)
                true
            }

        }
    }

    override fun getChildRecyclerView(): MutableList<RecyclerView>? {
        return ListBuilder.buildPrimaryList(this)
    }

    override fun getExtraExposeCacheKeyList(): MutableList<String>? {
        return ListBuilder.buildSecondaryList(this)
    }
}
