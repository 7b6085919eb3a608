/*
 * Response wrapper extending AbstractModel that holds one AISessionDelData, null until setData is
 * called.
 */
package com.sohu.ai.models;

import com.sohu.sohuvideo.sdk.android.models.AbstractModel;

public class AISearchSessionDelModel extends AbstractModel {
    private AISessionDelData data;

    public AISearchSessionDelModel() {
    }

    public AISessionDelData getData() {
        return data;
    }

    public void setData(AISessionDelData data) {
        this.data = data;
    }
}
