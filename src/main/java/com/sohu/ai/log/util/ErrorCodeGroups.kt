/*
 * Groups numeric error codes by failure kind, so that a code can be matched against a category.
 */
package com.sohu.ai.log.util

/**
 * 错误码分组
 */
object ErrorCodeGroups {
    /**
     * Only the array reference is fixed; any caller can still change the elements.
     */
    val networkErrorCodes = intArrayOf(6111, 6108, 6123, 90147, 90152, 90194)
    val timeoutErrorCodes = intArrayOf(41007, 41008, 41009, 41010, 41011, 41012)
    val playErrorCodes = intArrayOf(90712, 90713, 90717, 1006, 90262, 39008, 39009, 39010, 39011, 39012, 7266, 7267)
    val decodeErrorCodes = intArrayOf(9089)
    val uploadErrorCodes = intArrayOf(9087, 7237, 1004, 41001, 39001, 9071)
    val loginErrorCodes = intArrayOf(39044, 90555, 90628, 90688, 2701, 2702, 2703)
}
