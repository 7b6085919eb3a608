/*
 * Downloads one task over HTTP into its local file, resuming from the stored offset when part of
 * the file already exists. selectDownloadMode compares the task's downloading state with the file
 * on disk and either returns a mismatch code or calls startNetworkDownload. That method validates
 * the task, sends the request through executeRangeRequest, records the file size on a first
 * download and hands the response to writeResponseToFile. The write loop saves and broadcasts
 * progress until end of stream or a pause, stop, delete or cancel flag, and resolveResultCode
 * turns the final state into the code DownloadWorker acts on.
 */
package com.common.sdk.net.download.task;

import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StorageUtils;
import com.common.sdk.net.connect.http.HttpStack;
import com.common.sdk.net.connect.http.error.VolleyError;
import com.common.sdk.net.download.callback.error.CallbackEnum;
import com.common.sdk.net.download.database.DownloadTaskStore;
import com.common.sdk.net.download.observer.DownloadCallbackManager;
import com.common.sdk.net.a.request.DownloadRequest;
import com.common.sdk.net.a.request.task.ApkDownloadTask;
import com.common.sdk.net.a.util.DownloadFiles;
import com.common.sdk.net.a.util.DownloadLog;
import com.sohu.trafficstatistics.util.TrafficRecorder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Response;

public class RangeDownloader extends BaseDownloader {

    public RangeDownloader(HttpStack mStack) {
        super(mStack);
    }


    /**
     * 将响应数据写入到到文件
     *
     * @param request              请求
     * @param response             响应结果
     * @param downloadRequestCount 重试次数
     * @return 响应结果
     */
    private int writeResponseToFile(DownloadRequest request, Response response, int downloadRequestCount) {
        // An exhausted retry count returns the socket error 20002 without reading the response
        // (the shared socketErrorCode may hold an earlier download's result).
        if (downloadRequestCount <= 0) {
            return 20002;
        }

        File downloadFile = request.getDownloadFile();
        ApkDownloadTask apkDownloadTask = request.getTask();


        byte[] buffer = new byte[readBufferSize];
        InputStream in = null;
        RandomAccessFile outFile = null;

        try {

            in = response.body().byteStream();

            //获取文件总大小
            long fileSize = apkDownloadTask.getFileSize();
            //创建随机可访问文件流，可以从文件任意位置开始写入
            outFile = new RandomAccessFile(downloadFile, "rwd");
            // Sizes the file to its full length up front; on a resume, bytes already written below
            // fileSize stay in place and the seek below writes after them.
            outFile.setLength(fileSize);
            FileDescriptor fileDescriptor = outFile.getFD(); //文件描述符, 下载结束后用于同步到存储
            outFile.seek(apkDownloadTask.getAlreadyDownloadSize()); //设置写入文件的偏移量, 从已下载的位置继续写入
            long downloadSize = apkDownloadTask.getAlreadyDownloadSize();  //下载大小, 初始化为项目已下载好的文件大小
            long startTime = System.currentTimeMillis(); //上次统计进度的时间
            // Baseline for the speed window; reset after every progress report.
            long downloadedSize = apkDownloadTask.getAlreadyDownloadSize(); //上次统计进度时的已下载大小

            while (true) {
                int increaseSize = in.read(buffer);
                // The read happens before the state checks, so a chunk read just as the task is
                // paused or canceled is dropped without being written.
                if (increaseSize == -1 || !shouldContinueDownload(apkDownloadTask) || apkDownloadTask.isCanceled()) {
                    break;
                }

                String urlStr = request.getUrlWithQueryString();
                //累计接口流量开销
                TrafficRecorder.record(urlStr, (long) increaseSize);

                //将单块的数据写入文件
                outFile.write(buffer, 0, increaseSize);

                //累加当前已下载的文件大小
                downloadSize += increaseSize;
                long finishedTime = System.currentTimeMillis();

                float increasedSize = Math.abs(downloadSize - downloadedSize); //距上次统计新增的大小
                float totalTime = Math.abs(finishedTime - startTime); //距上次统计经过的时间
                final int MIN_FLOAT = 1000;
                // Progress is reported at most about once per 1000 ms, plus once when the last
                // byte arrives. The task's stored size only advances here, so that final report is
                // what lets resolveResultCode see the full size. Example: 250000 bytes in 1250 ms
                // give a speed of 1000*250000/1250 = 200000 bytes per second, and 5000 of 10000
                // bytes give 50 percent.
                if (totalTime >= MIN_FLOAT || downloadSize == fileSize) {
                    //计算一下每秒下载多少字节
                    float speed = MIN_FLOAT * increasedSize / Math.max(totalTime, 1);
                    //计算一下百分比
                    long percentage = 100 * downloadSize / fileSize;
                    //设置已下载的文件大小
                    apkDownloadTask.setAlreadyDownloadSize(downloadSize);
                    apkDownloadTask.setSpeed(speed);
                    apkDownloadTask.setDownloadPercentage((int) percentage);

                    //保存
                    DownloadTaskStore.saveItem(apkDownloadTask);

                    DownloadCallbackManager.getInstance().dispatchItemToAll(CallbackEnum.PROGRESS_DOWNLOAD, apkDownloadTask);
                    DownloadLog.logDebug("increaseSize :" + increasedSize + " changeTime " + totalTime);

                    DownloadLog.logDebug(" downloadPercentage:" + percentage + " speed: " + speed + " AlreadyDownloadSize : " + downloadSize + "Download the rest：" + (fileSize - downloadSize));

                    // Bytes written after the last report are not in alreadyDownloadSize, so a
                    // pause resumes from the last reported size and those bytes are fetched and
                    // written again.
                    downloadedSize = downloadSize;
                    startTime = finishedTime;
                }
            }

            //此方法阻塞，直到所有的修改物理写入到底层存储器
            fileDescriptor.sync();

            //根据下载状态保存下载结果
            socketErrorCode = resolveResultCode(apkDownloadTask);

        } catch (Exception e) {
            // The partial file is left as is; retryDownload waits, repeats the whole request with
            // one less try and leaves its code in socketErrorCode.
            DownloadLog.logDebug("downloading onException");
            DownloadLog.logException(e);
            retryDownload(request, downloadRequestCount);
        } finally {

            // closeStreams takes only a BufferedOutputStream, so the RandomAccessFile is closed
            // separately below.
            closeStreams(in, null);
            if (outFile != null) {
                try {
                    outFile.close();
                } catch (IOException e) {
                    DownloadLog.logException(e);
                }
            }

        }

        // Returns the shared static field. After an exception it holds the result of the retries
        // that retryDownload ran.
        return socketErrorCode;
    }


