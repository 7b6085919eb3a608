/*
 * Holds one @-mention: who mentions whom, and where the mention sits in a text as startIndex and
 * length. The setSpanForContent overloads and setDataSpan place colour, link and self spans over
 * that range, shifted by an offset. buildSpanableString makes a fresh "@nickname " piece and keeps
 * its colour span in styleSpan, so that isBreak can strip that span once the covered text stops
 * matching. Mentions pass between components as a Parcelable and convert to a User through toUser.
 */
package com.sohu.ai.ui.emotion.util;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.annotation.JSONField;
import com.sohu.ai.control.cache.bean.User;
import com.sohu.ai.storage.cleanup.ColoredLinkSpan;
import com.sohu.ai.storage.cleanup.LinkClickCallback;

public class MentionUser implements Parcelable, Cloneable {

    private String sourceUserID;
    private String sourceUserPassport;
    private String targetUserNickname;
    private String targetUserPassport;
    private String targetUserID;
    /**
     * Mention position in chars. Spans start at startIndex + offset, run for length chars and are
     * clamped to the text end.
     */
    private int startIndex;
    private int length;

    /**
     * Fields marked serialize=false are left out of fastjson output, yet all except styleSpan are
     * still written to the parcel.
     */
    @JSONField(serialize = false)
    private String nickNamePinyin;
    @JSONField(serialize = false)
    private String realName;
    @JSONField(serialize = false)
    private String realNamePinyin;
    @JSONField(serialize = false)
    private String smallPhoto;
    /**
     * Colour span from the latest buildSpanableString call, kept for isBreak; it is not parcelled,
     * so it is null after unparcelling.
     */
    @JSONField(serialize = false)
    private Object styleSpan;


    public void setLength(int length) {
        this.length = length;
    }

    public void setSourceUserID(String sourceUserID) {
        this.sourceUserID = sourceUserID;
    }

    public void setSourceUserPassport(String sourceUserPassport) {
        this.sourceUserPassport = sourceUserPassport;
    }

    public void setTargetUserID(String targetUserID) {
        this.targetUserID = targetUserID;
    }

    public void setTargetUserNickname(String targetUserNickname) {
        this.targetUserNickname = targetUserNickname;
    }

