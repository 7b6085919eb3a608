/*
 * A singleton that stores three boolean flags, for location, camera and microphone, in an MMKV
 * store. It writes through BaseMmkvInstance's updateValue and reads through getBoolean. Each
 * setter and getter pair shares one key constant. A getter returns false until its key has been
 * written. getMmkv selects the store from MmkvManager for the current process flag.
 */
package com.sohu.ai.system.preference;

import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.ProcessInfo;
import com.sohu.sohuvideo.system.mmkv.BaseMmkvInstance;
import com.sohu.sohuvideo.system.mmkv.MmkvManager;
import com.tencent.mmkv.MMKV;

public class PermissionPreference extends BaseMmkvInstance {

    public static PermissionPreference getInstance() {
        return PermissionPreference.PermissionPreferenceHolder.instance;
    }

    /**
     * The holder class creates the single instance on the first getInstance call.
     */
    private static class PermissionPreferenceHolder {
        private static final PermissionPreference instance = new PermissionPreference();
    }

    private PermissionPreference() {
    }

    /**
     * 权限弹窗自定义key
     */
    private static final String KEY_PERMISSION_LOCATION = "KEY_PERMISSION_LOCATION";
    /**
     * These strings are the persisted keys. Renaming one makes earlier saved values unreachable.
     */
    private static final String KEY_PERMISSION_CAMERA = "KEY_PERMISSION_CAMERA";
    private static final String KEY_PERMISSION_MICPHONE = "KEY_PERMISSION_MICPHONE";

    public void setLocationPermission(boolean isOpen) {
        updateValue(KEY_PERMISSION_LOCATION, isOpen);
    }
    public void setCameraPermission(boolean isOpen) {
        updateValue(KEY_PERMISSION_CAMERA, isOpen);
    }
    public void setMicPermission(boolean isOpen) {
        updateValue(KEY_PERMISSION_MICPHONE, isOpen);
    }

    public boolean getLocationPermission() {
        return getBoolean(KEY_PERMISSION_LOCATION, false);
    }

    public boolean getCameraPermission() {
        return getBoolean(KEY_PERMISSION_CAMERA, false);
    }

    public boolean getMicPermission() {
        return getBoolean(KEY_PERMISSION_MICPHONE, false);
    }

    @Override
    protected MMKV getMmkv() {
        // The flags live in the MmkvManager store returned by getTipCountMmkv, not in a dedicated
        // permission store.
        return MmkvManager.getInstance(SohuApplication.getInstance(), ProcessInfo.isMainProcessFlag()).getTipCountMmkv();
    }
}
