/*
 * Names each server-side setting that can be cached and stored. BaseServerSettingItem uses each
 * constant's name() as its MMKV key. So renaming a constant changes its storage key, and values
 * already saved under the old name are no longer found. Ordinals are not used by the shown code,
 * so reordering constants does not change storage. The block comments only group the constants;
 * they have no effect on behavior.
 */
package com.sohu.ai.system.serversetting.mmkv;

public enum ServerSettingKey {

    xUser,

    abmod,
    app_abmod,
    channelUpdateMark,

    /* system config*/

    SystemConfig_isOpenSohuMonitor,

    SystemConfig_webviewWhiteList,

    SystemConfig_redDotInterval,

    SystemConfig_teenagerpop,

    SystemConfig_checkstatus,

    SystemConfig_homepagecolour,

    SystemConfig_AppDownloadWhiteList,

    SystemConfig_h5DomainWhiteList,

    SystemConfig_reportAPIException,

    SystemConfig_logout_entrance,

    SystemConfig_mydata_tips,

    SystemConfig_mydata_h5url,

    SystemConfig_info_collection,

    SystemConfig_start_crash,

    SystemConfig_top100_bloggers_icon,

    SystemConfig_text_transition,

    SystemConfig_imageFragmentUpload,

    SystemConfig_chunkUploadImageSizeThreshold,

    SystemConfig_isCopyOpen,

    SystemConfig_islogin,

    SystemConfig_osLoginPlatfrom,

    SystemConfig_isSystemShare,

    SystemConfig_aiImageRecognition,
    SystemConfig_aiTitleSwitch,
    SystemConfig_aiTitleVolume,
    SystemConfig_aiTitleTime,
    SystemConfig_ai_caption,
    SystemConfig_ai_caption_progression,
    SystemConfig_uploadUseCronet,
    SystemConfig_largePictureMode,

    SystemConfig_NOPROMPT,
    SystemConfig_samsungDeviceModel,
    SystemConfig_isFindAccount,

    mvmsUidIsBlack,

    /* v-config*/

    TaskCenter_V_star,

    TaskCenter_V_celebrity,

    TaskCenter_V_media,

    TaskCenter_V_mediagold,

    TaskCenter_V_medianew,

    TaskCenter_V_mediaenterprise,

    TaskCenter_V_mediaorgan,


    /* vip-config*/


    VipConfig_VipLiveLabel_Text,

    VipConfig_VipLiveLabel_TextColor,

    VipConfig_VipLiveLabel_BackgroundColor,


    VipConfig_cornerColorStart,

    VipConfig_cornerColorEnd,

    VipConfig_cornerTextColor,

    /**
     * This constant sits after the VIP group despite its SystemConfig prefix. Its position has no
     * effect, because only its name is used.
     */
    SystemConfig_download_sohuVideo_url,
}
