/*
 * Implements CallbackDispatcher by wrapping each event in a Runnable and posting it to the Handler
 * given at construction. Callbacks therefore run on that Handler's thread, in posting order. There
 * are three kinds of task: one carries a task list, one a single task, and one a single task plus
 * a failure code. Each stores its arguments at dispatch time and, when run, picks the callback
 * method by switching on the CallbackEnum. A value that a task's switch does not list falls to
 * default and is dropped, with no call and no log. Every run body sits between the preRunMethod
 * and sufRunMethod instrumentation hooks.
 */
package com.common.sdk.net.download.observer;

import android.os.Handler;

import com.common.sdk.net.a.request.task.ApkDownloadTask;
import com.common.sdk.net.download.observer.callback.CallbackDispatcher;
import com.common.sdk.net.download.observer.callback.DownloadCallback;
import com.common.sdk.net.a.util.DownloadLog;
import com.common.sdk.net.download.callback.error.CallbackEnum;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * 类描述：MainThreadCallbackDispatcher 类</br>
 */
public class MainThreadCallbackDispatcher implements CallbackDispatcher {

    private final Executor executor;

    /**
     * The handler decides which thread callbacks run on. DownloadCallbackManager passes one bound
     * to the main Looper.
     */
    public MainThreadCallbackDispatcher(final Handler handler) {
       // Adapting Handler.post to Executor lets each dispatch method hand its task off in one call
       // and return without waiting for the callback.
       this.executor = new Executor() {

           @Override
           public void execute(Runnable command) {
               handler.post(command);
           }
       };
    }

    @Override
    public void dispatchList(DownloadCallback iDownloadCallback, CallbackEnum callbackEnum, List<ApkDownloadTask> downloadInfoList) {

        // The list reference is stored as passed. The callback reads whatever that list object
        // holds when the task runs, not what it held when dispatched.
        this.executor.execute(new ListCallbackTask(iDownloadCallback, callbackEnum, downloadInfoList));
    }

    @Override
    public void dispatchItem(DownloadCallback iDownloadCallback, CallbackEnum callbackEnum, ApkDownloadTask downloadInfo) {

        // Only ItemCallbackTask's switch maps these values. A list value such as ADD_DOWNLOAD_LIST
        // passed here reaches no callback.
        this.executor.execute(new ItemCallbackTask(iDownloadCallback, callbackEnum, downloadInfo));
    }

    @Override
    public void dispatchFailed(DownloadCallback iDownloadCallback, int downloadFailedState, CallbackEnum callbackEnum, ApkDownloadTask downloadInfo) {

        // The raw failure code travels to the task unchanged; it is mapped to a coarser code only
        // when the task runs.
        this.executor.execute(new FailedCallbackTask(iDownloadCallback, downloadFailedState, callbackEnum, downloadInfo));
    }

    /**
     * 集合观察者
     */
    @NBSInstrumented
    private class ListCallbackTask implements Runnable {
        /**
         * Used by the instrumentation hooks. transient keeps it out of Java serialization.
         */
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private DownloadCallback iDownloadCallback;
        private CallbackEnum callbackEnum;
        private List<ApkDownloadTask> list;

