/*
 * Keeps an in-memory grant cache for the location, storage and contacts permission groups and
 * answers permission questions for the SDK. Every public check first calls canReadPrivateData,
 * which defers to the bridge's preference tools and passes when none are set. The check* methods
 * always query the system through ContextCompat and never touch the cache. hasSelfPermissions
 * reads the cache first and asks PermissionUtils only when the matching group is UNKNOWN, then
 * stores the answer. resetAllPermissionState puts those three groups back to UNKNOWN so the next
 * hasSelfPermissions call asks the system again.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.SohuVideoBridgeManager;
import com.sohu.sohuvideo.sdk.android.enums.OaidUseType;
import com.sohu.sohuvideo.sdk.android.models.PermissionState;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

/**
 * Sohu Sdk Permission Manager 单例管理
 */
public class SohuPermissionManager {

    private static final String TAG = "SohuPermissionManager";

    /**
     * Location, storage and contacts are the three states that hasSelfPermissions reads and writes
     * and that resetAllPermissionState returns to UNKNOWN.
     */
    private PermissionState locationPermissionState = PermissionState.UNKNOWN;

    private PermissionState storagePermissionState = PermissionState.UNKNOWN;

    private PermissionState contactsPermissionState = PermissionState.UNKNOWN;

    private PermissionState writeCalendarPermissionState = PermissionState.UNKNOWN;

    /**
     * Camera, record-audio and calendar states are never filled by hasSelfPermissions and are not
     * reset; they change only through their public setters.
     */
    private PermissionState cameraPermissionState = PermissionState.UNKNOWN;

    private PermissionState recordAudioPermissionState = PermissionState.UNKNOWN;

    public static final String[] PERMISSION_MIC = {
            Manifest.permission.RECORD_AUDIO
    };

    public static final String[] PERMISSION_LOCAL = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final String[] PERMISSION_CAMERA = {
            Manifest.permission.CAMERA
    };

    private static final String[] PERMISSION_ADDRESS = {
            Manifest.permission.READ_CONTACTS
    };

    /**
     * Entry order matters because checkStorage selects by index: the first two entries serve
     * platforms below API 33 and the last three serve API 33 and above.
     */
    private static final String[] PERMISSION_STORAGE;

