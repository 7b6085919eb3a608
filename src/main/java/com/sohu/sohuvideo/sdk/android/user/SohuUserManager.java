/*
 * Holds the signed-in user in memory for the whole app and answers profile and status queries from
 * it. mSohuUser is the only login state: null means logged out, and most getters then fall back to
 * an empty string, 0, 100 or false. initUserWhenAppCreated must run first; it stores the Context
 * and loads the saved user from BaseUserPreference. The update methods re-read that saved user,
 * change one field and write it back, replacing the in-memory user only when the write succeeds.
 * setUser, by contrast, swaps the in-memory user without saving.
 */
package com.sohu.sohuvideo.sdk.android.user;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.preferences.BaseUserPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * 单点登录用户管理
 */
public class SohuUserManager {
    private static String TAG = SohuUserManager.class.getSimpleName();

    private String openId;
    private Context mContext;
    private SohuUser mSohuUser;
    /**
     * The user that was signed in when setUser was given null; setUser does not clear it when a
     * new user signs in.
     */
    private SohuUser logoutUser;
    /**
     * Set last in initUserWhenAppCreated, after the user is loaded; volatile so that reads on
     * other threads see the write.
     */
    private volatile boolean isInited;

    private SohuUserManager() {
    }

    static class Nested {
        /**
         * Created when Nested first loads on the first getInstance call, which gives one instance
         * without explicit locking.
         */
        private static SohuUserManager INSTANCE = new SohuUserManager();
    }

    public static SohuUserManager getInstance() {
        return Nested.INSTANCE;
    }

    public String getAddress() {
        String address = mSohuUser != null ? mSohuUser.getAddress() : null;
        return StringUtils.isBlank(address) ? "" : address;
    }

    /**
     * Returns whole years since the yyyy-MM-dd birthday, or -1 when the birthday is blank, cannot
     * be parsed, or lies after now. The year difference drops by one when this year's birthday has
     * not come yet. For example, yearMinus 24 with monthMinus 0 and dayOfMonthMinus -1 gives 23,
     * while dayOfMonthMinus 0 keeps 24.
     */
    public int getAge() {
        boolean isBlankBirthday = StringUtils.isBlank(getBirthday());
        if (isBlankBirthday) {
            return -1;
        }

        try {
            SimpleDateFormat userBirthdayFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = userBirthdayFormat.parse(getBirthday());
            Calendar birthDay = Calendar.getInstance();
            birthDay.setTime(date);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());

            if (birthDay.after(calendar)) {
                return -1;
            }

            int yearMinus = calendar.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);
            int monthMinus = calendar.get(Calendar.MONTH) - birthDay.get(Calendar.MONTH);
            int dayOfMonthMinus = calendar.get(Calendar.DAY_OF_MONTH) - birthDay.get(Calendar.DAY_OF_MONTH);

            int age = yearMinus;

            if (monthMinus < 0)
                age--;
            else if (monthMinus == 0) {
                if (dayOfMonthMinus < 0)
                    age--;
            }

