/*
 * Response wrapper that extends AbstractModel and carries one AISearchHistoryDetailData page in
 * its data field, which stays null until setData is called.
 */
package com.sohu.ai.models;

import com.sohu.sohuvideo.sdk.android.models.AbstractModel;

public class AISearchHistoryMsgListModel extends AbstractModel {

    private AISearchHistoryDetailData data;

    public AISearchHistoryMsgListModel() {
    }

    public AISearchHistoryDetailData getData() {
        return data;
    }

    public void setData(AISearchHistoryDetailData data) {
        this.data = data;
    }
}