    /**
     * Checks run in priority order: a delete wins even over a full file, and completion wins over
     * pause or stop flags. With fileSize 10000, a downloaded size of 10000 or 10001 marks the task
     * finished and returns 50001, while 9000 with no state flag set falls through to 20010.
     */
    private int resolveResultCode(ApkDownloadTask downloadTask) {
        if (downloadTask.isDeleteDownload()) {
            //删除下载
            return 50004;

        } else if (downloadTask.getAlreadyDownloadSize() == downloadTask.getFileSize()
                || downloadTask.getAlreadyDownloadSize() == downloadTask.getFileSize() + 1) {//判断是否完成下载
            //下载结束
            downloadTask.finishDownload();

            return 50001;
        } else if (downloadTask.isPauseDownload()) {
            //手动下载暂停
            return 50002;

        } else if (downloadTask.isStopDownload()) {
            //停止下载
            return 50003;
        } else if (downloadTask.isSilenceDownloadPause()) {
            //静默下载暂停
            return 50005;
        } else {
            //未知状态异常
            return 20010;
        }

    }

    /**
     * 判断是否继续下载
     * 1，下载暂停,  2， 下载停止 , 3， 下载删除, 4,  静默下载暂停, 任一为True时不再继续
     *
     * @param task 下载任务
     * @return 是否下载中
     */
    private boolean shouldContinueDownload(ApkDownloadTask task) {
        // Returns true only when none of the four state flags is set; cancellation is checked
        // separately in the read loop.
        return task.isPauseDownload() == false && task.isStopDownload() == false && task.isDeleteDownload() == false && task.isSilenceDownloadPause() == false;
    }


