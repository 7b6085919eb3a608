/*
 * Routes show and hide requests for home-page dialogs through a shared HomePageDialogViewModel.
 * The public methods only post a (type, operation, params) event with sendDialogOperEvent2, and
 * mNotifyObserver later passes each event to the handler registered for that DialogType. The
 * constructor must get the ViewModel before observeEvents, which subscribes, fills the handler map
 * and listens on the "upgrade_dialog" bus channel to turn a Version into an UPGRADE_DIALOG show
 * event. All handlers draw into the one HomeDialogContainerView, and that same container is asked
 * whether the back key is intercepted and whether the splash placeholder is on screen.
 */
package com.sohu.ai.homepage.dialog;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.homedialog.AbsHomeDialogHandler;
import com.sohu.ai.homedialog.HomeDialogHandler;
import com.sohu.ai.homedialog.PushGuideDialogHandler;
import com.sohu.ai.models.HomeDialogEventModel;
import com.sohu.ai.models.Version;
import com.sohu.ai.models.enums.DialogType;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.system.SessionTracker;
import com.sohu.ai.system.VisitModeManager;
import com.sohu.ai.ui.homepage.dialog.DialogInstance;
import com.sohu.ai.ui.homepage.view.HomeDialogContainerView;
import com.sohu.ai.ui.homepage.view.LoginInvalidDialogView;
import com.sohu.ai.ui.homepage.view.PlaceholderDialogView;
import com.sohu.ai.ui.homepage.view.PrivacyUpdateView;
import com.sohu.ai.ui.homepage.view.UpgradeDialogView;
import com.sohu.ai.ui.mvvm.viewModel.home.HomePageDialogViewModel;
import com.sohu.passport.PrivacyAgreementUpdateEntry;
import com.sohu.sohuvideo.sdk.android.models.UserInfoDataModel;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import java.util.HashMap;
import java.util.Map;

public class HomePageDialogManager {

    private static final String TAG = "HomePageDialogManager";

    private Context context;

    private ViewModelStoreOwner viewModelStoreOwner;
    private LifecycleOwner lifecycleOwner;

    private HomeDialogContainerView dialogContainer;

    private ViewModelProvider viewModelProvider;
    private HomePageDialogViewModel viewModel;

    /**
     * One handler per DialogType, filled only by registerDialogs. A second put for the same type
     * would replace the first, and types that are not keys here are logged and dropped by
     * mNotifyObserver.
     */
    private Map<DialogType, HomeDialogHandler> dialogs = new HashMap<>();

    public HomePageDialogManager(Context context, ViewModelStoreOwner viewModelStoreOwner, LifecycleOwner lifecycleOwner,
                                 HomeDialogContainerView dialogContainer) {
        this.context = context;
        this.viewModelStoreOwner = viewModelStoreOwner;
        this.lifecycleOwner = lifecycleOwner;
        this.dialogContainer = dialogContainer;
        // The provider is bound to the given store owner, so other code asking that owner for
        // HomePageDialogViewModel gets this same instance and its events.
        viewModelProvider = new ViewModelProvider(viewModelStoreOwner);
        initStub();
        // This must run before observeEvents, which dereferences viewModel on its first line.
        initViewModel();

        observeEvents();
    }

    private void observeEvents() {
        // 各个模块拿到事件之后在各自的方法处理
        viewModel.getDialogEvents().observeUnSticky(lifecycleOwner, mNotifyObserver);

        // Runs inside the constructor, so the map is complete before any caller can reach the show
        // or hide methods.
        registerDialogs();

        LiveDataBus.get().with("upgrade_dialog", Version.class).observeEvent(lifecycleOwner, new Observer<Version>() {
            @Override
            public void onChanged(Version version) {
                // This check also swallows the null that this observer writes back to the channel
                // below, so clearing the channel never produces a second dispatch.
                if (version == null) {
                    return;
                }

                // The Version travels as the event's parameter to the UPGRADE_DIALOG handler.
                viewModel.sendDialogOperEvent2(DialogType.UPGRADE_DIALOG, HomeDialogEventModel.DialogOperation.SHOW, version);

                // 置null, 避免同一个version再次触发升级弹框
                LiveDataBus.get().with("upgrade_dialog", Version.class).setEvent(null);
            }
        });
    }

    private void initViewModel() {
        viewModel = viewModelProvider.get(HomePageDialogViewModel.class);
    }

