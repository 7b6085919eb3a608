/*
 * Supplies app identifiers and keys on demand from a ConfigHandler that is set once through
 * setConfigHandler. Each getter returns its cached static field if that field is non-blank.
 * Otherwise it asks the handler, when one is set, and caches whatever comes back. Until a handler
 * is set, the getters return the field's default null. Once a non-blank value is cached,
 * installing a different handler no longer changes it, while blank results are requested again on
 * every call.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import com.android.sohu.sdk.common.toolbox.StringUtils;

public class ConfigConstants {

    /**
     * Stays null until setConfigHandler runs, and every getter checks for that before using it.
     */
    private static ConfigHandler configHandler;

    private static String PACKAGE_NAME;

    private static String SOHU_NEWS_APP_KEY;

    private static String SOHU_NEWS_APP_ID;

    private static String WX_APP_ID;

    private static String DING_DING_APP_KEY;

    private static String SINA_APP_KEY;

    private static String WX_APP_SECRET_1;

    private static String WX_APP_SECRET_2;

    /**
     * Example: the first call after a handler is set stores the handler's key, and later calls
     * return the stored key without calling the handler again.
     */
    public static String getDingDingAppKey() {
        if (StringUtils.isBlank(DING_DING_APP_KEY)) {
            if (configHandler != null) {
                DING_DING_APP_KEY = configHandler.getDingDingAppKey();
            }
        }
        return DING_DING_APP_KEY;
    }

    public static String getPackageName() {
        if (StringUtils.isBlank(PACKAGE_NAME)) {
            if (configHandler != null) {
                PACKAGE_NAME = configHandler.getPackageName();
            }
        }
        return PACKAGE_NAME;
    }

    public static String getSinaAppKey() {
        if (StringUtils.isBlank(SINA_APP_KEY)) {
            if (configHandler != null) {
                SINA_APP_KEY = configHandler.getSinaAppKey();
            }
        }
        return SINA_APP_KEY;
    }

    public static String getSohuNewsAppId() {
        if (StringUtils.isBlank(SOHU_NEWS_APP_ID)) {
            if (configHandler != null) {
                SOHU_NEWS_APP_ID = configHandler.getSohuNewsAppId();
            }
        }
        return SOHU_NEWS_APP_ID;
    }

    public static String getSohuNewsAppKey() {
        if (StringUtils.isBlank(SOHU_NEWS_APP_KEY)) {
            if (configHandler != null) {
                SOHU_NEWS_APP_KEY = configHandler.getSohuNewsAppKey();
            }
        }
        return SOHU_NEWS_APP_KEY;
    }

    public static String getWxAppId() {
        if (StringUtils.isBlank(WX_APP_ID)) {
            if (configHandler != null) {
                WX_APP_ID = configHandler.getWxAppId();
            }
        }
        return WX_APP_ID;
    }

    public static String getWxAppSecret1() {
        if (StringUtils.isBlank(WX_APP_SECRET_1)) {
            if (configHandler != null) {
                WX_APP_SECRET_1 = configHandler.getWxAppSecret1();
            }
        }
        return WX_APP_SECRET_1;
    }

    public static String getWxAppSecret2() {
        if (StringUtils.isBlank(WX_APP_SECRET_2)) {
            if (configHandler != null) {
                WX_APP_SECRET_2 = configHandler.getWxAppSecret2();
            }
        }
        return WX_APP_SECRET_2;
    }

    /**
     * Replacing the handler affects only values that are still blank, because already-cached
     * non-blank fields are never requested again.
     */
    public static void setConfigHandler(ConfigHandler configHandler) {
        ConfigConstants.configHandler = configHandler;
    }

    public interface ConfigHandler {

        String getDingDingAppKey();

        String getPackageName();

        String getSinaAppKey();

        String getSohuNewsAppId();

        String getSohuNewsAppKey();

        String getWxAppId();

        String getWxAppSecret1();

        String getWxAppSecret2();
    }

}
