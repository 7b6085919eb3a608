/*
 * Holds the shared state of a download task: the source path, a lazily resolved local file, an
 * atomic state code, and volatile progress figures updated from download threads. Subclasses
 * supply the key, the file extension and the type. The transition methods only overwrite the
 * state, so callers enforce any order among wait, downloading, pause, stop, finish, delete and
 * deleted. The start time recorded at construction drives ordering in DownloadRequest and
 * TaskPriorityComparator.
 */
package com.common.sdk.net.a.request.task;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.a.util.DownloadFiles;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseDownloadTask {

	public static final int APK_TYPE = 1;
	public static final String DOWNLOAD_FILE_EXT = ".apk";
	public static final int OTHER_TYPE = 2;

	/**
	 * The state codes run from STATE_WAIT (0) to STATE_DELETED (6). Each is-method checks for
	 * exactly one code.
	 */
	public static final int STATE_DELETE = 5;
	public static final int STATE_DELETED = 6;

	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_FINISH = 4;
	public static final int STATE_PAUSE_DOWNLOADING = 2;

	public static final int STATE_STOP_DOWNLOADING = 3;
	public static final int STATE_WAIT = 0;

	/**
	 * Resolved on first use by getDownloadFilePath and cached afterwards.
	 */
	private File downloadFilePath;
	protected String key;

	/**
	 * Defaults to construction time and can be overwritten with setRequestStartTime to change the
	 * queue position.
	 */
	private long requestStartTime = 0;

	/**
	 * A new AtomicInteger starts at 0, so every task begins in STATE_WAIT.
	 */
	private final AtomicInteger downloadState = new AtomicInteger();

	/**
	 * Progress fields are volatile so a reader thread sees the latest values written by the
	 * download thread.
	 */
	private volatile long alreadyDownloadSize = 0;

	protected String downloadPath;

	private volatile long fileSize = 0;

	private volatile float speed = 0;

	private volatile int downloadPercentage = 0;

	public BaseDownloadTask(String downloadPath) {
		this.downloadPath = downloadPath;
		requestStartTime = System.currentTimeMillis();
	}

	/**
	 * A zero size means nothing has been downloaded yet.
	 */
	private synchronized boolean isHasDownloadedSize() {
		return alreadyDownloadSize != 0;
	}

	/**
	 * 删除下载
	 */
	public void deleteDownload() {
		this.downloadState.set(STATE_DELETE);
	}

	/**
	 * 删除完成
	 */
	public void deletedDownload() {
		this.downloadState.set(STATE_DELETED);
	}

	public void finishDownload() {
		this.downloadState.set(STATE_FINISH);
	}

	public long getAlreadyDownloadSize() {
		return alreadyDownloadSize;
	}

	public File getDownloadFilePath() {
		if (downloadFilePath == null) {
			// For example, a subclass suffix of "zip" becomes ".zip" and ".apk" stays as it is,
			// while a blank suffix is passed through with no dot.
			String suffixName = getSuffixName();
			if (StringUtils.isNotBlank(suffixName) && !suffixName.startsWith(".")) {
				suffixName = ".".concat(suffixName);
			}
			// When storage is unavailable this returns null, and the null is not cached, so the
			// next call tries again.
			downloadFilePath = DownloadFiles.getDownloadFile(downloadPath, suffixName);
		}
		return downloadFilePath;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public int getDownloadPercentage() {
		return downloadPercentage;
	}

	public long getFileSize() {
		return fileSize;
	}

	public long getRequestStartTime() {
		return requestStartTime;
	}

	public float getSpeed() {
		return speed;
	}

	public int getState() {
		return downloadState.get();
	}

	public abstract String getKey();

	public abstract String getSuffixName();

	protected abstract int getType();

	public boolean isDeleteDownload() {
		return downloadState.get() == STATE_DELETE;
	}

	public boolean isDownloadingDBState() {
		// This depends only on the recorded byte count, not on downloadState.
		if (isHasDownloadedSize()) {
			return true;
		}
		return false;
	}

	public boolean isEqualKey(ApkDownloadTask task) {
		if (null == task)
			return false;
		// A null task or a blank key on this side counts as not equal, even when both keys are
		// blank.
		return StringUtils.isBlank(getKey()) ? false : getKey().equals(task.getKey());
	}

	public boolean isFinishDownload() {
		return downloadState.get() == STATE_FINISH;
	}

	public boolean isPauseDownload() {
		return downloadState.get() == STATE_PAUSE_DOWNLOADING;
	}

	public boolean isStartDownload() {
		return downloadState.get() == STATE_DOWNLOADING;
	}

	public boolean isStopDownload() {
		return downloadState.get() == STATE_STOP_DOWNLOADING;
	}

	public boolean isWaitDownload() {
		return downloadState.get() == STATE_WAIT;
	}

	/**
	 * 暂停下载
	 */
	public void pauseDownload() {
		this.downloadState.set(STATE_PAUSE_DOWNLOADING);
	}

	public void setAlreadyDownloadSize(long alreadyDownloadSize) {
		this.alreadyDownloadSize = alreadyDownloadSize;
	}

	public void setDownloadPercentage(int downloadPercentage) {
		this.downloadPercentage = downloadPercentage;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setRequestStartTime(long requestStartTime) {
		this.requestStartTime = requestStartTime;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setState(int state) {
		// Any int is accepted without checking that it is a known state code.
		this.downloadState.set(state);
	}

	/**
	 * 开始下载
	 */
	public void startDownload() {
		this.downloadState.set(STATE_DOWNLOADING);
	}

	/**
	 * 强制停止下载
	 */
	public void stopDownload() {
		this.downloadState.set(STATE_STOP_DOWNLOADING);
	}

	@Override
	public String toString() {
		// This prints the cached key field directly, which stays null until getKey() has been
		// called.
		return super.toString() + ", key:" + key + ", downloadState:" + downloadState + ", downloadPath" + downloadPath
				+ ", alreadyDownloadSize:" + alreadyDownloadSize + ", fileSize:" + fileSize + ", speed:" + speed
				+ ", downloadPercentage:" + downloadPercentage + ", requestStartTime :" + requestStartTime;
	}

	/**
	 * 等待下载
	 */
	public void waitDownload() {
		this.downloadState.set(STATE_WAIT);
	}
}
