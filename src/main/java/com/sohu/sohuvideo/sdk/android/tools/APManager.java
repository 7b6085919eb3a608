/*
 * Forwards share-SDK requests and responses to registered listeners on the thread of a Handler. A
 * single lazily created instance owns the listener list, and all changes to that list happen while
 * holding the instance's lock. Each dispatch method first checks that at least one listener
 * exists. It then posts a Runnable that copies the list under the lock and calls every non-null
 * listener in the order they were registered. After each response, dispatchAPResp can unregister a
 * listener, depending on that listener's own flag.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.os.Handler;

import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class APManager {
    /**
     * Created on the first getInstance call. The synchronized accessor ensures two threads cannot
     * each build their own instance.
     */
    private static APManager INSTANCE;

    /**
     * Stays null until the first registration, and is only changed while holding this instance's
     * monitor. Duplicates are kept, so a listener added twice is called twice per dispatch.
     */
    private ArrayList<OnApListener> mOnAPListenerList;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the instance, which is
     * the thread of the first getInstance call. All listener callbacks run on that thread.
     */
    private Handler handler = new Handler();

    private APManager() {

    }

    public static synchronized APManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new APManager();
        }
        return INSTANCE;
    }

    /**
     * If nothing is registered at call time, nothing is posted. Otherwise listeners see the
     * request later, on the handler's thread, not inside this call.
     */
    public void dispatchAPReq(final BaseReq req) {
        if (CollectionUtils.isEmpty(mOnAPListenerList)) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                ArrayList<OnApListener> snapshot;
                // Copying under the lock lets listeners register or unregister, from a callback or
                // another thread, without disturbing the loop below.
                synchronized (APManager.this) {
                    snapshot = new ArrayList<OnApListener>(mOnAPListenerList);
                }
                for (OnApListener onAPListener : snapshot) {
                    if (onAPListener != null) {
                        onAPListener.onReq(req);
                    }
                }
            }
        });
    }

    public void dispatchAPResp(final BaseResp resp) {
        if (CollectionUtils.isEmpty(mOnAPListenerList)) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                ArrayList<OnApListener> snapshot;
                synchronized (APManager.this) {
                    snapshot = new ArrayList<OnApListener>(mOnAPListenerList);
                }
                for (Iterator<OnApListener> iterator = snapshot.iterator();
                        iterator.hasNext(); ) {
                    OnApListener onAPListener = iterator.next();
                    if (onAPListener != null) {
                        onAPListener.onResp(resp);
                        // Removal goes through unRegisterAPListener while the loop walks a copy. A one-shot
                        // listener still receives this response before it is dropped.
                        if (onAPListener.shouldUnRegisterAfterResp()) {
                            unRegisterAPListener(onAPListener);
                        }
                    }
                }
            }
        });
    }

    /**
     * The list is created lazily here. A null listener is stored, but both dispatch loops skip it.
     */
    public synchronized void registerAPListener(OnApListener listener) {
        if (mOnAPListenerList == null) {
            mOnAPListenerList = new ArrayList<OnApListener>();
        }
        mOnAPListenerList.add(listener);
    }

    /**
     * ArrayList.remove drops only the first equal entry. A null listener, or a list that is
     * missing or empty, leaves everything unchanged.
     */
    public synchronized void unRegisterAPListener(OnApListener listener) {
        if (listener != null && !CollectionUtils.isEmpty(mOnAPListenerList)) {
            mOnAPListenerList.remove(listener);
        }
    }

    public interface OnApListener {
        void onReq(BaseReq req);

        void onResp(BaseResp resp);

        /**
         * Returning true makes dispatchAPResp remove this listener right after its onResp call.
         */
        boolean shouldUnRegisterAfterResp();
    }
}
