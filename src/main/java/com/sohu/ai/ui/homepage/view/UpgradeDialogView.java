/*
 * A dialog for app upgrades. On each show it reads version info from UpgradeManager and switches
 * between a no-update layout and an update-available layout. The action button installs an
 * already-downloaded valid APK or starts a download. Events on the "upgrade_download_event"
 * LiveDataBus channel drive the progress bar and button text. A Version whose upgrade value is 2
 * is handled specially: the close view is hidden, the button is disabled while downloading, and
 * the dialog stays open after install. Closing goes to a DialogCloseListener if one is set,
 * otherwise a HIDE event goes to HomePageDialogViewModel. The context must be both a
 * ViewModelStoreOwner and a LifecycleOwner.
 */
package com.sohu.ai.ui.homepage.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.control.update.UpgradeManager;
import com.sohu.ai.databinding.ViewUpgradeDialogBinding;
import com.sohu.ai.models.APKDownloadEvent;
import com.sohu.ai.models.HomeDialogEventModel;
import com.sohu.ai.models.Version;
import com.sohu.ai.models.enums.DialogType;
import com.sohu.ai.ui.homepage.dialog.DialogInstance;
import com.sohu.ai.ui.homepage.dialog.DialogUtils;
import com.sohu.ai.ui.listener.ClickProxy;
import com.sohu.ai.ui.mvvm.viewModel.home.HomePageDialogViewModel;
import com.sohu.sohuvideo.sdk.android.R;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class UpgradeDialogView extends RelativeLayout implements View.OnClickListener, DialogInstance {
    private static final String TAG = "UpgradeDialogView";
    private Context mContext;

    /**
     * Reloaded from UpgradeManager on every whenShow; it is null until the first show, which
     * onClick guards against before reading it.
     */
    private Version mVersion;

    private ViewUpgradeDialogBinding mViewBinding;


    /**
     * Optional; when it is null, dismissDialog falls back to the view model event.
     */
    private DialogCloseListener mClickHandler;
    private HomePageDialogViewModel mDialogViewModel;


    public UpgradeDialogView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public UpgradeDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public UpgradeDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }


    @Override
    public boolean isShowBySelf() {
        return false;
    }

    @Override
    public HomeDialogContainerView.DialogPriority getPriority() {
        return HomeDialogContainerView.DialogPriority.IMPORTANT;
    }

    @Override
    public boolean needRemove() {
        return true;
    }

    @Override
    public int deleteDelay() {
        return 0;
    }

    @Override
    public int getBackgroundResource() {
        return com.sohu.ai.R.color.dialog_mask_bg;
    }

    public DialogType getDialogType() {
        return DialogUtils.getDialogType(UpgradeDialogView.this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showBySelf() {

    }

    @Override
    public void whenShow() {
        // Content is built at show time, not at construction, so it reflects the version info
        // current when the dialog appears.
        refreshUi();
    }

    @Override
    public void whenDismiss() {
    }

    @Override
    public void whenRemovedFromQueue() {
        DialogUtils.onRemovedFromQueue(this);
    }

    @Override
    public boolean isShouldInterceptBackKey() {
        return DialogUtils.shouldInterceptBackKey(this);
    }

    /**
     * The order matters: initView creates mViewBinding, which initListener uses to attach the
     * click and progress handlers.
     */
    private void init(Context ctx) {
        initView(ctx);
        initData(ctx);
        initListener();
    }

    private void initData(Context ctx) {
        // The cast needs a ViewModelStoreOwner such as an activity, otherwise a ClassCastException
        // is thrown; the view model comes from that owner's store.
        mDialogViewModel = new ViewModelProvider((ViewModelStoreOwner) ctx).get(HomePageDialogViewModel.class);
    }

    private void initListener() {
        // The close view and the action button both route through ClickProxy into onClick.
        mViewBinding.autoLoginView.setOnClickListener(new ClickProxy(this));
        mViewBinding.textView7.setOnClickListener(new ClickProxy(this));
        // The cast requires the context to be a LifecycleOwner; the observer's delivery is tied to
        // that owner.
        LiveDataBus.get().with("upgrade_download_event", APKDownloadEvent.class).observe((LifecycleOwner) mContext, new Observer<APKDownloadEvent>() {
            @Override
            public void onChanged(APKDownloadEvent apkDownloadEvent) {
                if (apkDownloadEvent == null) {
                    return;
                }
                // values[0] is cast to int; events whose first value is 2 are ignored entirely.
                if ((int) apkDownloadEvent.getValues()[0] == 2) {
                    return;
                }
                switch (apkDownloadEvent.getEventType()) {
                    case 1001:// 更新下载进度
                        // values[1] carries the progress. For example, 42 sets the bar to 42,
                        // fills the format string with "42" and appends a literal "%" from the
                        // outer "%%".
                        int progress = (int) apkDownloadEvent.getValues()[1];
                        LogUtils.d(TAG, "onChanged: 更新下载进度 " + progress);
                        mViewBinding.progressBar.setProgress(progress);
                        mViewBinding.textView7.setText(String.format("%s%%", String.format(UpgradeDialogView.this.getResources().getString(com.sohu.ai.R.string.upgrade_downloading_format), String.valueOf(progress))));
                        break;
                    case 1002:
                        // Completion forces the bar to 100 and makes the button clickable again
                        // after onClick disabled it for upgrade value 2, so it can be tapped to
                        // install.
                        mViewBinding.progressBar.setProgress(100);
                        mViewBinding.textView7.setClickable(true);
                        mViewBinding.textView7.setText("下载完成");
                        break;
                    case 1003:
                        // On failure the button becomes clickable again so the user can retry, and
                        // the bar keeps its last progress.
                        mViewBinding.textView7.setClickable(true);
                        mViewBinding.textView7.setText("下载失败");
                        break;
                }
            }
        });
    }

    private void initView(Context ctx) {

        mViewBinding = ViewUpgradeDialogBinding.inflate(LayoutInflater.from(ctx), this, true);
        // Fresco loads an animated image bundled in the app's assets and plays it as soon as it is
        // ready.
        Uri uri = Uri.parse("asset:///update.webp");
        AbstractDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setUri(uri);
        controllerBuilder.setAutoPlayAnimations(true);
        AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) controllerBuilder).build();
        mViewBinding.bannerView.setController(controller);


        // This is posted on every construction, before the dialog is shown by the queue.
        LiveDataBus.get().with("HOME_PAGE_HAS_DIALOG").post(true);
    }

    /**
     * 更新弹出框UI
     */
    private void refreshUi() {
        mVersion = UpgradeManager.getInstance().getVersionInfo();
        // Each show re-reads the version info and records a prompt time with UpgradeManager.
        UpgradeManager.getInstance().recordPromptTime();
        if (!UpgradeManager.getInstance().isUpgradeAvailable()) {
            showNoUpdate();
        } else {
            showUpdate();
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", UpgradeManager.getInstance().isForceUpgrade() ? "2" : "1");

    }

    // 没有新版本可更新
    private void showNoUpdate() {
        ViewUtils.setViewVisibility(mViewBinding.titleText, VISIBLE);
        ViewUtils.setViewVisibility(mViewBinding.textView3, VISIBLE);
        ViewUtils.setViewVisibility(mViewBinding.autoLoginView, VISIBLE);
        // With no update, the action button reads as confirm; onClick's availability check then
        // just dismisses the dialog.
        mViewBinding.textView7.setText(com.sohu.ai.R.string.dialog_confirm);
        mViewBinding.titleText.setText(com.sohu.ai.R.string.upgrade_no_update_title);
        // The format string is filled with the installed app version.
        mViewBinding.textView3.setText(String.format(getResources().getString(com.sohu.ai.R.string.upgrade_no_update_content),
                DeviceConstants.getRealAppVersion(mContext.getApplicationContext())));
        mViewBinding.textView3.setGravity(Gravity.CENTER);
    }

    // 有更新
    private void showUpdate() {
        ViewUtils.setViewVisibility(mViewBinding.titleText, VISIBLE);
        ViewUtils.setViewVisibility(mViewBinding.textView3, VISIBLE);
        ViewUtils.setViewVisibility(mViewBinding.autoLoginView, VISIBLE);
        mViewBinding.textView7.setText(com.sohu.ai.R.string.upgrade_now);
        mViewBinding.titleText.setText(com.sohu.ai.R.string.upgrade_new_version_title);

        String content = mVersion.getUpdatetip();
        LogUtils.d(TAG, " updatetip-> " + content);
        if (StringUtils.isNotBlank(content)) {
            // 将文本中转义的\n替换为换行
            if (content.contains("\\n")) {
                // The tip carries literal backslash-n pairs: the regex turns each into a real
                // newline, then every space is removed. For example, "1. Fix\n 2. New" becomes
                // "1.Fix", a newline, then "2.New".
                content = content.replaceAll("\\\\n", "\\\n").replaceAll(" ", "");
                LogUtils.d(TAG, " updatetip--> \n" + content);
            }
        }

        LogUtils.d(TAG, " updatetip---> " + content);
        mViewBinding.textView3.setText(content);
        // An upgrade value of 2 hides the close view, so the dialog cannot be dismissed from
        // there.
        if (mVersion.getUpgrade() == 2) {
            ViewUtils.setViewVisibility(mViewBinding.autoLoginView, GONE);
        }
        // Tips may span several lines, so they are left-aligned, unlike the centred no-update
        // message.
        mViewBinding.textView3.setGravity(Gravity.LEFT);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        int id = v.getId();
        // The close icon and the button are the binding's autoLoginView and textView7.
        if (id == com.sohu.sohuvideo.sdk.android.R.id.iv_upgrade_dialog || id == com.sohu.ai.R.id.auto_login_view) {
            dismissDialog();
        } else if (id == com.sohu.sohuvideo.sdk.android.R.id.tv_upgrade_download || id == com.sohu.ai.R.id.greet_top_text2) {
            // With no update the button only confirms, so it dismisses; the exit call runs before
            // the early return to keep enter and exit paired.
            if (!UpgradeManager.getInstance().isUpgradeAvailable()) {
                dismissDialog();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            String filePath = UpgradeManager.getInstance().getDownloadedApkPath();
            // 如果本地已存在新安装包，则开始安装
            if (UpgradeManager.getInstance().isValidApk(filePath)) {
                LogUtils.d(TAG, "开始安装");
                UpgradeManager.getInstance().installUpgradeApk(filePath, mContext);
                if (mVersion != null && mVersion.getUpgrade() != 2) {
                    dismissDialog();
                }
            }
            // 本地无安装包，则开始下载
            else {
                LogUtils.d(TAG, "开始下载");
                UpgradeManager.getInstance().downloadApkIfNeeded(false);
                // 强制更新时禁用按钮，否则关闭对话框
                if (mVersion != null && mVersion.getUpgrade() == 2) {
                    // Download events with types 1002 and 1003 make the button clickable again
                    // when the download finishes or fails.
                    mViewBinding.textView7.setClickable(false);
                    mViewBinding.textView7.setBackgroundResource(R.color.transparent);
                } else {
                    dismissDialog();
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A listener set through setClickHandler takes priority; otherwise the view model is asked to
     * hide UPGRADE_DIALOG.
     */
    private void dismissDialog() {
        if (mClickHandler != null) {
            mClickHandler.onClose();
        } else {
            mDialogViewModel.sendDialogOperEvent2(DialogType.UPGRADE_DIALOG, HomeDialogEventModel.DialogOperation.HIDE);
        }
    }

    public void setClickHandler(DialogCloseListener closeListener) {
        mClickHandler = closeListener;
    }

    /**
     * Lets the host handle closing instead of the default HIDE event.
     */
    public interface DialogCloseListener {
        void onClose();
    }
}