    public void setTargetUserPassport(String targetUserPassport) {
        this.targetUserPassport = targetUserPassport;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setSmallPhoto(String smallPhoto) {
        this.smallPhoto = smallPhoto;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRealNamePinyin(String realNamePinyin) {
        this.realNamePinyin = realNamePinyin;
    }

    public void setNickNamePinyin(String nickNamePinyin) {
        this.nickNamePinyin = nickNamePinyin;
    }

    public int getLength() {
        return length;
    }

    public String getSourceUserID() {
        return sourceUserID;
    }

    public String getSourceUserPassport() {
        return sourceUserPassport;
    }

    public String getTargetUserID() {
        return targetUserID;
    }

    public String getTargetUserNickname() {
        return targetUserNickname;
    }

    public String getTargetUserPassport() {
        return targetUserPassport;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public String getRealName() {
        return realName;
    }

    public String getRealNamePinyin() {
        return realNamePinyin;
    }

    public String getNickNamePinyin() {
        return nickNamePinyin;
    }
    /**
     * Copies the target user's fields and stamps updateTime with the current time. targetUserID
     * must be a decimal long, since a null or non-numeric id makes Long.valueOf throw
     * NumberFormatException.
     */
    public User toUser(){
        User user = new User();
        user.nickName = this.targetUserNickname;
        user.nickNamePinyin = this.nickNamePinyin;
        user.passport = this.targetUserPassport;
        user.realName = this.realName;
        user.realNamePinyin = this.realNamePinyin;
        user.avatarUrl = this.smallPhoto;
        user.uid = Long.valueOf(this.targetUserID);
        user.updateTime = System.currentTimeMillis();
        return user;
    }

    /**
     *  给字符串设置span
     * @param spanableString 输入的字符串
     * @param offset   偏移量
     * @param needListener 需不需要设置点击监听器，如果不需要点击事件，输入框中的@什么什么就不可以点击
     */
    public Spannable setSpanForContent(SpannableString spanableString, int offset, boolean needListener) {
        int totalLength = spanableString.length();
        // Spans are set only when startIndex is non-negative and the shifted start lies within the
        // text; otherwise the text comes back without new spans.
        if (startIndex >= 0 && startIndex + offset >= 0 && startIndex + offset <= totalLength) {
            // 起始位置
            int begin = startIndex + offset;

            begin = Math.min(totalLength, begin);
            // Example: text length 10, startIndex 2, length 5, offset 1 gives begin 3 and end
            // min(10, 8) = 8; with length 12 the end is clamped to 10.
            int end = Math.min(totalLength, startIndex + length + offset);

            int color = Color.parseColor("#216FC3");

            // Spans go onto the caller's SpannableString itself; the builder returned below gets a
            // copy of its text and spans, even when nothing was spanned.
            spanableString.setSpan(new ForegroundColorSpan(color), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableString.setSpan(new ColoredLinkSpan(targetUserID, "", needListener, 0xFF216FC3, 0xFF216FC3, 0x664A90E2, null), begin, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return new SpannableStringBuilder().append(spanableString);
    }
    /**
     * @param spanableString 输入的字符串
     * @param offset         偏移量
     * @param clickable      需不需要设置点击监听器，如果不需要点击事件，输入框中的@什么什么就不可以点击
     * @param linkClickCallback 传递的回调事件
     */
    public Spannable setSpanForContent(SpannableString spanableString, int offset, boolean clickable, LinkClickCallback linkClickCallback) {
        int totalLength = spanableString.length();
        // Same range test as above; begin needs no clamp because the test already keeps it at most
        // totalLength.
        if (startIndex >= 0 && startIndex + offset >= 0 && startIndex + offset <= totalLength) {
            // 起始位置
            int begin = startIndex + offset;
            int end = Math.min(totalLength, startIndex + length + offset);

            int color = Color.parseColor("#216FC3");
            spanableString.setSpan(new ForegroundColorSpan(color), begin, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Differs from the overload above only in passing linkClickCallback instead of null.
            spanableString.setSpan(
                    new ColoredLinkSpan(targetUserID, "", clickable, 0xFF216FC3, 0xFF216FC3, 0x664A90E2, linkClickCallback), begin,
                    end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return new SpannableStringBuilder().append(spanableString);
    }
    /**
     * Attaches this object as an unstyled span over the mention range, so that isBreak can find
     * the range later.
     */
    public void setDataSpan(SpannableString sp, int offset) {
        // This local hides the field, so the end below reads this.length.
        int length = sp.length();
        if (startIndex >= 0 && startIndex + offset >= 0 && startIndex + offset <= length) {
            int begin = startIndex + offset;
            begin = Math.min(length, begin);
            int end = Math.min(length, this.startIndex + this.length + offset);
            sp.setSpan(this, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    /**
     * 给字符串设置span
     *
     * @param spanableString 输入的字符串
     * @param offset         偏移量
     * @param linkColor      色值
     * @param clickable      是否添加链接span
     * @param isPressed      传给链接span的点击标志
     */
    public int setSpanForContent(Spannable spanableString, int offset, String linkColor, boolean clickable, boolean isPressed) {
        // Returns the end offset of the spans, or -1 when the range test fails and nothing is set.
        int totalLength = spanableString.length();
        if (startIndex >= 0 && startIndex + offset >= 0 && startIndex + offset <= totalLength) {
            int begin = startIndex + offset;
            begin = Math.min(totalLength, begin);
            int end = Math.min(totalLength, startIndex + length + offset);
            // A null linkColor falls back to the default blue; a string Color.parseColor cannot
            // read throws IllegalArgumentException.
            linkColor = linkColor == null ? "#216FC3" : linkColor;
            int colorId = Color.parseColor(linkColor);
            spanableString.setSpan(new ForegroundColorSpan(colorId), begin, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Unlike the other overloads, this one also attaches this object for isBreak. Example:
            // text length 8, startIndex 4, length 6, offset 0 spans 4..8 and returns 8.
            spanableString.setSpan(this, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (clickable) {
                spanableString.setSpan(
                        new ColoredLinkSpan(targetUserID, "", isPressed, colorId, colorId, 0x664A90E2, null), begin,
                        end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return end;
        }
        return -1;
    }

    public boolean isBreak(Spannable sp){
        boolean needRemove;

        int start = sp.getSpanStart(this);
        int end = sp.getSpanEnd(this);

        // getSpanStart and getSpanEnd give -1 when this object is not attached, which counts as
        // unbroken.
        if (start >= 0 && end >= 0){
            CharSequence temp = sp.subSequence(start, end);
            needRemove = !temp.toString().equals(this.getDisplayText());
        }else {
            needRemove = false;
        }
        // Only the colour span from buildSpanableString is tracked; colour spans set by
        // setSpanForContent stay.
        if (needRemove && styleSpan != null){
            sp.removeSpan(styleSpan);
            styleSpan = null;
        }
        return needRemove;
    }

    public Spannable buildSpanableString(){
        return buildSpanableString("#216FC3");
    }

    public Spannable buildSpanableString(String linkColor){
        this.styleSpan = new ForegroundColorSpan(Color.parseColor(linkColor));
        SpannableString spannableString = new SpannableString(getDisplayText());
        spannableString.setSpan(styleSpan, 0, spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(this, 0, spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannableStringBuilder().append(spannableString).append(" ");
    }

    private CharSequence getDisplayText(){
        return "@" + this.targetUserNickname;
    }


    @Override
    public Object clone(){
        Object obj = null;
        try {
            // Shallow copy, so strings and styleSpan are shared. The class implements Cloneable,
            // so the catch branch is not reached.
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String toString() {
        return "MentionUser{" +
                "targetUserNickname='" + targetUserNickname + '\'' +
                ", startIndex='" + startIndex + '\'' +
                ", length='" + length + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in MentionUser(Parcel); styleSpan is not written.
        dest.writeString(this.sourceUserID);
        dest.writeString(this.sourceUserPassport);
        dest.writeString(this.targetUserNickname);
        dest.writeString(this.targetUserPassport);
        dest.writeString(this.targetUserID);
        dest.writeInt(this.startIndex);
        dest.writeInt(this.length);
        dest.writeString(this.nickNamePinyin);
        dest.writeString(this.realName);
        dest.writeString(this.realNamePinyin);
        dest.writeString(this.smallPhoto);
    }

    /**
     * Declared because the Parcel constructor removes Java's implicit no-argument one.
     */
    public MentionUser() {

    }

    protected MentionUser(Parcel in) {
        this.sourceUserID = in.readString();
        this.sourceUserPassport = in.readString();
        this.targetUserNickname = in.readString();
        this.targetUserPassport = in.readString();
        this.targetUserID = in.readString();
        this.startIndex = in.readInt();
        this.length = in.readInt();
        this.nickNamePinyin = in.readString();
        this.realName = in.readString();
        this.realNamePinyin = in.readString();
        this.smallPhoto = in.readString();
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR to rebuild instances and
     * arrays.
     */
    public static final Creator<MentionUser> CREATOR = new Creator<MentionUser>() {
        @Override
        public MentionUser createFromParcel(Parcel source) {
            return new MentionUser(source);
        }

        @Override
        public MentionUser[] newArray(int size) {
            return new MentionUser[size];
        }
    };
}
