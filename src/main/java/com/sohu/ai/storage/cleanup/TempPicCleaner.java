/*
 * Deletes the entries directly inside the temporary picture directory supplied by
 * SHStorageBusinessLayerUtil for the application instance. clearTempPics resolves that directory
 * and stops quietly if it is missing, is not a directory, or cannot be listed. Otherwise it calls
 * delete on each entry and ignores the result. Subdirectories that still contain files stay in
 * place, because File.delete only removes empty directories.
 */
package com.sohu.ai.storage.cleanup;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.system.SohuApplication;
import com.sohu.sohuvideo.sdk.android.storage.SHStorageBusinessLayerUtil;

import java.io.File;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class TempPicCleaner {

    // 清理临时图片目录下的文件
    public static void clearTempPics(Context context) {
        File file;
        String filePath = getTempPicDir(context);
        File delFile = new File(filePath);

        if (delFile.exists() && delFile.isDirectory()) {
            File[] files = delFile.listFiles();
            // listFiles returns null on an I/O error or when the path cannot be read, so this
            // check avoids a NullPointerException in the loop.
            if (files == null) {
                return;
            }
            LogUtils.d("HEIFImageUtil", "dev--------delTmpFile(): files.length = " + files.length);
            for (int i = 0; i < files.length; i++) {
                file = files[i];
                // A failed delete returns false and is ignored, so the remaining files are still
                // attempted.
                file.delete();
            }
        }
    }

    @NotNull
    private static String getTempPicDir(Context applicationContext) {
        return SHStorageBusinessLayerUtil.getTempPicSavePath(SohuApplication.getInstance4());
    }

}