    /**
     * 注册各种弹框处理器
     */
    private void registerDialogs() {
        // Uses the base handler's default show and hide with a placeholder view. isSplashShowing
        // checks this handler's dialog against the container.
        dialogs.put(DialogType.SPLASH_FRAGMENT, new AbsHomeDialogHandler(dialogContainer, context) {
            @Override
            protected DialogInstance createDialog() {
                // 占位弹框
                return new PlaceholderDialogView();
            }
        });

        // Shows only on a cold start, in normal mode, when the cached entry's version is greater
        // than the local one and its text is not blank. For example, local 3 and entry 5 with text
        // shows the dialog, while entry 3 does nothing. A warm start instead copies the entry's
        // version into the local value, so a later cold start with that entry stays silent.
        dialogs.put(DialogType.PRIVACY_UPDATE_DIALOG, new AbsHomeDialogHandler<PrivacyUpdateView>(dialogContainer, context) {
            @Override
            protected void showDialog(HomeDialogEventModel homeDialogEventModel) {
                // 冷启动检查是否要显示弹窗
                if (!SessionTracker.getInstance().isWarmStart()) {
                    if (VisitModeManager.getInstance().isNormalMode2()) {
                        long localVersion = AdPrivacyPreferenceTools.getPrivacyUpdateVersionLocal(HomePageDialogManager.this.context);
                        PrivacyAgreementUpdateEntry info = AdPrivacyPreferenceTools.getPrivacyUpdateEntry(HomePageDialogManager.this.context);
                        LogUtils.d(TAG, "privacy update, 展示隐私协议更新弹窗: 本地版本号: " + localVersion + " 接口: " + info);
                        // 当接口返回时间比本地的时间大时，并且文本不为空，强弹窗口
                        if (info != null && info.getVersion() > localVersion && StringUtils.isNotBlank(info.getText())) {
                            // ensureDialog creates the view first, so getDialog is non-null when
                            // the text and container are set; super.showDialog then does the
                            // actual display.
                            ensureDialog();
                            getDialog().setTextContent(info);
                            getDialog().setContainer(HomePageDialogManager.this.dialogContainer);
                            super.showDialog(homeDialogEventModel);

                            // Posted only on the branch where the dialog was really shown.
                            LiveDataBus.get().with("HOME_PAGE_HAS_DIALOG").setEvent(Boolean.TRUE);
                        }
                    } else {
                        // 游客模式，不提示
                        LogUtils.d(TAG, "privacy update, 处于游客模式 ");
                    }
                } else {
                    // 暖起
                    // 暖起时不展示弹窗，只把本地版本号同步为接口给的版本号
                    PrivacyAgreementUpdateEntry info = AdPrivacyPreferenceTools.getPrivacyUpdateEntry(HomePageDialogManager.this.context);
                    LogUtils.d(TAG, "privacy update, 展示首页隐私协议 不展示隐私更新弹窗,同步本地版本号: config/home=>" + info);
                    if (info != null) {
                        AdPrivacyPreferenceTools.setPrivacyUpdateVersionLocal(HomePageDialogManager.this.context, info.getVersion());
                    }
                }
            }

            @Override
            protected PrivacyUpdateView createDialog() {
                return new PrivacyUpdateView(HomePageDialogManager.this.context);
            }
        });

        dialogs.put(DialogType.PUSH_GUIDE_DIALOG, new PushGuideDialogHandler(dialogContainer, context));

        // bindEventParams hands the view the params carried by the event, which are the reason and
        // callback given to showLoginInvalidDialog.
        dialogs.put(DialogType.LOGIN_INVALID_DIALOG, new AbsHomeDialogHandler<LoginInvalidDialogView>(dialogContainer, context) {
            @Override
            protected void showDialog(HomeDialogEventModel homeDialogEventModel) {
                ensureDialog();
                getDialog().setContainer(HomePageDialogManager.this.dialogContainer);
                getDialog().bindEventParams(homeDialogEventModel);
                super.showDialog(homeDialogEventModel);
            }

            @Override
            protected LoginInvalidDialogView createDialog() {
                return new LoginInvalidDialogView();
            }
        });

        // Builds an UpgradeDialogView with the manager's context; showing and hiding use the base
        // handler's defaults.
        dialogs.put(DialogType.UPGRADE_DIALOG, new AbsHomeDialogHandler(dialogContainer, context) {
            @Override
            protected DialogInstance createDialog() {
                return new UpgradeDialogView(HomePageDialogManager.this.context);
            }
        });

    }

