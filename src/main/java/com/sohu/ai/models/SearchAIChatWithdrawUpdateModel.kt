package com.sohu.ai.models

/**
 * 撤回更新
 *
 */
class SearchAIChatWithdrawUpdateModel {

    /** 提问消息组 name : model */
    var promptMap: Map<String, SearchAIPromptInfo>? = null

    /** 回答消息组 name : model */
    var answerMap: Map<String, SearchAIAnswerInfo>? = null
}
