/*
 * Mutable serializable account record for a logged-in user: token, passport, account type,
 * mobiles, profile fields and their display variants, several int switches and an activation
 * result. Callers fill it through setters. isVaildate and allowChangeMobile derive decisions from
 * the stored fields, and allowChangeMobile relies on isSohuUser and therefore on utype. equals,
 * hashCode and clone each work over their own hand-written field list, so a new field has to be
 * added to each deliberately, keeping hashCode's fields a subset of the fields equals compares.
 */
package com.sohu.sohuvideo.models;

import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.io.Serializable;

public class SohuUser implements Serializable, Cloneable {

    /** Version ID for serialization. */
    private static final long serialVersionUID = -5416593105627061977L;

    /**
     * Required non-blank by isVaildate, and the first field compared in equals and folded into
     * hashCode.
     */
    private String auth_token;

    private int status;
    /**
     * Read by allowChangeMobile, which splits it at '@', and required non-blank by isVaildate.
     */
    private String passport;
    /* 1:sohu, 31:sina, 32:qq, 33:weixin,35:xiaomi */
    private int utype;
    private boolean bindMobile;
    private String secMobile;
    private String creMobile;
    private String mobile;

    private String wxNick;
    private String uid;
    private String showUid;

    private String birthday;
    private String address;
    private String areacode;
    private String smallimg;
    private String basicphoto;
    private String nickname;
    private String label;
    private String sign;
    private String mention;
    private int gender;
    /**
     * Separate from utype; both are compared in equals and mixed into hashCode.
     */
    private int type;

    private String showNick;
    private String showSmallphoto;
    private String showBasicphoto;

    private String tvce;

    /**
     * These three ints are compared in equals and copied by clone, but they do not affect
     * hashCode.
     */
    private int isDefault;
    private int genderClose;
    private int birthClose;

    /**
     * Both percentages start at 100 for every new instance, including one built inside clone
     * before the copied values overwrite them; neither takes part in equals or hashCode.
     */
    private int percentOwn = 100;
    private int percentEdit = 100;
    
    /**
     * Neither compared in equals nor copied by clone, so a clone returns null from
     * getVipActiveResult.
     */
    private VipActiveResult vipActiveResult; // 用户激活码激活结果对象

    public static final int GENDER_MALE = 1;

    public static final int GENDER_FEMALE = 2;

    public static final int NICK_DEFAULT = 3;

    /* 用户没有设置头像和昵称 */
    public static final int PORTRAIT_NICK_DEFAULT = 1;

    /* 用户设置过头像和昵称 */
    public static final int PORTRAIT_NICK_NOT_DEFAULT = 0;

    /* 默认, 普通用户 */
    public static final int UTYPE_DEFAULT = 0;

    /* 搜狐登录用户 */
    public static final int UTYPE_SOHU_USER = 1;

    /* 新浪微博用户 */
    public static final int UTYPE_SINA_USER = 31;

    /* QQ用户 */
    public static final int UTYPE_QQ_USER = 32;

    /* 微信用户 */
    public static final int UTYPE_WEIXIN_USER = 33;
    
    /* 小米用户 */
    public static final int UTYPE_XIAOMI_USER = 35;

    public static final int PORTRAIT_DEFAULT = 2;

    // 搜狐账号的passport就是该手机号时不允许更换手机号
    public boolean allowChangeMobile() {
        // Returns false when mobile is null. For a utype 1 account it compares mobile, ignoring
        // case, with the passport text before its first '@' (the whole passport if it has none)
        // and refuses on a match; any other account type with a mobile gets true. Example: utype
        // 1, passport "ab@c", mobile "AB" gives false; the same values with utype 32 give true.
        return mobile != null && !(isSohuUser() && mobile.equalsIgnoreCase(passport.split("@")[0]));
    }

