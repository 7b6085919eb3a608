/*
 * QA item with an added nullable integer action, null until set.
 */
package com.sohu.ai.models

class SearchAIChatActionModel : AISearchQAItem() {
    var action: Int? = null
}
