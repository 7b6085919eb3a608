/*
 * No-op base for VisitModeUtils.RequestCallback, so subclasses override only the callbacks they
 * need.
 */
package com.sohu.ai.ui.listener

import com.sohu.ai.util.VisitModeUtils

/**
 * 默认回调
 */
open class EmptyVisitModeListener : VisitModeUtils.RequestCallback {
    override fun onUnNormalCancel() {
    }

    override fun onCancel() {

    }

    override fun onGranted() {
    }
}