    @Override
    public boolean equals(Object obj) {
        // Identity short-cut, then the null check and an exact-class check, so an instance of a
        // subclass never equals a plain instance.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Each nullable field follows the same pattern: two nulls match, null against non-null
        // fails, and otherwise String.equals decides. The first mismatch returns false at once.
        SohuUser other = (SohuUser) obj;
        if (auth_token == null) {
            if (other.auth_token != null)
                return false;
        } else if (!auth_token.equals(other.auth_token))
            return false;
        if (passport == null) {
            if (other.passport != null)
                return false;
        } else if (!passport.equals(other.passport))
            return false;
        if (birthday == null) {
            if (other.birthday != null)
                return false;
        } else if (!birthday.equals(other.birthday))
            return false;
        if (address == null) {
            if (other.address != null)
                return false;
        } else if (!address.equals(other.address))
            return false;
        if (areacode == null) {
            if (other.areacode != null)
                return false;
        } else if (!areacode.equals(other.areacode))
            return false;
        if (gender != other.gender)
            return false;
        if (type != other.type)
            return false;
        // bindMobile, secMobile and creMobile are compared here, but mobile and wxNick appear
        // nowhere in this method, so two records that differ only in those two count as equal.
        if (bindMobile != other.bindMobile)
            return false;
        if (secMobile == null) {
            if (other.secMobile != null)
                return false;
        } else if (!secMobile.equals(other.secMobile))
            return false;
        if (creMobile == null) {
            if (other.creMobile != null)
                return false;
        } else if (!creMobile.equals(other.creMobile))
            return false;
        if (nickname == null) {
            if (other.nickname != null)
                return false;
        } else if (!nickname.equals(other.nickname))
            return false;
        if (label == null) {
            if (other.label != null)
                return false;
        } else if (!label.equals(other.label))
            return false;
        if (sign == null) {
            if (other.sign != null)
                return false;
        } else if (!sign.equals(other.sign))
            return false;
        if (mention == null) {
            if (other.mention != null)
                return false;
        } else if (!mention.equals(other.mention))
            return false;
        if (smallimg == null) {
            if (other.smallimg != null)
                return false;
        } else if (!smallimg.equals(other.smallimg))
            return false;
        if (basicphoto == null) {
            if (other.basicphoto != null)
                return false;
        } else if (!basicphoto.equals(other.basicphoto))
            return false;
        if (uid == null) {
            if (other.uid != null)
                return false;
        } else if (!uid.equals(other.uid))
            return false;
        if (showUid == null) {
            if (other.showUid != null)
                return false;
        } else if (!showUid.equals(other.showUid))
            return false;
        if (utype != other.utype)
            return false;
        if (showNick == null) {
            if (other.showNick != null)
                return false;
        } else if (!showNick.equals(other.showNick))
            return false;
        if (showSmallphoto == null) {
            if (other.showSmallphoto != null)
                return false;
        } else if (!showSmallphoto.equals(other.showSmallphoto))
            return false;
        if (showBasicphoto == null) {
            if (other.showBasicphoto != null)
                return false;
        } else if (!showBasicphoto.equals(other.showBasicphoto))
            return false;
        // status, tvce and the three int switches below are compared here although hashCode leaves
        // them out. The contract still holds because equal objects keep equal hashes, while
        // unequal ones may collide.
        if (status != other.status)
            return false;
        if (tvce == null) {
            if (other.tvce != null)
                return false;
        } else if (!tvce.equals(other.tvce))
            return false;
        if (isDefault != other.isDefault)
            return false;
        if (genderClose != other.genderClose)
            return false;
        if (birthClose != other.birthClose)
            return false;

        // Reached only when every listed field matches; percentOwn, percentEdit and
        // vipActiveResult are never compared.
        return true;
    }

    public String getAddress() {
        return address;
    }

