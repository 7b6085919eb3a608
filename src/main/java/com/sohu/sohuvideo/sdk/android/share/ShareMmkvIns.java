/*
 * Process-wide singleton that reads and writes the URL action parameter map in the share MMKV
 * store obtained from MmkvManager.
 */
package com.sohu.sohuvideo.sdk.android.share;

import android.content.Context;

import com.sohu.sohuvideo.system.mmkv.BaseMmkvInstance;
import com.sohu.sohuvideo.system.mmkv.MmkvManager;
import com.tencent.mmkv.MMKV;

public class ShareMmkvIns extends BaseMmkvInstance {
    /**
     * Only the first getInstance call builds the instance, so its context and isMainProcess stay
     * fixed and the arguments of later calls are ignored.
     */
    private volatile static ShareMmkvIns sInstance;
    private Context context;
    private boolean isMainProcess;
    public final static String KEY_URL_ACTION_PARAMS_MAP = "url_action_params_map";

    public ShareMmkvIns(Context context, boolean isMainProcess) {
        // Keeps the application context, so the singleton does not hold on to an Activity passed
        // by a caller.
        this.context = context.getApplicationContext();
        this.isMainProcess = isMainProcess;
    }

    public static ShareMmkvIns getInstance(Context context, boolean isMainProcess) {
        if (sInstance == null) {
            synchronized (ShareMmkvIns.class) {
                if (sInstance == null) {
                    sInstance = new ShareMmkvIns(context, isMainProcess);
                }
            }
        }
        return sInstance;
    }

    @Override
    protected MMKV getMmkv() {
        // The store is looked up from MmkvManager on every access rather than cached in a field.
        return MmkvManager.getInstance(context, isMainProcess).getShareMmkv();
    }

    public String getUrlActionParamsMap() {
        return getString(KEY_URL_ACTION_PARAMS_MAP, "");
    }

    /**
     * 保存 urlAction 参数表，param 为序列化后的 Map（json 字符串）。
     */
    public void updateUrlActionParamsMap(String param) {
        updateValue(KEY_URL_ACTION_PARAMS_MAP, param);
    }

}
