/*
 * Binds a date header in the history list: when the first argument is an
 * AISearchHistorySessionUIItem, it is kept in mModel and its dateTitle is written to the date text
 * view.
 */
package com.sohu.ai.ui.viewholder

import com.sohu.ai.databinding.ListitemSearchAiSessionDateBinding
import com.sohu.ai.models.AISearchHistorySessionUIItem
import com.sohu.ai.mvp.ui.viewholder.BaseRecyclerViewHolder

class SearchAIHistoryDateHolder(
    val viewBinding: ListitemSearchAiSessionDateBinding,
) : BaseRecyclerViewHolder(viewBinding) {

    private var mModel: AISearchHistorySessionUIItem? = null

    override fun bind(vararg models: Any) {
        // Any other argument type leaves the earlier text in place.
        if (models.isNotEmpty() && models[0] is AISearchHistorySessionUIItem && models[0] != null) {
            mModel = models[0] as AISearchHistorySessionUIItem
            mModel?.let {
                viewBinding.dateTextView.text = it.dateTitle
            }
        }
    }

}
