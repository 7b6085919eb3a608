/*
 * Answer item that carries a nullable list of video info models in videos.
 */
package com.sohu.ai.models

class SearchAIAnswerVideoModel : SearchAIAnswerBaseItem() {
    var videos: List<SearchAiVideoInfoModel>? = null
}
