/*
 * Keeps the SliceModel from a finished slice upload in memory, keyed by an MD5 hash string, so a
 * later call with the same key can read it back. One shared instance owns a static map, and both
 * add and get ignore blank keys.
 */
package com.sohu.sohuvideo.sdk.android.uploadpic.cache;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.SliceModel;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.UploadModel;

/**
 * 图片分片上传 缓存
 */
public class SliceCache {

    private static final String TAG = SliceCache.class.getSimpleName();
    private static LimitedSizeMap<String, SliceModel<UploadModel>> cacheMap;

    private static class UploadPicCacheHolder {
        private static final SliceCache sInstance = new SliceCache();
    }

    public static SliceCache getInstance() {
        return UploadPicCacheHolder.sInstance;
    }

    public void addSliceCache(String md5hash, SliceModel<UploadModel> sliceModel) {
        LogUtils.i(TAG, "upload--> slice: 添加分片成功数据 key=" + md5hash + " value=" + sliceModel);
        // The log line above runs before this check, so a blank key is logged but nothing is
        // stored.
        if (StringUtils.isBlank(md5hash)) {
            return;
        }

        cacheMap.put(md5hash, sliceModel);
    }

    public SliceModel<UploadModel> getSliceCache(String md5hash) {
        if (StringUtils.isBlank(md5hash)) {
            return null;
        }

        return cacheMap.get(md5hash);
    }

    private SliceCache() {
        // The static map is created here, once, when the holder class first loads during
        // getInstance.
        cacheMap = new LimitedSizeMap<String, SliceModel<UploadModel>>(50);
    }

}
