/*
 * Runs a consumer thread that takes download tasks off a shared blocking queue one at a time and
 * records each in the shared table while it is handled. Each task runs through a new
 * RangeDownloader, and callbackObservable turns the code it returns into task-store updates, file
 * deletion and observer callbacks. Any exception or error during the download is reported as
 * failure code 20003. The loop ends once quit sets mQuit and interrupts a blocked take.
 */
package com.common.sdk.net.download.dispatch;

import com.common.sdk.net.connect.http.HttpStack;
import com.common.sdk.net.download.callback.error.CallbackEnum;
import com.common.sdk.net.download.database.DownloadTaskStore;
import com.common.sdk.net.download.observer.DownloadCallbackManager;
import com.common.sdk.net.a.request.DownloadRequest;
import com.common.sdk.net.a.request.task.ApkDownloadTask;
import com.common.sdk.net.download.task.RangeDownloader;
import com.common.sdk.net.a.util.DownloadFiles;
import com.common.sdk.net.a.util.DownloadLog;

import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;

public class DownloadWorker extends StoppableThread {

    File downloadFilePath = DownloadFiles.getCacheDir();

    private HttpStack stack;

    private BlockingQueue<ApkDownloadTask> downloadQueue;

    /**
     * Keyed by task key; holds a task from the moment it is taken until handling finishes, in both
     * the run and discard branches.
     */
    private Hashtable<String, ApkDownloadTask> absDownloadInfoTable;

    public DownloadWorker(HttpStack stack, BlockingQueue<ApkDownloadTask> downloadQueue, Hashtable<String, ApkDownloadTask> absDownloadInfoTable) {
        this.stack = stack;
        this.downloadQueue = downloadQueue;
        this.absDownloadInfoTable = absDownloadInfoTable;
    }

    /**
     *  下载结果的回调处理
     * @param resultCode  结果码
     * @param item  item
     */

    private void callbackObservable(int resultCode, ApkDownloadTask item) {
        // Codes 30001 and 30002 come from a mismatch between task state and the file on disk, and
        // the 5000x codes come from resolveResultCode. Every other code is a failure: the task is
        // stopped, saved, and the code is passed to dispatchFailedToAll.
        switch (resultCode) {
            case 30001: // 未下载过, 但本地文件存在
                DownloadFiles.deleteFile(item.getDownloadFilePath());
                DownloadTaskStore.removeFailedDownload(item);
                break;

            case 30002: // 下载过, 但本地文件不存在
                DownloadTaskStore.removeDownloadItem(item);
                break;

            case 50001: // 下载完成
                DownloadTaskStore.saveItem(item);
                DownloadCallbackManager.getInstance().dispatchItemToAll(CallbackEnum.FINISHED_DOWNLOAD, item);
                break;
            case 50002: // 暂停完成
                DownloadCallbackManager.getInstance().dispatchItemToAll(CallbackEnum.DID_PAUSE_DOWNLOAD_ITEM, item);
                break;
            case 50003: // 停止完成
                DownloadCallbackManager.getInstance().dispatchItemToAll(CallbackEnum.DID_STOP_DOWNLOAD_ITEM, item);
                break;
            case 50004: // 删除完成
                DownloadFiles.deleteFile(item.getDownloadFilePath());
                DownloadTaskStore.clearDeletedDownload(item);
                break;
            case 50005: // 静默暂停完成
                // A silent pause resumes the task in the store, yet observers get the same stop
                // callback as for 50003.
                DownloadTaskStore.resumeDownload(item);
                DownloadCallbackManager.getInstance().dispatchItemToAll(CallbackEnum.DID_STOP_DOWNLOAD_ITEM, item);
                break;
            default:
                item.stopDownload();
                DownloadTaskStore.saveItem(item);
                DownloadCallbackManager.getInstance().dispatchFailedToAll(resultCode, CallbackEnum.FAILED_DOWNLOAD, item);
                break;
        }

    }


    @Override
    public void quit() {
        super.quit();
    }


    @Override
    public void run() {
        ApkDownloadTask task;
        while (!isInterrupted() && !mQuit) {
            try {
                task = downloadQueue.take(); //BlockingQueue是阻塞队列  blocking接口take():如果阻塞队列是空，那么调用take方法的线程将被阻塞直到阻塞队列中有新的对象被加入
                // Registered before the state check, so the table lists every task this thread
                // holds, including ones about to be discarded.
                absDownloadInfoTable.put(task.getKey(), task);

                DownloadLog.logDebug("time downloadQueue.take()" + System.nanoTime());

            } catch (InterruptedException e) {
                DownloadLog.logThrowable(e);
                // take throws InterruptedException when quit interrupts the thread; with mQuit set
                // the thread ends, otherwise the cleared interrupt flag lets the loop block on
                // take again.
                if (mQuit) {
                    return;
                }
                continue;
            }
            //只有等待可下载/下载中, 阻塞队列才去执行
            if (task.isWaitDownload() || task.isStartDownload()) {
                try {
                    DownloadCallbackManager.getInstance().dispatchItemToAll(CallbackEnum.WILL_START_DOWNLOAD_ITEM, task);
                    RangeDownloader downloader = new RangeDownloader(stack);
                    int resultCode = downloader.performRequest(new DownloadRequest(task));
                    callbackObservable(resultCode, task);
                } catch (Exception | Error e) { //Uncheck异常Exception、错误Error
                    DownloadLog.logDebug("DownloadAloneDispatcher run onException");
                    // Exceptions skip callbackObservable, so the store is not updated here and
                    // observers only get failure 20003.
                    DownloadCallbackManager.getInstance().dispatchFailedToAll(20003, CallbackEnum.FAILED_DOWNLOAD, task);
                    DownloadLog.logThrowable(e);
                    if (mQuit) {
                        return;
                    }
                } finally {
                    // Runs on success and on failure, so a task never stays listed after it leaves
                    // this thread.
                    absDownloadInfoTable.remove(task.getKey());
                }
            } else {
                //任务状态异常，丢弃
                absDownloadInfoTable.remove(task.getKey());
            }
        }

    }

}
