/*
 * Holds the parsed login or token refresh answer as two nested beans and turns it into the app's
 * SohuUser. buildSohuUser is the only bridge between them. It needs both parts, takes the passport
 * and token from PassportInfoModel, copies every profile field of UserInfoModel one to one and
 * adds the caller's utype and status. Nothing here talks to the network; the beans only hold what
 * the parser set.
 */
package com.sohu.sohuvideo.sdk.android.models;

import com.sohu.sohuvideo.models.SohuUser;

/**
 * Login / token refresh response: passport and token in passportInfo, the profile in userInfo.
 * fastjson fills it from the keys of the same names.
 */
public class UserInfoDataModel extends AbstractBaseModel {

    /**
     * Null when the answer has no passportInfo object; buildSohuUser then returns null.
     */
    private PassportInfoModel passportInfo;
    /**
     * The profile part; it must also be present, or no user is built.
     */
    private UserInfoModel userInfo;

    public PassportInfoModel getPassportInfo() {
        return passportInfo;
    }

    public void setPassportInfo(PassportInfoModel passportInfo) {
        this.passportInfo = passportInfo;
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Builds the logged-in user from the response; null when passport info or user info is
     * missing. utype is the login provider type, status the response status.
     */
    public static SohuUser buildSohuUser(UserInfoDataModel model, int utype, int status) {
        // All three are checked before any getter is called, so a partial answer yields null
        // instead of a NullPointerException; callers must handle that null.
        if (model == null || model.getPassportInfo() == null || model.getUserInfo() == null) {
            return null;
        }
        // Read once into locals; the getters are plain field reads, so this only shortens the long
        // copy below.
        PassportInfoModel passportInfo = model.getPassportInfo();
        UserInfoModel info = model.getUserInfo();
        // A new SohuUser on each call; any of its fields not set below keep whatever its
        // constructor gave them.
        SohuUser user = new SohuUser();
        // status and utype come from the caller's arguments, not from the answer body.
        user.setStatus(status);
        user.setUtype(utype);
        // passport and token may still be null here: only the two containers were checked, not
        // their contents.
        user.setPassport(passportInfo.getPassport());
        user.setAuth_token(passportInfo.getToken());
        // uid is a long here but a String on SohuUser, so 12345 becomes "12345"; a uid missing
        // from the answer stays 0 and becomes "0", never null.
        user.setUid(String.valueOf(info.getUid()));
        user.setShowUid(info.getShowUid());
        user.setNickname(info.getNickname());
        user.setShowNick(info.getShowNick());
        user.setSmallimg(info.getSmallimg());
        user.setShowSmallphoto(info.getShowSmallphoto());
        user.setBasicphoto(info.getBasicphoto());
        user.setShowBasicphoto(info.getShowBasicphoto());
        user.setGender(info.getGender());
        user.setBirthday(info.getBirthday());
        user.setAddress(info.getAddress());
        user.setAreacode(info.getAreacode());
        user.setSign(info.getSign());
        user.setLabel(info.getLabel());
        user.setMention(info.getMention());
        user.setMobile(info.getMobile());
        user.setSecMobile(info.getSecMobile());
        user.setCreMobile(info.getCreMobile());
        // The boolean getter is isBindMobile, and a missing key leaves the field false, so false
        // is copied.
        user.setBindMobile(info.isBindMobile());
        user.setWxNick(info.getWxNick());
        user.setType(info.getType());
        user.setTvce(info.getTvce());
        user.setIsDefault(info.getIsDefault());
        user.setGenderClose(info.getGenderClose());
        user.setBirthClose(info.getBirthClose());
        // Both percentages start at 100 in UserInfoModel, so an answer without them still gives
        // the user 100, not 0.
        user.setPercentOwn(info.getPercentOwn());
        user.setPercentEdit(info.getPercentEdit());
        return user;
    }

    /**
     * Holds only the passport and the auth token; buildSohuUser copies them to the user's passport
     * and auth_token.
     */
    public static class PassportInfoModel {
        private String passport;
        private String token;

        public String getPassport() {
            return passport;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * A flat profile bean whose fields map one to one onto SohuUser setters in buildSohuUser; a
     * field added here must also be copied there, or it is dropped when the user is built.
     */
    public static class UserInfoModel {
        /**
         * The numeric id, turned into a string when copied; showUid is a separate string taken as
         * it is.
         */
        private long uid;
        private String showUid;
        private String nickname;
        private String showNick;
        private String smallimg;
        private String showSmallphoto;
        private String basicphoto;
        private String showBasicphoto;
        /**
         * gender, type, isDefault, genderClose and birthClose are ints that stay 0 when the answer
         * omits them; their codes are not read or checked in this class.
         */
        private int gender;
        private String birthday;
        private String address;
        private String areacode;
        private String sign;
        private String label;
        private String mention;
        private String mobile;
        private String secMobile;
        private String creMobile;
        private boolean bindMobile;
        private String wxNick;
        private int type;
        private String tvce;
        private int isDefault;
        private int genderClose;
        private int birthClose;
        /**
         * Set to 100 rather than 0, so this value remains when the answer has no such key, since
         * the parser only sets keys it finds.
         */
        private int percentOwn = 100;
        private int percentEdit = 100;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getShowUid() {
            return showUid;
        }

        public void setShowUid(String showUid) {
            this.showUid = showUid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getShowNick() {
            return showNick;
        }

        public void setShowNick(String showNick) {
            this.showNick = showNick;
        }

        public String getSmallimg() {
            return smallimg;
        }

        public void setSmallimg(String smallimg) {
            this.smallimg = smallimg;
        }

        public String getShowSmallphoto() {
            return showSmallphoto;
        }

        public void setShowSmallphoto(String showSmallphoto) {
            this.showSmallphoto = showSmallphoto;
        }

        public String getBasicphoto() {
            return basicphoto;
        }

        public void setBasicphoto(String basicphoto) {
            this.basicphoto = basicphoto;
        }

        public String getShowBasicphoto() {
            return showBasicphoto;
        }

        public void setShowBasicphoto(String showBasicphoto) {
            this.showBasicphoto = showBasicphoto;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAreacode() {
            return areacode;
        }

        public void setAreacode(String areacode) {
            this.areacode = areacode;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getMention() {
            return mention;
        }

        public void setMention(String mention) {
            this.mention = mention;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getSecMobile() {
            return secMobile;
        }

        public void setSecMobile(String secMobile) {
            this.secMobile = secMobile;
        }

        public String getCreMobile() {
            return creMobile;
        }

        public void setCreMobile(String creMobile) {
            this.creMobile = creMobile;
        }

        public boolean isBindMobile() {
            return bindMobile;
        }

        public void setBindMobile(boolean bindMobile) {
            this.bindMobile = bindMobile;
        }

        public String getWxNick() {
            return wxNick;
        }

        public void setWxNick(String wxNick) {
            this.wxNick = wxNick;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTvce() {
            return tvce;
        }

        public void setTvce(String tvce) {
            this.tvce = tvce;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public int getGenderClose() {
            return genderClose;
        }

        public void setGenderClose(int genderClose) {
            this.genderClose = genderClose;
        }

        public int getBirthClose() {
            return birthClose;
        }

        public void setBirthClose(int birthClose) {
            this.birthClose = birthClose;
        }

        public int getPercentOwn() {
            return percentOwn;
        }

        public void setPercentOwn(int percentOwn) {
            this.percentOwn = percentOwn;
        }

        public int getPercentEdit() {
            return percentEdit;
        }

        public void setPercentEdit(int percentEdit) {
            this.percentEdit = percentEdit;
        }
    }
}
