package com.sohu.sohuvideo.sdk.android.deviceinfo;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.StringUtils;

/**
 * The device uid, as the app's uid manager (set through setUidImpl) holds it.
 */
public class NewUidTools {

    /**
     * Supplies the uid; the app's uid manager implements it.
     */
    public interface UidImpl {
        String getUid();
    }

    private static volatile NewUidTools sInstance;

    private UidImpl uidImpl;

    private NewUidTools() {
    }

    public static NewUidTools getInstance() {
        if (sInstance == null) {
            synchronized (NewUidTools.class) {
                if (sInstance == null) {
                    sInstance = new NewUidTools();
                }
            }
        }
        return sInstance;
    }

    public void setUidImpl(UidImpl uidImpl) {
        this.uidImpl = uidImpl;
    }

    /**
     * The uid, or "" while no uid manager is set or it holds none.
     */
    public String getUid(Context context) {
        UidImpl impl = uidImpl;
        String uid = impl == null ? null : impl.getUid();
        return uid == null ? "" : uid;
    }

    public static boolean isUidAvailable(String uid) {
        return StringUtils.isNotBlank(uid);
    }
}
