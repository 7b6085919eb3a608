/*
 * Holds one user's basic profile data and passes it between Android components as a Parcelable.
 * The data covers follow state, counts kept as strings, old and new names and phone numbers,
 * photos with audited variants, live-room and group state, privacy switches, and nested media, tag
 * and qualification objects. Writing goes through writeToParcel. Reading goes through either the
 * protected Parcel constructor, reached via CREATOR, or readFromParcel on an existing instance,
 * and all three walk one fixed field sequence that must stay in step. A few derived getters pick
 * the name or photo to show by falling back from audited to newer to older values.
 */
package com.sohu.ai.ui.mvp.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.models.BloggerIdentityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 总用户总账数据-基础信息
 */
public class BasicUserInfoModel implements Parcelable {
    /**
     * 已经关注
     */
    public static final String FOLLOW_STATUS_ATTENTIONED = "1";
    /**
     * 未关注
     */
    public static final String FOLLOW_STATUS_UN_ATTENTION = "-1";
    /**
     * 互相关注
     */
    public static final String FOLLOW_STATUS_EACH_OTHER = "0";
    /**
     * Android calls createFromParcel to rebuild an instance from a parcel, which hands the work to
     * the protected Parcel constructor, and calls newArray when it unparcels arrays of this type.
     */
    public static final Creator<BasicUserInfoModel> CREATOR = new Creator<BasicUserInfoModel>() {
        @Override
        public BasicUserInfoModel createFromParcel(Parcel in) {
            return new BasicUserInfoModel(in);
        }

        @Override
        public BasicUserInfoModel[] newArray(int size) {
            // The returned array holds only null slots; Android fills them afterwards.
            return new BasicUserInfoModel[size];
        }
    };

    /**
     * Leaves fields at their Java defaults, except liveType and isLive, which their initializers
     * set to -1, and podcasterTitle, which stays null until it is set or read from a parcel.
     */
    public BasicUserInfoModel() {
    }

    /**
     * @return the followCount
     */
    public String getFollowCount() {
        return followCount;
    }

    /**
     * @param followCount the followCount to set
     */
    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    /**
     * @return the fansCount
     */
    public String getFansCount() {
        return fansCount;
    }

    /**
     * @param fansCount the fansCount to set
     */
    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    /**
     * @return the isFollow
     */
    public boolean isFollow() {
        return isFollow;
    }

    /**
     * @param isFollow the isFollow to set
     */
    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * @return the ismedia
     */
    public boolean isIsmedia() {
        return ismedia;
    }

    /**
     * @param ismedia the ismedia to set
     */
    public void setIsmedia(boolean ismedia) {
        this.ismedia = ismedia;
    }

    /**
     * @return the profileurl
     */
    public String getProfileurl() {
        return profileurl;
    }

    /**
     * @param profileurl the profileurl to set
     */
    public void setProfileurl(String profileurl) {
        this.profileurl = profileurl;
    }

    /**
     * @return the sign
     */
    public String getSign() {
        return sign;
    }

    /**
     * @param sign the sign to set
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * @return the exname
     */
    public String getExname() {
        return exname;
    }

    /**
     * @param exname the exname to set
     */
    public void setExname(String exname) {
        this.exname = exname;
    }

    /**
     * @return the exphone
     */
    public String getExphone() {
        return exphone;
    }

    /**
     * @param exphone the exphone to set
     */
    public void setExphone(String exphone) {
        this.exphone = exphone;
    }

    /**
     * @return 最新昵称
     */
    public String getExnameV2() {
        return exnameV2;
    }

    public void setExnameV2(String exnameV2) {
        this.exnameV2 = exnameV2;
    }

    /**
     * @return 最新手机号
     */
    public String getExphoneV2() {
        return exphoneV2;
    }

    public void setExphoneV2(String exphoneV2) {
        this.exphoneV2 = exphoneV2;
    }

    /**
     * @return the mention
     */
    public String getMention() {
        return mention;
    }

    /**
     * @param mention the mention to set
     */
    public void setMention(String mention) {
        this.mention = mention;
    }

    /**
     * @return the uid
     */
    public long getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * @return the NICKNAME
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @return the videoCount
     */
    public String getVideoCount() {
        return videoCount;
    }