        public ListCallbackTask(DownloadCallback iDownloadCallback, CallbackEnum callbackEnum, List<ApkDownloadTask> list) {
            this.iDownloadCallback = iDownloadCallback;
            this.callbackEnum = callbackEnum;
            this.list = list;
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Six list events are handled, each calling its matching list method. The error-level
            // log line comes after the call returns.
            switch (this.callbackEnum) {
                case INITIALIZATION_SUCCESS:

                    // This is the event registerCallback sends, with the current task list, to a
                    // newly added callback.
                    this.iDownloadCallback.initializationSuccess(this.list);
                    DownloadLog.logError( "Callback initializationSuccess");
                    break;
                case ADD_DOWNLOAD_LIST:

                    this.iDownloadCallback.didAddDownloadList(list);

                    DownloadLog.logError( "Callback didAddDownloadList");
                    break;
                case DID_PAUSE_DOWNLOAD_LIST:
                    this.iDownloadCallback.didPauseDownloadList(list);

                    DownloadLog.logError( "Callback didPauseDownloadList");
                    break;
                case DID_STOP_DOWNLOAD_LIST:
                    this.iDownloadCallback.didStopDownloadList(list);

                    DownloadLog.logError( "Callback didStopDownloadList");
                    break;
                case WAIT_START_DOWNLOAD_LIST:
                    this.iDownloadCallback.waitStartDownloadList(list);

                    DownloadLog.logError( "Callback waitStartDownloadList");
                    break;
                case DID_DELETE_DOWNLOAD_LIST:
                    this.iDownloadCallback.didDeleteDownloadList(list);

                    DownloadLog.logError( "Callback didDeleteDownloadList");
                    break;
                // Any other value, including every single-item event, does nothing here.
                default:
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * 单个观察者
     */
    @NBSInstrumented
    private class ItemCallbackTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        private DownloadCallback iDownloadCallback;
        private CallbackEnum callbackEnum;
        private ApkDownloadTask downloadInfo;

        public ItemCallbackTask(DownloadCallback iDownloadCallback, CallbackEnum callbackEnum, ApkDownloadTask downloadInfo) {
            this.iDownloadCallback = iDownloadCallback;
            this.callbackEnum = callbackEnum;
            this.downloadInfo = downloadInfo;

        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Thirteen single-task events map one to one onto callback methods. Each log line
            // follows its call, so if a callback throws, its log line is not written.
            switch (this.callbackEnum) {
                case DID_ADD_DOWNLOAD_ITEM:
                    this.iDownloadCallback.didAddDownloadItem(downloadInfo);

                    DownloadLog.logError( "Callback didAddDownloadItem");
                    break;
                case WAIT_START_DOWNLOAD_ITEM:
                    this.iDownloadCallback.waitStartDownloadItem(downloadInfo);

                    DownloadLog.logError( "Callback waitStartDownloadItem");
                    break;
                case WILL_START_DOWNLOAD_ITEM:
                    this.iDownloadCallback.willStartDownloadItem(downloadInfo);

                    DownloadLog.logError( "Callback willStartDownloadItem");
                    break;
                case DID_START_DOWNLOAD_ITEM:
                    this.iDownloadCallback.didStartDownloadItem(downloadInfo);

                    DownloadLog.logError( "Callback didStartDownloadItem");
                    break;
                case WILL_PAUSE_DOWNLOAD_ITEM:
                    this.iDownloadCallback.willPauseDownloadItem(downloadInfo);

                    DownloadLog.logError( "Callback willPauseDownloadItem");
                    break;
                case DID_PAUSE_DOWNLOAD_ITEM:
                    this.iDownloadCallback.didPauseDownloadItem(downloadInfo);

                    DownloadLog.logError( "Callback didPauseDownloadItem");
                    break;
                case PROGRESS_DOWNLOAD:
                    // Progress takes the same path, so each progress update costs one posted
                    // message and one error-level log line.
                    this.iDownloadCallback.onProgressDownload(downloadInfo);

                    DownloadLog.logError( "Callback onProgressDownload");
                    break;
                case FINISHED_DOWNLOAD:
                    this.iDownloadCallback.onFinishedDownload(downloadInfo);

                    DownloadLog.logError( "Callback onFinishedDownload");
                    break;
                case WILL_STOP_DOWNLOAD_ITEM:
                    this.iDownloadCallback.willStopDownloadItem(downloadInfo);

                    DownloadLog.logError( "Callback willStopDownloadItem");
                    break;
                case DID_STOP_DOWNLOAD_ITEM:
                    this.iDownloadCallback.didStopDownloadItem(downloadInfo);

                    DownloadLog.logError( "Callback didStopDownloadItem");
                    break;
                case WILL_DELETE_DOWNLOAD_ITEM:
                    this.iDownloadCallback.willDeleteDownloadItem(downloadInfo);

                    DownloadLog.logError( "Callback willDeleteDownloadItem");
                    break;
                case DID_DELETE_DOWNLOAD_ITEM:
                    this.iDownloadCallback.didDeleteDownloadItem(downloadInfo);

                    DownloadLog.logError( "Callback didDeleteDownloadItem");
                    break;
                case GET_NEXT_DOWNLOAD_INFO:
                    this.iDownloadCallback.getNextDownloadInfo(downloadInfo);

                    DownloadLog.logError( "Callback getNextDownloadInfo");
                    break;
                // FAILED_DOWNLOAD and the list values land here and are ignored; failures are
                // delivered only through FailedCallbackTask.
                default:
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * 失败观察者
     */
    @NBSInstrumented
    private class FailedCallbackTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        private DownloadCallback iDownloadCallback;
        /**
         * The raw failure code as dispatched. It is logged as it is and mapped only inside run.
         */
        private int downloadFailedState;
        private CallbackEnum callbackEnum;
        private ApkDownloadTask downloadInfo;

        public FailedCallbackTask(DownloadCallback iDownloadCallback, int downloadFailedState, CallbackEnum callbackEnum, ApkDownloadTask downloadInfo) {

            this.iDownloadCallback = iDownloadCallback;
            this.downloadFailedState = downloadFailedState;
            this.callbackEnum = callbackEnum;
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);

            // Only FAILED_DOWNLOAD is acted on; for any other value the callback is never called.
            switch (this.callbackEnum) {
                case FAILED_DOWNLOAD:

                    // The raw code is logged before mapping, so the log can show 20003 while the
                    // callback receives 20000.
                    DownloadLog.logError( "Callback onFailedDownload : " + this.downloadFailedState);
                    /**
                     * 对错误类型过滤
                     */
                    int downloadFailedStateInt;
                    // Groups raw codes: seven codes become 20000 and four become 40000. 30003
                    // becomes 30000, while 70000, 70001 and 90000 pass through unchanged. For
                    // example, 20002 and 30001 both give 40000.
                    switch (this.downloadFailedState) {
                        case 20001:
                        case 20003:
                        case 20010:
                        case 20101:
                        case 20102:
                        case 20103:
                        case 20104:
                            downloadFailedStateInt = 20000;
                            break;
                        case 20002:
                        case 30001:
                        case 30002:
                        case 70002:
                            downloadFailedStateInt = 40000;
                            break;
                        case 30003:
                            downloadFailedStateInt = 30000;
                            break;
                        case 70000:
                            downloadFailedStateInt = 70000;
                            break;
                        case 70001:
                            downloadFailedStateInt = 70001;
                            break;
                        case 90000:
                            downloadFailedStateInt = 90000;
                            break;
                        default:
                            // Any unlisted code, such as 30004 or 70003, is reported as 80000.
                            // Callbacks therefore only ever receive one of seven codes.
                            downloadFailedStateInt = 80000;
                    }
                    // The callback gets the mapped code, never the raw one, together with the same
                    // task object that was dispatched.
                    iDownloadCallback.onFailedDownload(downloadInfo, downloadFailedStateInt);
                    break;
                default:
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

}