    /**
     * 开始下载
     *
     * @param request       下载请求
     * @param downloadWay   下载方式
     * @param maxTries      重试次数
     * @return 返回错误码
     * @throws IOException
     * @throws VolleyError
     */
    @Override
    protected int selectDownloadMode(DownloadRequest request, int downloadWay, int maxTries) throws IOException, VolleyError {
        /*
          根据条件，选择下载方式
         */
        if (request.isDownloading() && request.hasDownloadedFile()) {
            //项目下载中,并且已下载的文件存在,那么开始下载
            return startNetworkDownload(request, maxTries);
        } else if (!request.isDownloading() && !request.hasDownloadedFile()) {
            //项目未被下载过, 并且下载文件不存在, 那么开始下载
            return startNetworkDownload(request, maxTries);
        } else if (!request.isDownloading() && request.hasDownloadedFile()) {
            //项目未被下载过, 但下载文件存在
            return 30001;
        } else if (request.isDownloading() && !request.hasDownloadedFile()) {
            //项目被下载过, 但下载文件不存在
            return 30002;
        } else {
            //其他情况根据缓存的网络类型返回错误码
            final int networkTypeCached = NetworkUtils.getCachedNetworkType(DownloadFiles.getContext());
            return networkTypeCached == 0 || networkTypeCached == -1 ? 20002 : 20010;
        }
    }

    /**
     * 开始下载
     * 利用RandomAccessFile从已下载的位置继续写入文件, 实现断点续传
     *
     * @param request       下载请求
     * @param maxNumOfTries 重试次数
     * @return 返回错误码
     * @throws IOException
     * @throws VolleyError
     */
    protected int startNetworkDownload(DownloadRequest request, int maxNumOfTries) throws IOException, VolleyError {

        ApkDownloadTask task = request.getTask();

        DownloadLog.logDebug("Ready to start networking" + System.nanoTime());
        //参数错误的情况
        if (task == null || (task.getPackageName() == null || task.getPackageName().equals("")) ||
                task.getVersionCode() == 0 || (task.getDownloadPath() == null || task.getDownloadPath().equals("")) ||
                task.getDownloadPriority() == 0) {
            // A missing package name, version code, download path or priority rejects the task
            // with 90000 before any network call.
            return 90000;
        }

        long startPos = 0;

        task.getDownloadPath();

        // A first download sends no Range header, because executeRangeRequest adds one only when
        // both positions are above 0. A resume asks for bytes=already-fileSize, for example
        // bytes=4096-10000 when 4096 of 10000 bytes are stored. Non-success responses throw
        // IOException out of executeRangeRequest.
        if (task.getAlreadyDownloadSize() <= 0) { //已下载文件大小为0
            //请求网络获取文件大小
            response = executeRangeRequest(request, startPos, 0);
        } else {  //已下载文件大小 > 0
            //设置断点, 重新开始下载
            response = executeRangeRequest(request, task.getAlreadyDownloadSize(), task.getFileSize());
        }

        //网络访问异常
        if (response.body() == null) {
            DownloadLog.logDebug("Networking failure" + System.nanoTime());
            return 20010;
        }
        task.startDownload();

        //是首次下载
        if (task.getAlreadyDownloadSize() <= 0) { //已下载文件大小为0
            //获得下载需要的文件大小
            long fileSize = (long) response.body().contentLength();

            if (fileSize <= 0) {
                // OkHttp reports -1 when the length is unknown, so a response without a usable
                // length ends the first download with 20000.
                return 20000;
            }

            task.setFileSize(fileSize);

            if (!DownloadFiles.hasEnoughSpace() || fileSize > StorageUtils.getAvailableStorageSize()) {
                //判断存储空间是否足够大
                return 70002;
            }
            DownloadLog.logDebug("Get the size success, the size of：" + fileSize + "Prepare to enter the database" + System.nanoTime());

            // Saved before writing, so the stored task carries the file size that a later resume
            // uses for its Range end and file length.
            DownloadTaskStore.saveItem(task);
        }

        return writeResponseToFile(request, response, maxNumOfTries);

    }

}
