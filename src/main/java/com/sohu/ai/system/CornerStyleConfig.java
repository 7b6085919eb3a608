package com.sohu.ai.system;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.system.serversetting.mmkv.ServerSettingStore;

/**
 * Server-set display settings (identity icons, corner mark and atmosphere label styles, white
 * lists, download page) as read by the views. The values live in ServerSettingStore.
 */
public class CornerStyleConfig {

    /**
     * Category code the bootstrap data assigns to this install.
     */
    public static class BootstrapCatecode {
        public int catecode;
    }

    private static class Holder {
        private static final CornerStyleConfig INSTANCE = new CornerStyleConfig();
    }

    public static CornerStyleConfig getInstance() {
        return Holder.INSTANCE;
    }

    private CornerStyleConfig() {
    }

    private ServerSettingStore store() {
        return ServerSettingStore.getInstance();
    }

    /**
     * True when the url starts with one of the ";"-separated entries of the webview white list.
     */
    public boolean isSchemeWhiteListed(String url) {
        String whiteList = store().getWebviewWhiteList2();
        if (StringUtils.isBlank(url) || StringUtils.isBlank(whiteList)) {
            return false;
        }
        for (String item : whiteList.split(";")) {
            String scheme = item.trim();
            if (StringUtils.isNotEmpty(scheme) && url.startsWith(scheme)) {
                return true;
            }
        }
        return false;
    }

    /** ";"-separated domains that may download apps */
    public String getDownloadWhiteList() {
        return store().getAppDownloadWhiteList2();
    }

    /** download page opened when the video app is not installed */
    public String getFallbackUrl() {
        return store().getDownloadSohuVideoUrl2();
    }

    public String getStarIcon() {
        return store().getTaskCenterVStar();
    }

    public String getCelebrityIcon() {
        return store().getTaskCenterVCelebrity();
    }

    public String getMediaIcon() {
        return store().getTaskCenterVMedia();
    }

    public String getMediaGoldIcon() {
        return store().getTaskCenterVMediaGold();
    }

    public String getMediaNewIcon() {
        return store().getTaskCenterVMediaNew();
    }

    public String getCompanyIcon() {
        return store().getTaskCenterVMediaEnterprise();
    }

    public String getOrganIcon() {
        return store().getTaskCenterVMediaOrgan();
    }

    public String getCornerBgColorStart() {
        return store().getVipCornerColorStart();
    }

    public String getCornerBgColorEnd() {
        return store().getVipCornerColorEnd();
    }

    public String getCornerTextColor() {
        return store().getVipCornerTextColor();
    }

    /** text of the atmosphere label (corner mark type 203) */
    public String getAtmosphereText() {
        return store().getVipLiveLabelText2();
    }

    public String getAtmosphereTextColor() {
        return store().getVipLiveLabelTextColor2();
    }

    /** two colors separated by "," */
    public String getAtmosphereBgColors() {
        return store().getVipLiveLabelBackgroundColor2();
    }

    /**
     * The stored server settings carry no category code, so there is none to give: callers
     * report it as missing.
     */
    public BootstrapCatecode getBootstrapCatecode() {
        return null;
    }
}
