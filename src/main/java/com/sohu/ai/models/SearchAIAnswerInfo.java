/*
 * Models one answer in an AI search chat as mutable fields that fastjson maps to and from JSON.
 * The fields cover permission flags, finish and withdraw state, exception codes, the list of
 * answer cards, and bookkeeping such as event index and last event id. Each field is read and
 * written through a plain getter or setter, except the deprecated ones, and no method here checks
 * or combines values. prevActionType is excluded from JSON in both directions, so it lives only in
 * memory. The key isFromGenerateVideoTitle is mapped onto fromGenVideoTitle.
 */
package com.sohu.ai.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SearchAIAnswerInfo extends AbsAISearchInfo {
    private static final String TAG = "SearchAIAnswerInfo";

    /**
     * This field and the five allow fields are ints, not booleans, so callers test them against
     * numeric codes; each is 0 when not set.
     */
    private int likeType;
    private int allowLike;
    private int allowRegenerate;
    private int allowForward;
    private int allowShare;
    private int allowDownload;
    // function 工具集合中， 是否支持下载功能。用于判断此次问题的回答是否可以下载。
    private int isFinish = 0;
    /**
     * Answer cards in list order, each a SearchAIAnswerItem; null until set rather than empty.
     */
    private List<SearchAIAnswerItem> items;
    /**
     * Nested result object; it is null until set and is left out of toString.
     */
    private SearchAIPromptResultModel apiResult;

    // 异常 1000  敏感词 下掉异常问题及回答  2000 uid无权限  3000 USER限流(每分钟100个请求问题限流)  4000 session限流(每分钟10个请求问题限流) 5000 模型服务异常  6000 其他异常
    private int exception = 0;
    // 撤销的原因 1 不支持该语言  2 模型无法回答该问题
    private int reason = 0;
    // 是否撤销 1-已撤销
    private int withdraw = 0;
    /**
     * Still declared and printed by toString, but no getter or setter here reads or writes it; the
     * JSONField name ties it to the key isFromGenerateVideoTitle instead of the field name.
     */
    @Deprecated(since = "V10.1.70废弃，服务端为了兼容旧版本，淘汰的字段还会下发，但客户端不再使用")
    @JSONField(name = "isFromGenerateVideoTitle")
    private int fromGenVideoTitle = 0; // 请求参数是否包含生成标题信息，生成视频lite 视频标题信息  0-不包含,1-包含
    /**
     * Starts as an empty string, not null, so reading it before any set gives an empty title.
     */
    private String genVideoTitle = ""; // 为了支持不同页面生成视频lite标题，服务端会原样返回
    private int hasGenerateTitleTips = 0; //是否含有 生成视频标题的 提示 信息 1-含有 其他-不含有
    /**
     * Neither this field nor isAiImage has a getter, a setter or a place in toString, so nothing
     * shown reads them.
     */
    @Deprecated(since = "V10.1.70废弃，服务端为了兼容旧版本，淘汰的字段还会下发，但客户端不再使用")
    private int isAiWriting = 0; // AI 文章 相关功能 1-是 其他-不是 切换 为文章功能 没有任何卡片 的 表示
    @Deprecated(since = "V10.1.70废弃，服务端为了兼容旧版本，淘汰的字段还会下发，但客户端不再使用")
    private int isAiImage = 0; // AI 图片相关功能 1-是 其他-不是 切换 为图片功能 没有任何卡片 的 表示

    /**
     * setActionType overwrites this without touching prevActionType; keeping the earlier value
     * takes a separate setPrevActionType call.
     */
    private int actionType;
    // 仅本地使用，不参与序列化
    @JSONField(deserialize = false, serialize = false)
    private int prevActionType;

    /**
     * Null until set, which toString prints as null, and distinct from an empty list.
     */
    private List<Integer> aiFunctions = null; //本轮回答的实际使用功能  0-联网 1-深度思考 2-方块 3-文生图 4-视频lite 5-知识增强 6-生成文稿(rag evsLiteApi 文章功能) 7-智能阅读 8-拍照解题 9-表情包 10-音乐 11-PPT 12-术语 13-韩小版功能 14-答案总结 15-pk对战 16-视频功能

    // 服务端读包超时时长
    private int interPacketTimeoutMs;
    private int messageType = 0;                //1:liteRef 视频卡片话题
    /**
     * Defaults to 0, like messageType and answerStatus, so a missing key and an explicit 0 cannot
     * be told apart.
     */
    private int eventIndex = 0;

    /**
     * Null until set; toString prints it without quotes, unlike sessionId.
     */
    private String lastEventId;
    private int answerStatus = 0 ;               //深度思考展开状态
    private long timestamp = 0;       //客户端附加时间戳

    public int getActionType () {
        return actionType;
    }

    public List<Integer> getAiFunctions () {
        return aiFunctions;
    }

    public int getAllowDownload () {
        return allowDownload;
    }

    public int getAllowForward () {
        return allowForward;
    }

    public int getAllowLike () {
        return allowLike;
    }

    public int getAllowRegenerate () {
        return allowRegenerate;
    }

    public int getAllowShare () {
        return allowShare;
    }

    public int getAnswerStatus () { return answerStatus;}

    public SearchAIPromptResultModel getApiResult () {
        return apiResult;
    }

    public int getEventIndex () {
        return eventIndex;
    }

    public int getException () {
        return exception;
    }

    public String getGenVideoTitle () {
        return genVideoTitle;
    }

    public int getHasGenerateTitleTips () {
        return hasGenerateTitleTips;
    }

    public int getInterPacketTimeoutMs () {return interPacketTimeoutMs;}

    public int getIsFinish () {
        return isFinish;
    }

    public List<SearchAIAnswerItem> getItems () {
        return items;
    }

    public String getLastEventId () {
        return lastEventId;
    }

    public int getLikeType () {
        return likeType;
    }

    public int getMessageType () {return messageType;}

    /**
     * Returns only what setPrevActionType stored in this process, since the field's JSONField
     * flags keep it out of both parsing and output.
     */
    public int getPrevActionType () {
        return prevActionType;
    }

    public int getReason () {
        return reason;
    }

    public long getTimestamp () { return timestamp;}

    public int getWithdraw () {
        return withdraw;
    }

    public void setActionType (int actionType) {
        this.actionType = actionType;
    }

    public void setAiFunctions (List<Integer> aiFunctions) { this.aiFunctions = aiFunctions;}

    public void setAllowDownload (int allowDownload) {
        this.allowDownload = allowDownload;
    }

    public void setAllowForward (int allowForward) {
        this.allowForward = allowForward;
    }

    public void setAllowLike (int allowLike) {
        this.allowLike = allowLike;
    }

    public void setAllowRegenerate (int allowRegenerate) {
        this.allowRegenerate = allowRegenerate;
    }

    public void setAllowShare (int allowShare) {
        this.allowShare = allowShare;
    }

    public void setAnswerStatus (int answerStatus) { this.answerStatus = answerStatus;}

    public void setApiResult (SearchAIPromptResultModel apiResult) {
        this.apiResult = apiResult;
    }

    public void setEventIndex (int eventIndex) { this.eventIndex = eventIndex;}

    public void setException (int exception) {
        this.exception = exception;
    }

    public void setGenVideoTitle (String genVideoTitle) {
        this.genVideoTitle = genVideoTitle;
    }

    public void setHasGenerateTitleTips (int hasGenerateTitleTips) {
        this.hasGenerateTitleTips = hasGenerateTitleTips;
    }

    public void setInterPacketTimeoutMs (int interPacketTimeoutMs) {this.interPacketTimeoutMs = interPacketTimeoutMs;}

    public void setIsFinish (int isFinish) {
        this.isFinish = isFinish;
    }

    public void setItems (List<SearchAIAnswerItem> items) {
        this.items = items;
    }

    public void setLastEventId (String lastEventId) { this.lastEventId = lastEventId;}

    public void setLikeType (int likeType) { this.likeType = likeType;}

    public void setMessageType (int messageType) { this.messageType = messageType;}

    public void setPrevActionType (int prevActionType) {this.prevActionType = prevActionType;}

    public void setReason (int reason) {this.reason = reason;}

    public void setTimestamp (long timestamp) { this.timestamp = timestamp;}

    public void setWithdraw (int withdraw) {
        this.withdraw = withdraw;
    }

    @Override
    public String toString () {
        // Reads sessionId and questionId directly from the AbsAISearchInfo base and prints every
        // field except apiResult, genVideoTitle, isAiWriting and isAiImage.
        return "SearchAIAnswerInfo{" +
               "sessionId='" + sessionId + '\'' +
               ", questionId='" + questionId + '\'' +
               ", timestamp=" + timestamp +
               ", aiFunctions = " + aiFunctions +
               ", likeType=" + likeType +
               ", allowLike=" + allowLike +
               ", allowRegenerate=" + allowRegenerate +
               ", allowForward=" + allowForward +
               ", allowShare=" + allowShare +
               ", allowDownload=" + allowDownload +
               ", items=" + items +
               ", hasGenerateTitleTips=" + hasGenerateTitleTips +
               ", fromGenVideoTitle=" + fromGenVideoTitle +
               ", withdraw=" + withdraw +
               ", reason=" + reason +
               ", exception=" + exception +
               ", actionType=" + actionType +
               ", prevActionType=" + prevActionType +
               ", interPacketTimeoutMs=" + interPacketTimeoutMs +
               ", isFinish=" + isFinish +
               ", messageType=" + messageType +
               ", eventIndex=" + eventIndex +
               ", lastEventId=" + lastEventId +
               ", answerStatus=" + answerStatus +
               '}';
    }
}
