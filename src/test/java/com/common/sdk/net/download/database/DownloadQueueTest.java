package com.common.sdk.net.download.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.common.sdk.net.a.listener.DownloadListener2;
import com.common.sdk.net.a.request.task.ApkDownloadTask;
import com.common.sdk.net.a.request.task.BaseDownloadTask;
import com.common.sdk.net.a.util.TaskPriorityComparator;
import com.common.sdk.net.download.DownloadManager2;
import com.sohu.ai.common.ComponentApp;
import com.sohu.ai.ui.listener.DownloadListenerAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

import server.UpgradeRoutes;

/**
 * The download queue (DownloadManager2) against the stand-in upgrade server: a whole download, a
 * download cut off halfway and resumed with Range, a download cut off on every try (retried as
 * the retry count says, then failed), and the stored tasks read back from the database. One test
 * because the queue, its worker threads and its database are process-wide singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ComponentApp.class)
public class DownloadQueueTest {

    private HttpServer server;
    private final Map<String, Integer> failed = new ConcurrentHashMap<>();
    private final Map<String, ApkDownloadTask> finished = new ConcurrentHashMap<>();

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("standin.upgrade.apk");
        System.clearProperty("standin.upgrade.cut");
    }

    @Test
    public void downloadsResumeRetryAndAreRestored() throws Exception {
        byte[] apk = new byte[300 * 1024];
        new Random(7).nextBytes(apk);
        File served = File.createTempFile("served", ".apk");
        Files.write(served.toPath(), apk);
        System.setProperty("standin.upgrade.apk", served.getPath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        UpgradeRoutes.register(server);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + UpgradeRoutes.APK_PATH;

        // shared storage mounted with room, as the space checks want
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String storage = Environment.getExternalStorageDirectory().getPath();
        ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
        ShadowStatFs.registerStats(storage + "/", 100000, 100000, 100000);

        DownloadListener2 queue = DownloadManager2.getQueue();
        queue.onProgress(new DownloadListenerAdapter() {
            @Override
            public void onFinishedDownload(ApkDownloadTask task) {
                finished.put(task.getKey(), task);
            }

            @Override
            public void onFailedDownload(ApkDownloadTask task, int code) {
                failed.put(task.getKey(), code);
            }
        });

        // whole file in one response
        ApkDownloadTask whole = new ApkDownloadTask(1001, 0, "com.example.app", 1, url + "?v=1");
        queue.onStateChanged(whole);
        awaitEnd(whole);
        assertArrayEquals(apk, Files.readAllBytes(whole.getDownloadFilePath().toPath()));
        assertEquals(1, UpgradeRoutes.rangesSeen().size());

        // cut off halfway once: the retry asks for the rest from the recorded size on
        UpgradeRoutes.reset();
        System.setProperty("standin.upgrade.cut", "1");
        ApkDownloadTask resumed = new ApkDownloadTask(1001, 0, "com.example.app", 2, url + "?v=2");
        queue.onStateChanged(resumed);
        awaitEnd(resumed);
        assertTrue(finished.containsKey(resumed.getKey()));
        assertArrayEquals(apk, Files.readAllBytes(resumed.getDownloadFilePath().toPath()));
        String range = UpgradeRoutes.rangesSeen().get(1);
        assertTrue(range, range.matches("bytes=[1-9]\\d*-" + apk.length));

        // cut off every time: the first try and 3 retries, then the socket failure (20002, which
        // listeners get as group 40000) and the task stopped
        UpgradeRoutes.reset();
        System.setProperty("standin.upgrade.cut", "99");
        ApkDownloadTask broken = new ApkDownloadTask(1001, 0, "com.example.app", 3, url + "?v=3");
        queue.onStateChanged(broken);
        awaitEnd(broken);
        assertEquals(Integer.valueOf(40000), failed.get(broken.getKey()));
        assertEquals(4, UpgradeRoutes.rangesSeen().size());
        assertTrue(broken.isStopDownload());

        // the rows read back: the finished task stays finished, the stopped one is requeued
        HashMap<String, ApkDownloadTask> rows = new HashMap<>();
        DownloadDatabase2.loadItems(rows);
        ApkDownloadTask storedDone = rows.get(resumed.getKey());
        assertEquals(BaseDownloadTask.STATE_FINISH, storedDone.getState());
        assertEquals(apk.length, storedDone.getAlreadyDownloadSize());
        assertEquals(url + "?v=2", storedDone.getDownloadPath());
        assertEquals(BaseDownloadTask.STATE_STOP_DOWNLOADING, rows.get(broken.getKey()).getState());
        PriorityBlockingQueue<ApkDownloadTask> pending = new PriorityBlockingQueue<>(11, new TaskPriorityComparator());
        DownloadItemCache.getItemMap().clear();
        DownloadTaskStore.restoreDownloads(pending, new Hashtable<>());
        assertEquals(1, pending.size());
        assertEquals(broken.getKey(), pending.peek().getKey());
    }

    /** Runs the main looper (where the queue's callbacks land) until the task ended, at most 30 s. */
    private void awaitEnd(ApkDownloadTask task) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!finished.containsKey(task.getKey()) && !failed.containsKey(task.getKey())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("download ended: " + task, finished.containsKey(task.getKey()) || failed.containsKey(task.getKey()));
    }
}
