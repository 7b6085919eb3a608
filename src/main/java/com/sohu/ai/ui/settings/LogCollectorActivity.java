/*
 * Runs a screen for collecting the app's logs: it toggles verbose file logging, deletes log files,
 * packs and shares the log directory or a chosen file under the app's external files directory,
 * and starts a network upload. Every click reaches onClick, which hands off to a handler; those
 * handlers do their file work as ThreadPoolManager tasks and send messages back to the main thread
 * through mHandler or runOnUiThread. The activity registers itself with LogManager as the upload
 * listener, so upload start and finish callbacks rewrite the upload row's info text. initView must
 * run before initListener, because the listener wiring uses the views initView looks up. A static
 * helper builds an account-identifier text, copies it to the clipboard and shows it in a dialog.
 */
package com.sohu.ai.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.sohuvideo.sdk.android.R;
import com.sohu.ai.system.DependUidParamsManager;
import com.sohu.ai.system.GuidManager;
import com.sohu.ai.system.LogFileHelper;
import com.sohu.ai.system.LogManager;
import com.sohu.ai.system.LogZipCollector;
import com.sohu.ai.ui.BaseActivity;
import com.sohu.ai.ui.view.SettingSwitchItemView;
import com.sohu.ai.ui.view.TitleBar;
import com.sohu.ai.ui.view.UserDialogHelper;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

@NBSInstrumented
public class LogCollectorActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LogManager.UploadListener {

    private static final String TAG = "LogCollectorActivity";
    /**
     * Built with the no-argument constructor on the thread that creates the activity, so anything
     * posted here, including every toast sent from pool threads, runs on the UI thread.
     */
    private Handler mHandler = new Handler();

    private TitleBar mTitleBar;
    /**
     * Static, so one value is shared by every instance; showPlayCatonDialog reads it to choose
     * between the in-progress dialog and the identifier dialog.
     */
    private static boolean st_mPlayCatonLogCollectting;

    private SettingSwitchItemView viewVerboseSwitch;
    private EditText                editFilesPathInput;
    private SettingSwitchItemView   viewLogSendQQ;
    private SettingSwitchItemView   viewUploadNetLog;
    private Dialog                  mLoadingDialog;

    private void onTitleBackClick(View v) {
        finish();
    }

    @Override
    protected void initListener() {
        // The three rows and the upload row send clicks to onClick, and the verbose switch sends
        // checked changes to onCheckedChanged.
        findViewById(R.id.view_log_send_to_qq).setOnClickListener(this);
        findViewById(R.id.view_log_files_send_path).setOnClickListener(this);
        findViewById(R.id.view_log_clear).setOnClickListener(this);
        viewUploadNetLog.setOnClickListener(this);
        viewVerboseSwitch.setOnCheckedChangeListener(this);

        // When storage is not available, the share and clear rows start out unclickable.
        if (!LogFileHelper.isStorageAvailable()) {
            setButtonsEnable(false);
        }
        // Makes this activity receive onUploadStart and onUploadFinished from the shared
        // LogManager instance.
        LogManager.Companion.getInstance().setUploadingListener(this);
    }