    public String getAreacode() {
        return areacode;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public String getBasicphoto() {
        return basicphoto;
    }

    public int getBirthClose() {
        return birthClose;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreMobile() {
        return creMobile;
    }

    public int getGender() {
        return gender;
    }

    public int getGenderClose() {
        return genderClose;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getLabel() {
        return label;
    }

    public String getMention() {
        return mention;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassport() {
        return passport;
    }

    public int getPercentEdit() {
        return percentEdit;
    }

    public int getPercentOwn() {
        return percentOwn;
    }

    public String getSecMobile() {
        return secMobile;
    }

    public String getShowBasicphoto() {
        return showBasicphoto;
    }

    public String getShowNick() {
        return showNick;
    }

    public String getShowSmallphoto() {
        return showSmallphoto;
    }

    public String getShowUid() {
        return showUid;
    }

    public String getSign() {
        return sign;
    }

    public String getSmallimg() {
        return smallimg;
    }

    public int getStatus() {
        return status;
    }

    public String getTvce() {
        return tvce;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getUtype() {
        return utype;
    }

    public VipActiveResult getVipActiveResult() {
        return vipActiveResult;
    }

    public String getWxNick() {
        return wxNick;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold: each step multiplies the running result by 31 and adds the
        // next field's hash, or 0 for null. Example with gender 1 and every earlier field null: 1
        // becomes 31, 961, 29791 and 923521 after the four strings, then 28629152 after gender.
        // Later products exceed int range and wrap silently, which is acceptable for a hash.
        final int prime = 31;
        int result = 1;
        // Every field used here is also compared in equals. Adding a field here that equals
        // ignores would let equal objects produce different hashes.
        result = prime * result + ((auth_token == null) ? 0 : auth_token.hashCode());
        result = prime * result + ((birthday == null) ? 0 : birthday.hashCode());
        result = prime * result + ((address == null) ? 0 : address.hashCode());
        result = prime * result + ((areacode == null) ? 0 : areacode.hashCode());
        result = prime * result + gender;
        result = prime * result + type;
        result = prime * result + ((nickname == null) ? 0 : nickname.hashCode());
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        result = prime * result + ((sign == null) ? 0 : sign.hashCode());
        result = prime * result + ((mention == null) ? 0 : mention.hashCode());
        result = prime * result + ((passport == null) ? 0 : passport.hashCode());
        result = prime * result + ((smallimg == null) ? 0 : smallimg.hashCode());
        result = prime * result + ((basicphoto == null) ? 0 : basicphoto.hashCode());
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        result = prime * result + ((showUid == null) ? 0 : showUid.hashCode());
        // Unlike equals, this skips bindMobile, secMobile, creMobile, showNick, showSmallphoto,
        // showBasicphoto, status, tvce and the three int switches. The result only has to agree
        // for objects that equals treats as equal.
        result = prime * result + utype;
        return result;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public boolean isSohuUser() {
        // True only for utype 1; a fresh instance has utype 0 (UTYPE_DEFAULT) until setUtype runs.
        return utype == UTYPE_SOHU_USER;
    }

    public boolean isVaildate() {
        // Requires uid, auth_token and passport all to pass StringUtils.isNotBlank. One failing
        // field makes the record invalid, and evaluation stops at the first failure.
        return StringUtils.isNotBlank(uid) && StringUtils.isNotBlank(auth_token) && StringUtils.isNotBlank(passport);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setBasicphoto(String basicphoto) {
        this.basicphoto = basicphoto;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setBirthClose(int birthClose) {
        this.birthClose = birthClose;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreMobile(String creMobile) {
        this.creMobile = creMobile;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGenderClose(int genderClose) {
        this.genderClose = genderClose;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMention(String mention) {
        this.mention = mention;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPercentEdit(int percentEdit) {
        this.percentEdit = percentEdit;
    }

    public void setPercentOwn(int percentOwn) {
        this.percentOwn = percentOwn;
    }

    public void setSecMobile(String secMobile) {
        this.secMobile = secMobile;
    }

    public void setShowBasicphoto(String showBasicphoto) {
        this.showBasicphoto = showBasicphoto;
    }

    public void setShowNick(String showNick) {
        this.showNick = showNick;
    }

    public void setShowSmallphoto(String showSmallphoto) {
        this.showSmallphoto = showSmallphoto;
    }

    public void setShowUid(String showUid) {
        this.showUid = showUid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSmallimg(String smallimg) {
        this.smallimg = smallimg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTvce(String tvce) {
        this.tvce = tvce;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public void setVipActiveResult(VipActiveResult vipActiveResult) {
        this.vipActiveResult = vipActiveResult;
    }

    public void setWxNick(String wxNick) {
        this.wxNick = wxNick;
    }

    @Override
    public SohuUser clone() throws CloneNotSupportedException {
        // Builds a new object through the implicit no-argument constructor instead of
        // Object.clone. As a result, nothing here throws CloneNotSupportedException despite the
        // declaration, and a subclass calling this gets a plain base instance back.
        SohuUser clone = new SohuUser();
        // Copies every field except vipActiveResult, which stays null in the copy. The Strings are
        // shared by reference, which suffices because String is immutable.
        clone.auth_token = this.auth_token;
        clone.passport = this.passport;
        clone.utype = this.utype;
        clone.bindMobile = this.bindMobile;
        clone.secMobile = this.secMobile;
        clone.creMobile = this.creMobile;
        clone.mobile = this.mobile;
        clone.wxNick = this.wxNick;
        clone.uid = this.uid;
        clone.showUid = this.showUid;
        clone.birthday = this.birthday;
        clone.address = this.address;
        clone.areacode = this.areacode;
        clone.smallimg = this.smallimg;
        clone.basicphoto = this.basicphoto;
        clone.nickname = this.nickname;
        clone.label = this.label;
        clone.sign = this.sign;
        clone.mention = this.mention;
        clone.gender = this.gender;
        clone.type = this.type;
        clone.showNick = this.showNick;
        clone.showSmallphoto = this.showSmallphoto;
        clone.showBasicphoto = this.showBasicphoto;
        clone.status = this.status;
        clone.tvce = this.tvce;
        clone.isDefault = this.isDefault;
        clone.genderClose = this.genderClose;
        clone.birthClose = this.birthClose;
        // Copied last, overwriting the default of 100 that the new instance started with.
        clone.percentOwn = this.percentOwn;
        clone.percentEdit = this.percentEdit;
        return clone;
    }

}
