/*
 * Keeps the one list of registered download callbacks and sends each event to every callback on
 * it. Delivery goes through a dispatcher that posts to the main thread's Looper. All reads and
 * writes of the list hold the DownloadDatabase class lock, so registering, removing and
 * broadcasting never interleave. A newly registered callback is at once sent the current task list
 * with INITIALIZATION_SUCCESS. That snapshot is posted before any broadcast that starts after
 * registration.
 */
package com.common.sdk.net.download.observer;

import android.os.Handler;
import android.os.Looper;

import com.common.sdk.net.a.request.task.ApkDownloadTask;
import com.common.sdk.net.download.database.DownloadDatabase;
import com.common.sdk.net.download.database.DownloadTaskStore;
import com.common.sdk.net.download.observer.callback.CallbackDispatcher;
import com.common.sdk.net.download.observer.callback.DownloadCallback;
import com.common.sdk.net.download.callback.error.CallbackEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 类描述：DownloadCallbackManager 类</br>
 */
public class DownloadCallbackManager {

    /**
     * 实现单例模式. 双重保险，保证使用时才初始化。
     */
    private static class Holder {
        /**
         * Holder is loaded only on the first getInstance call, and class initialisation runs once,
         * so the single instance is built lazily without explicit locking.
         */
        final static DownloadCallbackManager INSTANCE = new DownloadCallbackManager();
    }

    /**
     * 获取单例。
     */
    public static DownloadCallbackManager getInstance() {
        return Holder.INSTANCE;
    }

    protected List<DownloadCallback> mCallbacks = new ArrayList<>();
    /**
     * The handler is bound to the main Looper, so every callback method runs on the main thread,
     * in the order its message was posted.
     */
    private final CallbackDispatcher dispatcher = new MainThreadCallbackDispatcher(new Handler(Looper.getMainLooper()));

    private void dispatchFailed(DownloadCallback callback, int i, CallbackEnum failed, ApkDownloadTask downloadInfo) {
        dispatcher.dispatchFailed(callback, i, failed, downloadInfo);
    }

    private void dispatchItem(DownloadCallback callback, CallbackEnum didAddDownloadItem, ApkDownloadTask downloadInfo) {
        dispatcher.dispatchItem(callback, didAddDownloadItem, downloadInfo);
    }



    public void dispatchFailedToAll(int i, CallbackEnum onFailedDownload, ApkDownloadTask downloadInfo) {
        synchronized (DownloadDatabase.class) {
            int size = mCallbacks.size();
            // The list is copied into an array under the lock and the copy is iterated. Posting
            // only queues work, so the callbacks themselves run later, outside this lock.
            DownloadCallback[] downloadCallbacks = new DownloadCallback[size];
            mCallbacks.toArray(downloadCallbacks);
            for (int pos = 0; pos < size; pos++) {
                dispatchFailed(downloadCallbacks[pos], i, onFailedDownload, downloadInfo);
            }
        }
    }

    public void dispatchItemToAll(CallbackEnum didAddDownloadItem, ApkDownloadTask downloadInfo) {

        synchronized (DownloadDatabase.class) {
            int size = mCallbacks.size();
            DownloadCallback[] downloadCallbacks = new DownloadCallback[size];
            mCallbacks.toArray(downloadCallbacks);
            for (int pos = 0; pos < size; pos++) {
                dispatchItem(downloadCallbacks[pos], didAddDownloadItem, downloadInfo);
            }
        }
    }


    /**
     * 注册监听广播。
     */
    public void registerCallback(DownloadCallback iDownloadCallback) {
        Objects.requireNonNull(iDownloadCallback, "registerObserver is null");
        synchronized (DownloadDatabase.class) {
        // contains uses equals, so a callback that is already registered is neither added again
        // nor sent a second snapshot.
        if (!mCallbacks.contains(iDownloadCallback)) {
            mCallbacks.add(iDownloadCallback);

            synchronized (DownloadDatabase.class) {

                /**
                 * 注册后立即将当前全部down任务信息回调给新的监听者
                 */
                dispatcher.dispatchList(iDownloadCallback, CallbackEnum.INITIALIZATION_SUCCESS,DownloadTaskStore.getDownloadList());
            }
        }
        }
    }


    /**
     * 取消监听。
     */
    public void unregisterCallback(DownloadCallback iDownloadCallback) {
        synchronized (DownloadDatabase.class) {
            // Removing a callback that is not registered does nothing. Messages already posted for
            // a removed callback are still delivered to it.
            mCallbacks.remove(iDownloadCallback);
        }
    }

    private DownloadCallbackManager() {


    }



}
