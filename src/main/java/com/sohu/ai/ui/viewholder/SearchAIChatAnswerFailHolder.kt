/*
 * Shows a failed AI answer in the chat list: bind passes the first argument, when it is a
 * SearchAIChatModel, to the inherited mModel and then writes that model's error message into the
 * text view.
 */
package com.sohu.ai.ui.viewholder

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.sohu.ai.databinding.ListitemSearchAiChatAnswerFailBinding
import com.sohu.ai.models.SearchAIChatModel

@SuppressLint("SetTextI18n")
class SearchAIChatAnswerFailHolder(
    val viewBinding: ListitemSearchAiChatAnswerFailBinding,
    viewModelStoreOwner: ViewModelStoreOwner?,
    lifecycleOwner: LifecycleOwner?
) : SearchAIChatAbsHolder(viewBinding, viewModelStoreOwner, lifecycleOwner) {

    companion object {
        private const val TAG = "SearchAIChatAnswerFailHolder"
    }

    override fun bind(vararg models: Any?) {
        super.bind(*models)
        // For a missing argument or one of another type, this method leaves mModel and the text
        // view as they were before.
        if (models.isNotEmpty() && models[0] is SearchAIChatModel && models[0] != null) {
            mModel = models[0] as SearchAIChatModel
            if (mModel != null) {
                fillAnswerContentView()
            }
        }
    }

    /**
     * 填充聊天内容
     */
    protected fun fillAnswerContentView() {
        val model = mModel ?: return
        // A null errorAnswerData or errorMsg sets the text to null, which leaves the view empty.
        viewBinding.textView.text = model.errorAnswerData?.errorMsg
    }

    private fun updateContainerWidthSetting() {
    }
}
