/*
 * Renders the login agreement row: a checkbox plus a text line whose bracketed agreement names are
 * colored clickable spans, with an optional carrier agreement appended. Styled attributes read at
 * inflation set padding, text size, link color and whether the carrier entry shows, and
 * refreshProtocolText rebuilds the text when that choice or the screen state changes. Callers ask
 * isChecked before logging in. An unchecked box either shakes the row and shows a tip popup that
 * hides itself after five seconds, or opens CheckProtocolDialog, whose buttons set the checkbox.
 * Link taps go to the login view model as a web-link command or straight to a web page, depending
 * on setFrom.
 */
package com.sohu.ai.ui.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.R;
import com.sohu.ai.control.util.ActivityThemeUtil;
import com.sohu.ai.control.util.ColumnDisplayTools;
import com.sohu.ai.control.util.WebRequestUtils;
import com.sohu.ai.databinding.VwLoginProtocolViewBinding;
import com.sohu.ai.system.SessionTracker;
import com.sohu.ai.system.WebViewLauncher;
import com.sohu.ai.system.screen.ScreenInfoData;
import com.sohu.ai.ui.listener.ClickProxy;
import com.sohu.ai.ui.listener.DialogButtonListenerAdapter;
import com.sohu.ai.ui.login.LoginParams;
import com.sohu.ai.ui.login.LoginProvider;
import com.sohu.ai.ui.login.LoginViewModel;
import com.sohu.ai.ui.login.PassportSdkManager;
import com.sohu.ai.ui.login.enums.LoginCommand;
import com.sohu.ai.ui.login.enums.LoginStyle;
import com.sohu.ai.ui.login.models.LoginCommandData;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户协议和隐私政策
 */
