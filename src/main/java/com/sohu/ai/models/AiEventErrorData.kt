/*
 * Immutable error record pairing session and question ids with an integer status.
 */
package com.sohu.ai.models

data class AiEventErrorData(
    val sessionId: String,
    val questionId: String,
    val status: Int
)
