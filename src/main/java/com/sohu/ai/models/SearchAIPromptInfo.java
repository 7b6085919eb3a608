/*
 * Models one question item in the AI search conversation list: prompt text, question and send
 * type, timestamps, optional audio, image upload counts, and flags for voice, image-scan and
 * video-title flows such as cancel, retry and replay state. The class is a plain bean of getter
 * and setter pairs with no logic or checks, so each field holds whatever was last set, starting
 * from the defaults declared here. Its only serialization hint is the fastjson annotation that
 * binds content to the JSON key prompt.
 */
package com.sohu.ai.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * {@link SearchAIPromptInfo}
 * <p>
 * 搜索AI引导列表项
 */
public class SearchAIPromptInfo extends AbsAISearchInfo {

    private static final String TAG = "SearchAIPromptInfo";

    private int questionType = 0; // 提问类型
    private long timestamp = 0;  // 提问时间戳
    /**
     * fastjson maps this field to the JSON key prompt rather than content, so JSON on either side
     * must use prompt.
     */
    @JSONField(name = "prompt")
    private String content = null; // 提问内容
    private AISearchHistoryAudio audio = null; // 语音提问时的音频信息
    private String dateTitle = null; // 本地提问计算得到的时间戳，用来生成时间title显示
    private int questioningStatus = 0; // 语音提问时状态
    /**
     * Only zero versus positive matters, per its comment: 0 leaves questions allowed and any value
     * above 0 marks the daily limit as reached; SearchAIPromptResultData carries the same int
     * under the same name.
     */
    private int isLimitedSession = 0; // 是否达到每日提问次数上限，大于0表示限制提问
    /**
     * Both image counters start at 0 and the setters store any int, so nothing here keeps
     * uploadedImageCount within totalImageCount; an item with no images reads as 0 of 0.
     */
    private int uploadedImageCount = 0; // 本地提问时已上传图片数量
    private int totalImageCount = 0; // 本次提问总共图片数量
    private int modelChanged = 0; // 模型是否变更过 客户端本地字段
    /**
     * Held apart from timestamp so one item carries both its own question time and the previous
     * one's; SendQuestionData has a field with the same name and type.
     */
    private long lastQuestionTimestamp = 0; // 上一条提问的时间戳
    private int sendType = 0; // 发送类型，以枚举提问的方式处理
    /**
     * Starts as an empty string, not null like the other string fields, so reading it before any
     * set yields a non-null value.
     */
    private String genVideoTitle = ""; // 生成视频时的标题
    /**
     * Starts at 2, unlike the zero defaults of most int fields here, so a new item does not read
     * as status 0.
     */
    private int questionStatus = 2; // 提问状态
    private boolean needShowRetry = false; // 是否需要显示重试按钮
    private boolean voiceQuestionCanceled = false; // 语音录制中断
    private boolean picScanQuestionCanceled = false; // 图扫提问中断
    private boolean videoTitleCanceled = false; // 生成视频中断
    private boolean voiceNeedPlay = false; // 语音提问消息，如播放页要自动播放语音
    private String voicePlayLocalPath = null; // 播放页跳转进入存储并播放语音录音
    private boolean alreadyClickToText = false; // 播放页跳转进入语音点击过转文字
    private boolean isRetry = false; // 是否是重试的提问
    private boolean isRecommend = false; // 是否是点击AI引导猜你想问的提问
    private long genVideoTitleId = 0; // 生成视频对应的推荐标题ID
    /**
     * Defaults to 1, the platform library per its comment, so an item whose type is never set
     * reads as a platform title id; 2 marks a user one.
     */
    private int genVideoTitleIdType = 1; // 生成视频对应的推荐标题ID库类型 1-平台；2-用户
    /**
     * With the accessor pair isLocal/setLocal the bean property is named local, not isLocal;
     * isRecommend/setRecommend and isRetry/setRetry likewise give recommend and retry.
     */
    private boolean isLocal = false;
    /**
     * Null until set; setAiFunctions stores the caller's list reference, so later changes to that
     * list show through getAiFunctions.
     */
    private List<Integer> aiFunctions = null;//点击的功能数组

