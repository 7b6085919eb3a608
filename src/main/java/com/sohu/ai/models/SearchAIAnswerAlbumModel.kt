/*
 * Answer item that carries a nullable list of video info models in albums.
 */
package com.sohu.ai.models

class SearchAIAnswerAlbumModel : SearchAIAnswerBaseItem() {
    var albums: List<SearchAiVideoInfoModel>? = null
}
