/*
 * Builds the push-notification guide view as the dialog for the base handler's SHOW flow. A view
 * is created only when the visit mode allows prompts and push permission should be requested. The
 * first button posts a delayed event on the "PUSH_GUIDE_NOTIFY" bus channel. An observer
 * registered when the view is built receives that event and, for about one event in a hundred,
 * reports whether notifications are now enabled.
 */
package com.sohu.ai.homedialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.channel.push.PushPermissionUtil;
import com.sohu.ai.control.exception.DebugLogException;
import com.sohu.ai.preference.NotificationPreference;
import com.sohu.ai.system.CrashHandler;
import com.sohu.ai.system.VisitModeManager;
import com.sohu.ai.ui.homepage.dialog.DialogContainer;
import com.sohu.ai.ui.homepage.dialog.DialogInstance;
import com.sohu.ai.ui.homepage.view.HomePushGuideView;
import com.sohu.ai.ui.homepage.view.push_view.PushPopObserver;
import com.sohu.ai.ui.mvvm.viewModel.home.HomePageDialogViewModel;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

public class PushGuideDialogHandler extends AbsHomeDialogHandler<DialogInstance> {

    public PushGuideDialogHandler(DialogContainer container, Context context) {
        super(container, context);
        // The context must be a ViewModelStoreOwner; the HomePageDialogViewModel is fetched from
        // its store, which creates the ViewModel there if it is absent.
        ViewModelProvider viewModelProvider = new ViewModelProvider((ViewModelStoreOwner) context);
        HomePageDialogViewModel mHomePageDialogViewModel = viewModelProvider.get(HomePageDialogViewModel.class);
    }

    /**
     * Set to true on the first creation attempt and never reset.
     */
    private boolean pushGuideShown = false;

    private DialogInstance createGuideIfAllowed() {
        if (!pushGuideShown) {
            pushGuideShown = true;
        }
        // Both checks must pass; otherwise null is returned, the base class leaves the dialog
        // unset and SHOW does nothing.
        if (VisitModeManager.getInstance().canShowPrompt() && PushPermissionUtil.shouldPromptPush()) {
            HomePushGuideView refDialog = buildPushGuideView();
            LogUtils.d("PushGuideDialogHandler", "show push guide view");

            // The observer is bound to the context's lifecycle, so the context must also be a
            // LifecycleOwner; a new observer is added each time a guide view is built.
            LiveDataBus.get().with("PUSH_GUIDE_NOTIFY").observe((LifecycleOwner) getContext(), new Observer<Object>() {
                @Override
                public void onChanged(Object o) {
                    LogUtils.d("PushGuideDialogHandler", "push guide view, return from system setting, isNotificationEnable is " +
                            PushPermissionUtil.isNotificationEnabled());
                    // Math.random() below 0.01 keeps about 1% of events, so only a sample of these
                    // diagnostic reports is sent.
                    double random = Math.random();
                    if (random < 0.01) {
                        if (PushPermissionUtil.isNotificationEnabled()) {
                            CrashHandler.reportCrash(new DebugLogException("PushGuideDialogHandler notification enable with type 8"));
                        } else {
                            CrashHandler.reportCrash(new DebugLogException("PushGuideDialogHandler notification not enable with type 8"));
                        }
                    }
                }
            });
            return refDialog;
        }
        return null;
    }

    @NonNull
    private HomePushGuideView buildPushGuideView() {
        HomePushGuideView mPushGuideView = new HomePushGuideView(getContext(),
                PushPermissionUtil.getRandomSlogan(),
                new HomePushGuideView.DismissCallback() {
                    @Override
                    public void onDismiss() {
                    }
                },
                new PushPopObserver() {
                    @Override
                    public void onFirstButtonClick(boolean isPopByQueue) {
                        // Posts to the same channel after a 2000 ms delay, which triggers the
                        // observer registered in createGuideIfAllowed.
                        LiveDataBus.get().with("PUSH_GUIDE_NOTIFY").postDelay(null, 2000);
                    }

                    @Override
                    public void onSecondButtonClick(boolean isPopByQueue) {
                    }
                });
        // Passes the fixed value 8, the same number quoted in the diagnostic messages, along with
        // the app start count from NotificationPreference.
        mPushGuideView.setMemo(8, new NotificationPreference(getContext()).getAppStartShowNumber());
        // Casts the host, so the DialogContainer must also be a View.
        mPushGuideView.setContainer((View) getDialogHost());
        mPushGuideView.setTitle("开启推送通知");
        return mPushGuideView;
    }

    @Override
    protected DialogInstance createDialog() {
        // May return null when the guide is not allowed.
        return createGuideIfAllowed();
    }
}
