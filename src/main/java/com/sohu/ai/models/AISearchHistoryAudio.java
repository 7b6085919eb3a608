/*
 * Parcelable record for one audio clip in AI search history: an id, text content, a duration, a
 * playback URL, an upload-state code and a local file path. Instances come from either
 * constructor, the static builder or the setters. They cross component boundaries through
 * writeToParcel and the Parcel constructor, which must handle the fields in the same order.
 */
package com.sohu.ai.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AISearchHistoryAudio implements Parcelable {
    private long audioId;
    private String content;
    private int duration;
    private String playUrl;
    /**
     * Defaults to 1. Neither public constructor nor the static builder changes it, so only
     * setVoiceUploadState or unparcelling gives it another value.
     */
    private int voiceUploadState = 1;
    private String voiceLocalPath;// 语音文件的本地路径

    public AISearchHistoryAudio() {
    }

    public AISearchHistoryAudio(long audioId, String content, int duration, String playUrl) {
        this.audioId = audioId;
        this.content = content;
        this.duration = duration;
        this.playUrl = playUrl;
    }


    /**
     * Reads the six fields in exactly the order writeToParcel writes them (long, string, int,
     * string, int, string); reordering either side shifts and corrupts every later field.
     */
    protected AISearchHistoryAudio(Parcel in) {
        audioId = in.readLong();
        content = in.readString();
        duration = in.readInt();
        playUrl = in.readString();
        voiceUploadState = in.readInt();
        voiceLocalPath = in.readString();
    }

    /**
     * Required by the Parcelable contract so Android can rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Creator<AISearchHistoryAudio> CREATOR = new Creator<AISearchHistoryAudio>() {
        @Override
        public AISearchHistoryAudio createFromParcel(Parcel in) {
            return new AISearchHistoryAudio(in);
        }

        @Override
        public AISearchHistoryAudio[] newArray(int size) {
            return new AISearchHistoryAudio[size];
        }
    };

    public long getAudioId() {
        return audioId;
    }

    public String getContent() {
        return content;
    }

    public int getDuration() {
        return duration;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    // 构建AISearchHistoryAudio对象
    public static AISearchHistoryAudio buildAISearchHistoryAudio(long audioId, String content, int duration, String playUrl) {
        // Produces the same state as the four-argument constructor: voiceUploadState stays 1 and
        // voiceLocalPath stays null.
        AISearchHistoryAudio aiSearchHistoryAudio = new AISearchHistoryAudio();
        aiSearchHistoryAudio.audioId = audioId;
        aiSearchHistoryAudio.content = content;
        aiSearchHistoryAudio.duration = duration;
        aiSearchHistoryAudio.playUrl = playUrl;

        return aiSearchHistoryAudio;
    }

    public String getVoiceLocalPath() {
        return voiceLocalPath;
    }

    public int getVoiceUploadState() {
        return voiceUploadState;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setVoiceLocalPath(String voiceLocalPath) {
        this.voiceLocalPath = voiceLocalPath;
    }

    public void setVoiceUploadState(int voiceUploadState) {
        this.voiceUploadState = voiceUploadState;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Writes all six fields, including upload state and local path, so an unparcelled copy keeps
     * them; the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(audioId);
        parcel.writeString(content);
        parcel.writeInt(duration);
        parcel.writeString(playUrl);
        parcel.writeInt(voiceUploadState);
        parcel.writeString(voiceLocalPath);
    }
}
