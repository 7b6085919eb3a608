/*
 * An empty dialog-queue entry at IMPORTANT priority. It has no view and does nothing when shown or
 * dismissed. It reports that it shows itself and never needs removal. Queue-removal bookkeeping
 * and back-key handling are delegated to DialogUtils, like the other entries in this package.
 */
package com.sohu.ai.ui.homepage.view;

import android.view.View;

import com.sohu.ai.ui.homepage.dialog.DialogInstance;
import com.sohu.ai.ui.homepage.dialog.DialogUtils;

public class PlaceholderDialogView implements DialogInstance {
    @Override
    public View getView() {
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

    }

    @Override
    public void whenDismiss() {

    }

    @Override
    public void whenRemovedFromQueue() {
        // Shared removal bookkeeping lives in DialogUtils, so this entry behaves like the others
        // when the queue drops it.
        DialogUtils.onRemovedFromQueue(this);
    }

    @Override
    public int deleteDelay() {
        return 0;
    }

    @Override
    public int getBackgroundResource() {
        return DialogUtils.getDeleteDelay(this);
    }

    @Override
    public boolean isShouldInterceptBackKey() {
        return DialogUtils.shouldInterceptBackKey(this);
    }

}
