/*
 * Runs the app's self-upgrade flow. A version record is cached in memory and persisted. The auto
 * and manual check paths then either post an "upgrade_dialog" event, start a silent or visible APK
 * download, or do nothing. Downloads go through the shared download manager, and an atomic flag
 * allows only one at a time. Progress, success and failure are broadcast on
 * "upgrade_download_event" with codes 1001, 1002 and 1003. The finished APK path is persisted
 * together with its version string, so later checks reuse the file, and a newly received version
 * schedules deletion of a stale one. All state lives in one holder-created instance.
 */
package com.sohu.ai.control.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.sohu.sdk.common.toolbox.ApkUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.ai.R;
import com.sohu.ai.models.APKDownloadEvent;
import com.sohu.ai.models.Version;
import com.sohu.ai.models.VersionDownloadInfo;
import com.sohu.ai.models.VersionPromptInfo;
import com.sohu.ai.notification.NotificationInfo;
import com.sohu.ai.notification.ProgressNotifier;
import com.sohu.ai.system.SessionTracker;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.lifecycle.ActivityLifecycleMonitor;
import com.sohu.ai.system.preference.VersionPreference;
import com.sohu.sohuvideo.sdk.android.download.LiteDownloadManager;
import com.sohu.sohuvideo.sdk.android.download.listener.ILiteDownloadListener;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadError;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadRequest;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpgradeManager {
    /**
     * Cuts a timestamp down to the start of its local calendar day by formatting it to a date
     * string and parsing it back.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Gives two decimals for the megabyte figures in the notification, e.g. 5242880 bytes /
     * 1048576 = "5.00".
     */
    private final DecimalFormat sizeFormat = new DecimalFormat("##0.00");
    /**
     * Becomes true when a download starts and false again on completion or failure. While it is
     * true, further requests only adjust the download mode and the notifier.
     */
    private AtomicBoolean downloading = new AtomicBoolean(false);
    /**
     * Seeded from the persisted version so that checks work before any network reply arrives;
     * onVersionReceived replaces it.
     */
    private Version versionInfo = VersionPreference.getInstance().getVersion();
    /**
     * Exists only in manual mode (status 1); it is cleared after success or failure.
     */
    private ProgressNotifier downloadNotifier;
    private static final String TAG = "UpgradeManager";
    // 0：默认，1：手动下载（显示通知和toast），2：静默下载
    private int downloadStatus;
    /**
     * Time of the last progress push to the notification, used to limit updates to at most one per
     * second.
     */
    private long lastProgressTime;
    /**
     * Its network reply calls back into this singleton through onVersionReceived and
     * checkUpgradeManual.
     */
    private VersionChecker versionChecker = new VersionChecker();

    public static UpgradeManager getInstance() {
        return InstanceHolder.instance;
    }

    private UpgradeManager() {
    }

    /**
     * Decides whether the optional-upgrade prompt may show again. With no prompt record or no
     * version, it allows the prompt, and likewise when the record belongs to a different latest
     * version. In those cases it resets the show count to 0, so each new version starts a fresh
     * quota. Otherwise it compares calendar days, e.g. a last prompt on day 1 and a check on day 4
     * give 3 > 2, so true; day 3 gives 2, so false.
     */
    private boolean passEnoughTime() {
        long currentMills = System.currentTimeMillis();
        VersionPromptInfo promptInfo = VersionPreference.getInstance().getLastShowTime();
        if (promptInfo == null || versionInfo == null || !StringUtils.isEqual(promptInfo.getLatestver(), versionInfo.getLatestver())) {
            //如果当前内存中的版本信息不存在，或者和持久化保存的版本信息中不同
            VersionPreference.getInstance().setUpgradeShowCount(0);
            return true;
        }
        try {
            long currentMidNight = dateFormat.parse(dateFormat.format(new Date(currentMills))).getTime();
            long lastMidNight = dateFormat.parse(dateFormat.format(new Date(promptInfo.getLastPromptTime()))).getTime();
            // Both values are local midnights, so the gap counts day boundaries rather than
            // elapsed hours: 23:00 one night to 08:00 the next morning counts as 1.
            long dayGap = (currentMidNight - lastMidNight) / (1000 * 60 * 60 * 24);
            LogUtils.d(TAG, "passEnoughTime: currentMidNight is " + currentMidNight);
            LogUtils.d(TAG, "passEnoughTime: lastMidNight is " + lastMidNight);
            LogUtils.d(TAG, "passEnoughTime: dayGap is " + dayGap);
            return dayGap > 2;
        } catch (ParseException e) {
            LogUtils.e(TAG, "passEnoughTime: ", e);
        }
        //保底返回允许弹窗
        return true;
    }

    /**
     * Only the caller that flips the flag from false to true starts a request. It sets the mode
     * and notifier before enqueuing, so the first progress callback finds them.
     */
    private void downloadUpgradeApk(boolean isSlientDownload, String downloadLink) {
        if (downloading.compareAndSet(false, true)) {
            updateDownloadStatus(isSlientDownload);
            createDownloadNotifier();
            LiteDownloadRequest request = new LiteDownloadRequest(downloadLink);
            request.setManage(false);
            // The listener reads downloadStatus, downloadNotifier and versionInfo from the
            // singleton at callback time. A later manual request can therefore turn a silent
            // download into a visible one mid-transfer.
            LiteDownloadManager.getInstance(SohuApplication.getInstance4().getApplicationContext()).startFileDownload(SohuApplication.getInstance4().getApplicationContext(), request, new ILiteDownloadListener() {
                @Override
                public void onSaveDownloadFile(LiteDownloadRequest downloadRequest, long completedBytes, long totalBytes) {

                }

                @Override
                public void onDownloadProgress(LiteDownloadRequest downloadRequest, long completedBytes, long totalBytes) {
                    LogUtils.d(TAG, "downloadUpgradeApk DownloadedBytes " + completedBytes + " totalBytes " + totalBytes);
                    // Multiplies before dividing so long arithmetic keeps precision, e.g. 3145728
                    // of 12582912 bytes gives 314572800 / 12582912 = 25.
                    int progress = (int) (100 * completedBytes / totalBytes);
                    LogUtils.d(TAG, "downloadUpgradeApk ZHANGSAN---UpdateActivity.onDownloadProgress " + progress);
                    // Progress event 1001 carries the current mode and percent to bus subscribers
                    // on every callback, unthrottled.
                    LiveDataBus.get().with("upgrade_download_event", APKDownloadEvent.class).post(new APKDownloadEvent(1001, downloadStatus, progress));
                    updateNotification(completedBytes, totalBytes, progress);
                }

                @Override
                public void onDownloadFailed(LiteDownloadRequest downloadRequest, LiteDownloadError error) {
                    LogUtils.p("UpgradeManager", "downloadUpgradeApk onDownloadFailed done");
                    handleFailure();
                }

                @Override
                public void onDownloadCanceled(LiteDownloadRequest downloadRequest) {

                }

                @Override
                public void onDownloadComplete(LiteDownloadRequest downloadRequest, long totalBytes) {
                    LogUtils.p("UpgradeManager", "downloadUpgradeApk onDownloadComplete done");
                    String apkPath = LiteDownloadManager.getInstance(SohuApplication.getInstance4().getApplicationContext()).getFilePath(downloadRequest);
                    // A completed file that fails validation goes down the failure path and is
                    // never persisted as the downloaded APK.
                    if (!isValidApk(apkPath)) {
                        LogUtils.d(TAG, "downloadUpgradeApk: 对应版本apk下载失败");
                        handleFailure();
                    } else {
                        if (versionInfo != null && StringUtils.isNotEmpty(apkPath)) {
                            //更新最新安装包下载路径版本号
                            VersionPreference.getInstance().setVersionDownloadInfo(new VersionDownloadInfo(versionInfo.getLatestver(), apkPath));
                        }
                        // The success event is posted before the flag is cleared and the
                        // notification is cancelled.
                        LiveDataBus.get().with("upgrade_download_event", APKDownloadEvent.class).post(new APKDownloadEvent(1002, downloadStatus));
                        // Clearing the flag lets the next request start a fresh download.
                        downloading.set(false);
                        if (null != downloadNotifier) {
                            downloadNotifier.getInfo().setContentTitle(SohuApplication.getInstance4().getString(R.string.upgrade_download_success));
                            downloadNotifier.cancelNotification();
                            downloadNotifier = null;
                        }
                        // Only manual mode installs automatically. On the main thread it re-reads
                        // the path through getDownloadedApkPath, which matches only while the
                        // persisted version still equals the current one. The toast is shown
                        // whether or not installation starts.
                        if (downloadStatus == 1) {
                            SohuApplication.getInstance4().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    String apkPath = getDownloadedApkPath();
                                    if (isValidApk(apkPath)) {
                                        LogUtils.d(TAG, "开始安装");
                                        UpgradeManager.getInstance().installUpgradeApk(apkPath, SohuApplication.getInstance4().getApplicationContext());
                                    }
                                    ToastUtils.showLongResToast(SohuApplication.getInstance4().getApplicationContext(), R.string.upgrade_apk_valid);
                                }
                            });
                        }
                        // Resetting to 0 matters because updateDownloadStatus never leaves status
                        // 1 by itself; without this a later silent download would keep showing
                        // notifications and toasts.
                        downloadStatus = 0;
                    }
                }

                // Shared by the failure callback and the invalid-file case. It posts event 1003,
                // clears the flag and the notifier, toasts only in manual mode, and resets the
                // mode.
                private void handleFailure() {
                    LiveDataBus.get().with("upgrade_download_event", APKDownloadEvent.class).post(new APKDownloadEvent(1003, downloadStatus));
                    downloading.set(false);
                    if (downloadNotifier != null) {
                        downloadNotifier.cancelNotification();
                        downloadNotifier = null;
                    }
                    if (downloadStatus == 1) {
                        SohuApplication.getInstance4().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongResToast(SohuApplication.getInstance4().getApplicationContext(), R.string.upgrade_download_failed);
                            }
                        });
                    }
                    downloadStatus = 0;
                }

                // Does nothing in silent mode, since a notifier exists only for status 1. The
                // title is set on every call, but the bar and size text change at most once per
                // 1000 ms, e.g. "5.00M/20.00M" for 5242880 of 20971520 bytes.
                private void updateNotification(long completedBytes, long totalBytes, int progress) {
                    if (downloadNotifier == null) {
                        return;
                    }
                    String current = sizeFormat.format(completedBytes / (1024 * 1024f));
                    String total = sizeFormat.format(totalBytes / (1024 * 1024f));
                    downloadNotifier.getInfo().setContentTitle(SohuApplication.getInstance4().getString(R.string.upgrade_donwloading));
                    if (System.currentTimeMillis() - lastProgressTime > 1000) {
                        downloadNotifier.updateProgress(progress, current + "M/" + total + "M");
                        lastProgressTime = System.currentTimeMillis();
                    }
                }
            });
            // In manual mode the background-download toast is shown right after the request is
            // enqueued.
            if (downloadStatus == 1) {
                ToastUtils.showLongResToast(SohuApplication.getInstance4().getApplicationContext(), R.string.upgrade_download_background);
            }

        } else {
            // A download is already running. A manual request still promotes it to status 1 and
            // creates the notifier, so the remaining progress appears in the notification.
            updateDownloadStatus(isSlientDownload);
            createDownloadNotifier();
            if (downloadStatus == 1) {
                ToastUtils.showLongResToast(SohuApplication.getInstance4().getApplicationContext(), R.string.upgrade_already_downloading);
            }
        }
    }

    /**
     * Status 1 is sticky. From 0 or 2, a silent request gives 2 and a manual one gives 1; from 1,
     * a silent request leaves it at 1. Only completion or failure resets it to 0.
     */
    private void updateDownloadStatus(boolean isSlientDownload) {
        if (downloadStatus != 1) {
            if (isSlientDownload) {
                downloadStatus = 2;
            } else {
                downloadStatus = 1;
            }
        }
    }

    /**
     * Runs the stale-file cleanup on the IO thread pool so file deletion stays off the caller's
     * thread.
     */
    private void scheduleDeleteStaleApk() {
        ThreadPoolManager.getInstance().addChannelIoTask(this::deleteLowerVersionApk);
    }

    /**
     * Created only in manual mode and only when none exists, so repeated requests reuse one
     * notification.
     */
    private void createDownloadNotifier() {
        if (downloadNotifier == null && downloadStatus == 1) {
            NotificationInfo notificationInfo = new NotificationInfo(SohuApplication.getInstance4().getString(R.string.app_name), SohuApplication.getInstance4().getString(R.string.upgrade_donwloading), new Intent());
            int progressCount = 1000;
            downloadNotifier = new ProgressNotifier(SohuApplication.getInstance4().getApplicationContext(), notificationInfo, progressCount);
        }
    }

    /**
     * Caps the optional prompt at three showings per latest version; passEnoughTime resets the
     * counter when the version changes.
     */
    private boolean isPromptLimitReached() {
        return VersionPreference.getInstance().getUpgradeShowCount() >= 3;
    }

    /**
     * Parses the archive's package info. It returns false when the file is missing, cannot be
     * parsed, or belongs to another package. Otherwise it is true only when the file's versionCode
     * is strictly greater than the running app's, e.g. 120 against 120 gives false.
     */
    private static boolean isNewerApk(File apkFile, Context context) {
        if (apkFile != null && apkFile.exists()) {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFile.toString(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                if (!StringUtils.isEqual(context.getPackageName(), packageInfo.packageName)) {
                    LogUtils.d(TAG, "isNewerSouhuApk packageName=" + packageInfo.packageName);
                    return false;
                }
                int fileCode = packageInfo.versionCode;
                int currentCode = DeviceConstants.getRealAppVersionCode(context);
                LogUtils.d(TAG, "isNewerSouhuApk version=" + fileCode);
                LogUtils.d(TAG, "getAppVersionCode version=" + currentCode);
                return fileCode > currentCode;
            }
        }
        return false;
    }

    /**
     * 存储的安装包版本与最新版本不一致时，删除安装文件
     */
    private void deleteLowerVersionApk() {
        // Acts only when a download record exists and its version string differs from the current
        // one, or there is no current version.
        VersionDownloadInfo versionDownloadInfo = VersionPreference.getInstance().getVersionDownloadInfo();
        if (versionDownloadInfo != null && (versionInfo == null ||
                !StringUtils.isEqual(versionDownloadInfo.getLatestver(), versionInfo.getLatestver()))) {
            //存储的安装包版本，不等于最新的安装包版本，执行删除操作
            if (StringUtils.isNotBlank(versionDownloadInfo.getApkPath())) {
                File oldApkFile = new File(versionDownloadInfo.getApkPath());
                if (oldApkFile.exists()) {
                    LogUtils.d(TAG, "run: deleteLowerVersionSohuApk，删除旧版本apk");
                    oldApkFile.delete();
                }
            }
            // The record is cleared even if the path was blank or the file was already gone, so
            // getDownloadedApkPath stops offering it.
            VersionPreference.getInstance().setVersionDownloadInfo(null);
        }
    }

    /**
     * 版本升级检查
     */
    public void checkVersion() {
        // Returns at once; the result arrives later through the checker's callbacks.
        versionChecker.requestVersionInfo();
    }

    /**
     * 本地记录最后一次弹出升级弹窗的时间
     */
    public void recordPromptTime() {
        // Stores the version string with the time so passEnoughTime can tell whether the record
        // applies to the current version.
        if (versionInfo != null) {
            VersionPromptInfo info = new VersionPromptInfo(versionInfo.getLatestver(), System.currentTimeMillis());
            VersionPreference.getInstance().setLastShowTime(info);
        }
    }

    /**
     * 收到新版本信息的回调
     */
    public void onVersionReceived(Version version) {
        // Memory and storage are updated before cleanup is scheduled, so the cleanup compares
        // against the new version.
        this.versionInfo = version;
        VersionPreference.getInstance().setVersion(version);
        scheduleDeleteStaleApk();
    }

    /**
     * 自动检查版本更新
     */
    public void checkUpgradeAuto() {
        if (versionInfo == null) {
            return;
        }
        // Marks the shared version object as not push-originated before it can be posted to the
        // dialog channel.
        versionInfo.setFromPush(false);
        versionInfo.setPushId(-1);
        // Skips all prompting and downloading while the session tracker reports the active state.
        if (SessionTracker.getInstance().isActiveState()) {
            LogUtils.d(TAG, "checkUpgradeAuto: 首次冷启动不展示升级弹窗");
            return;
        }
        if (versionInfo.getUpgrade() == null) {
            LogUtils.d(TAG, "checkUpgradeAuto: 升级信息为空，不展示升级弹窗");
            return;
        }
        switch (versionInfo.getUpgrade()) {
            case 0: // 无更新
                LogUtils.d(TAG, "checkUpgradeAuto: NO_UPDATE");
                break;
            case 1: // 建议更新
                LogUtils.d(TAG, "checkUpgradeAuto: UPDATE_OPTIONAL, " + versionInfo.toString());
                // Optional update: on Wi-Fi it downloads silently whether or not a prompt follows.
                // The prompt needs the foreground, a gap of more than two days and fewer than
                // three showings; the count is incremented before posting.
                if (isUpgradeAvailable()) {
                    if (NetworkUtils.isWifiNetwork(SohuApplication.getInstance4().getApplicationContext())) {
                        //静默下载
                        downloadApkIfNeeded(true);
                    }
                    if (!ActivityLifecycleMonitor.getInstance().isInBackground()) {
                        if (passEnoughTime() && !isPromptLimitReached()) {
                            //展示建议升级弹窗
                            int count = VersionPreference.getInstance().getUpgradeShowCount();
                            LogUtils.d(TAG, "checkUpgradeAuto: show count: " + count);
                            VersionPreference.getInstance().setUpgradeShowCount(count + 1);
                            LogUtils.d(TAG, "checkUpgradeAuto: 展示升级弹窗");
                            LiveDataBus.get().with("upgrade_dialog", Version.class).post(versionInfo);
                        } else {
                            LogUtils.d(TAG, "checkUpgradeAuto: 离上次展示升级弹窗间隔时间太短，本次不弹窗");
                        }
                    }
                } else {
                    LogUtils.d(TAG, "checkUpgradeAuto: 新版本信息不完整或者低于当前运行版本");
                }
                break;
            case 2: // 强制更新
                LogUtils.p("lisi---------" + "UPDATE_FORCE, " + versionInfo.toString());
                // Forced update: the dialog is posted whenever the app is in the foreground, with
                // no time gap or count limit.
                if (isUpgradeAvailable()) {
                    if (NetworkUtils.isWifiNetwork(SohuApplication.getInstance4().getApplicationContext())) {
                        //静默下载
                        downloadApkIfNeeded(true);
                    }
                    if (!ActivityLifecycleMonitor.getInstance().isInBackground()) {
                        //展示强制升级弹窗
                        LogUtils.d(TAG, "checkUpgradeAuto: 展示强制升级弹窗");
                        LiveDataBus.get().with("upgrade_dialog", Version.class).post(versionInfo);
                    }
                } else {
                    LogUtils.d(TAG, "checkUpgradeAuto: 新版本信息不完整或者低于当前运行版本");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 手动检查版本更新
     */
    public void checkUpgradeManual() {
        // "hide_upgrade_loading" is posted on the null-version path and on the 0, 1, 2 and
        // null-upgrade paths, before any dialog event.
        if (versionInfo == null) {
            LiveDataBus.get().with("hide_upgrade_loading").post(null);
            return;
        }
        versionInfo.setFromPush(false);
        versionInfo.setPushId(-1);
        if (versionInfo != null && versionInfo.getUpgrade() != null) {
            switch (versionInfo.getUpgrade()) {
                case 0:
                    LogUtils.d(TAG, "checkUpgradeManual: NO_UPDATE");
                    LiveDataBus.get().with("hide_upgrade_loading").post(null);
                    // The dialog event is posted even with no update, leaving subscribers to
                    // present that state.
                    LiveDataBus.get().with("upgrade_dialog", Version.class).post(versionInfo);
                    break;
                case 1:
                case 2:
                    LogUtils.d(TAG, "checkUpgradeManual: " + versionInfo.toString());
                    LiveDataBus.get().with("hide_upgrade_loading").post(null);
                    // The dialog is posted before the Wi-Fi silent download starts. When no
                    // upgrade is available, the dialog is still posted with the same version.
                    if (isUpgradeAvailable()) {
                        LiveDataBus.get().with("upgrade_dialog", Version.class).post(versionInfo);
                        if (NetworkUtils.isWifiNetwork(SohuApplication.getInstance4().getApplicationContext())) {
                            downloadApkIfNeeded(true);
                        }
                    } else {
                        LogUtils.d(TAG, "checkUpgradeManual: 新版本信息不完整或者低于当前运行版本");
                        LiveDataBus.get().with("upgrade_dialog", Version.class).post(versionInfo);
                    }
                    break;
                default:
                    break;
            }
        } else {
            LogUtils.d(TAG, "checkUpgradeManual: 升级信息为空，不展示升级弹窗");
            LiveDataBus.get().with("hide_upgrade_loading").post(null);
        }
    }

    /**
     * 如果当前没有对应已下载好的安装包，则下载安装包
     *
     * @param isSlientDownload 是否为静默下载，true：不展示toast提示 false：显示toast提示
     */
    public void downloadApkIfNeeded(boolean isSlientDownload) {
        // A valid stored APK for the current version makes the call a no-op. With a blank link,
        // silent mode gives up quietly and manual mode shows a toast.
        if (isValidApk(getDownloadedApkPath())) {
            LogUtils.d(TAG, "downloadUpgradeApk: 对应版本apk已成功下载，不再重复下载");
            return;
        }
        //获取下载地址，并判断合法性并开始下载
        String downloadLink = getDownloadUrl();
        if (StringUtils.isNotBlank(downloadLink)) {
            downloadUpgradeApk(isSlientDownload, downloadLink);
        } else if (!isSlientDownload) {
            ToastUtils.showLongResToast(SohuApplication.getInstance4().getApplicationContext(), R.string.download_link_invalid_tip);
        }
    }

    /**
     * 获取已经下载好的安装包路径<br>
     * step 1，查询存储的版本信息和安装包信息 <br>
     * step 2，判断当前存储的安装包信息是否对应当前最新版本，对应则返回安装包路径，否则返回null
     */
    public String getDownloadedApkPath() {
        VersionDownloadInfo versionDownloadInfo = VersionPreference.getInstance().getVersionDownloadInfo();
        if (versionDownloadInfo != null && versionInfo != null
                && StringUtils.isEqual(versionDownloadInfo.getLatestver(), versionInfo.getLatestver())) {
            //存储的安装包，对应的版本是最新版本
            return versionDownloadInfo.getApkPath();
        } else {
            return null;
        }
    }

    /**
     * 获取最新版本的下载链接
     */
    public String getDownloadUrl() {
        if (versionInfo == null) {
            return "";
        }
        // arm64 devices get the 64-bit URL. Only debug builds fall back to the generic URL when it
        // is blank; release builds return the blank value, which downloadApkIfNeeded treats as no
        // link.
        if (DeviceConstants.isArm64(SohuApplication.getInstance4().getApplicationContext())) {
            if (StringUtils.isBlank(versionInfo.getUpdateurl64()) && LogUtils.isDebug()) {
                return versionInfo.getUpdateurl();
            } else {
                return versionInfo.getUpdateurl64();
            }
        } else {
            return versionInfo.getUpdateurl();
        }
    }

    public Version getVersionInfo() {
        return versionInfo;
    }

    /**
     * Needs well-formed data and a version higher than the running one; any non-zero upgrade type
     * counts, so both optional (1) and forced (2) qualify.
     */
    public boolean isUpgradeAvailable() {
        return versionInfo != null && versionInfo.isDataCorrect()
                && versionInfo.isHigherVersionThanRunning(SohuApplication.getInstance4().getApplicationContext())
                && versionInfo.getUpgrade() != 0;
    }

    /**
     * Same checks as isUpgradeAvailable, but true only for upgrade type 2.
     */
    public boolean isForceUpgrade() {
        return versionInfo != null && versionInfo.isDataCorrect()
                && versionInfo.isHigherVersionThanRunning(SohuApplication.getInstance4().getApplicationContext())
                && versionInfo.getUpgrade() == 2;
    }

    /**
     * An APK that fails the package and version check is not installed. Its file and persisted
     * record are deleted on the IO pool, so the next request downloads again.
     */
    public void installUpgradeApk(String apkPath, Context context) {
        LogUtils.d(TAG, "installUpgradeApk");
        final File file = new File(apkPath);
        if (isNewerApk(file, context)) {
            ApkUtils.installApk(file, context);
        } else {
            LogUtils.d(TAG, "程序文件校验失败，取消安装");
            ToastUtils.showToast(context.getApplicationContext(), "程序文件校验失败，取消安装");
            ThreadPoolManager.getInstance().addChannelIoTask(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "installUpgradeApk file delete");
                    file.delete();
                    VersionPreference.getInstance().setVersionDownloadInfo(null);
                }
            });
        }
        LogUtils.d(TAG, "installUpgradeApk end");
    }

    /**
     * A blank path returns false without touching the file system.
     */
    public boolean isValidApk(String apkPath) {
        return StringUtils.isNotBlank(apkPath) && UpgradeUtils.isApkValid(apkPath, SohuApplication.getInstance4().getApplicationContext());
    }

    /**
     * Holder idiom: the instance is built once, during class initialization on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final UpgradeManager instance = new UpgradeManager();
    }
}
