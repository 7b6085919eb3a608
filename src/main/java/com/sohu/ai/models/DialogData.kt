/*
 * Dialog settings: loading text that defaults to empty, a close flag and an integer from value.
 */
package com.sohu.ai.models

data class DialogData(
    val loadingText: String = "",
    val showClose: Boolean,
    val from: Int
)
