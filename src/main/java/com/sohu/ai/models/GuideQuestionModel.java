/*
 * Carries one guide question with its background color and picture URL as strings, and can travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the three fields in the same order.
 */
package com.sohu.ai.models;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideQuestionModel implements Parcelable {

    private String question;
    private String backgroundColor;
    private String picUrl;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getQuestion() {
        return question;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public GuideQuestionModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is question, backgroundColor, picUrl; the Parcel constructor reads in this
        // same order, and changing one without the other swaps the values.
        dest.writeString(this.question);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.picUrl);
    }

    /**
     * Used only by CREATOR to rebuild an instance from a Parcel written by writeToParcel.
     */
    protected GuideQuestionModel(Parcel in) {
        this.question = in.readString();
        this.backgroundColor = in.readString();
        this.picUrl = in.readString();
    }

    /**
     * Android finds this static field by name to unparcel instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<GuideQuestionModel> CREATOR = new Parcelable.Creator<GuideQuestionModel>() {
        @Override
        public GuideQuestionModel createFromParcel(Parcel source) {
            return new GuideQuestionModel(source);
        }

        @Override
        public GuideQuestionModel[] newArray(int size) {
            return new GuideQuestionModel[size];
        }
    };
}
