/*
 * Callback that delivers a prompt result model on success, or a failure with no details.
 */
package com.sohu.ai.models

interface AIPromptFirstAckDataResp {
    fun onFailure()
    fun onSuccess(model: SearchAIPromptResultModel)
}
