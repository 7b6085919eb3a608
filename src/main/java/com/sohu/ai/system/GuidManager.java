/*
 * Provides the process-wide device guid, kept in a static volatile field that stays empty until
 * initGuid runs. Loading tries the legacy preference value (only when the SDK config is platform
 * four), then the stored MD5 UUID, and otherwise builds a new id from an MD5 of the time and two
 * random UUIDs plus a checksum digit. Any result lacking the prefix is prefixed and written back.
 */
package com.sohu.ai.system;

import com.android.sohu.sdk.common.encrypt.HashEncrypt;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.channel.SearchSdkConfig;
import com.sohu.ai.common.ComponentApp;
import com.sohu.sohuvideo.sdk.android.preferences.BaseConfigPreferenceOld;
import com.sohu.sohuvideo.sdk.android.tools.BasePreferenceTools;

import java.util.UUID;

public class GuidManager {

    private static String guidPrefix = "gue_";

    private static class InstanceHolder {
        private static GuidManager instance = new GuidManager();
    }

    public static GuidManager getInstance() {
        return InstanceHolder.instance;
    }

    private static volatile String guid = "";

    private String readStoredGuid() {
        if (!SearchSdkConfig.INSTANCE.isPlatformFour()) return "";
        return new BaseConfigPreferenceOld(ComponentApp.getInstance()).getMd5Uuid();
    }

    /**
     * Character.getNumericValue maps 0-9 to 0-9 and letters to 10-35, so the 0..15 filter sums
     * only hex digits; for "a1f" the sum is 10+1+15=26, and 26%16=10 gives "a1fa".
     */
    public static String appendHexChecksum(String guid) {
        char[] chars = guid.toCharArray();
        int checksum = 0;
        for (int i = 0; i < chars.length; i++) {
            int n = Character.getNumericValue(chars[i]);
            if (n >= 0 && n <= 15) {
                checksum += n;
            }
        }
        return guid + Integer.toHexString(checksum % 16);
    }

    public static boolean isGuid(String str) {
        return StringUtils.isNotBlank(str) && str.startsWith(guidPrefix);
    }

    /**
     * Synchronized together with the early return, so concurrent first calls create and store only
     * one guid.
     */
    private synchronized void loadOrCreateGuid() {
        if (StringUtils.isNotBlank(guid)) {
            return;
        }

        ComponentApp context = ComponentApp.getInstance();

        String existed = readStoredGuid();
        if (StringUtils.isNotBlank(existed)) {
            guid = existed;
        } else {
            guid = BasePreferenceTools.getMD5UUID(context);
        }

        if (StringUtils.isBlank(guid)) {
            guid = guidPrefix + appendHexChecksum(HashEncrypt.md5(System.currentTimeMillis() + "_" + UUID.randomUUID().toString() + "_" + UUID.randomUUID().toString()));
            BasePreferenceTools.updateMD5UUID(context, guid);
        } else if (!guid.startsWith(guidPrefix)) {
            guid = guidPrefix + guid;
            BasePreferenceTools.updateMD5UUID(context, guid);
        }

    }

    public String getGuid() {
        return guid;
    }

    public void initGuid() {
        loadOrCreateGuid();
    }

    private GuidManager() {
    }
}