    public List<Integer> getAiFunctions() {
        return aiFunctions;
    }

    public AISearchHistoryAudio getAudio() {
        return audio;
    }

    public String getContent() {
        return content;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public String getGenVideoTitle() {
        return genVideoTitle;
    }

    public long getGenVideoTitleId() {
        return genVideoTitleId;
    }

    public int getGenVideoTitleIdType() {
        return genVideoTitleIdType;
    }

    public int getIsLimitedSession() {
        return isLimitedSession;
    }

    public long getLastQuestionTimestamp() {
        return lastQuestionTimestamp;
    }

    public int getModelChanged() {
        return modelChanged;
    }

    public int getQuestionStatus() {
        return questionStatus;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getQuestioningStatus() {
        return questioningStatus;
    }

    public int getSendType() {
        return sendType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotalImageCount() {
        return totalImageCount;
    }

    public int getUploadedImageCount() {
        return uploadedImageCount;
    }

    public String getVoicePlayLocalPath() {
        return voicePlayLocalPath;
    }

    public boolean isAlreadyClickToText() {
        return alreadyClickToText;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isNeedShowRetry() {
        return needShowRetry;
    }

    public boolean isPicScanQuestionCanceled() {
        return picScanQuestionCanceled;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public boolean isRetry() {
        return isRetry;
    }

    public boolean isVideoTitleCanceled() {
        return videoTitleCanceled;
    }

    public boolean isVoiceNeedPlay() {
        return voiceNeedPlay;
    }

    // 语音录制中断
    public boolean isVoiceQuestionCanceled() {
        return voiceQuestionCanceled;
    }

    public void setAiFunctions(List<Integer> aiFunctions) {
        this.aiFunctions = aiFunctions;
    }

    public void setAlreadyClickToText(boolean alreadyClickToText) {
        this.alreadyClickToText = alreadyClickToText;
    }

    public void setAudio(AISearchHistoryAudio audio) {
        this.audio = audio;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public void setGenVideoTitle(String genVideoTitle) {
        this.genVideoTitle = genVideoTitle;
    }

    public void setGenVideoTitleId(long genVideoTitleId) {
        this.genVideoTitleId = genVideoTitleId;
    }

    public void setGenVideoTitleIdType(int genVideoTitleIdType) {
        this.genVideoTitleIdType = genVideoTitleIdType;
    }

    public void setIsLimitedSession(int isLimitedSession) {
        this.isLimitedSession = isLimitedSession;
    }

    public void setLastQuestionTimestamp(long lastQuestionTimestamp) {
        this.lastQuestionTimestamp = lastQuestionTimestamp;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setModelChanged(int modelChanged) {
        this.modelChanged = modelChanged;
    }

    public void setNeedShowRetry(boolean needShowRetry) {
        this.needShowRetry = needShowRetry;
    }

    // 图扫提问中断
    public void setPicScanQuestionCanceled(boolean picScanQuestionCanceled) {
        this.picScanQuestionCanceled = picScanQuestionCanceled;
    }

    public void setQuestionStatus(int questionStatus) {
        this.questionStatus = questionStatus;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setQuestioningStatus(int questioningStatus) {
        this.questioningStatus = questioningStatus;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setRetry(boolean retry) {
        isRetry = retry;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalImageCount(int totalImageCount) {
        this.totalImageCount = totalImageCount;
    }

    public void setUploadedImageCount(int uploadedImageCount) {
        this.uploadedImageCount = uploadedImageCount;
    }

    // 生成视频中断
    public void setVideoTitleCanceled(boolean videoTitleCanceled) {
        this.videoTitleCanceled = videoTitleCanceled;
    }

    // 语音提问消息，如播放页要自动播放语音
    public void setVoiceNeedPlay(boolean voiceNeedPlay) {
        this.voiceNeedPlay = voiceNeedPlay;
    }

    public void setVoicePlayLocalPath(String voicePlayLocalPath) {
        this.voicePlayLocalPath = voicePlayLocalPath;
    }

    public void setVoiceQuestionCanceled(boolean voiceQuestionCanceled) {
        this.voiceQuestionCanceled = voiceQuestionCanceled;
    }
}
