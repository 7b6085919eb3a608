package com.sohu.ai.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 请求响应字段 items
 */
public class SearchAIAnswerItem {
    private static final String TAG = "SearchAIAnswerItem";

    /**
     * Declared as the empty base type, so reading any content needs a cast to a subtype such as
     * SearchAIAnswerText. For text cards (showType 1 or 9) it is parsed from content on first
     * read; it is never serialized, content is. The setter can still replace it.
     */
    private SearchAIAnswerBaseItem realContentReadOnly;

    private SearchAIAnswerText textInfo;
    private String content; // 原始响应， 卡片通过此字段获取数据
    private int isFinish; // 卡片底层标识完成情况 1-代表完成，  0 代表未完成，  由于未知标签不渲染， 终态标签只有此行text类型下一条必然是结束标签
    private SearchAIAnswerItemCommonInfo commonInfo;
    private int showType; // 卡片类型

    public SearchAIAnswerItemCommonInfo getCommonInfo () {
        return commonInfo;
    }

    public String getContent () { return content;}

    public int getIsFinish () {
        return isFinish;
    }

    @JSONField(serialize = false)
    public SearchAIAnswerBaseItem getRealContentReadOnly () {
        if (realContentReadOnly == null && content != null && (showType == 1 || showType == 9)) {
            realContentReadOnly = JSON.parseObject(content, SearchAIAnswerText.class);
        }
        return realContentReadOnly;
    }

    public int getShowType () {
        return showType;
    }

    public SearchAIAnswerText getTextInfo () {
        return textInfo;
    }

    /**
     * Only the exact value 1 counts as finished. An unset 0 or any other value reads as
     * unfinished.
     */
    public boolean isFinished () {
        return isFinish == 1;
    }

    public void setCommonInfo (SearchAIAnswerItemCommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    public void setContent (String content) {this.content = content;}

    public void setIsFinish (int isFinish) {
        this.isFinish = isFinish;
    }

    @JSONField(deserialize = false)
    public void setRealContentReadOnly (SearchAIAnswerBaseItem realContentReadOnly) {
        this.realContentReadOnly = realContentReadOnly;
    }

    public void setShowType (int showType) {
        this.showType = showType;
    }

    public void setTextInfo (SearchAIAnswerText textInfo) {
        this.textInfo = textInfo;
    }
}
