/*
 * Keeps the names of the debug settings in one list, grouped by comment into test server
 * addresses, ad switches, player switches, interaction switches and other toggles. The list is
 * filled once, in insertion order, when the object is first accessed. Nothing here reads or writes
 * the settings themselves.
 */
package com.sohu.ai.log.util

object DebugConfigKeys {
    /**
     * The list is public, mutable and nullable, and JvmField exposes it to Java as a plain static
     * field. Any caller can add to it, remove from it or replace it, so readers cannot rely on the
     * contents added below.
     */
    @JvmField
    var keys: MutableList<String>? = ArrayList()

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block has to
     * stay below the declaration; only then does it find the ArrayList already created.
     */
    init {
        // api 地址
        keys?.add("api_testaddress")
        // Keys are stored exactly as written, mixing snake_case, UPPER_CASE and camelCase, so a
        // lookup must match both spelling and case.
        keys?.add("fat_testaddress")
        keys?.add("fat2_testaddress")
        keys?.add("uat_testaddress")
        keys?.add("search_testaddress")
        keys?.add("subscibe_testaddress")
        keys?.add("upgrade_testaddress")
        keys?.add("push_testaddress")
        keys?.add("category_testaddress")
        keys?.add("advert_testaddress")
        keys?.add("server_control_testaddress")
        keys?.add("screen_action_testaddress")
        keys?.add("dlna_video_testaddress")
        keys?.add("user_testaddress")
        keys?.add("headline_address")
        keys?.add("motivate_address")
        keys?.add("api_second_address")
        keys?.add("pay_testaddress")
        keys?.add("live_address")
        keys?.add("upload_address")
        keys?.add("game_center_testaddress")
        keys?.add("game_rec_testaddress")
        keys?.add("is_qianfan_live_test")
        keys?.add("qf_live_address")
        keys?.add("user_upload_video_testaddress")
        keys?.add("search_recommend_user_testaddress")
        keys?.add("chat_testaddress")


        // 广告配置
        keys?.add("is_skip_front_ad")
        // A list accepts duplicates, so adding a key that is already present would store it twice
        // instead of ignoring it.
        keys?.add("is_skip_pause_ad")
        keys?.add("is_skip_middle_ad")
        keys?.add("is_skip_frame_ad")
        keys?.add("is_open_test_ad")
        keys?.add("is_mock_ad")
        keys?.add("history_address")
        keys?.add("is_statistic_test")

        // 视频相关
        keys?.add("is_system_player")
        // The groups exist only in comments. The list has no section markers, so an entry's
        // position is the only order it keeps.
        keys?.add("is_force_use_texture")
        keys?.add("is_force_use_mp4")
        keys?.add("is_cdn_play")
        keys?.add("is_cdn_download")
        keys?.add("is_ad_supplies")
        keys?.add("splash_ad_timeout_ignore")


        // 增值&互动相关配置
        keys?.add("is_comment_test")
        keys?.add("is_vote_test")
        keys?.add("is_danmu_test")
        keys?.add("is_voice_test")

        // 其它配置
        keys?.add("free_flow_testaddress")
        // The keys here end in _address, _use_default, _switch and other forms, and the list
        // enforces no naming rule.
        keys?.add("recommend_use_default")
        keys?.add("video_stream_use_default")
        keys?.add("switch_channel_use_default")
        keys?.add("channel_ads_all_open")
        keys?.add("quick_play_use_default")
        keys?.add("quick_play_audio_default")
        keys?.add("vrs_mini_play_url")
        keys?.add("home_channel_cache_use_default")
        keys?.add("play_stream_front_ad_use_default")
        keys?.add("expose_num_switcher")
        keys?.add("fresco_monitor_use_default")
        keys?.add("HAS_RECENT")
        keys?.add("HAS_CONTACK")
        keys?.add("contact_sync_force")
        keys?.add("HAS_ATTENTION")
        keys?.add("add_float_pic_data")
        keys?.add("log_switch")
        keys?.add("channel_preload_switch")
        keys?.add("new_user_action_limit_switch")
        keys?.add("is_statistic_test_encrypt")
        keys?.add("frame_extractor_switch")
        keys?.add("is_statistic_mode_immediately")
        keys?.add("is_statistic_batch_mode")
        keys?.add("is_skip_float_operation")
        keys?.add("is_skip_fold_screen_switch")
        keys?.add("quickPreloadFirstVideo")
        keys?.add("preloadOtherVideos")
        keys?.add("testUrlExpired")
        keys?.add("isShowImageSizeToast")
        keys?.add("isForceSocketFail")
        keys?.add("toVerticalFullTestA")
        keys?.add("toVerticalFullTestB")
        keys?.add("badge_local_interval")
        keys?.add("controller_form_c")
        keys?.add("controller_form_normal")
        keys?.add("show_fps_info")
        keys?.add("headline_address_new")
        keys?.add("hide_stream_debug_info")
        keys?.add("search_video_playlist_poster_testaddress")
        keys?.add("playlist_end_recommend_testaddress")
        keys?.add("record_always_compile")
        keys?.add("set_custom_uid_test")
        keys?.add("black_user_delay_exit")
        keys?.add("black_user_hit")
        keys?.add("voice_address")
        keys?.add("third_share_dynamics_address")
        keys?.add("update_chapter_address")
        keys?.add("close_quick_upload")
        keys?.add("force_upload_bakcup_url")
        keys?.add("force_reupload")
        keys?.add("force_restart")

        // 搜索页，导视页 测试入口
        keys?.add("ai_search_show_test_into")
        // These last two entries are the test entry switches for the search page and the guide
        // page.
        keys?.add("msg_box_show_test_into")
    }
}
