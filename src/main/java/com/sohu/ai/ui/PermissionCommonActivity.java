/*
 * Runs one permission request and reports one outcome. onCreate reads the params and merges the
 * permissions of all their models. It then finishes at once, goes straight to the next intent when
 * everything is already held, or shows the first model's hint and asks the system. The result
 * callback ends in all granted, a permanent denial handled through the settings dialog, or a plain
 * denial. mResultSent lets only the first outcome be posted.
 */
package com.sohu.ai.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.system.permission.PermissionInterrupt;
import com.sohu.ai.system.permission.PermissionModel;
import com.sohu.ai.system.permission.PermissionParams;
import com.sohu.ai.system.permission.PermissionWindowHelper;
import com.sohu.ai.ui.dialog.PermissionCommonTipDialog;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent page that asks for the permissions given in the "CommonData" extra
 * ({@link PermissionParams}). When all are granted it starts the params' next intent; otherwise it
 * reports the reason on the "permissions_interrupt_callback" bus (the page that asked listens
 * there). A permission denied for good leads to a dialog that offers the app settings.
 */
public class PermissionCommonActivity extends AbsTranslucentActivity {

    private static final String TAG = "PermissionCommonActivity";
    private static final String EXTRA_PARAMS = "CommonData";
    private static final String KEY_INTERRUPT = "permissions_interrupt_callback";
    private static final int REQUEST_CODE = 0x1001;

    private PermissionParams mParams;
    private String[] mPermissions;
    /**
     * Set by both onGranted and interrupt; interrupt returns early once it is true, so at most one
     * reason reaches the bus even when several dialog callbacks fire.
     */
    private boolean mResultSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        mParams = getIntent() == null ? null : getIntent().getParcelableExtra(EXTRA_PARAMS);
        mPermissions = collectPermissions(mParams);
        // Null params, or models with no non-null permission, end the page without posting
        // anything, so the asking page gets no callback.
        if (mParams == null || mPermissions.length == 0) {
            LogUtils.e(TAG, "initView: no permission to request");
            finish();
            return;
        }
        // When everything is already held, no hint or system dialog appears and the next intent
        // starts at once.
        if (allGranted(mPermissions)) {
            onGranted();
            return;
        }
        // get(0) cannot fail here, because a non-empty merged array means the model list has at
        // least one entry; only that first model's hint is shown.
        PermissionModel first = mParams.getPermissionModels().get(0);
        if (first != null) {
            PermissionWindowHelper.getInstance().showHint(this, first.title, first.hint);
        }
        // All merged permissions go into one system request under REQUEST_CODE; results with other
        // codes are left to the superclass.
        ActivityCompat.requestPermissions(this, mPermissions, REQUEST_CODE);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        PermissionWindowHelper.getInstance().dismissHint(this);
        // Success is judged by checking every merged permission again, not by reading
        // grantResults.
        if (allGranted(mPermissions)) {
            onGranted();
            return;
        }
        // Denied with "don't ask again": the system shows no dialog any more, only settings help.
        boolean neverAsk = false;
        // Stops at the first denied permission whose rationale flag is false. Example: camera
        // denied with the flag false gives neverAsk true. Denied with the flag true keeps looking,
        // and if nothing else matches the result is a plain denial. An empty grantResults also
        // ends as a plain denial.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                neverAsk = true;
                break;
            }
        }
        if (neverAsk) {
            showNeverAskDialog();
        } else {
            interrupt(PermissionInterrupt.PERMISSION_DENIED);
        }
    }

    private void showNeverAskDialog() {
        String text = "";
        // With no text resource the dialog gets an empty text; an invalid id is caught and also
        // leaves it empty.
        Integer textRes = mParams.getTextNeverAskDialog();
        if (textRes != null) {
            try {
                text = getString(textRes);
            } catch (Exception e) {
                LogUtils.e(TAG, "showNeverAskDialog: ", e);
            }
        }
        PermissionCommonTipDialog dialog = new PermissionCommonTipDialog(this, text,
                new PermissionCommonTipDialog.PermissionCommonTipListener() {
                    @Override
                    public void onConfirm() {
                        // The interruption is posted and the page finishes right after settings
                        // are opened; it does not wait for the user to come back.
                        openAppSettings();
                        interrupt(PermissionInterrupt.PERMISSION_NEVER_ASK);
                    }

                    @Override
                    public void onCancel() {
                        interrupt(PermissionInterrupt.PERMISSION_NEVER_ASK_DIALOG_CANCLE);
                    }
                });
        // Closing the dialog by cancel posts its own reason; whichever of the three dialog paths
        // runs first is the reason posted.
        dialog.setOnCancelListener(d -> interrupt(PermissionInterrupt.PERMISSION_NEVER_ASK_DIALOG_CLOSE));
        dialog.show();
    }

    private void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "openAppSettings: ", e);
        }
    }

    private void onGranted() {
        // Set before starting the next intent so that no later interrupt can post.
        mResultSent = true;
        Intent next = mParams.getNextIntent();
        if (next != null) {
            try {
                // A failed start is only logged; the page still finishes and nothing is posted to
                // the bus.
                startActivity(next);
            } catch (Exception e) {
                LogUtils.e(TAG, "onGranted: ", e);
            }
        }
        finish();
    }

    private void interrupt(PermissionInterrupt reason) {
        if (mResultSent) {
            return;
        }
        mResultSent = true;
        // The reason is written into the received params object, and that same object is what the
        // bus delivers.
        mParams.setInterruptReason(reason);
        LiveDataBus.get().with(KEY_INTERRUPT, PermissionParams.class).postValue(mParams);
        finish();
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Merges the models' permission arrays in order, dropping null models, null entries and
     * duplicates. Example: [CAMERA] and [CAMERA, RECORD_AUDIO] give [CAMERA, RECORD_AUDIO].
     */
    private static String[] collectPermissions(PermissionParams params) {
        List<String> list = new ArrayList<>();
        if (params != null && params.getPermissionModels() != null) {
            for (PermissionModel model : params.getPermissionModels()) {
                if (model == null || model.permission == null) {
                    continue;
                }
                for (String permission : model.permission) {
                    if (permission != null && !list.contains(permission)) {
                        list.add(permission);
                    }
                }
            }
        }
        return list.toArray(new String[0]);
    }
}