    /**
     * @param videoCount the videoCount to set
     */
    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * @return the doubleOrFollow
     */
    public String getDoubleOrFollow() {
        return doubleOrFollow;
    }

    /**
     * @param doubleOrFollow the doubleOrFollow to set
     */
    public void setDoubleOrFollow(String doubleOrFollow) {
        this.doubleOrFollow = doubleOrFollow;
    }

    /**
     * This is the user-level celebrity value; MediaInfo keeps its own celebrity field, and the two
     * are stored and parceled separately.
     */
    public int getCelebrity() {
        return celebrity;
    }

    public void setCelebrity(int celebrity) {
        this.celebrity = celebrity;
    }

    /**
     * @param smallphoto the smallphoto to set
     */
    public void setSmallphoto(String smallphoto) {
        this.smallphoto = smallphoto;
    }

    /**
     * @return the albumCount
     */
    public String getAlbumCount() {
        return albumCount;
    }

    /**
     * @param albumCount the albumCount to set
     */
    public void setAlbumCount(String albumCount) {
        this.albumCount = albumCount;
    }

    /**
     * There is no plain getter; isShortlistUser reads this value as a flag.
     */
    public void setShortlist(int shortlist) {
        this.shortlist = shortlist;
    }

    /**
     * @return the mediaInfo
     */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public int getStarId() {
        return starId;
    }

    public void setStarId(int starId) {
        this.starId = starId;
    }

    /**
     * @return the starIcon
     */
    public String getStarIcon() {
        return starIcon;
    }