    static {
        // checkStorage needs the entries for the running platform version granted. Any single entry
        // selects the storage cache.
        PERMISSION_STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
        };
    }

    private static final String[] PERMISSION_BUILD = {
            Manifest.permission.READ_PHONE_STATE,
    };

    private static final String[] PERMISSION_CALENDER = {
            Manifest.permission.WRITE_CALENDAR,
    };

    /**
     * 当前缓存中是否记录了 传入的权限状态是否授予
     */
    private PermissionState detectPermissionState(String... permissions) {
        // Scans in argument order and returns the cache of the first permission that belongs to a
        // tracked group. For example, (CAMERA, READ_CONTACTS) skips CAMERA and returns the
        // contacts state. Camera, mic, phone-state or calendar permissions alone, or a null or
        // empty array, give UNKNOWN.
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (Arrays.asList(PERMISSION_LOCAL).contains(permission)) {
                    return getLocationPermissionState();
                } else if (Arrays.asList(PERMISSION_STORAGE).contains(permission)) {
                    return getStoragePermissionState();
                } else if (Arrays.asList(PERMISSION_ADDRESS).contains(permission)) {
                    return getContactsPermissionState();
                }
            }
        }
        return PermissionState.UNKNOWN;
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE only when getInstance first touches this class,
     * so creation is lazy and needs no explicit lock.
     */
    private static class SohuPermissionManagerHolder {
        private static SohuPermissionManager INSTANCE = new SohuPermissionManager();
    }

    private SohuPermissionManager() {
    }

    public static SohuPermissionManager getInstance() {
        return SohuPermissionManagerHolder.INSTANCE;
    }

    /**
     * 根据授权结果修正权限状态
     */
    private void setPermissionState(boolean result, String... permissions) {
        // Writes the result into the cache of the first tracked permission only and then stops.
        // For example, (ACCESS_FINE_LOCATION, READ_CONTACTS) updates only the location state.
        // Untracked permissions leave every state unchanged.
        PermissionState state = result ? PermissionState.GRANT : PermissionState.NOT_GRANT;
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (Arrays.asList(PERMISSION_LOCAL).contains(permission)) {
                    setLocationPermissionState(state);
                    return;
                } else if (Arrays.asList(PERMISSION_STORAGE).contains(permission)) {
                    setStoragePermissionState(state);
                    return;
                } else if (Arrays.asList(PERMISSION_ADDRESS).contains(permission)) {
                    setContactsPermissionState(state);
                    return;
                }
            }
        }
    }

    public boolean canReadPrivateData(Context context) {
        // True when the bridge has no preference tools, so reads default to allowed; otherwise the
        // preference tools decide.
        return SohuVideoBridgeManager.getInstance().getPreferenceToolsBradge() == null || SohuVideoBridgeManager.getInstance().getPreferenceToolsBradge().canReadPrivateData(context);
    }

    public boolean canReadUidAndNetStatus(Context context) {
        return SohuVideoBridgeManager.getInstance().getPreferenceToolsBradge() == null || SohuVideoBridgeManager.getInstance().getPreferenceToolsBradge().canReadUidAndNetStatus(context);
    }

    public PermissionState getCameraPermissionState() {
        return cameraPermissionState;
    }

    public PermissionState getContactsPermissionState() {
        return contactsPermissionState;
    }

    public PermissionState getLocationPermissionState() {
        return locationPermissionState;
    }

    public PermissionState getRecordAudioPermissionState() {
        return recordAudioPermissionState;
    }

    public PermissionState getStoragePermissionState() {
        return storagePermissionState;
    }

    public PermissionState getWriteCalendarPermissionState() {
        return writeCalendarPermissionState;
    }

    public boolean checkAddress(Context context) {
        // Each check* method returns false before asking the system when private-data reads are
        // refused. It then requires every entry of its array to be PERMISSION_GRANTED and stops at
        // the first one that is not.
        if (!canReadPrivateData(context)) {
            return false;
        }
        for (int i = 0; i < PERMISSION_ADDRESS.length; i++) {
            if (ContextCompat.checkSelfPermission(context, PERMISSION_ADDRESS[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * PERMISSION_BUILD holds only READ_PHONE_STATE.
     */
    public boolean checkBuild(Context context) {
        if (!canReadPrivateData(context)) {
            return false;
        }
        int length = PERMISSION_BUILD.length;
        for (int i = 0; i < length; i++) {
            if (ContextCompat.checkSelfPermission(context, PERMISSION_BUILD[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean checkCalender(Context context) {
        if (!canReadPrivateData(context)) {
            return false;
        }
        int length = PERMISSION_CALENDER.length;
        for (int i = 0; i < length; i++) {
            if (ContextCompat.checkSelfPermission(context, PERMISSION_CALENDER[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean checkCamera(Context context) {
        if (!canReadPrivateData(context)) {
            return false;
        }
        for (int i = 0; i < PERMISSION_CAMERA.length; i++) {
            if (ContextCompat.checkSelfPermission(context, PERMISSION_CAMERA[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean checkLocation(Context context) {
        if (!canReadPrivateData(context)) {
            return false;
        }
        for (int i = 0; i < PERMISSION_LOCAL.length; i++) {
            if (ContextCompat.checkSelfPermission(context, PERMISSION_LOCAL[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean checkMic(Context context) {
        if (!canReadPrivateData(context)) {
            return false;
        }
        for (int i = 0; i < PERMISSION_MIC.length; i++) {
            if (ContextCompat.checkSelfPermission(context, PERMISSION_MIC[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean checkStorage(Context context) {
        if (!canReadPrivateData(context)) {
            return false;
        }
        // On API 33 and above, from = 2 and to = 5, so READ_MEDIA_AUDIO, READ_MEDIA_IMAGES and
        // READ_MEDIA_VIDEO must all be granted. Below 33, from = 0 and to = 2, so only
        // READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are checked.
        int from = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 2 : 0;
        int to = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PERMISSION_STORAGE.length : 2;
        for (int i = from; i < to; i++) {
            if (ContextCompat.checkSelfPermission(context, PERMISSION_STORAGE[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean hasOaidPermission(OaidUseType type) {
        // Unlike canReadPrivateData, a missing preference-tools bridge yields false here.
        if (SohuVideoBridgeManager.getInstance().getPreferenceToolsBradge() == null) {
            return false;
        }
        return SohuVideoBridgeManager.getInstance().getPreferenceToolsBradge().hasOaidPermission(type);
    }

    /**
     * 检查必要权限的授予状态
     * 1. 首先参考内存中的权限记录状态
     * 2. 如果状态是未知状态，调用系统接口检测具体的权限
     * 3. 更新内存中的权限记录状态
     * <p>
     * if (state == PermissionState.UNKNOWN) → check with the system and update current state
     */
    public boolean hasSelfPermissions(Context context, String... permissions) {
        // Logging happens before the privacy gate, so refused calls are still logged.
        if (permissions != null && permissions.length > 0) {
            LogUtils.d(TAG, "hasSelfPermissions(), permissions = " + Arrays.asList(permissions));
        }

        if (!canReadPrivateData(context)) {
            return false;
        }

        // The cache is keyed on the first tracked permission only, so a call that mixes groups is
        // answered by that one group's state.
        PermissionState permissionState = detectPermissionState(permissions);
        LogUtils.d(TAG, "hasSelfPermissions(), 内存中记录的权限状态 state = " + permissionState);

        // 如果权限授予状态为已授予，返回true
        if (permissionState == PermissionState.GRANT) {
            return true;
        }

        // 权限授予状态为未授予
        if (permissionState == PermissionState.NOT_GRANT) {
            return false;
        }

        // 当前缓存中 权限授予状态未知，需要调用系统方法去判断当前权限，并更新内存中的权限状态
        boolean hasPermission = PermissionUtils.hasSelfPermissions(context, permissions);
        LogUtils.d(TAG, "hasSelfPermissions(), 调用系统api去检测权限，hasPermission = " + hasPermission);
        setPermissionState(hasPermission, permissions);
        LogUtils.d(TAG, "hasSelfPermissions(), 更新内存中的权限状态");

        return hasPermission;
    }

    /**
     * Camera, record-audio and calendar states keep their values. Only the three groups that
     * hasSelfPermissions caches are cleared, so its next call for them re-queries the system.
     */
    public void resetAllPermissionState() {
        LogUtils.d(TAG, "resetAllPermissionState()");
        locationPermissionState = PermissionState.UNKNOWN;
        storagePermissionState = PermissionState.UNKNOWN;
        contactsPermissionState = PermissionState.UNKNOWN;
    }

    public void setCameraPermissionState(PermissionState cameraPermissionState) {
        this.cameraPermissionState = cameraPermissionState;
    }

    /**
     * A GRANT set through one of the location, storage or contacts setters makes
     * hasSelfPermissions return true for that group without asking the system until reset.
     */
    public void setContactsPermissionState(PermissionState contactsPermissionState) {
        this.contactsPermissionState = contactsPermissionState;
    }

    public void setLocationPermissionState(PermissionState locationPermissionState) {
        this.locationPermissionState = locationPermissionState;
    }

    public void setRecordAudioPermissionState(PermissionState recordAudioPermissionState) {
        this.recordAudioPermissionState = recordAudioPermissionState;
    }

    public void setStoragePermissionState(PermissionState storagePermissionState) {
        this.storagePermissionState = storagePermissionState;
    }

    public void setWriteCalendarPermissionState(PermissionState writeCalendarPermissionState) {
        this.writeCalendarPermissionState = writeCalendarPermissionState;
    }
}
