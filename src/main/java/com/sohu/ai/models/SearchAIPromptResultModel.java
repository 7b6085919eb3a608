/*
 * Wraps a SearchAIPromptResultData as the typed data payload of an AbstractModel response; data
 * stays null until set.
 */
package com.sohu.ai.models;

import com.sohu.sohuvideo.sdk.android.models.AbstractModel;

/**
 * {@link SearchAIPromptResultModel}
 * <p>
 * 提问接口是否失败数据
 */
public class SearchAIPromptResultModel extends AbstractModel {

    private SearchAIPromptResultData data;

    public SearchAIPromptResultData getData() {
        return data;
    }

    public void setData(SearchAIPromptResultData data) {
        this.data = data;
    }
}
