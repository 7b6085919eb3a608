/*
 * Resolves where downloads are stored, in a DOWNLOAD_FILE folder under the app's external files
 * directory. init must run first with a Context, and the directory and context are kept in static
 * fields. Callers get the target file by joining a sanitized download path with a suffix. It also
 * offers null-tolerant existence and delete checks and a free-space test.
 */
package com.common.sdk.net.a.util;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.StorageUtils;

import java.io.File;

public class DownloadFiles {

	private static Context appContext;

	/**
	 * This stays null while external storage is unavailable. getSubDir then retries init on each
	 * call.
	 */
	private static File cacheDir = null;

	public static boolean deleteFile(final File file) {
		if (null == file) {
			return false;
		}
		// The lock is on this File instance, so only callers sharing the same object are
		// serialized.
		synchronized (file) {
			if (null == file || !file.exists()) {
				return false;
			}
			return file.delete();
		}
	}

	// get the app's external files directory
	private static File createExternalCacheDir(Context context) {
		if (context == null)
			return null;
		try {
			// A null argument asks for the root of the app-specific external directory. It comes
			// back null when shared storage is unavailable.
			File externalFilesDir = context.getExternalFilesDir(null);
			if (externalFilesDir == null) {
				return null;
			}

			DownloadLog.logDebug("externalFileDirs  is : " + externalFilesDir.getAbsolutePath());
			if (!externalFilesDir.exists()) {
				if (!externalFilesDir.mkdirs()) {
					DownloadLog.logDebug("Unable to create external cache directory");
					return null;
				}
			}
			return externalFilesDir;
		} catch (Exception e) {
			DownloadLog.logException(e);
			return null;
		}
	}

	private static File getSubDir(String dirType) {
		if (cacheDir == null) {
			// This retries with the stored context. If init was never called, the context is null
			// and the method returns null.
			init(appContext);
			if (cacheDir == null) {
				return null;
			}
		}
		File dir = new File(cacheDir, dirType);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	public static Context getContext() {
		return appContext;
	}

	public static File getCacheDir() {
		synchronized (DownloadFiles.class) {
			return getSubDir("DOWNLOAD_FILE");

		}
	}

	public static File getDownloadFile(String downloadPath, String suffixName) {
		// The lock is on the given String instance, so a null downloadPath throws
		// NullPointerException here.
		synchronized (downloadPath) {
			File cacheDir = getCacheDir();
			if (cacheDir == null) {
				return null;
			}
			// file name is derived from the download path, with the suffix appended
			return new File(cacheDir, toSafeName(downloadPath) + suffixName);
		}
	}

	private static String toSafeName(String str) {

		return FileUtils.getSafeFileName(str);
	}

	public static void init(Context context) {
		appContext = context;
		cacheDir = createExternalCacheDir(context);
		if (cacheDir == null) {
			DownloadLog.logDebug("sd card may not exists");
			return;
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public static boolean fileExists(final File file) {
		if (null == file) {
			return false;
		}
		synchronized (file) {
			if (null == file || !file.exists()) {
				return false;
			}
			return true;
		}
	}

	public static boolean hasEnoughSpace() {
		// This is true when the reported free storage is at least 100 * 1024 = 102400, in the
		// units StorageUtils uses.
		return StorageUtils.getAvailableStorageSize() >= (100 * 1024);
	}
}
