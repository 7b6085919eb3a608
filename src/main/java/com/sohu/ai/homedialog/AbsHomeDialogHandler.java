/*
 * Turns home dialog events into show, hide, confirm and cancel actions on a single dialog that is
 * created lazily and hosted in a DialogContainer. handleEvent checks the event, stores it as
 * lastEvent and dispatches on its operation. Subclasses provide createDialog and may override the
 * confirm and cancel hooks, which by default just dismiss the dialog.
 */
package com.sohu.ai.homedialog;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.models.HomeDialogEventModel;
import com.sohu.ai.ui.homepage.dialog.DialogContainer;
import com.sohu.ai.ui.homepage.dialog.DialogInstance;

/**
 * model 的页面处理基类
 */
public abstract class AbsHomeDialogHandler<T extends DialogInstance> implements HomeDialogHandler<T> {

    // UI容器
    private DialogContainer dialogHost;
    /**
     * Stays null until the first SHOW; if createDialog returns null it stays null, and the next
     * SHOW tries to create it again.
     */
    private T dialog;

    private Context context;

    private HomeDialogEventModel lastEvent;

    public AbsHomeDialogHandler(DialogContainer dialogHost, Context context) {
        this.dialogHost = dialogHost;
        this.context = context;
    }

    @Override
    public final void handleEvent(HomeDialogEventModel homeDialogEventModel) {
        // An event is handled only when it has a non-null type and a non-null operation; anything
        // else is only logged.
        if (homeDialogEventModel != null && homeDialogEventModel.getDialogType() != null &&
                homeDialogEventModel.getDialogOperation() != null) {
            // 事件合法
            if (LogUtils.isDebug()) {
                LogUtils.d(AbsHomeDialogHandler.class.getSimpleName(),
                        "handleDialogEvent: " + homeDialogEventModel.toString());
            }
            lastEvent = homeDialogEventModel;

            // HIDE, CONFIRM and CANCEL act on the stored dialog, which is null if no dialog has
            // been created; dismissDialog then does nothing.
            switch (homeDialogEventModel.getDialogOperation()) {
                case SHOW:
                    showDialog(lastEvent);
                    break;
                case HIDE:
                    dismissDialog(dialog, lastEvent);
                    break;
                case CONFIRM:
                    onConfirm(dialog, lastEvent);
                    break;
                case CANCEL:
                    onCancel(dialog, lastEvent);
                    break;
            }
        } else {
            // 事件不合法
            if (LogUtils.isDebug()) {
                LogUtils.d(AbsHomeDialogHandler.class.getSimpleName(),
                        "handleDialogEvent: HomeDialogEventModel or DialogType is null");
            }
        }
    }

    protected void onCancel(T dialogInstance, HomeDialogEventModel homeDialogEventModel) {
        dismissDialog(dialogInstance, homeDialogEventModel);
    }

    protected void onConfirm(T dialogInstance, HomeDialogEventModel homeDialogEventModel) {
        dismissDialog(dialogInstance, homeDialogEventModel);
    }

    /**
     * Creates the dialog at most once while creation succeeds, and later events reuse the same
     * instance.
     */
    protected void ensureDialog() {
        if (dialog == null) {
            dialog = createDialog();
        }
    }

    protected abstract T createDialog();

    protected Context getContext() {
        return this.context;
    }

    protected DialogContainer getDialogHost() {
        return dialogHost;
    }

    @Override
    @Nullable
    public T getDialog() {
        return this.dialog;
    }

    protected void dismissDialog(T dialogInstance, HomeDialogEventModel homeDialogEventModel) {
        // Does nothing when the host or the dialog is null.
        if (dialogHost != null && dialogInstance != null) {
            dialogHost.dismiss(dialogInstance);
        }
    }


    protected void showDialog(HomeDialogEventModel homeDialogEventModel) {
        // The dialog is created before the null checks, so a subclass that declines to build one
        // makes SHOW do nothing.
        ensureDialog();
        if (dialogHost != null && dialog != null) {
            dialogHost.add(dialog);
        }
    }
}
