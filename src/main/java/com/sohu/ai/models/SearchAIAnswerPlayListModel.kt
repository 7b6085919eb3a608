/*
 * Answer item that carries a nullable list of chat play lists in broadlists.
 */
package com.sohu.ai.models

class SearchAIAnswerPlayListModel : SearchAIAnswerBaseItem() {
    var broadlists: List<SearchAIChatPlayList>? = null
}
