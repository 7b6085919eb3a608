/*
 * Process-wide singleton that hands each WeChat SDK response to the listeners registered with it.
 * Registering and unregistering change the list under the instance lock. dispatchWxResp posts the
 * delivery to the main looper, where the list is walked under the same lock, so onResp always runs
 * on the main thread and a register call from another thread waits until the walk ends.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Hands WeChat responses to the registered listeners, on the main thread.
 */
public class WXManager {

    /**
     * Created on the first registration and null before that; it may hold null entries, which
     * dispatch skips.
     */
    private ArrayList<OnWxListener> mOnWxListenerList;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private static WXManager INSTANCE;

    private WXManager() {
    }

    public static synchronized WXManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WXManager();
        }
        return INSTANCE;
    }

    /**
     * Gives the response to every listener; a listener whose shouldUnRegisterAfterResp is true is
     * removed afterwards.
     */
    public void dispatchWxResp(final BaseResp resp) {
        // With no listener registered nothing is posted and the response is dropped.
        if (CollectionUtils.isEmpty(mOnWxListenerList)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (WXManager.this) {
                    // Removal goes through the iterator so one-shot listeners can be dropped
                    // during the walk without a ConcurrentModificationException.
                    for (Iterator<OnWxListener> iterator = mOnWxListenerList.iterator(); iterator.hasNext(); ) {
                        OnWxListener listener = iterator.next();
                        if (listener != null) {
                            listener.onResp(resp);
                            if (listener.shouldUnRegisterAfterResp()) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        });
    }

    public synchronized void registerWxListener(OnWxListener listener) {
        if (mOnWxListenerList == null) {
            mOnWxListenerList = new ArrayList<>();
        }
        mOnWxListenerList.add(listener);
    }

    public synchronized void unRegisterWxListener(OnWxListener listener) {
        if (listener != null && !CollectionUtils.isEmpty(mOnWxListenerList)) {
            mOnWxListenerList.remove(listener);
        }
    }

    /**
     * WeChat response listener.
     */
    public interface OnWxListener {

        void onReq(BaseReq req);

        void onResp(BaseResp resp);

        /**
         * @return true to be removed after a response, false to stay registered
         */
        boolean shouldUnRegisterAfterResp();
    }
}
