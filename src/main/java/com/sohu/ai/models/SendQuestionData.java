/*
 * Bundles the parameters of one outgoing AI question, including model id, text, clicked function
 * ids, source, video-title id and type, share id and the previous question's timestamp, and makes
 * them Parcelable. writeToParcel and the protected Parcel constructor move all twelve fields in
 * one fixed order, and CREATOR rebuilds an instance from that stream, so the two lists must change
 * together. toString prints every field, the question text included.
 */
package com.sohu.ai.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link SendQuestionData}
 * <p>
 * 发送提问参数
 */
public class SendQuestionData implements Parcelable {
    private int modelId;//模型ID
    private String questionContent;//提问内容
    private List<Integer> aiFunctions; //点击的功能列表，支持多个功能点击统计
    private boolean isRecommend;//是否引导推荐点击
    private long genVideoTitleId;//生成视频推荐标题数据ID
    private int genVideoTitleIdType;//生成视频推荐标题数据ID类型 1-平台；2-用户
    private boolean isUpLoadFinish;//手动控制是否上传完图片
    private String delQuestionId;//删除的提问数据uuid
    /**
     * 手动输入提问：1
     * 点击AI引导：2
     * 直接分享拍照提问：3
     * 调风格拍照提问：4
     * 生成视频：5
     */
    private int questionFrom = 0;

    //消息对应的shareid
    private long shareId;
    private int modelChanged;
    private long lastQuestionTimestamp;

    public SendQuestionData() {
    }

    /**
     * Sets only these four fields; the rest keep Java defaults, so genVideoTitleIdType is 0 here,
     * neither of its listed 1 or 2, and questionFrom stays 0 until setQuestionFrom.
     */
    public SendQuestionData(int modelId, String questionContent,List<Integer> aiFunctions,boolean isRecommend){
        this.modelId = modelId;
        this.questionContent = questionContent;
        this.aiFunctions = aiFunctions;
        this.isRecommend = isRecommend;
    }

    public List<Integer> getAiFunctions() {
        return aiFunctions;
    }

    public String getDelQuestionId() {
        return delQuestionId;
    }

    public long getGenVideoTitleId() {
        return genVideoTitleId;
    }

    public int getGenVideoTitleIdType() {
        return genVideoTitleIdType;
    }

    public long getLastQuestionTimestamp() {
        return lastQuestionTimestamp;
    }

    public int getModelChanged() {
        return modelChanged;
    }

    public int getModelId() {
        return modelId;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public int getQuestionFrom() {
        return questionFrom;
    }

    public long getShareId() {
        return shareId;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public boolean isUpLoadFinish() {
        return isUpLoadFinish;
    }

    public void setAiFunctions(List<Integer> aiFunctions) {
        this.aiFunctions = aiFunctions;
    }

    public void setDelQuestionId(String delQuestionId) {
        this.delQuestionId = delQuestionId;
    }

    public void setGenVideoTitleId(long genVideoTitleId) {
        this.genVideoTitleId = genVideoTitleId;
    }

    public void setGenVideoTitleIdType(int genVideoTitleIdType) {
        this.genVideoTitleIdType = genVideoTitleIdType;
    }

    public void setLastQuestionTimestamp(long lastQuestionTimestamp) {
        this.lastQuestionTimestamp = lastQuestionTimestamp;
    }

    public void setModelChanged(int modelChanged) {
        this.modelChanged = modelChanged;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public void setQuestionFrom(int questionFrom) {
        this.questionFrom = questionFrom;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setUpLoadFinish(boolean upLoadFinish) {
        isUpLoadFinish = upLoadFinish;
    }

    @Override
    public String toString() {
        // The two string fields are wrapped in single quotes, so an empty string prints as '' and
        // stands out from neighbouring values.
        return "SendQuestionData{" +
                "modelId=" + modelId +
                ", aiFunctions="+ aiFunctions +
                ", isRecommend=" + isRecommend +
                ", genVideoTitleId=" + genVideoTitleId +
                ", genVideoTitleIdType=" + genVideoTitleIdType +
                ", isUpLoadFinish=" + isUpLoadFinish +
                ", delQuestionId='" + delQuestionId + '\'' +
                ", questionFrom=" + questionFrom +
                ", shareId=" + shareId +
                ", modelChanged=" + modelChanged +
                ", lastQuestionTimestamp=" + lastQuestionTimestamp +
                ", questionContent='" + questionContent + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data carries no field names, so this write order must match the read order in
        // SendQuestionData(Parcel) exactly; adding, removing or moving a field on one side alone
        // shifts every later value.
        dest.writeInt(this.modelId);
        dest.writeString(this.questionContent);
        dest.writeList(this.aiFunctions);
        // Booleans travel as one byte, 1 or 0; the constructor maps any nonzero byte back to true.
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeLong(this.genVideoTitleId);
        dest.writeInt(this.genVideoTitleIdType);
        dest.writeByte(this.isUpLoadFinish ? (byte) 1 : (byte) 0);
        dest.writeString(this.delQuestionId);
        dest.writeInt(this.questionFrom);
        dest.writeLong(this.shareId);
        dest.writeInt(this.modelChanged);
        dest.writeLong(this.lastQuestionTimestamp);
    }

    protected SendQuestionData(Parcel in) {
        this.modelId = in.readInt();
        this.questionContent = in.readString();
        // A fresh list is assigned before readList fills it, so a restored instance always has a
        // non-null aiFunctions even when the sent one was null.
        this.aiFunctions = new ArrayList<>();
        // The Integer class loader lets readList resolve the boxed Integer elements.
        in.readList(this.aiFunctions, Integer.class.getClassLoader());
        this.isRecommend = in.readByte() != 0;
        this.genVideoTitleId = in.readLong();
        this.genVideoTitleIdType = in.readInt();
        this.isUpLoadFinish = in.readByte() != 0;
        this.delQuestionId = in.readString();
        this.questionFrom = in.readInt();
        this.shareId = in.readLong();
        this.modelChanged = in.readInt();
        this.lastQuestionTimestamp = in.readLong();
    }

    /**
     * Android unparcels instances through this public static field named CREATOR; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<SendQuestionData> CREATOR = new Creator<SendQuestionData>() {
        @Override
        public SendQuestionData createFromParcel(Parcel source) {
            return new SendQuestionData(source);
        }

        @Override
        public SendQuestionData[] newArray(int size) {
            return new SendQuestionData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }
}