    private Observer<HomeDialogEventModel> mNotifyObserver = new Observer<HomeDialogEventModel>() {
        @Override
        public void onChanged(HomeDialogEventModel model) {
            // Drops any event that lacks a model, a type or an operation. Both SHOW and HIDE
            // events reach handleEvent, and the handler decides what each one does.
            if (model == null || model.getDialogType() == null || model.getDialogOperation() == null) {
                if (LogUtils.isDebug()) {
                    LogUtils.d(TAG, "mNotifyObserver onChanged: HomeDialogEventModel or DialogType is null");
                }
                return;
            }

            // The get cannot return null here, because every value put in registerDialogs is a
            // non-null handler.
            if (dialogs.containsKey(model.getDialogType())) {
                dialogs.get(model.getDialogType()).handleEvent(model);
            } else {
                if (LogUtils.isDebug()) {
                    LogUtils.e(TAG, "mNotifyObserver onChanged: 不支持的弹窗类型 " + model.getDialogType());
                }
            }
        }
    };

    private void initStub() {

    }

    public boolean shouldInterceptBackKey() {
        if (dialogContainer != null) {
            // When no container was given, the key is never intercepted.
            return dialogContainer.isShouldInterceptBackKeyEvent();
        }
        return false;
    }

    // 判断splash是否在显示中
    public boolean isSplashShowing() {
        if (dialogs.containsKey(DialogType.SPLASH_FRAGMENT)) {
            // The cast is needed because the handler is used as a raw type. If the handler has not
            // created its view yet, getDialog yields null and isDialogShowing reports false.
            return isDialogShowing((DialogInstance) dialogs.get(DialogType.SPLASH_FRAGMENT).getDialog());
        }

        return false;
    }


    private boolean isDialogShowing(DialogInstance dialogInstance) {
        // True only when both objects exist and the container reports that instance as currently
        // showing.
        return dialogContainer != null && dialogInstance != null && dialogContainer.isShowing(dialogInstance);
    }

    public void showSplashDialog() {
        LogUtils.d(TAG, "SPLASH_SHOW==> send splash show notify");
        // Only queues the event; the SPLASH_FRAGMENT handler does the work when mNotifyObserver
        // receives it.
        viewModel.sendDialogOperEvent2(DialogType.SPLASH_FRAGMENT, HomeDialogEventModel.DialogOperation.SHOW);
    }

    public void hideSplashDialog() {
        LogUtils.d(TAG, "SPLASH_SHOW==> send splash hide notify");
        viewModel.sendDialogOperEvent2(DialogType.SPLASH_FRAGMENT, HomeDialogEventModel.DialogOperation.HIDE);
    }

    public void showLoginInvalidDialog(UserInfoDataModel reason, LoginInvalidDialogView.LoginStatusCallback callback) {
        // reason and callback become the event's params, which the LOGIN_INVALID handler binds to
        // its view.
        viewModel.sendDialogOperEvent2(DialogType.LOGIN_INVALID_DIALOG, HomeDialogEventModel.DialogOperation.SHOW, reason, callback);
    }

    public void hideLoginInvalidDialog() {
        viewModel.sendDialogOperEvent2(DialogType.LOGIN_INVALID_DIALOG, HomeDialogEventModel.DialogOperation.HIDE);
    }

    public void initDialogs() {
        // In cooperator mode, no dialog events are sent and the ViewModel is asked to dismiss
        // instead.
        if (VisitModeManager.getInstance().isCooperatorMode2()) {
            LogUtils.d(TAG, "initDialogs: 处于渠道合作模式，不初始化各种引导弹窗");
            viewModel.requestDismiss();
            return;
        }
        // Sent in every other mode; the privacy handler itself decides whether to display or only
        // sync the local version.
        viewModel.sendDialogOperEvent2(DialogType.PRIVACY_UPDATE_DIALOG, HomeDialogEventModel.DialogOperation.SHOW);

        if (VisitModeManager.getInstance().isNormalMode2()) {
            viewModel.sendDialogOperEvent2(DialogType.PUSH_GUIDE_DIALOG, HomeDialogEventModel.DialogOperation.SHOW);
        } else {
            // 处于游客模式不再有任何会员引导
            LogUtils.d(TAG, "initDialogs: 处于游客模式，不初始化各种会员引导弹窗");
        }
    }
}