    /**
     * @param starIcon the starIcon to set
     */
    public void setStarIcon(String starIcon) {
        this.starIcon = starIcon;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    /**
     * @param basicphoto the basicphoto to set
     */
    public void setBasicphoto(String basicphoto) {
        this.basicphoto = basicphoto;
    }

    /**
     * @return the profileHeader
     */
    public String getProfileHeader() {
        return profileHeader;
    }

    /**
     * @param profileHeader the profileHeader to set
     */
    public void setProfileHeader(String profileHeader) {
        this.profileHeader = profileHeader;
    }

    /**
     * 9无,0普通，1订阅号，2服务号，3企业订阅号，4企业服务号
     *
     * @return
     */
    public int getUserType() {
        return userType;
    }

    /**
     * @param userType the userType to set
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Returns the raw value with no audited override; getShowSmallImg applies that fallback.
     */
    public String getSmallphoto() {
        return smallphoto;
    }

    public String getBasicphoto() {
        return basicphoto;
    }

    /**
     * @return the coterieCount
     */
    public String getCoterieCount() {
        return coterieCount;
    }

    /**
     * @param coterieCount the coterieCount to set
     */
    public void setCoterieCount(String coterieCount) {
        this.coterieCount = coterieCount;
    }

    public String getNicknameAudit() {
        return nicknameAudit;
    }

    public void setNicknameAudit(String nicknameAudit) {
        this.nicknameAudit = nicknameAudit;
    }

    public String getSmallphotoAudit() {
        return smallphotoAudit;
    }

    public void setSmallphotoAudit(String smallphotoAudit) {
        this.smallphotoAudit = smallphotoAudit;
    }

    public String getBasicphotoAudit() {
        return basicphotoAudit;
    }

    public void setBasicphotoAudit(String basicphotoAudit) {
        this.basicphotoAudit = basicphotoAudit;
    }

    /**
     *  认证描述
     * @return
     */
    public String getAuthDesc() {
        return authDesc;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }
    
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    /**
     * Backed by the field mGroupId, and the setter below writes that same field.
     */
    public long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(long groupId) {
        this.mGroupId = groupId;
    }

    public boolean isGroupAdmin() {
        return mIsGroupAdmin;
    }

    public void setIsGroupAdmin(boolean mGroupAdmin) {
        this.mIsGroupAdmin = mGroupAdmin;
    }

    public String getWearid() {
        return wearid;
    }

    public void setWearid(String wearid) {
        this.wearid = wearid;
    }

    public int getBirthIsClose() {
        return birthIsClose;
    }

    public void setBirthIsClose(int birthIsClose) {
        this.birthIsClose = birthIsClose;
    }

    public int getGenderIsClose() {
        return genderIsClose;
    }

    public void setGenderIsClose(int genderIsClose) {
        this.genderIsClose = genderIsClose;
    }

    /**
     * True only when shortlist is exactly 1, so 0, 2 or the default 0 of a fresh instance all give
     * false.
     */
    public boolean isShortlistUser() {
        return shortlist == 1;
    }

    /**
     * Returns the stored list itself, so callers that change it change this model; it is null on
     * an instance made with the no-arg constructor that has not been set.
     */
    public List<BloggerIdentityInfo> getPodcasterTitle() {
        return podcasterTitle;
    }

    public void setPodcasterTitle(List<BloggerIdentityInfo> podcasterTitle) {
        this.podcasterTitle = podcasterTitle;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: readFromParcel and the Parcel constructor read the
        // same types in this exact order, so adding, removing or moving a field means the same
        // change in all three places, or every later field is read from the wrong bytes.
        dest.writeString(doubleOrFollow);
        // Parcel has no boolean writer here, so each boolean goes out as a byte 1 or 0 and is
        // rebuilt on read as "byte != 0".
        dest.writeByte(isFollow ? (byte) 1 : (byte) 0);
        dest.writeInt(starId);
        dest.writeString(starIcon);
        dest.writeInt(celebrity);
        dest.writeLong(uid);
        dest.writeString(sign);
        dest.writeString(mention);
        dest.writeByte(ismedia ? (byte) 1 : (byte) 0);
        dest.writeString(videoCount);
        dest.writeString(nickname);
        dest.writeString(exname);
        dest.writeString(exphone);
        dest.writeString(exphoneV2);
        dest.writeString(exnameV2);
        dest.writeString(followCount);
        dest.writeString(smallphoto);
        dest.writeString(albumCount);
        dest.writeString(basicphoto);
        // Nested objects are written through their own writeToParcel with the same flags;
        // MediaInfo in turn nests a MediaIcon.
        dest.writeParcelable(mediaInfo, flags);
        dest.writeString(passport);
        dest.writeString(profileurl);
        dest.writeString(fansCount);
        dest.writeString(profileHeader);
        dest.writeInt(userType);
        dest.writeString(coterieCount);
        dest.writeString(nicknameAudit);
        dest.writeString(smallphotoAudit);
        dest.writeString(basicphotoAudit);
        dest.writeString(authDesc);
        dest.writeString(position);
        dest.writeInt(liveType);
        dest.writeInt(isLive);
        dest.writeLong(mGroupId);
        dest.writeByte(mIsGroupAdmin ? (byte) 1 : (byte) 0);
        dest.writeString(wearid);
        dest.writeInt(birthIsClose);
        dest.writeInt(genderIsClose);
        // writeList records each element with its type, so the reader passes a class loader that
        // can find BloggerIdentityInfo.
        dest.writeList(podcasterTitle);
        // These fields come after the list in the stream, so their read calls must also follow the
        // readList call.
        dest.writeInt(shortlist);
        dest.writeInt(searchFlag);
        dest.writeInt(abScreened);
        dest.writeInt(baScreened);
        dest.writeParcelable(majorTag, flags);
        dest.writeParcelable(qualification, flags);
    }

    /**
     * Refills this existing instance from a parcel in the same order as the constructor,
     * overwriting every field, including the -1 initial values of liveType and isLive, and
     * replacing podcasterTitle with a new list instead of adding to the old one.
     */
    public void readFromParcel(Parcel in) {
        doubleOrFollow = in.readString();
        // Any non-zero byte counts as true, so a written 1 reads back as true and a written 0 as
        // false.
        isFollow = in.readByte() != 0;
        starId = in.readInt();
        starIcon = in.readString();
        celebrity = in.readInt();
        uid = in.readLong();
        sign = in.readString();
        mention = in.readString();
        ismedia = in.readByte() != 0;
        videoCount = in.readString();
        nickname = in.readString();
        exname = in.readString();
        exphone = in.readString();
        exphoneV2 = in.readString();
        exnameV2 = in.readString();
        followCount = in.readString();
        smallphoto = in.readString();
        albumCount = in.readString();
        basicphoto = in.readString();
        // The class loader lets Parcel find the nested class's CREATOR when it rebuilds it.
        mediaInfo = in.readParcelable(MediaInfo.class.getClassLoader());
        passport = in.readString();
        profileurl = in.readString();
        fansCount = in.readString();
        profileHeader = in.readString();
        userType = in.readInt();
        coterieCount = in.readString();
        nicknameAudit = in.readString();
        smallphotoAudit = in.readString();
        basicphotoAudit = in.readString();
        authDesc = in.readString();
        position = in.readString();
        liveType = in.readInt();
        isLive = in.readInt();
        mGroupId = in.readLong();
        mIsGroupAdmin = in.readByte() != 0;
        wearid = in.readString();
        birthIsClose = in.readInt();
        genderIsClose = in.readInt();
        // A fresh list is created before readList fills it, so after reading the field is a list
        // object rather than null.
        podcasterTitle = new ArrayList<>();
        in.readList(podcasterTitle, BloggerIdentityInfo.class.getClassLoader());
        shortlist = in.readInt();
        searchFlag = in.readInt();
        abScreened = in.readInt();
        baScreened = in.readInt();
        majorTag = in.readParcelable(MajorTag.class.getClassLoader());
        qualification = in.readParcelable(UserQualificationInfo.class.getClassLoader());
    }

    /**
     * Runs the same read sequence as readFromParcel, for new instances made through CREATOR; the
     * two bodies are separate copies, so any change to one has to be mirrored in the other.
     */
    protected BasicUserInfoModel(Parcel in) {
        doubleOrFollow = in.readString();
        isFollow = in.readByte() != 0;
        starId = in.readInt();
        starIcon = in.readString();
        celebrity = in.readInt();
        uid = in.readLong();
        sign = in.readString();
        mention = in.readString();
        ismedia = in.readByte() != 0;
        videoCount = in.readString();
        nickname = in.readString();
        exname = in.readString();
        exphone = in.readString();
        exphoneV2 = in.readString();
        exnameV2 = in.readString();
        followCount = in.readString();
        smallphoto = in.readString();
        albumCount = in.readString();
        basicphoto = in.readString();
        mediaInfo = in.readParcelable(MediaInfo.class.getClassLoader());
        passport = in.readString();
        profileurl = in.readString();
        fansCount = in.readString();
        profileHeader = in.readString();
        userType = in.readInt();
        coterieCount = in.readString();
        nicknameAudit = in.readString();
        smallphotoAudit = in.readString();
        basicphotoAudit = in.readString();
        authDesc = in.readString();
        position = in.readString();
        liveType = in.readInt();
        isLive = in.readInt();
        mGroupId = in.readLong();
        mIsGroupAdmin = in.readByte() != 0;
        wearid = in.readString();
        birthIsClose = in.readInt();
        genderIsClose = in.readInt();
        podcasterTitle = new ArrayList<>();
        in.readList(podcasterTitle, BloggerIdentityInfo.class.getClassLoader());
        shortlist = in.readInt();
        searchFlag = in.readInt();
        abScreened = in.readInt();
        baScreened = in.readInt();
        majorTag = in.readParcelable(MajorTag.class.getClassLoader());
        qualification = in.readParcelable(UserQualificationInfo.class.getClassLoader());
    }

    /**
     * Picks a display name in three steps: exnameV2 wins if isNotBlank accepts it; otherwise
     * exname is used unless isBlank rejects it, in which case nickname is returned as stored. For
     * example, with exnameV2 null, exname "Lee" and nickname "Sam" the result is "Lee"; with
     * exname also null it is "Sam".
     */
    public String getComplexName() {
        return StringUtils.isNotBlank(exnameV2) ? exnameV2 : (StringUtils.isBlank(exname) ? nickname : exname);
    }

    /**
     * Prefers the audited nickname when isNotBlank accepts it and otherwise returns nickname
     * unchanged, which may itself be null or blank.
     */
    public String getShowNick() {
        return StringUtils.isNotBlank(nicknameAudit) ? nicknameAudit : nickname;
    }

    /**
     * Checks smallphotoAudit, then smallphoto, and returns the empty string rather than either raw
     * value when neither passes isNotBlank.
     */
    public String getShowSmallImg() {
        return StringUtils.isNotBlank(smallphotoAudit) ? smallphotoAudit : (StringUtils.isNotBlank(smallphoto) ? smallphoto : "");
    }

    /**
     * Uses the same audited-first fallback as getShowSmallImg, but over the basicphoto pair.
     */
    public String getShowBasicphoto() {
        return StringUtils.isNotBlank(basicphotoAudit) ? basicphotoAudit : (StringUtils.isNotBlank(basicphoto) ? basicphoto : "");
    }

    /**
     * Ignores the audited fields and prefers the larger basicphoto over smallphoto; it returns the
     * empty string when both fail isNotBlank.
     */
    public String getUserPhoto() {
        return StringUtils.isNotBlank(basicphoto) ? basicphoto : (StringUtils.isNotBlank(smallphoto) ? smallphoto : "");
    }

    private String doubleOrFollow;
    private boolean isFollow;
    private int starId;//0:无星签或迷你盛典 1：有星签
    private String starIcon;
    private int celebrity;
    private long uid;
    private String sign;
    private String mention;
    private boolean ismedia;
    private String videoCount;
    private String nickname;
    private String exname;//旧昵称
    private String exphone;//旧手机号
    private String exphoneV2;//新手机号
    private String exnameV2;//新昵称
    private String followCount;

    private String smallphoto;
    private String albumCount;
    private String basicphoto;
    /**
     * 媒体信息
     */
    private MediaInfo mediaInfo;
    private String passport;
    private String profileurl;
    private String fansCount;
    private String profileHeader;//用户头衔
    private int userType;
    private String coterieCount;//兴趣圈订阅
    private String nicknameAudit;//审核后昵称
    private String smallphotoAudit;//审核后头像
    private String basicphotoAudit;//审核后全身照
    private String authDesc;//实名描述
    private String position;//实名职位
    private int liveType = -1;//0 视频 1 语音 2 其他  -1 非直播间
    private int isLive = -1; // 是否存在直播间  0:关闭状态 1:开启状态 2:暂停状态 3:禁播状态 0，1，2显示直播标签 可进入直播间,
    private long mGroupId;// 群ID
    private boolean mIsGroupAdmin;// 是否是管理员
    private String wearid;//头像挂件
    private int birthIsClose;//是否公开生日 0公开 1关闭
    private int genderIsClose;//是否公开性别 0公开 1关闭
    private List<BloggerIdentityInfo> podcasterTitle;//播客身份列表
    /**
     * Read only through isShortlistUser, which treats the value 1 as true.
     */
    private int shortlist;
    /**
     * Has a setter but no plain getter; showSearchEntrance is the only read.
     */
    private int searchFlag;//是否展示搜索
    private int abScreened;//ab拦截逻辑,socket接入;1:是；0:否
    private int baScreened;//ba拦截逻辑,socket接入;1:是；0:否
    /**
     * Parceled after baScreened and before qualification, using MajorTag's own class loader on
     * read.
     */
    private MajorTag majorTag;
    private UserQualificationInfo qualification;

    public int getBaScreened() {
        return baScreened;
    }

    public void setBaScreened(int baScreened) {
        this.baScreened = baScreened;
    }

    public int getAbScreened() {
        return abScreened;
    }

    public void setAbScreened(int abScreened) {
        this.abScreened = abScreened;
    }

    public MajorTag getMajorTag() {
        return majorTag;
    }

    public void setMajorTag(MajorTag majorTag) {
        this.majorTag = majorTag;
    }

    public UserQualificationInfo getQualification() {
        return qualification;
    }

    public void setQualification(UserQualificationInfo qualification) {
        this.qualification = qualification;
    }

    /**
     * True only when searchFlag is exactly 1; the default 0 hides the entrance.
     */
    public boolean showSearchEntrance(){
        return searchFlag == 1;
    }

    public void setSearchFlag(int searchFlag) {
        this.searchFlag = searchFlag;
    }
}
