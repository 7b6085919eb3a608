/*
 * Overrides AbstractModel's status and statusText accessors so that these four methods read and
 * write only the private fields declared in this class.
 */
package com.sohu.ai.models;

import com.sohu.sohuvideo.sdk.android.models.AbstractModel;

public class CommonResponseStatusText extends AbstractModel {

    private int status;
    private String statusText;

    @Override
    public int getStatus() {
        return this.status;
    }

    @Override
    public String getStatusText() {
        return this.statusText;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

}
