/*
 * Turns a File into a Uri that another app can open. On Android N and later it builds a content
 * Uri through a FileProvider and, if an Intent is given, grants that intent read and write access.
 * On older releases it returns a plain file Uri, and a null file yields null.
 */
package com.sohu.ai.fileprovider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriHelper {

    public static Uri getFileUri(Context context, Intent intent, File file) {
        Uri fileUri = null;
        if (file != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (null != intent) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // The authority is the application package name plus a fixed suffix; it has to
                // match a FileProvider declared in the app manifest, or getUriForFile fails.
                fileUri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".sohu.ai.provider",
                        file);
            } else {
                fileUri = Uri.fromFile(file);
            }
        }
        return fileUri;
    }
}
