/*
 * Builds a push-notification guide popup as a view that the home dialog container queues and
 * displays. Construction picks one of two BasePushPopView styles from the device manufacturer and
 * lets it build its layout into this view; title and content are then handed to that style. The
 * style reports button clicks to the inner observer. That observer dismisses through the container
 * given to setContainer and through the DismissCallback, then opens notification settings or
 * clears the permission hint, and forwards the click to the optional PushPopObserver and
 * OnButtonClickListener. As a DialogInstance it is IMPORTANT, hosted inside the container, removed
 * on dismiss with no delay, and counted in AppSettings each time it shows.
 */
package com.sohu.ai.ui.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.preference.AppSettings;
import com.sohu.ai.models.enums.DialogType;
import com.sohu.ai.system.IntentTools;
import com.sohu.ai.system.permission.PermissionWindowHelper;
import com.sohu.ai.ui.homepage.dialog.DialogInstance;
import com.sohu.ai.ui.homepage.dialog.DialogUtils;
import com.sohu.ai.ui.homepage.view.push_view.BasePushPopView;
import com.sohu.ai.ui.homepage.view.push_view.HuaweiPushPopView;
import com.sohu.ai.ui.homepage.view.push_view.OppoPushPopView;
import com.sohu.ai.ui.homepage.view.push_view.PushPopObserver;
import com.sohu.sohuvideo.sdk.android.R;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

/**
 * 推送guide 功能
 */
public class HomePushGuideView extends RelativeLayout implements DialogInstance {

    /**
     * Must be a HomeDialogContainerView for dismissSelf to remove this dialog from it.
     */
    private View container;
    private int type;
    private int time;
    private Context mContext;
    private BasePushPopView mPopViewStyle;

    private PushPopObserver mPushGuilderObserver;

    private DismissCallback dismisscallback;

    public interface DismissCallback {
        void onDismiss();
    }

    public void setContainer(View container) {
        this.container = container;
    }

    /**
     * Delegates to the style created in init, which every constructor runs before returning.
     */
    public void setContent(String content) {
        mPopViewStyle.onPutContent(content);
    }

    public void setTitle(String title) {
        mPopViewStyle.onPutTitle(title);
    }


    public void setMemo(int type, int time) {
        this.type = type;
        this.time = time;
    }

    public HomePushGuideView(Context context) {
        super(context);
        init(context);
    }

    public HomePushGuideView(Context context, String content, DismissCallback callback) {
        this(context, content, callback, null);
    }

    public HomePushGuideView(Context context, String content, DismissCallback callback, PushPopObserver pushGuilderObserver) {
        super(context);
        dismisscallback = callback;
        mPushGuilderObserver = pushGuilderObserver;
        init(context);
        if (StringUtils.isNotBlank(content)) {
            setContent(content);
        }
    }


    public HomePushGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePushGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The observer field is already set here, because field initializers run right after super()
     * and before init.
     */
    private void init(Context context) {
        mContext = context;
        mPopViewStyle = isOppoStyle() ? new OppoPushPopView(observer) : new HuaweiPushPopView(observer);
        mPopViewStyle.onCreateView(this);
    }

    private boolean isOppoStyle() {
        // A null manufacturer becomes empty so the comparisons cannot throw; a case-insensitive
        // match on any of the four names selects the first style, and anything else selects the
        // second.
        String manufacturer = DeviceConstants.getManufacturer(mContext, true);
        if (manufacturer == null) {
            manufacturer = "";
        }
        return manufacturer.equalsIgnoreCase("oppo") ||
                manufacturer.equalsIgnoreCase("realme") ||
                manufacturer.equalsIgnoreCase("OnePlus") ||
                manufacturer.equalsIgnoreCase("vivo");
    }

    private final PushPopObserver observer = new PushPopObserver() {
        @Override
        public void onFirstButtonClick(boolean isGameChecked) {
            // Dismisses first, so the popup has already left the container before the settings
            // screen opens.
            dismissSelf();
            try {
                // Prefers the notification settings screen and falls back to the app details
                // screen when no activity resolves it; any exception is logged, which skips the
                // observer call but still reaches onSettingClick below.
                if (IntentTools.buildNotificationSettingsIntent(mContext).
                        resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(IntentTools.buildNotificationSettingsIntent(mContext));
                } else {
                    mContext.startActivity(IntentTools.buildAppDetailsSettingsIntent(mContext));
                }
                if (mPushGuilderObserver != null) {
                    mPushGuilderObserver.onFirstButtonClick(isGameChecked);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onSettingClick();
            }
        }

        @Override
        public void onSecondButtonClick(boolean isGameChecked) {
            dismissSelf();
            // getContext() must be a FragmentActivity or this cast throws.
            PermissionWindowHelper.getInstance().dismissHint(((FragmentActivity) getContext()));
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onPermissionClick();
            }
            if (mPushGuilderObserver != null) {
                mPushGuilderObserver.onSecondButtonClick(isGameChecked);
            }
        }
    };

    protected void dismissSelf() {
        // instanceof is false for null, so a missing container only skips the container call; the
        // callback runs either way.
        if (container != null && container instanceof HomeDialogContainerView) {
            ((HomeDialogContainerView) container).dismiss(this);
        }
        if (dismisscallback != null) {
            dismisscallback.onDismiss();
        }
    }

    /**
     * 监听器
     */
    private OnButtonClickListener mOnButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    @Override
    public HomeDialogContainerView.DialogPriority getPriority() {
        // IMPORTANT makes the container append this dialog even while another one is showing.
        return HomeDialogContainerView.DialogPriority.IMPORTANT;
    }

    public interface OnButtonClickListener {
        /**
         * 点击第二个按钮后回调
         */
        void onPermissionClick();

        /**
         * 点击第一个按钮、打开系统通知设置后回调
         */
        void onSettingClick();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void whenShow() {
        LogUtils.d("HomePushGuideView", "whenShow");
        // Each display raises the stored alert count by one.
        new AppSettings(mContext).incrementPushDialogAlertTimes();
    }

    @Override
    public void whenDismiss() {
        LogUtils.d("HomePushGuideView", "whenDismiss");
    }

    public DialogType getDialogType() {
        return DialogUtils.getDialogType(this);
    }

    @Override
    public boolean isShouldInterceptBackKey() {
        return DialogUtils.shouldInterceptBackKey(this);
    }

    @Override
    public boolean isShowBySelf() {
        // False means the container adds this view itself, and DialogUtils therefore reports that
        // back is intercepted.
        return false;
    }

    @Override
    public boolean needRemove() {
        // True, together with no delay, lets doDismiss detach this view as soon as it is
        // dismissed.
        return true;
    }

    @Override
    public int deleteDelay() {
        return 0;
    }

    @Override
    public void showBySelf() {
    }

    @Override
    public int getBackgroundResource() {
        // A nonzero resource, so the container applies transparency instead of its dim default.
        return com.sohu.sohuvideo.sdk.android.R.color.transparent;
    }

    @Override
    public void whenRemovedFromQueue() {
        DialogUtils.onRemovedFromQueue(this);
    }
}
