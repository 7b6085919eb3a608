package com.sohu.ai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.sohu.sohuvideo.sdk.android.upload.LiteUploadEngine;
import com.sohu.sohuvideo.sdk.android.upload.LiteUploadManager;
import com.sohu.sohuvideo.sdk.android.upload.listener.ILiteUploadListener;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadError;
import com.sohu.sohuvideo.sdk.android.upload.model.LiteUploadRequest;
import com.sohu.sohuvideo.sdk.android.upload.model.UploadFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import server.SettingsRoutes;
import server.StandInServer;

/** A log directory is zipped and uploaded as LogManager does it, and the stand-in keeps the zip. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Test
    public void logsZippedAndReceived() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        StandInServer.main(new String[]{String.valueOf(port)});
        Application app = RuntimeEnvironment.getApplication();

        File logDir = new File(app.getFilesDir(), "log");
        logDir.mkdirs();
        Files.write(new File(logDir, "app.log").toPath(), "line one\n".getBytes(StandardCharsets.UTF_8));
        File zip = new File(app.getCacheDir(), "files-u-1.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(zip))) {
            FileUtils.addToZip(out, logDir, "");
        }

        // What the app's network init installs: the values the request signature is built from.
        Request.setBaseParamsFetcher(new Request.IBaseParamsFetcher() {
            @Override public String getPlat() { return "6"; }
            @Override public String getSver() { return "1.0"; }
            @Override public void onAddSignError(Exception e) { }
            @Override public void onServerCheckFail(String serverString, String localSign, String url) { }
            @Override public String getRequestKey() { return "test-key"; }
        });
        LiteUploadEngine.initContext(app);
        LiteUploadRequest request = new LiteUploadRequest("http://127.0.0.1:" + port + "/app/log/upload");
        request.addPostParam("endTime", "2026-01-01 10:00:00");
        UploadFile file = new UploadFile();
        file.setFileKey("file");
        file.setFileName(zip.getName());
        file.setFile(zip);
        request.addUploadFile(file);
        CountDownLatch done = new CountDownLatch(1);
        String[] answer = new String[1];
        LiteUploadManager.getInstance().startFileUpload(request, new ILiteUploadListener() {
            @Override
            public void onUploadComplete(LiteUploadRequest r, String response) {
                answer[0] = response;
                done.countDown();
            }

            @Override
            public void onUploadFailed(LiteUploadRequest r, LiteUploadError error) {
                done.countDown();
            }
        }, app);
        done.await(20, TimeUnit.SECONDS);

        assertNotNull(answer[0]);
        assertEquals(200, com.alibaba.fastjson.JSON.parseObject(answer[0]).getIntValue("code"));
        byte[] received = SettingsRoutes.uploads.get(zip.getName());
        assertEquals("2026-01-01 10:00:00", SettingsRoutes.uploadParams.get(zip.getName()).get("endTime"));
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(received))) {
            assertEquals("app.log", new File(in.getNextEntry().getName()).getName());
        }
    }
}
