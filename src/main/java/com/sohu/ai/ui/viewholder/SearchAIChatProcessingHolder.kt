/*
 * Shows the waiting placeholder for a pending AI answer. Each bind restarts a three-colour
 * progress bar and, for a SearchAIChatModel argument, stores it in mModel and shows the thinking
 * string. recycle hides the bar before the base class recycles the holder.
 */
package com.sohu.ai.ui.viewholder

import android.annotation.SuppressLint
import android.graphics.Color
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.sohu.ai.R
import com.sohu.ai.databinding.ListitemSearchAiChatProcessingBinding
import com.sohu.ai.models.SearchAIChatModel

@SuppressLint("SetTextI18n")
class SearchAIChatProcessingHolder(
    val viewBinding: ListitemSearchAiChatProcessingBinding,
    viewModelStoreOwner: ViewModelStoreOwner?,
    lifecycleOwner: LifecycleOwner?
) : SearchAIChatAbsHolder(viewBinding, viewModelStoreOwner, lifecycleOwner) {

    override fun bind(vararg models: Any?) {
        super.bind(*models)
        // The colours are set again on every bind, before show, so a reused holder starts with the
        // same three colours.
        viewBinding.progressBar.setProgressColor(
            Color.parseColor("#C7C3E8"),
            Color.parseColor("#B3ACE9"),
            Color.parseColor("#9F95EA"),
        )
        viewBinding.progressBar.show()

        if (models.isNotEmpty() && models[0] is SearchAIChatModel && models[0] != null) {
            mModel = models[0] as SearchAIChatModel

            if (mModel != null) {
                // The text comes from resources, not from the model; the model only decides
                // whether the text is set.
                viewBinding.textView.text = viewBinding.root.context.getString(R.string.ai_search_thinking_text)
            }
        }

    }

    override fun recycle() {
        // The bar is hidden before the base recycle runs.
        viewBinding.progressBar.hide()
        super.recycle()
    }

}
