/*
 * Get and update methods over a SharedPreferencesHelper store named "uid", covering several user
 * id variants and whether the v470 uid upload succeeded. Strings default to empty. The upload flag
 * is stored as an int and turned back into a boolean when read.
 */
package com.sohu.sohuvideo.sdk.android.preferences;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.SharedPreferencesHelper;

/**
 * Uid相关的设置
 */
public class BaseUidPreference extends SharedPreferencesHelper {

    protected static final String FILE_NAME = "uid";
    protected static final String KEY_AES_LOCAL_UID = "aes_local_uid";
    protected static final String KEY_MD5_UUID = "md5_uuid";
    protected static final String KEY_V470_UID = "v470_uid";
    protected static final String KEY_V470_UPLOAD_STATE = "upload_state";

    /**
     * The upload state is kept as these two ints rather than as a boolean.
     */
    protected static final int V470_UPLOAD_SUCCESS = 1;
    protected static final int V470_UPLOAD_FAIL = 0;

    protected static final String DEFAULT_STRING = "";

    public BaseUidPreference(Context context) {
        super(context, FILE_NAME);
    }

    @Override
    protected void initPreferenceChanges() {}

    /**
     * 更新加密方式获取到的新uuid
     *
     * @param uuid
     */
    public void updateAESLocalUid(String uuid) {
        // Unlike updateV470Uid, this method does not return whether the save worked.
        updateValue(KEY_AES_LOCAL_UID, uuid);
    }

    /**
     * 获取加密方式获取的新uuid
     *
     * @return
     */
    public String getAESLocalUid() {
        return getString(KEY_AES_LOCAL_UID, DEFAULT_STRING);
    }

    public void updateMD5UUID(String uuid) {
        updateValue(KEY_MD5_UUID, uuid);
    }

    public String getMD5UUID() {
        return getString(KEY_MD5_UUID, DEFAULT_STRING);
    }

    public boolean updateV470Uid(String v470Uid) {
        return updateValue(KEY_V470_UID, v470Uid);
    }

    public String getV470Uid() {
        return getString(KEY_V470_UID, DEFAULT_STRING);
    }

    /**
     * 更新v470上报状态
     *
     * @param success 状态
     * @return true 保存成功， false 未成功
     */
    public boolean updateUploadV470UidState(boolean success) {
        // Maps true to 1 and false to 0 before storing.
        return updateValue(KEY_V470_UPLOAD_STATE, success ? V470_UPLOAD_SUCCESS : V470_UPLOAD_FAIL);
    }

    /**
     * 获取v470上报状态
     *
     * @return
     */
    public boolean isUploadV470UidSuccess() {
        // An absent key reads as 0, so the result is false. Any stored int other than 1 also gives
        // false.
        return getInt(KEY_V470_UPLOAD_STATE, V470_UPLOAD_FAIL) == V470_UPLOAD_SUCCESS;
    }
}
