/*
 * Shows the AI search session history as date headers, each followed by its sessions, and answers
 * the ItemTouchCallback hooks. getItemViewType reads each item's uiType to tell headers from
 * sessions, and onCreateViewHolder builds the matching view-binding holder. The touch hooks reuse
 * that type check to find the header that owns a row. Session holders receive the
 * TextInputCallback given to the constructor.
 */
package com.sohu.ai.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.sohu.sdk.common.toolbox.CollectionUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.R
import com.sohu.ai.databinding.ListitemSearchAiSessionContentBinding
import com.sohu.ai.databinding.ListitemSearchAiSessionDateBinding
import com.sohu.ai.models.AISearchHistorySessionUIItem
import com.sohu.ai.models.AISearchSessionListUIType
import com.sohu.ai.mvp.ui.adapter.BaseRecyclerViewAdapter
import com.sohu.ai.mvp.ui.viewholder.BaseRecyclerViewHolder
import com.sohu.ai.ui.listener.ItemTouchCallback
import com.sohu.ai.ui.listener.TextInputCallback
import com.sohu.ai.ui.viewholder.SearchAIHistoryDateHolder
import com.sohu.ai.ui.viewholder.SearchAIHistorySessionHolder

// view types: 101 = session date header, 102 = session content
class SearchAISessionHistoryAdapter(private val context: Context, private val listener: TextInputCallback?) :
    BaseRecyclerViewAdapter<AISearchHistorySessionUIItem>(), ItemTouchCallback {
    /**
     * Only date header rows return true, and getSwipeFlags relies on this to find headers.
     */
    override fun canSwipe(position: Int): Boolean {
        return getItemViewType(position) == 101
    }

    /**
     * Puts the date title of the item at the target position into the pressed view's tv_name;
     * pressItemView must be non-null whenever such an item exists.
     */
    override fun onItemMoved(pressItemView: View?, targetViewHolderPosition: Int) {
        if (CollectionUtils.isNotEmpty(dataList) && (null != dataList.get(targetViewHolderPosition))) {
            (pressItemView!!.findViewById<View>(R.id.tv_name) as TextView).text = (dataList.get(targetViewHolderPosition) as AISearchHistorySessionUIItem).dateTitle
        }
    }

    /**
     * Returns the same layout resource id for every position.
     */
    override fun getDragFlags(nextCanDragHolderPosition: Int): Int {
        return R.layout.view_item_history_session_drag
    }

    /**
     * Walks up from the selected row to the nearest header and returns its position, or -1 if no
     * header lies above it. For rows header, session, session, header, session, selecting 4 gives
     * 3 and selecting 2 gives 0.
     */
    override fun getSwipeFlags(selectHolderPosition: Int): Int {
        for (i in selectHolderPosition downTo 0) {
            if (canSwipe(i)) {
                return i//得出dateHeader的position
            }
        }
        return -1;
    }

    fun attachToRecyclerView(mRecyclerView: RecyclerView?) {
    }


    /**
     * Rows whose uiType is not SESSION_DATE, and out-of-range positions after logging, are treated
     * as session rows.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = 102;
        if(position>=0&&position<itemCount){
            val chatMsgItem = mDataSet!![position]!! as AISearchHistorySessionUIItem
            //负责绘制header的itemType
            if(chatMsgItem.uiType == AISearchSessionListUIType.SESSION_DATE) {
                viewType = 101;
            }
        }else{
            LogUtils.e("SearchAISessionHistoryAdapter","getItemViewType(): invalid position!")
        }
        return viewType;
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        var baseRecyclerViewHolder: BaseRecyclerViewHolder;
        when (viewType) {
            102 -> {
                // Inflated against the parent without attaching, so the root's layout parameters
                // apply and RecyclerView adds the view itself.
                val itemViewBinding = ListitemSearchAiSessionContentBinding.inflate(LayoutInflater.from(context),parent,false)
                baseRecyclerViewHolder = SearchAIHistorySessionHolder(itemViewBinding,listener)
            }

            101 -> {
                val itemViewBinding = ListitemSearchAiSessionDateBinding.inflate(LayoutInflater.from(context),parent,false)
                baseRecyclerViewHolder = SearchAIHistoryDateHolder(itemViewBinding)
            }

            else -> {
                // An unknown view type is logged and then falls back to a session holder instead
                // of throwing.
                LogUtils.e("SearchAISessionHistoryAdapter","xyz-----onCreateViewHolder()--未处理case = $viewType")
                val itemViewBinding = ListitemSearchAiSessionContentBinding.inflate(LayoutInflater.from(context),parent,false)
                baseRecyclerViewHolder = SearchAIHistorySessionHolder(itemViewBinding,listener)
            }
        }
        return baseRecyclerViewHolder;
    }
}
