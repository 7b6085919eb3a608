/*
 * Reuses ApkDownloadTask for non-APK files. It passes downloadPath as the package name with
 * version 2 and priority 5, so the key becomes "<downloadPath>_2".
 */
package com.common.sdk.net.a.request.task;

public class GenericDownloadTask extends ApkDownloadTask {

	public GenericDownloadTask(int downloadSource, String downloadPath, String suffixName) {
		super(downloadSource, 654431, downloadPath,2, downloadPath, ApkDownloadTask.DOWNLOAD_PRIORITY_5);
		setSuffixName(suffixName);
	}

	@Override
	public String getKey() {
		return super.getKey();
	}

	@Override
	public String getSuffixName() {
		// The caller-supplied suffix, rather than ".apk", becomes the file extension.
		return getSuffixChildrenName();
	}

	@Override
	public int getType() {
		return BaseDownloadTask.OTHER_TYPE;
	}
}
