/*
 * Packs a single file, or each direct entry of a directory, into a new zip in the log directory,
 * named from the encrypted uid and a timestamp. It returns the archive path only when a non-empty
 * file exists afterwards, otherwise null; I/O errors are logged rather than thrown.
 */
package com.sohu.ai.system;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipOutputStream;

public class LogZipCollector {

    // 打包文件
    public static String zipFilesToPath(Context context, String needZipFilePath) {
        String strLogZip = null; // 压缩后存放地址
        ZipOutputStream zipOutputStream = null;
        try {

            // 获取压缩后存放地址
            strLogZip = createZipFileName();
            // FileOutputStream truncates an existing file, so two calls within the same second
            // reuse and overwrite one archive name.
            zipOutputStream = new ZipOutputStream(new FileOutputStream(new File(strLogZip)));

            LogUtils.d("FileCollector", "zipFiles(), needZipFilePath = " + needZipFilePath
                    + ", strLogZip = " + strLogZip);
            if (StringUtils.isNotBlank(needZipFilePath)) {
                File needZipFile = new File(needZipFilePath);
                if (needZipFile.isFile()) {
                    FileUtils.addToZip(zipOutputStream, needZipFile, "");
                } else {
                    // listFiles returns null when the path is not a readable directory, such as a
                    // missing path, and then nothing is added.
                    File[] sourceFiles = needZipFile.listFiles();
                    if (sourceFiles != null) {
                        for (int i = 0; i < sourceFiles.length; i++) {
                            FileUtils.addToZip(zipOutputStream, sourceFiles[i], "");
                        }
                    }
                }
            }

        } catch (IOException e) {
            LogUtils.e("zipFiles(), needZipFilePath = " + needZipFilePath, e);
        } finally {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }
        // A blank path or a stream that failed to open still reaches here; the exists and length
        // checks turn those cases into a null result.
        File zipFile = new File(strLogZip);
        String result = null;
        if (zipFile.exists() && zipFile.length() > 0) {
            result = strLogZip;
        }
        return result;
    }

    public static String createZipFileName() {
        String uid = DependUidParamsManager.getInstance().getEncryptedUid();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String timestamp = dateFormat.format(new Date());
        // Produces <log dir>files-<uid>-yyyyMMdd-HHmmss.zip, with the date pattern filled from the
        // current local time.
        return LogFileHelper.getLogDirPath() + "files" + "-" + uid + "-" + timestamp + ".zip";
    }
}