@NBSInstrumented
public class LoginProtocolView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "LoginProtocolView";

    /**
     * Span ids passed to ProtocolClickableSpan and switched on in mProtocolClickListener; each id
     * maps to one URL source.
     */
    public static final int PROTOCOL_ID_SOHU_USER = 1;// 用户服务协议
    public static final int PROTOCOL_ID_PRIVACY_POLICY = 2;// 隐私政策
    public static final int PROTOCOL_ID_SOHU_USER_EN = 3;// 用户服务协议（英文）
    public static final int PROTOCOL_TELECOM = 4;// 运营商协议

    /**
     * Wraps this view's onClick with a 200 ms repeat-click filter, shared by the layout and the
     * text.
     */
    private final ClickProxy mClickProxy = new ClickProxy(this, 200L, null);//防重复点击
    /**
     * Posted by shake and removed by cancelAnimation and before each new post, so at most one
     * auto-dismiss of the tip popup is pending.
     */
    private Runnable runnable = () -> hideTipAfterDelay();
    private View popTipView;
    private PopupWindow popupWindow;
    private CheckProtocolDialog protocolDialog;

    /**
     * Read from styled attribute index 1 and later overwritten by updateMobilProtocol, which shows
     * the carrier entry only when a carrier agreement name is present.
     */
    private boolean isShowMobileProtocol;// 是否显示移动联通电信的协议
    private From mFrom = From.UNKNOW;
    /**
     * Hex color used by both the foreground span and the clickable span's draw state; an attribute
     * value that fails ColumnDisplayTools.isColorFormat falls back to this default before
     * Color.parseColor ever sees it.
     */
    private String strColor = "#216FC3"; // 文字颜色
    private Context mContext;
    private VwLoginProtocolViewBinding mViewBinding;

    public LoginProtocolView(@NonNull Context context) {
        this(context, null);
    }

    public LoginProtocolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The binding is inflated and attached before attributes are read, because the padding and
        // text size steps below write to its checkbox and text views.
        mViewBinding = VwLoginProtocolViewBinding.inflate(LayoutInflater.from(context), this, true);
        if (attrs != null) {
            try {
                // Attributes are read by index within the LoginProtocolView styleable: 0 top
                // padding, 1 carrier flag, 2 style, 3 text size, 4 color. An exception is logged,
                // and the steps after it are skipped.
                TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoginProtocolView);
                isShowMobileProtocol = array.getBoolean(1, false);

                // 登录框的样式
                String paramsStyle = array.getString(2);
                if ("dialog".equals(paramsStyle)) {
                    mLoginStyle = LoginStyle.STYLE_DIALOG;
                } else if ("comple_dialog".equals(paramsStyle)) {
                    mLoginStyle = LoginStyle.STYLE_COMPLE_DIALOG;
                } else {
                    mLoginStyle = LoginStyle.STYLE_FULL;
                }

                strColor = array.getString(4);
                if (!ColumnDisplayTools.isColorFormat(strColor)) {
                    strColor = "#216FC3";
                }

                // 协议控件的顶部间距
                int checkboxPt = context.getResources().getDimensionPixelSize(R.dimen.login_protocol_checkbox_top);
                // Padding is changed only when the attribute differs from the default dimension,
                // so layouts without it keep the padding from the inflated layout.
                int top = array.getDimensionPixelSize(0, checkboxPt);
                if (top != checkboxPt) {
                    setCheckBoxPaddingTop(top);
                }

                // 协议字体的大小
                float textSize = array.getDimension(3, 0);
                // A zero or absent size leaves the layout's text sizes. A positive value is
                // applied in raw pixels to both the checkbox and the text so they match.
                if (textSize > 0) {
                    // 调整协议字体的大小
                    mViewBinding.checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    mViewBinding.protocolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                array.recycle();
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        mViewBinding.protocolLayout.setOnClickListener(mClickProxy);
        mViewBinding.protocolText.setOnClickListener(mClickProxy);
        // LinkMovementMethod routes touches on the text to the ClickableSpan regions; without it
        // the agreement names would not react to taps.
        mViewBinding.protocolText.setMovementMethod(LinkMovementMethod.getInstance());

        // The tip bubble content is inflated once without a parent and reused by the single
        // PopupWindow that shake creates lazily.
        popTipView = LayoutInflater.from(context).inflate(R.layout.vw_login_check_tips, null);
        popTipView.setOnClickListener(v -> onTipViewClicked(v));

        refreshProtocolText();


        // 屏幕的状态改变
        if (!isInEditMode()) {
            // Outside edit mode the context must be a LifecycleOwner, since it is cast for the
            // observer. Every screen status change rebuilds the text, re-reading its strings from
            // resources.
            LiveDataBus.get()
                    .with("SCREEN_STATUS_CHANGE", ScreenInfoData.class)
                    .observe((LifecycleOwner) context, screenInfo -> {
                        onScreenStatusChanged(screenInfo);
                    });
        }
    }

    /**
     * 隐藏弹窗
     */
    private void hideTipAfterDelay() {
        dismissPopWindow();
    }

    @Override
    public void onClick(View v) {
        // Instrumentation enter and exit calls bracket the handler, including the early-return
        // path.
        NBSActionInstrumentation.onClickEventEnter(v);
        if (mContext == null || null == v) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Each click also installs on this FrameLayout a listener that toggles the checkbox,
        // wrapped in a fresh ClickProxy and replacing any listener set before.
        setOnClickListener(new ClickProxy(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                mViewBinding.checkBox.toggle();
                NBSActionInstrumentation.onClickEventExit();
            }
        }));
        int id = v.getId();
        // Taps on the layout or the text toggle the checkbox only while it is visible; a hidden
        // checkbox keeps its state.
        if (id == R.id.protocol_layout || id == R.id.protocol_text) {
            if (mViewBinding != null && mViewBinding.checkBox.getVisibility() == View.VISIBLE) {
                mViewBinding.checkBox.toggle();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 追加一条可点击的协议
     *
     * @param id
     * @param name
     */
    private void appendOneProtocol(SpannableStringBuilder builder, String name, int id, boolean addSpaceBetweenTwoTXT) {
        if (StringUtils.isEmpty(name)) {
            return;
        }
        // Span bounds cover the brackets but not a trailing space. Example: builder length 5 and a
        // 2-character name give "《..》" of length 4, so the spans run from 5 to 9. The space,
        // appended only when the flag is false, sits at index 9, outside both spans.
        String pro = "《" + name + "》";
        int startIndex = builder.length();
        int endIndex = startIndex + pro.length();
        builder.append(pro);
        if (!addSpaceBetweenTwoTXT) {
            builder.append(" ");
        }

        // The color span and the clickable span share one range, exclusive at both ends, so text
        // appended later does not inherit the link.
        ForegroundColorSpan colorspan = new ForegroundColorSpan(Color.parseColor(strColor));
        builder.setSpan(colorspan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ProtocolClickableSpan protocolClickableSpan = new ProtocolClickableSpan(id);
        protocolClickableSpan.setClickListener(mProtocolClickListener);
        builder.setSpan(protocolClickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private String mProtocolPrefix;

    private String mMobileProtocolText;// 运营商协议显示的内容

    /**
     * 刷新显示的文案
     */
    private void refreshProtocolText() {
        // A null prefix falls back to the resource string, and one space always follows it before
        // the first agreement.
        String prefix = mProtocolPrefix;
        if (null == prefix) {
            prefix = mContext.getString(R.string.login_protocol_prefix);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix + " ");

        //生成协议
        appendOneProtocol(builder, mContext.getString(R.string.login_protocol_sohu_user), PROTOCOL_ID_SOHU_USER, false);
        if (isShowMobileProtocol) {
            String name = mMobileProtocolText == null ? mContext.getString(R.string.login_protocol_mobile_default) : mMobileProtocolText;
            appendOneProtocol(builder, name, PROTOCOL_TELECOM, true);
        }
        builder.append(" ");
        mViewBinding.protocolText.setText(builder);
    }

    /**
     * 适配pad 处理分屏的效果
     */
    public void adapterMultiWindow(boolean isPad, boolean isLandScreen) {
        // Landscape picks the land dimension, otherwise the normal one, and the same top padding
        // goes to both views.
        int top = getResources().getDimensionPixelSize(isLandScreen ? R.dimen.login_protocol_checkbox_top_land : R.dimen.login_protocol_checkbox_top);
        setCheckBoxPaddingTop(top);
    }

    /**
     * 设置checkbox 和协议文字的 top间距
     */
    private void setCheckBoxPaddingTop(int top) {
        if (mViewBinding != null) {
            // Only the top padding changes; left, right and bottom keep each view's current
            // values. Both views get the same top so the checkbox and the first text line sit
            // level.
            mViewBinding.checkBox.setPadding(mViewBinding.checkBox.getPaddingLeft(), top,
                    mViewBinding.checkBox.getPaddingRight(),
                    mViewBinding.checkBox.getPaddingBottom());
            mViewBinding.protocolText.setPadding(mViewBinding.protocolText.getPaddingLeft(), top,
                    mViewBinding.protocolText.getPaddingRight(),
                    mViewBinding.protocolText.getPaddingBottom());
        }
    }


    private void onTipViewClicked(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        dismissPopWindow();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 关闭浮层
     */
    private void dismissPopWindow() {
        LogUtils.d(TAG, "dismissPopWindow:");
        // A null popup, meaning shake has never run, is skipped.
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    private ProtocolClickListener mProtocolClickListener = new ProtocolClickListener() {

        @Override
        public void onProtocolClicked(int id) {
            // Maps span ids to URLs: the user agreement id opens the privacy protocol URL from
            // WebRequestUtils, and the carrier id opens the URL from PassportSdkManager. An
            // unknown id does nothing.
            switch (id) {
                case PROTOCOL_ID_SOHU_USER:
                    clickWebLink(WebRequestUtils.INSTANCE.getPrivacyProtocolUrl());
                    break;
                case PROTOCOL_ID_SOHU_USER_EN:
                    clickWebLink(WebRequestUtils.INSTANCE.getEnglishPrivacyUrl());
                    break;
                case PROTOCOL_ID_PRIVACY_POLICY:
                    clickWebLink(WebRequestUtils.INSTANCE.getPrivacyUrl());
                    break;
                case PROTOCOL_TELECOM:
                    // 运营商的链接
                    clickWebLink(PassportSdkManager.getInstance().getCarrierAgreementUrl());
                    break;
            }
        }
    };

    private void clickWebLink(String url) {
        // getLoginViewModel both checks and fills the loginViewModel field, so the next line reads
        // it non-null. Any other From value, or a missing view model, opens the page directly.
        if (From.COMPLE_LOGIN_DIALOG == mFrom && null != getLoginViewModel()) {
            // 弹窗场景下，协议链接通过viewModel分发
            LoginCommandData data = new LoginCommandData(LoginCommand.WEB_LINK, url);
            loginViewModel.getLoginCommandLiveData().setValue(data);
        } else {
            startWebViewActivity(url);
        }
    }

    public interface ProtocolClickListener {
        void onProtocolClicked(int id);
    }

    @NBSInstrumented
    private class ProtocolClickableSpan extends ClickableSpan {

        private int mProtocolId;
        private ProtocolClickListener mListener;
        private long lastClickTime = 0L;

        public ProtocolClickableSpan(int id) {
            mProtocolId = id;
        }

        @Override
        public void onClick(@NonNull View widget) {
            NBSActionInstrumentation.onClickEventEnter(widget);
            // Each span keeps its own last click time and drops a second tap within 200 ms,
            // measured as an absolute difference.
            if (Math.abs(System.currentTimeMillis() - lastClickTime) >= 200) {
                lastClickTime = System.currentTimeMillis();
                // mListener is set by appendOneProtocol right after construction; the span has no
                // click behavior of its own.
                mListener.onProtocolClicked(mProtocolId);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setClickListener(ProtocolClickListener l) {
            mListener = l;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Replaces the default link look with the configured color, a transparent background
            // and no underline.
            ds.setColor(Color.parseColor(strColor));
            ds.bgColor = 0x00FFFFFF;// 透明背景
            ds.setUnderlineText(false);
        }
    }


    private void startWebViewActivity(String url) {
        // In the guide login flow the session tracker is marked not visible before the page opens.
        if (From.GUIDE_LOGIN == mFrom) {
            SessionTracker.getInstance().setVisible(false);
        }

        WebViewLauncher.openWebPage(mContext, url);
    }

    /**
     * 显示对话框
     */
    private void showDialog(LoginProvider provider, LoginParams params) {
        // Nothing shows unless the context yields an activity that is neither finishing nor
        // destroyed.
        Activity activity = ActivityThemeUtil.getActivity(getContext());
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // 构造一份协议列表，给协议对话框使用
        if (null == protocolDialog) {
            // The dialog and its list are built once and reused on later calls, so the provider
            // shapes the list only on the first call. The listener below is replaced on each call
            // and captures the current provider.
            List<CheckProtocolDialog.ProtocolContent> protocolList = new ArrayList<>();
            protocolList.add(
                    new CheckProtocolDialog.ProtocolContent(mContext.getString(R.string.login_protocol_privacy),
                            WebRequestUtils.INSTANCE.getPrivacyProtocolUrl()));
            // The carrier agreement entry is added only for quick mobile login, and only when its
            // name is not blank.
            if (LoginProvider.MOBILE_QUICK == provider) {
                // 运营商认证协议
                String name = PassportSdkManager.getInstance().getCarrierAgreementName();
                if (StringUtils.isNotBlank(name)) {
                    protocolList.add(
                            new CheckProtocolDialog.ProtocolContent(name, PassportSdkManager.getInstance().getCarrierAgreementUrl()));
                }
            }

            protocolDialog = new CheckProtocolDialog(activity, protocolList);
            if (null != viewModelStoreOwner) {
                protocolDialog.setLoginViewModelStoreOwner(viewModelStoreOwner);
            }
        }
        // Decline unchecks the box. Agree checks it and, when a view model is found, posts the
        // provider to the agree live data.
        protocolDialog.setDialogListener(new DialogButtonListenerAdapter() {
            @Override
            public void onFirstBtnClick() {
                // 不同意，不选中checkbox
                mViewBinding.checkBox.setChecked(false);
            }

            @Override
            public void onSecondBtnClick() {
                // 选择同意，要选中checkbox
                mViewBinding.checkBox.setChecked(true);

                if (null != getLoginViewModel()) {
                    loginViewModel.getProtocolDialogAgreeLiveData().setValue(provider);
                }
            }
        });
        protocolDialog.show();
    }

    /**
     * 动画抖动
     */
    private void shake() {
        LogUtils.d(TAG, "shake:");
        if (mContext == null) {
            return;
        }
        // The whole row shakes. The popup is created once with wrap-content size and closes on
        // touches outside it.
        Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);

        startAnimation(shake);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(popTipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
        }

        // y 偏移为负值时浮层往上走
        int yOff = -(getHeight() + (int) getResources().getDimension(R.dimen.login_protocol_pop_tip_offset));
        // A finishing activity skips the popup, though the shake animation has already started.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }

        float rightPadding = mViewBinding.checkBox.getPaddingRight();
        float textWidth = (mViewBinding.protocolText.getPaint().measureText("已"));// checkbox 右边第一个字的宽度
        int popTipWidth = mContext.getResources().getDimensionPixelSize(R.dimen.login_protocol_pop_tip_width);// 气泡图的宽度
        // Half of checkbox width plus right padding plus one character's width, minus the bubble
        // width. Example: 40, 8 and 12 give 30, and a 100 px bubble makes xOff -70. The value is
        // passed negated, so the bubble shifts 70 px right.
        int xOff = (int) (mViewBinding.checkBox.getWidth() + rightPadding + textWidth) / 2;
        xOff = xOff - popTipWidth;

        popupWindow.showAsDropDown(LoginProtocolView.this, -xOff, yOff);

        // Restarting the timer means repeated shakes keep the bubble up for five seconds after the
        // last one.
        removeCallbacks(runnable);
        postDelayed(runnable, 5 * 1000);
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        LogUtils.d(TAG, "cancelAnimation:");
        // Clears the pending auto-dismiss and cancels any view property animation. The popup stays
        // open until dismissPopWindow runs.
        removeCallbacks(runnable);
        animate().cancel();
    }


    /**
     * 设置当前用户协议请求的地方
     *
     * @param from
     */
    public void setFrom(From from) {
        mFrom = from;
    }

    private LoginStyle mLoginStyle;

    private void onScreenStatusChanged(ScreenInfoData data) {
        if (mContext != null) {
            // mMobileProtocolText and the flag are kept, so the rebuilt text still carries the
            // carrier entry.
            refreshProtocolText();
        }
    }

    /**
     * 设置协议勾选状态变化的监听
     *
     * @param onCheckedChangeListener
     */
    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        if (mViewBinding == null || onCheckedChangeListener == null) {
            return;
        }
        // A null listener is ignored rather than clearing an existing one.
        mViewBinding.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d(TAG, "onDetachedFromWindow:");
        // The timer is removed first so no delayed dismiss runs after detach, then the dialog and
        // popup tied to this view are closed.
        cancelAnimation();
        if (protocolDialog != null) {
            protocolDialog.dismiss();
        }
        dismissPopWindow();
        super.onDetachedFromWindow();
    }


    /**
     * Preferred owner for the login view model, also passed to the dialog. When it is null, the
     * view model comes from the host activity.
     */
    private ViewModelStoreOwner viewModelStoreOwner;

    public void setViewModelStoreOwner(ViewModelStoreOwner owner) {
        viewModelStoreOwner = owner;
    }


    private LoginViewModel loginViewModel;

    /**
     * Lazily resolves and caches the view model: the set owner first, otherwise the activity from
     * the context, which must implement ViewModelStoreOwner. It returns null when neither exists
     * and tries again on the next call.
     */
    private LoginViewModel getLoginViewModel() {
        if (loginViewModel == null) {
            if (viewModelStoreOwner != null) {
                loginViewModel = new ViewModelProvider(viewModelStoreOwner).get(LoginViewModel.class);
            } else {
                Activity activity = ActivityThemeUtil.getActivity(getContext());
                if (activity != null) {
                    loginViewModel = new ViewModelProvider((ViewModelStoreOwner) activity).get(LoginViewModel.class);
                }
            }
        }
        return loginViewModel;
    }

    /**
     * 刷新运营商协议的名称与链接
     */
    public void updateMobilProtocol() {
        if (mViewBinding != null) {
            // A null or empty carrier name hides the carrier entry; a non-empty one becomes its
            // label.
            mMobileProtocolText = PassportSdkManager.getInstance().getCarrierAgreementName();
            isShowMobileProtocol = StringUtils.isNotEmpty(mMobileProtocolText);// 显示运营商的字眼
            refreshProtocolText();
        }
        // 配置协议
        if (null != protocolDialog) {
            LogUtils.d(TAG, "xyz--------updateMobilProtocol(): ");
            CheckProtocolDialog.ProtocolContent mobile =
                    new CheckProtocolDialog.ProtocolContent(PassportSdkManager.getInstance().getCarrierAgreementName(),
                            PassportSdkManager.getInstance().getCarrierAgreementUrl());
            protocolDialog.addProtocol(mobile);
        }
    }

    /**
     * 外层设置是否已勾选用户协议
     *
     * @param checked
     */
    public void setProtocolChecked(boolean checked) {
        mViewBinding.checkBox.setChecked(checked);
    }

    /**
     * setProtocolChecked(false); 显示协议选框，默认不选
     * setProtocolChecked(true); 显示协议选框，默认选中
     *
     * @param needSchaked 未选择协议的话，是否要给个抖动的提醒
     * @return 是否已选协议
     */
    public boolean isChecked(boolean needSchaked) {
        // A missing binding counts as unchecked.
        boolean checked = (null != mViewBinding && mViewBinding.checkBox.isChecked());
        LogUtils.d(TAG, "isChecked: " + checked);
        if (!checked) {
            if (needSchaked) {
                // 增加震动效果
                shake();
            }
        }
        return checked;
    }

    /**
     * 判断是否勾选了协议
     *
     * @param needDialog 是否要弹出协议检查框
     * @param provider   选择的什么方式登录的
     * @return
     */
    public boolean isChecked(boolean needDialog, LoginProvider provider, LoginParams params) {
        // Same check as the other overload, but an unchecked box opens the agreement dialog
        // instead of shaking the row.
        boolean checked = (null != mViewBinding && mViewBinding.checkBox.isChecked());
        LogUtils.d(TAG, "isChecked: " + checked + ", loginProvider = " + provider);
        if (!checked) {
            if (needDialog) {
                // 调起弹框
                showDialog(provider, params);
            }
        }
        return checked;
    }


    /**
     * Caller context set through setFrom; it decides how link taps are routed and whether the
     * session tracker is hidden.
     */
    public enum From {
        UNKNOW,
        GUIDE_LOGIN,
        COMPLE_LOGIN_DIALOG,
    }
}
