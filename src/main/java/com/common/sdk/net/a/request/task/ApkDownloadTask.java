/*
 * Describes one APK download on top of BaseDownloadTask, adding package name, version code,
 * category, source, priority and build flag. The key that identifies a task is
 * packageName_versionCode. The saved file always takes the ".apk" extension, because getSuffixName
 * overrides the base hook. Two volatile flags let other threads enable or disable SD download and
 * pause or resume silent download. TaskPriorityComparator orders tasks by downloadPriority and
 * then by start time.
 */
package com.common.sdk.net.a.request.task;

import android.annotation.SuppressLint;

import com.common.sdk.net.a.util.DownloadFiles;

@SuppressLint("UseSparseArrays")
public class ApkDownloadTask extends BaseDownloadTask {

	/**
	 * isbuild() treats any value other than BUILD_NUBUILD (0) as built, not just BUILD_BUILDED.
	 */
	public static final int BUILD_BUILDED = 1;
	public static final int BUILD_NUBUILD = 0;
	public static final int DOWNLOAD_PRIORITY_10 = 10;
	public static final int DOWNLOAD_PRIORITY_5 = 5;
	public static final int DOWNLOAD_SOURCE_MAIN = 1001;
	public static final int DOWNLOAD_SOURCE_OTHER = 1100;
	public static final int DOWNLOAD_SOURCE_PLAY = 1002;

	@Deprecated
	public String errorCode;
	private boolean canceled = false;

	private long cateCode;
	private int downloadPriority;
	/**
	 * Set by enableDownload/unEnableDownload and read from other threads, hence volatile.
	 */
	private volatile boolean isSdEnableDownload;
	/**
	 * Set by pauseSilenceDownload/unPauseSilenceDownload, which are the only writers.
	 */
	private volatile boolean isSilenceDownloadPause;
	private String packageName = "";
	private String fileName = "";
	/**
	 * This is kept apart from getSuffixName(). It is read through getSuffixChildrenName, which
	 * GenericDownloadTask uses as its real extension.
	 */
	private String suffixName = "";
	private String iconPicPath;
	private int threadNum = 0;
	private int isbuild = BUILD_NUBUILD;
	private int versionCode;
	private String downloadPathTwo;
	private long downloadSource;//下载源

	public ApkDownloadTask(int downloadSource, long cateCode, String packageName, int versionCode, String downloadPath) {
		// Tasks built without an explicit priority get the higher value, 10, so they sort ahead of
		// priority-5 tasks.
		this(downloadSource, cateCode, packageName, versionCode, downloadPath, DOWNLOAD_PRIORITY_10);
	}

	public ApkDownloadTask(int downloadSource, long cateCode, String packageName, int versionCode, String downloadPath, int downloadPriority) {
		// The base constructor stores the path and stamps the request start time used for
		// ordering.
		super(downloadPath);
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.downloadPriority = downloadPriority;
		this.cateCode = cateCode;
		this.downloadSource = downloadSource;
	}

	public void enableDownload() {
		this.isSdEnableDownload = true;
	}

	public long getCateCode() {
		return cateCode;
	}

	public String getDownloadPathTwo() {
		return downloadPathTwo;
	}

	public int getDownloadPriority() {
		return downloadPriority;
	}

	public long getDownloadSource() {
		return downloadSource;
	}

	public String getFileName() {
		return fileName;
	}

	public String getIconPicPath() {
		return iconPicPath;
	}

	public int getIsbuild() {
		return isbuild;
	}

	@Override
	public String getKey() {
		// Built once and cached in the inherited key field. For example, package "pkg" at version
		// 3 gives "pkg_3", so two tasks for the same package and version compare equal in
		// isEqualKey.
		if (key == null) {
			key = packageName + "_" + versionCode;
		}
		return key;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSuffixChildrenName() {
		return suffixName;
	}

	@Override
	public String getSuffixName() {
		// The base class prefixes a dot only when it is missing, so ".apk" is appended to the
		// derived file name unchanged.
		return BaseDownloadTask.DOWNLOAD_FILE_EXT;
	}

	public int getThreadNum() {
		return threadNum;
	}

	@Override
	public int getType() {
		return BaseDownloadTask.APK_TYPE;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public boolean isCanceled() {
		return canceled;
	}

	//check if local file exsit
	public boolean isHasSDFile() {
		// If storage is unavailable, the download file path may be null, and fileExists then
		// reports false.
		return DownloadFiles.fileExists(getDownloadFilePath());
	}

	public boolean isSdEnableDownload() {
		return isSdEnableDownload;
	}

	public boolean isSilenceDownloadPause() {
		return isSilenceDownloadPause;
	}

	public boolean isbuild() {
		return !(isbuild == BUILD_NUBUILD);
	}

	public void pauseSilenceDownload() {
		this.isSilenceDownloadPause = true;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	public void setCateCode(long cateCode) {
		this.cateCode = cateCode;
	}

	public void setDownloadPathTwo(String downloadPathTwo) {
		this.downloadPathTwo = downloadPathTwo;
	}

	public void setDownloadPriority(int downloadPriority) {
		this.downloadPriority = downloadPriority;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setIconPicPath(String iconPicPath) {
		this.iconPicPath = iconPicPath;
	}

	public void setIsbuild(int isbuild) {
		this.isbuild = isbuild;
	}

	public void setSuffixName(String suffixName) {
		this.suffixName = suffixName;
	}

	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}

	@Override
	public String toString() {
		return super.toString() + ", downloadPriority:" + downloadPriority + ", packageName:" + packageName
				+ ", fileName:" + suffixName + ", versionCode:" + versionCode + ", isbuild:" + isbuild;
	}

	public void unEnableDownload() {
		this.isSdEnableDownload = false;
	}

	public void unPauseSilenceDownload() {
		this.isSilenceDownloadPause = false;
	}
}
