/*
 * Stores the signed-in user, biometric data and the list of other device accounts as serialized
 * strings in the preference file named by FILE_NAME, one key each. Each getter reads its string
 * and deserializes it, returning null when nothing is stored. Each update method serializes and
 * writes its object, or removes the key when given null or an empty list. initPreferenceChanges
 * compares the stored version with VERSION and, when moving from version 1 under the package name
 * "com.sohu.tv", rewrites the stored user into the current SohuUser form.
 */
package com.sohu.sohuvideo.sdk.android.preferences;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.SerializeUtils;
import com.android.sohu.sdk.common.toolbox.SharedPreferencesHelper;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.models.SohuBiometrics;
import com.sohu.sohuvideo.models.SohuDeviceUser;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.tools.ConfigConstants;

import java.util.ArrayList;

/**
 * 用户信息相关配置（只有用户信息）
 */
public class BaseUserPreference extends SharedPreferencesHelper {

    public static final String TAG = "BaseUserPreference";

    // 存放用户信息
    protected static final String KEY_SOHU_USER = "sohu_user";
    protected static final String KEY_SOHU_BIOMETRICS = "sohu_biometrics";
    protected static final String KEY_SOHU_DEVICE_USER = "sohu_device_user";
    protected static final String FILE_NAME = "sohu_user_sp";
    /**
     * Schema version of this file; initPreferenceChanges records it and uses the previous stored
     * value to decide whether to migrate data.
     */
    protected static final int VERSION = 2;

    public BaseUserPreference(Context context) {
        super(context, FILE_NAME);
    }

    /**
     * 获取用户生物信息<br/>
     */
    public SohuBiometrics getSohuBiometrics() {
        String data = getString(KEY_SOHU_BIOMETRICS, null);
        SohuBiometrics biometrics = null;
        if (StringUtils.isNotBlank(data)) {
            // The cast assumes the string was written by updateSohuBiometrics; a string holding
            // another type fails here with ClassCastException.
            biometrics = (SohuBiometrics) SerializeUtils.deserialize(data);
        }
        return biometrics;
    }

    /**
     * 获取设备上其他账号登录的SohuDeviceUser列表<br/>
     */
    public ArrayList<SohuDeviceUser> getSohuDeviceUser() {
        String data = getString(KEY_SOHU_DEVICE_USER, null);
        ArrayList<SohuDeviceUser> sohuDeviceUser = null;
        if (StringUtils.isNotBlank(data)) {
            // The cast is unchecked, so element types are not verified here; a wrong element type
            // only fails later, when an element is read as SohuDeviceUser.
            sohuDeviceUser = (ArrayList<SohuDeviceUser>) SerializeUtils.deserialize(data);
        }
        return sohuDeviceUser;
    }

    /**
     * 获取用户信息<br/>
     */
    public SohuUser getSohuUser() {
        SohuUser user = null;
        String data = getString(KEY_SOHU_USER, null);
        if (StringUtils.isNotBlank(data)) {
            user = (SohuUser) SerializeUtils.deserialize(data);
            LogUtils.p(TAG, "getSohuUser=" + user);
        }
        return user;
    }

    @Override
    protected void initPreferenceChanges() {
        int oldVersion = getVersion();
        if (oldVersion != VERSION) {
            // The new version is written before the migration runs, so the conversion is tried
            // once: if it throws or fails, the next start sees version 2 and skips it. An old
            // version other than 1, such as 0, only has the version raised to 2, with no data
            // change.
            updateVersion(VERSION);
            if (oldVersion == 1) {
                // gpad 的 sp 版本从1升到2时，"sohu_user_sp" 中的用户数据结构改变了，需转换为新的 SohuUser
                if ("com.sohu.tv".equals(ConfigConstants.getPackageName())) {
                    String data  = getString(KEY_SOHU_USER, null);
                    LogUtils.p("BaseUserPreference", "gpad版本升级 version 1->2: data=" + data);
                    if (StringUtils.isNotBlank(data)) {
                        // Data written under version 1 in this package holds a
                        // com.sohu.tv.model.SohuUser; it is converted and written back under the
                        // same key through updateSohuUser, replacing the old serialized form.
                        com.sohu.tv.model.SohuUser tvUser = (com.sohu.tv.model.SohuUser) SerializeUtils.deserialize(data);
                        LogUtils.p("BaseUserPreference", "gpadUser=" + tvUser);
                        if (tvUser != null) {
                            boolean result = updateSohuUser(tvUser.convertToSohuUser());
                            LogUtils.p("BaseUserPreference", "gpad版本升级 updateSohuUser: result=" + result);
                        }
                    }
                }
            }
        }
    }

    /**
     * 修改用户生物信息<br/>
     */
    public boolean updateSohuBiometrics(final SohuBiometrics sohuBiometrics) {
        boolean result = false;
        if (sohuBiometrics != null) {
            String data = SerializeUtils.serialize(sohuBiometrics);
            // A blank serialization leaves the stored value untouched and returns false.
            if (StringUtils.isNotBlank(data)) {
                result = updateValue(KEY_SOHU_BIOMETRICS, data);
                LogUtils.p("USER, updateSohuBiometrics: updateValue : " + result);
            }
        } else {
            result = removeKey(KEY_SOHU_BIOMETRICS);
            LogUtils.p("USER, updateSohuBiometrics: removeKey : " + result);
        }
        return result;
    }

    /**
     * 修改设备上其他账号登录的SohuDeviceUser数据<br/>
     */
    public boolean updateSohuDeviceUser(final ArrayList<SohuDeviceUser> sohuDeviceUser) {
        boolean result = false;
        // A null or empty list deletes the key instead of storing an empty list, so
        // getSohuDeviceUser then returns null rather than an empty list.
        if (CollectionUtils.isNotEmpty(sohuDeviceUser)) {
            String data = SerializeUtils.serialize(sohuDeviceUser);
            if (StringUtils.isNotBlank(data)) {
                result = updateValue(KEY_SOHU_DEVICE_USER, data);
                LogUtils.p("USER, updateSohuDeviceUser: updateValue : " + result);
            }
        } else {
            result = removeKey(KEY_SOHU_DEVICE_USER);
            LogUtils.p("USER, updateSohuDeviceUser: removeKey : " + result);
        }
        return result;
    }

    /**
     * 修改用户信息<br/>
     */
    public boolean updateSohuUser(final SohuUser sohuUser) {
        boolean result = false;
        if (sohuUser != null) {
            String data = SerializeUtils.serialize(sohuUser);
            if (StringUtils.isNotBlank(data)) {
                result = updateValue(KEY_SOHU_USER, data);
                LogUtils.p("USER, updateValue : " + result);
            }
        } else {
            // Passing null clears the stored user, after which getSohuUser returns null.
            result = removeKey(KEY_SOHU_USER);
            LogUtils.p("USER, removeKey : " + result);
        }
        return result;
    }

}
