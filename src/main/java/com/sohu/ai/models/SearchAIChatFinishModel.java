/*
 * Response wrapper extending AbstractModel that carries one SearchAIAnswerInfo as its data
 * payload; data is null until set.
 */
package com.sohu.ai.models;

import com.sohu.sohuvideo.sdk.android.models.AbstractModel;

public class SearchAIChatFinishModel extends AbstractModel {
    private SearchAIAnswerInfo data;

    public SearchAIAnswerInfo getData () {
        return data;
    }

    public void setData (SearchAIAnswerInfo data) {
        this.data = data;
    }
}
