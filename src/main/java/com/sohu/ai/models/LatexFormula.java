/*
 * Records one formula found in text: its start and end positions, its content string and whether
 * it is a block. It can be copied with clone() or sent through an Android Parcel, where
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.sohu.ai.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;

import androidx.annotation.NonNull;

public class LatexFormula implements Parcelable, Cloneable {

    private int start;
    private int end;
    private String content;
    private boolean isBlock;

    @Override
    @NonNull
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields one by one; since they are ints, a boolean and a String,
        // the copy shares no changeable state with the original.
        return super.clone();
    }

    public String getContent() {
        return content;
    }


    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public boolean isBlock() {
        return isBlock;
    }

    public void setBlock(boolean block) {
        isBlock = block;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public LatexFormula(int start, int end, String content, boolean isBlock) {
        this.start = start;
        this.end = end;
        this.content = content;
        this.isBlock = isBlock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Written in the order start, end, content, flag, which the Parcel constructor reads back
        // in the same order, so adding or moving a field needs the same change in both places.
        dest.writeInt(this.start);
        dest.writeInt(this.end);
        dest.writeString(this.content);
        // The flag travels as a byte, 1 for true and 0 for false; the reader takes any non-zero
        // byte as true.
        dest.writeByte(this.isBlock ? (byte) 1 : (byte) 0);
    }

    protected LatexFormula(Parcel in) {
        this.start = in.readInt();
        this.end = in.readInt();
        this.content = in.readString();
        this.isBlock = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LatexFormula> CREATOR = new Parcelable.Creator<LatexFormula>() {
        @Override
        public LatexFormula createFromParcel(Parcel source) {
            return new LatexFormula(source);
        }

        @Override
        public LatexFormula[] newArray(int size) {
            return new LatexFormula[size];
        }
    };

    public boolean isBreak(Spannable s) {
        return false;
    }
}
