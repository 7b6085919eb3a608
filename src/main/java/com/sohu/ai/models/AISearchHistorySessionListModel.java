package com.sohu.ai.models;

import com.sohu.sohuvideo.sdk.android.models.AbstractModel;

public class AISearchHistorySessionListModel extends AbstractModel {

    private AISearchHistorySessionData data;

    public AISearchHistorySessionListModel() {
    }

    public AISearchHistorySessionData getData() {
        return data;
    }

    public void setData(AISearchHistorySessionData data) {
        this.data = data;
    }
}