            return age;
        } catch (Exception e) {
            LogUtils.e(e);
            return -1;
        }
    }

    public String getAreacode() {
        String areacode = mSohuUser != null ? mSohuUser.getAreacode() : null;
        return StringUtils.isBlank(areacode) ? "" : areacode;
    }

    public String getAuthToken() {
        String authToken = mSohuUser != null ? mSohuUser.getAuth_token() : null;
        return StringUtils.isBlank(authToken) ? "" : authToken;
    }

    /**
     * 是否显示生日: 0显示生日(默认) 1，隐藏
     */
    public int getBirthClose() {
        return mSohuUser != null ? mSohuUser.getBirthClose() : 0;
    }

    public String getBirthday() {
        String birth = mSohuUser != null ? mSohuUser.getBirthday() : null;
        return StringUtils.isBlank(birth) ? "" : birth;
    }

    public String getCreMobile() {
        String creMobile = mSohuUser != null ? mSohuUser.getCreMobile() : null;
        return StringUtils.isBlank(creMobile) ? "" : creMobile;
    }

    /**
     * Falls back to 100 when logged out, as getOwnPercent does.
     */
    public int getEditPercent() {
        return mSohuUser != null ? mSohuUser.getPercentEdit() : 100;
    }

    /**
     * 获取性别，未登录时为0
     */
    public int getGender() {
        return mSohuUser != null ? mSohuUser.getGender() : 0;
    }

    /**
     * 是否显示性别: 0显示性别(默认) 1，隐藏
     */
    public int getGenderClose() {
        return mSohuUser != null ? mSohuUser.getGenderClose() : 0;
    }

    public String getLabel() {
        String label = mSohuUser != null ? mSohuUser.getLabel() : null;
        return StringUtils.isBlank(label) ? "" : label;
    }

    public SohuUser getLogoutUser() {
        return logoutUser;
    }

    public String getMention() {
        String mention = mSohuUser != null ? mSohuUser.getMention() : null;
        return StringUtils.isBlank(mention) ? "" : mention;
    }

    /**
     * 获取用户的手机号
     */
    public String getMobile() {
        // creMobile wins, and secMobile is used only when it is blank. A number saved through
        // updateMobile therefore shows here only for users without a creMobile.
        String creMobile = getCreMobile();
        return StringUtils.isBlank(creMobile) ? getSecMobile() : creMobile;
    }

    public String getNickname() {
        String nickname = mSohuUser != null ? mSohuUser.getNickname() : null;
        return StringUtils.isBlank(nickname) ? "" : nickname;
    }

    public String getOpenId() {
        // A null or blank openId is replaced by an empty string and kept until setOpenId changes
        // it.
        if (StringUtils.isBlank(openId)) {
            openId = "";
        }
        return openId;
    }

    public int getOwnPercent() {
        return mSohuUser != null ? mSohuUser.getPercentOwn() : 100;
    }

    public String getPassport() {
        String passport = mSohuUser != null ? mSohuUser.getPassport() : null;
        return StringUtils.isBlank(passport) ? "" : passport;
    }

    /**
     * 用户uid
     */
    public String getPassportId() {
        String passportId = mSohuUser != null ? mSohuUser.getUid() : "";
        return StringUtils.isBlank(passportId) ? "" : passportId;
    }

    public String getSecMobile() {
        String secMobile = mSohuUser != null ? mSohuUser.getSecMobile() : null;
        return StringUtils.isBlank(secMobile) ? "" : secMobile;
    }

    /**
     * Takes the first non-blank of showBasicphoto, basicphoto, showSmallphoto and smallimg; the
     * last two come through getShowSmallImg.
     */
    public String getShowBasicphoto() {
        String showBasicphoto = null;
        if (mSohuUser != null) {
            showBasicphoto = StringUtils.isNotBlank(mSohuUser.getShowBasicphoto()) ? mSohuUser
                    .getShowBasicphoto() : mSohuUser.getBasicphoto();
            if (StringUtils.isBlank(showBasicphoto)) {
                showBasicphoto = getShowSmallImg();
            }
        }
        return StringUtils.isBlank(showBasicphoto) ? "" : showBasicphoto;
    }

    /**
     * Same pattern as getShowSmallImg and getShowUid: use the show field if it is non-blank,
     * otherwise the plain field, otherwise an empty string.
     */
    public String getShowNick() {
        String showNick = null;
        if (mSohuUser != null) {
            showNick = StringUtils.isNotBlank(mSohuUser.getShowNick()) ? mSohuUser.getShowNick() : mSohuUser
                    .getNickname();
        }
        return StringUtils.isBlank(showNick) ? "" : showNick;
    }

    public String getShowSmallImg() {
        String smallImg = null;
        if (mSohuUser != null) {
            smallImg = StringUtils.isNotBlank(mSohuUser.getShowSmallphoto()) ? mSohuUser.getShowSmallphoto() :
                    mSohuUser.getSmallimg();
        }
        return StringUtils.isBlank(smallImg) ? "" : smallImg;
    }

    public String getShowUid() {
        String showUid = null;
        if (mSohuUser != null) {
            showUid = StringUtils.isNotBlank(mSohuUser.getShowUid()) ? mSohuUser.getShowUid() : mSohuUser.getUid();
        }
        return StringUtils.isBlank(showUid) ? "" : showUid;
    }

    public String getSign() {
        String sign = mSohuUser != null ? mSohuUser.getSign() : null;
        return StringUtils.isBlank(sign) ? "" : sign;
    }

    public String getSmallimg() {
        String smallimg = mSohuUser != null ? mSohuUser.getSmallimg() : null;
        return StringUtils.isBlank(smallimg) ? "" : smallimg;
    }

    /**
     * Only utype 31, 32, 33 and 35 map to a site; any other type, or no user, gives an empty
     * string.
     */
    public String getSsoUserSite() {
        if (mSohuUser != null) {
            if (mSohuUser.getUtype() == 32) {
                // qq
                return "qq.com";
            } else if (mSohuUser.getUtype() == 31) {
                // sina
                return "weibo.com";
            } else if (mSohuUser.getUtype() == 33) {
                // 微信
                return "weixin.qq.com";
            } else if (mSohuUser.getUtype() == 35) {
                // 小米
                return "mi.com";
            }
        }
        return "";
    }

    public String getTvce() {
        return mSohuUser != null && StringUtils.isNotBlank(mSohuUser.getTvce()) ? mSohuUser.getTvce() : "";
    }

    public SohuUser getUser() {
        return mSohuUser;
    }

    /**
     * Unlike the other getters, the smallimg fallback is returned as is, without turning a blank
     * value into an empty string.
     */
    public String getUserPhoto() {
        if (mSohuUser == null) {
            return "";
        }

        return StringUtils.isNotBlank(mSohuUser.getBasicphoto())
                ? mSohuUser.getBasicphoto()
                : mSohuUser.getSmallimg();
    }

    public String getWxNick() {
        String wxNick = mSohuUser != null ? mSohuUser.getWxNick() : null;
        return StringUtils.isBlank(wxNick) ? "" : wxNick;
    }

    /**
     * 是否绑定了手机号
     */
    public boolean hasBindPhone() {
        // Reads the creMobile text, not the isBindMobile flag that updateBindMobile writes and
        // isLoginButNotBindMobile reads, so the two answers come from different fields.
        return mSohuUser != null && !StringUtils.isEmpty(mSohuUser.getCreMobile());
    }

    /**
     * 是否已经填写了性别、生日和地址
     */
    public boolean hasFillGenderBirthdayAddress() {
        int gender = getGender();
        String birthday = getBirthday();
        String address = getAddress();

        // Only gender 1 or 2 counts as filled; the 0 returned while logged out fails this check.
        return (gender == 1 || gender == 2) &&
                StringUtils.isNotBlank(birthday) &&
                StringUtils.isNotBlank(address);
    }

    public void initUserWhenAppCreated(Context context) {
        // Update methods throw IllegalArgumentException until this has stored a Context. If no
        // saved user is returned, the manager starts logged out.
        mContext = Objects.requireNonNull(context, "context is null");
        mSohuUser = new BaseUserPreference(context).getSohuUser();

        isInited = true;
    }

    /**
     * Each status check compares one code: -3 here, -1 in isFrozen and -10 in isWriteOff. With no
     * user, all three return false.
     */
    public boolean isBlocked() {
        return mSohuUser != null && mSohuUser.getStatus() == -3;
    }

    /**
     * 是否为默认昵称
     */
    public boolean isDefaultNickname() {
        // isDefault 1 counts for both nickname and portrait, 3 only for the nickname, and 2 only
        // for the portrait.
        if (mSohuUser != null) {
            int isDefault = mSohuUser.getIsDefault();
            return isDefault == 1 || isDefault == 3;
        }
        return false;
    }

    /**
     * 是否为默认头像
     */
    public boolean isDefaultPortrait() {
        if (mSohuUser != null) {
            int isDefault = mSohuUser.getIsDefault();
            return isDefault == 1 || isDefault == 2;
        }
        return false;
    }

    public boolean isFrozen() {
        return mSohuUser != null && mSohuUser.getStatus() == -1;
    }

    public boolean isInited() {
        return isInited;
    }

    public boolean isLogin() {
        return mSohuUser != null;
    }

    public boolean isLoginButNotBindMobile() {
        return mSohuUser != null && !mSohuUser.isBindMobile();
    }

    /**
     * A blank xid never matches, so an empty uid cannot match an empty xid.
     */
    public boolean isMe(final String xid) {
        return isLogin() && StringUtils.isNotBlank(xid) && xid.equals(getPassportId());
    }

    public boolean isWriteOff() {
        return mSohuUser != null && mSohuUser.getStatus() == -10;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Passing null while a user is set moves that user into logoutUser. Nothing is written to
     * BaseUserPreference here, so the change lives only in memory.
     */
    public void setUser(SohuUser user) {
        if (mSohuUser != null && user == null) {
            logoutUser = mSohuUser;
        }

        mSohuUser = user;
    }

    /**
     * Any value other than 1 shows the field, so the 0 returned while logged out shows it;
     * showGender works the same way.
     */
    public boolean showBirthday() {
        return getBirthClose() != 1;
    }

    public boolean showGender() {
        return getGenderClose() != 1;
    }

    /**
     * 更新是否绑定了手机号
     */
    public boolean updateBindMobile(boolean isBindMobile) {
        if (mContext == null) {
            throw new IllegalArgumentException("context is null, call initUserWhenAppCreated method when application created");
        }
        BaseUserPreference preference = new BaseUserPreference(mContext);
        // Starts from the saved user rather than mSohuUser, so changes made only in memory through
        // setUser are replaced once the write succeeds. With nothing saved it returns false and
        // leaves memory unchanged.
        SohuUser originalUser = preference.getSohuUser();
        if (originalUser == null) {
            LogUtils.d(TAG, "originalUser == null");
            return false;
        }

        originalUser.setBindMobile(isBindMobile);
        // If the write fails, mSohuUser stays as it was and the edited copy is discarded.
        if (preference.updateSohuUser(originalUser)) {
            mSohuUser = originalUser;
            return true;
        }
        return false;
    }

    /**
     * 更新缓存中的手机号
     */
    public boolean updateMobile(String mobile) {
        if (mContext == null) {
            throw new IllegalArgumentException("context is null, call initUserWhenAppCreated method when application created");
        }

        // A blank number returns false before preferences are touched.
        if (StringUtils.isBlank(mobile)) {
            return false;
        }

        BaseUserPreference preference = new BaseUserPreference(mContext);
        SohuUser originalUser = preference.getSohuUser();
        if (originalUser == null) {
            LogUtils.d(TAG, "originalUser == null");
            return false;
        }

        originalUser.setSecMobile(mobile);
        if (preference.updateSohuUser(originalUser)) {
            mSohuUser = originalUser;
            return true;
        }
        return false;
    }

    /**
     * 更新缓存中的微信昵称
     */
    public boolean updateWxNick(String wxNick) {
        if (mContext == null) {
            throw new IllegalArgumentException("context is null, call initUserWhenAppCreated method when application created");
        }
        BaseUserPreference preference = new BaseUserPreference(mContext);
        SohuUser originalUser = preference.getSohuUser();
        if (originalUser == null) {
            LogUtils.d(TAG, "originalUser == null");
            return false;
        }

        // Unlike updateMobile, there is no blank check, so an empty or null nickname is saved as
        // given.
        originalUser.setWxNick(wxNick);
        if (preference.updateSohuUser(originalUser)) {
            mSohuUser = originalUser;
            return true;
        }
        return false;
    }
}
