/*
 * Wrapper that holds a nullable list of chat action models, null until assigned.
 */
package com.sohu.ai.models

class SearchAIChatActionListModel {
    var data: ArrayList<SearchAIChatActionModel>? = null
}
