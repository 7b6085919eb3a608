/*
 * Holds the database file names, table names and folder path used by the SDK's storage code.
 * Nearly all are compile-time constants. The two mutable statics, mDatabaseDir and
 * DATABASE_FOLDER, are public and can be reassigned by any caller.
 */
package com.sohu.sohuvideo.sdk.android.tools;

public class DBContants {

    /**
     * Nothing here assigns it, so it stays null until some other code sets it.
     */
    public static String mDatabaseDir;

    public static final String STATISTICS_DATABASE_NAME = "statistics.db";

    public static final String LITE_DOWNLOAD_DATABASE_NAME = "litedownload.db";

    public static final String SOHU_VIDEO_DATABASE_NAME = "sohutv.db";

    public static final String TABLE_NAME_USER = "sohu_video_user";

    public static final String TABLE_NAME_POST = "post_article";

    /**
     * Still defined so code that refers to it compiles, but marked deprecated.
     */
    @Deprecated
    public static final String PLAY_HISTORY_TABLE_NAME = "sohu_video_history";

    public static final String ID = "_id";
    
    public static final String TABLE_NAME_VOICE = "sohu_video_voice";

    public static final String APK_DOWNLOAD = "apk_download";

    public static final String COLLECT_TABLE_NAME = "sohu_video_collect";

    public static final String T_AMERICAN_NEIGHBOUR = "t_american_neighbour_info";

    public static final String T_HOT_POINT = "t_hot_point_info";

    public static final String T_VIDEODOWNLOAD = "t_videodownload";

    public static final String TOPIC_DRAFT_DATABASE_NAME = "topicdraft.db";

    public static final String TABLE_NAME_VIDEO_DOWNLOAD_SEGMENT = "video_download_segment";

    public static final String VIDEO_SYSTEM_DATABASE_NAME = "videosystem.db";

    public static final String VIDEO_RECORD_TABLE_NAME = "sohu_video_record";

    public static final String OTHER_DATABASE_NAME = "other.db";

    public static final String LOCAL_MEDIA_TABLE_NAME = "local_media";

    public static final String LOCAL_SCAN_TABEL = "local_scan";

    public static final String TAB_NAME_UPLOAD = "upload";

    public static final String PUSH_STATISTICS_TABLE = "push_statistics";

    /**
     * Not final, so unlike the names above it can be changed at runtime.
     */
    public static String DATABASE_FOLDER = "/databases/";

}
