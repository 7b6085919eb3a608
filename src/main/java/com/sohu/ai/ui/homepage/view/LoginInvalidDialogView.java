/*
 * A dialog-queue entry with no view of its own: it draws nothing and relays a user's login status
 * to a callback. bindEventParams takes a UserInfoDataModel and a LoginStatusCallback from the
 * event parameters. When the queue shows the entry, whenShow passes that user's status code and
 * status text to the callback. If either value was never bound, the entry asks its container to
 * dismiss it. That dismissal only happens if setContainer was called first.
 */
package com.sohu.ai.ui.homepage.view;

import android.view.View;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.models.HomeDialogEventModel;
import com.sohu.ai.ui.homepage.dialog.DialogContainer;
import com.sohu.ai.ui.homepage.dialog.DialogInstance;
import com.sohu.ai.ui.homepage.dialog.DialogUtils;
import com.sohu.sohuvideo.sdk.android.models.UserInfoDataModel;

public class LoginInvalidDialogView implements DialogInstance {

    private UserInfoDataModel userInfo;
    private LoginStatusCallback statusCallback;
    private DialogContainer container;

    public LoginInvalidDialogView() {
    }

    /**
     * Dismissal goes through the container; if setContainer was never called this does nothing and
     * the entry stays where it is.
     */
    private void dismissSelf() {
        if (container != null) {
            container.dismiss(this);
        }
    }

    public void setContainer(DialogContainer container) {
        this.container = container;
    }

    /**
     * Parameters are read by position: index 0 must be a UserInfoDataModel and index 1 a
     * LoginStatusCallback. A short array or a wrong type leaves that field as it was, so params
     * {userInfo} alone sets only userInfo.
     */
    public void bindEventParams(HomeDialogEventModel model) {
        if (model != null && model.getParams() != null) {
            if (model.getParams().length > 0 && model.getParams()[0] instanceof UserInfoDataModel) {
                userInfo = (UserInfoDataModel) model.getParams()[0];
            }
            if (model.getParams().length > 1 && model.getParams()[1] instanceof LoginStatusCallback) {
                statusCallback = (LoginStatusCallback) model.getParams()[1];
            }
        }
    }

    @Override
    public View getView() {
        // No view is supplied; the entry's only visible effect is the callback fired in whenShow.
        return null;
    }

    @Override
    public void showBySelf() {

    }

    @Override
    public boolean isShowBySelf() {
        return true;
    }

    @Override
    public boolean needRemove() {
        return false;
    }

    @Override
    public HomeDialogContainerView.DialogPriority getPriority() {
        return HomeDialogContainerView.DialogPriority.IMPORTANT;
    }

    @Override
    public void whenShow() {
        LogUtils.d("LoginInvalidDialogView", "whenShow");
        // Both values must have been bound by bindEventParams before the queue shows this entry;
        // otherwise the error is logged and the entry dismisses itself.
        if (statusCallback != null && userInfo != null) {
            statusCallback.onLoginStatus(userInfo.getStatus(), userInfo.getStatusText());
        } else {
            LogUtils.e("LoginInvalidDialogView", "whenShow：EventParams null, dismissSelf");
            dismissSelf();
        }

    }

    @Override
    public void whenDismiss() {
        LogUtils.d("LoginInvalidDialogView", "whenDismiss");
    }

    @Override
    public void whenRemovedFromQueue() {
        DialogUtils.onRemovedFromQueue(this);
    }

    @Override
    public int deleteDelay() {
        return 0;
    }

    @Override
    public int getBackgroundResource() {
        return 0;
    }

    @Override
    public boolean isShouldInterceptBackKey() {
        return DialogUtils.shouldInterceptBackKey(this);
    }


    /**
     * Receives the status code and status text read from the bound UserInfoDataModel at the moment
     * the entry is shown.
     */
    public interface LoginStatusCallback {
        void onLoginStatus(int status, String statusText);
    }
}
