/*
 * Stores in MMKV one flag recording that the lite download manager has initialized before, which
 * the manager reads to choose its warning threshold. A single instance is created lazily and reads
 * from MmkvManager's shared MMKV.
 */
package com.sohu.sohuvideo.sdk.android.download;

import android.content.Context;

import com.sohu.sohuvideo.system.mmkv.BaseMmkvInstance;
import com.sohu.sohuvideo.system.mmkv.MmkvManager;
import com.tencent.mmkv.MMKV;

/**
 * 小文件下载使用的MMKV存储
 */
public class LiteDownloadMmkv extends BaseMmkvInstance {

    /**
     * 小文件下载是否已初始化过
     */
    public static final String KEY_LITE_DOWNLOAD_INIT = "key_lite_download_init";
    private Context context;
    private boolean isMainProcess; // 是否主进程
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile LiteDownloadMmkv sInstance = null;

    /**
     * @param context       the context
     * @param isMainProcess 是否主进程
     */
    public LiteDownloadMmkv(Context context, boolean isMainProcess) {
        this.context = context.getApplicationContext();
        this.isMainProcess = isMainProcess;
    }

    /**
     * Gets instance.
     *
     * @param context       the context
     * @param isMainProcess 是否主进程
     * @return the instance
     */
    public static LiteDownloadMmkv getInstance(Context context, boolean isMainProcess) {
        // The first caller's context and isMainProcess are kept; later arguments are ignored.
        if (sInstance == null) {
            synchronized (LiteDownloadMmkv.class) {
                if (sInstance == null) {
                    sInstance = new LiteDownloadMmkv(context, isMainProcess);
                }
            }
        }
        return sInstance;
    }

    @Override
    protected MMKV getMmkv() {
        return MmkvManager.getInstance(context, isMainProcess).getShareMmkv();
    }

    /**
     * false until updateLiteDownloadInit has stored true.
     */
    public boolean isLiteDownloadInit() {
        return getBoolean(KEY_LITE_DOWNLOAD_INIT, false);
    }

    public void updateLiteDownloadInit() {
        updateValue(KEY_LITE_DOWNLOAD_INIT, true);
    }
}
