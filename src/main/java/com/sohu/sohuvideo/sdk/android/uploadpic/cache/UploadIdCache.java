/*
 * Keeps PrepareModel results in memory, keyed by an MD5 hash string, and drops them when an
 * upload's id has to be cleared. A single instance, created lazily through the holder class,
 * shares one static LimitedSizeMap built with 50. Add, get and remove all treat a blank key as a
 * no-op, and get returns null for it.
 */
package com.sohu.sohuvideo.sdk.android.uploadpic.cache;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadRequest;
import com.sohu.sohuvideo.sdk.android.upload.model.UploadFile;
import com.sohu.sohuvideo.sdk.android.uploadpic.model.PrepareModel;
import com.sohu.sohuvideo.sdk.android.uploadpic.utils.MD5Util;

/**
 * 图片分片上传 缓存
 */
public class UploadIdCache {

    private static final String TAG = UploadIdCache.class.getSimpleName();
    private static LimitedSizeMap<String, PrepareModel> cacheMap;

    private static class UploadPicCacheHolder {
        private static final UploadIdCache sInstance = new UploadIdCache();
    }

    public static UploadIdCache getInstance() {
        return UploadPicCacheHolder.sInstance;
    }

    public void addPrepareModel(String md5hash, PrepareModel prepareModel) {
        LogUtils.i(TAG, "upload--> 添加PrepareModel分片准备接口数据 key=" + md5hash + " value=" + prepareModel);
        if (StringUtils.isBlank(md5hash)) {
            return;
        }

        cacheMap.put(md5hash, prepareModel);
    }

    public PrepareModel getPrepareModel(String md5hash) {
        if (StringUtils.isBlank(md5hash)) {
            return null;
        }

        return cacheMap.get(md5hash);
    }

    public void removePrepareModel(String md5hash) {
        LogUtils.i(TAG, "upload--> 移除PrepareModel分片准备接口数据 key=" + md5hash);
        if (StringUtils.isBlank(md5hash)) {
            LogUtils.i(TAG, "upload--> 移除PrepareModel分片准备接口数据 key=" + md5hash + " 失败: key is null");
            return;
        }

        // A key that is not present is logged and skipped, so removing the same hash twice only
        // logs on the second call.
        if (!cacheMap.containsKey(md5hash)) {
            LogUtils.i(TAG, "upload--> 移除PrepareModel分片准备接口数据 key=" + md5hash + " 失败: key不存在");
            return;
        }

        cacheMap.remove(md5hash);
    }

    /**
     * Expects the request to hold at least one upload file, and only the first one is used. Its
     * bytes are hashed with MD5Util.getMD5Hash, the request's upload id is set to null, and the
     * PrepareModel stored under that hash is removed. A model is only found if it was added under
     * the hash of the same bytes.
     */
    public void removeUploadCache(LiteUploadRequest request) {
        UploadFile uploadFile = request.getUploadFiles().get(0);
        String md5hash = MD5Util.getMD5Hash(uploadFile.getBytes());
        request.setUploadId(null);
        getInstance().removePrepareModel(md5hash);
    }

    private UploadIdCache() {
        cacheMap = new LimitedSizeMap<String, PrepareModel>(50);
    }

}
