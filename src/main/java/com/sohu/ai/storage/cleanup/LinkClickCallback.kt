/*
 * Lets a caller run code right before a link span opens its target.
 */
package com.sohu.ai.storage.cleanup

/**
 * 链接点击回调，在执行跳转前调用
 */
interface LinkClickCallback {
    fun onBeforeAction()
}
