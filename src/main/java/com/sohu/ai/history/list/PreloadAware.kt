/*
 * Declares a single query that implementers answer to say whether they are preloaded.
 */
package com.sohu.ai.history.list

interface PreloadAware {
    fun isPreload(): Boolean
}
