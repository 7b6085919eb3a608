/*
 * Records a failed answer as an error message, a timestamp and a list of function codes, on top of
 * the inherited AbsAISearchInfo fields.
 */
package com.sohu.ai.models;

import java.util.List;

public class SearchAIAnswerFailedInfo extends AbsAISearchInfo {
    private static final String TAG = "SearchAIAnswerFailedInf";

    private String errorMsg;
    private long timestamp; //客户端附加时间戳
    /**
     * Stays null until setAiFunctions is called, so readers must handle null as well as an empty
     * list.
     */
    private List<Integer> aiFunctions = null;  //当前问题 使用功能

    public List<Integer> getAiFunctions () { return aiFunctions;}

    public String getErrorMsg () {
        return errorMsg;
    }

    public long getTimestamp () { return timestamp;}

    public void setAiFunctions (List<Integer> aiFunctions) { this.aiFunctions = aiFunctions;}

    public void setErrorMsg (String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setTimestamp (long timestamp) { this.timestamp = timestamp;}
}
