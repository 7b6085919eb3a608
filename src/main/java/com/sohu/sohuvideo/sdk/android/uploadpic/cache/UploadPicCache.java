/*
 * Maps a key to the URL of a picture that has already been uploaded, so a repeat upload can be
 * answered from memory. One lazily created instance owns a static LimitedSizeMap built with 50.
 * Blank keys are never stored, and reading one returns null.
 */
package com.sohu.sohuvideo.sdk.android.uploadpic.cache;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;

/**
 * 图片普通上传 缓存
 */
public class UploadPicCache {

    private static final String TAG = "UploadCache";
    private static LimitedSizeMap<String, String> cacheMap;

    private static class UploadPicCacheHolder {
        private static final UploadPicCache sInstance = new UploadPicCache();
    }

    public static UploadPicCache getInstance() {
        return UploadPicCacheHolder.sInstance;
    }

    public void addCache(String key, String url) {
        LogUtils.i(TAG, "upload--> 图片上传成功，添加到缓存 key=" + key + " value=" + url);
        // Logging happens before this check, so a blank key is still logged even though it is
        // dropped.
        if (StringUtils.isBlank(key)) {
            return;
        }

        cacheMap.put(key, url);
    }

    public String getCache(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }

        return cacheMap.get(key);
    }

    private UploadPicCache() {
        cacheMap = new LimitedSizeMap<String, String>(50);
    }

}