    @Override
    protected void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitleDrawableLeftTitleInfo(R.string.organize_log, 0);
        mTitleBar.getTitleView().setOnClickListener(v -> onTitleBackClick(v));
        viewVerboseSwitch = findViewById(R.id.view_verbose_log);
        editFilesPathInput = findViewById(R.id.view_log_files_path_input);
        viewLogSendQQ = findViewById(R.id.view_log_send_to_qq);
        viewUploadNetLog = findViewById(R.id.view_upload_net);
        // The switch always starts unchecked, whatever mode the logger was last set to.
        viewVerboseSwitch.setChecked(false);
        // The share row's label is replaced only on API 24 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewLogSendQQ.getTvName().setText("分享");
        }

        // Reads the shared uploading flag, so an upload started earlier is shown as still running
        // when the screen reopens.
        if (LogManager.Companion.getInstance().getUploading().get()) {
            viewUploadNetLog.setTvInfoText("正在上传, 请稍候...");
        } else {
            viewUploadNetLog.setTvInfoText("上传日志");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == null) {
            return;
        }
        // Only changes from the verbose switch's own checkbox are handled; any other button is
        // ignored.
        if (buttonView.equals(viewVerboseSwitch.getCheckbox())) {
            viewVerboseSwitch.setChecked(isChecked);
            // The appender is closed before the logger is initialised again with the new mode. The
            // three numeric limits are passed unchanged on every toggle, and only the mode
            // argument varies: checked passes 0, unchecked passes 1.
            LogUtils.appenderClose();
            LogUtils.initLog(getContext(), LogUtils.isDebug()
                    , 864000L
                    , 5242880L
                    , !isChecked ? 1 : 0
                    , 86400L);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_upload_net:
                onClickSendNetLog();
                break;
            case R.id.view_log_files_send_path:
                onClickSendPrivateFiles();
                break;
            case R.id.view_log_clear:
                onClickClearLog();
                break;
            case R.id.view_log_send_to_qq:
                onClickSendQQ();
                break;
            default:
                break;
        }
    }

    private void onClickSendNetLog() {
        // Progress and results come back through the listener callbacks, not through this call.
        checkUsedPermission(true);
    }

    public void onClickClearLog() {
        if (LogFileHelper.isStorageAvailable()) {
            // Deletion runs on a pool thread. Debug and local-file logging are switched off while
            // it runs, so nothing writes into the files being deleted, and the previous two flags
            // are put back once it finishes.
            ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
                @Override
                public void run() {
                    boolean uselog = LogUtils.isDebug();
                    boolean useFilelog = LogUtils.isEnableLocalLog();

                    LogUtils.setDebugMode(false);
                    LogUtils.setEnableLocalLog(false);
                    toast(getString(R.string.delete_log) + getString(R.string.stop_write_log));
                    String deleteSuccessTip;
                    boolean ret = LogFileHelper.deleteLogFiles(true);
                    // The result of deleteLogFiles picks the second message, and only a true
                    // result disables the buttons.
                    if (ret) {
                        deleteSuccessTip = getString(R.string.log_delete_success);
                    } else {
                        deleteSuccessTip = getString(R.string.log_select_no_app);
                    }
                    toast(getString(R.string.stop_write_log) + deleteSuccessTip);
                    LogUtils.setDebugMode(uselog);
                    LogUtils.setEnableLocalLog(useFilelog);
                    if (ret) {
                        // This code runs on a pool thread, so the change to view state is posted
                        // to the main thread through mHandler.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setButtonsEnable(false);
                            }
                        });
                    }
                }
            });
        } else {
            // This branch runs on the calling thread, yet it still posts the disable rather than
            // applying it directly.
            ToastUtils.showResToast(this, R.string.log_sdcard_not_mounted);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setButtonsEnable(false);
                }
            });

        }
    }

    /**
     * Only the share and clear rows change; the upload and private-file rows keep their clickable
     * state.
     */
    private void setButtonsEnable(boolean b) {
        if (b) {
            findViewById(R.id.view_log_send_to_qq).setClickable(true);
            findViewById(R.id.view_log_clear).setClickable(true);
        } else {
            findViewById(R.id.view_log_send_to_qq).setClickable(false);
            findViewById(R.id.view_log_clear).setClickable(false);
        }
    }

    /**
     * Static, so any Activity can call it. It returns whichever dialog UserDialogHelper produced.
     */
    public static Dialog showPlayCatonDialog(Activity activity) {
        Dialog dialog;
        if (st_mPlayCatonLogCollectting) {
            dialog = new UserDialogHelper().showDialogFromResources(activity, R.string.log_organize, R.string.log_organizing, -1, R.string.play_caton);
        } else {
            String lineSeparator;
            // System.lineSeparator is available from API 19, so older devices fall back to a plain
            // newline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                lineSeparator = System.lineSeparator();
            } else {
                lineSeparator = "\n";
            }
            StringBuilder builder = new StringBuilder();
            // The uid and guid lines are always written, so the text has at least two lines.
            // Example: uid A and guid G with no passport values gives exactly those two lines,
            // each ending in the separator.
            builder.append("uid:")
                    .append(DependUidParamsManager.getInstance().getUid2())
                    .append(lineSeparator)
                    .append("访客uid:")
                    .append(GuidManager.getInstance().getGuid())
                    .append(lineSeparator);

            // Each passport line is added only when its value is not blank, so the text ends up
            // with two to four lines.
            if (StringUtils.isNotBlank(SohuUserManager.getInstance().getPassportId())) {
                builder.append("passport-id:")
                        .append(SohuUserManager.getInstance().getPassportId())
                        .append(lineSeparator);
            }

            if (StringUtils.isNotBlank(SohuUserManager.getInstance().getPassport())) {
                builder.append("passport:")
                        .append(SohuUserManager.getInstance().getPassport())
                        .append(lineSeparator);
            }

            String shareContent = builder.toString();

            ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The same text that the dialog shows is put on the clipboard under the
            // clipboard_label label.
            manager.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.clipboard_label), shareContent));

            dialog = new UserDialogHelper().showTextDialog(activity, null, shareContent);
        }
        return dialog;
    }

    /**
     * on MainThread
     */
    private void toast(final String str) {
        // Blank messages are dropped. Because the toast is posted through mHandler, this method
        // can be called from any thread.
        if (mHandler != null && StringUtils.isNotBlank(str)) {
            mHandler.post(() -> showShortToast(str));
        }
    }

    public void checkUsedPermission(boolean isOpen) {
        LogUtils.print(TAG, "abc------ requestStorageAndPhonePermission() called with: isSwitchOn = [" + isOpen + "]");

        // Starts the shared upload with a null first argument and false; the outcome arrives
        // through onUploadStart and onUploadFinished.
        LogManager.Companion.getInstance().upload(null, false);
    }

    public void onClickSendPrivateFiles() {
        String filePath = editFilesPathInput.getText().toString();
        LogUtils.print(TAG, "abc-------onClickSendPrivateFiles() call with: filePath = " + filePath
                + ", privateFilesPath = " + getExternalFilesDir(null).getAbsolutePath());
        // Accepts only a non-empty path that starts with the app's external files directory. For
        // example, with that directory at /x/files, "/x/files/a.log" passes, while "/x/other" is
        // rejected and the input is cleared.
        if (StringUtils.isNotEmpty(filePath) && filePath.startsWith(getExternalFilesDir(null).getAbsolutePath())) {
            // The loading dialog stays up while the zip is made; both the normal path and the
            // catch block cancel it on the UI thread.
            mLoadingDialog = new UserDialogHelper().showLoadingDialog(this, getString(R.string.log_sending));
            mLoadingDialog.show();

            ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        String log_path = LogZipCollector.zipFilesToPath(LogCollectorActivity.this, filePath);
                        // A blank zip path and a failed shareFile both end in the same fallback
                        // message.
                        if (StringUtils.isNotBlank(log_path)) {
                            if (LogFileHelper.shareFile(LogCollectorActivity.this, log_path)) {
                                toast(getString(R.string.send_log));
                            } else {
                                toast(getString(R.string.send_log) + getString(R.string.log_select_no_app));
                            }
                        } else {
                            toast(getString(R.string.send_log) + getString(R.string.log_select_no_app));
                        }
                        runOnUiThread(() -> mLoadingDialog.cancel());
                    } catch (Exception e) {
                        LogUtils.e(e);
                        runOnUiThread(() -> mLoadingDialog.cancel());
                        toast(getString(R.string.send_log) + getString(R.string.log_select_no_app));
                    }

                }
            });
        } else {
            toast("输入文件路径非法，发送失败!");
            editFilesPathInput.setText("");
        }
    }


    public void onClickSendQQ() {
        if (LogFileHelper.isStorageAvailable()) {
            ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        toast(getString(R.string.log_pack_package_org));
                        // The appender is flushed first, so buffered lines reach disk before the
                        // files are collected.
                        LogUtils.appenderFlush(true);
                        LogFileHelper.collectLogFiles(getApplicationContext());
                        toast(getString(R.string.delete_log) + getString(R.string.log_org_code_trace_end));
                        boolean zJLogLevel = LogUtils.isDebug();
                        boolean logLevel = LogUtils.isEnableLocalLog();
                        // Logging is paused only while the files are packed, and the finally block
                        // puts back both flags even if packLogFiles throws.
                        LogUtils.setDebugMode(false);
                        LogUtils.setEnableLocalLog(false);
                        String str;
                        try {
                            str = LogFileHelper.packLogFiles(getApplicationContext(), null);
                        } finally {
                            LogUtils.setDebugMode(zJLogLevel);
                            LogUtils.setEnableLocalLog(logLevel);
                        }

                        // A blank result from packLogFiles means there is nothing to share, so
                        // only the failure message is shown.
                        if (StringUtils.isNotBlank(str)) {
                            if (LogFileHelper.shareFile(LogCollectorActivity.this, str)) {
                                toast(getString(R.string.log_send2qq));
                            } else {
                                toast(getString(R.string.log_send2qq) + getString(R.string.log_filter_nothing));
                            }
                        } else {
                            toast(getString(R.string.log_org_code_trace_end) + getString(R.string.log_select_no_app));
                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                        toast(getString(R.string.log_org_code_trace_end) + getString(R.string.log_select_no_app));
                    }
                }
            });

        } else {
            // Unlike onClickClearLog, this branch leaves the rows' clickable state unchanged.
            ToastUtils.showResToast(this, R.string.log_sdcard_not_mounted);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_collector);
        initView();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.print(TAG, "abc------ onPause() called with: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.print(TAG, "abc------ onResume() called with: ");
    }

    @Override
    public void onUploadFinished(final LogManager.UploadState state) {
        // Both callbacks touch views, so they are moved to the UI thread.
        runOnUiThread(() -> showUploadResult(state));
    }

    @Override
    public void onUploadStart() {
        runOnUiThread(() -> showUploadingTip());

    }

    private void showUploadResult(LogManager.UploadState state) {
        // A state not matched below keeps the empty string, which clears the info text.
        String showText = "";
        switch (state) {
            case UPLOAD_STATE_ALL_SUCCESS:
                showText = "全部上传成功";
                break;

            case UPLOAD_STATE_PART_SUCCESS:
                showText = "部分上传成功";
                break;

            case UPLOAD_STATE_FAIL:
                showText = "上传失败";
                break;
            default:
                break;
        }
        viewUploadNetLog.setTvInfoText(showText);
    }

    private void showUploadingTip() {
        viewUploadNetLog.setTvInfoText("正在上传，请稍候...");
    }

    private void showShortToast(String msg) {
        ToastUtils.showToastImmediately(getApplicationContext(), msg);
    }


}
