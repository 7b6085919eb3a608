/*
 * Runs the privacy settings screen: two rows open agreement web pages, and a tip text carries a
 * fixed span that opens the privacy URL from WebRequestUtils. Row clicks go through a ClickProxy
 * built around this activity and end in onClick. There, the personal-info page opens only after a
 * privacy permission check for the basic-function scene, while the third-party page opens
 * directly. An OkhttpManager is created with the activity, then cancelled and cleared in
 * onDestroy.
 */
package com.sohu.ai.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.control.util.WebRequestUtils;
import com.sohu.ai.system.permission.PermissionScene;
import com.sohu.ai.system.WebViewLauncher;
import com.sohu.ai.ui.BaseActivity;
import com.sohu.ai.ui.listener.ClickProxy;
import com.sohu.ai.ui.listener.EmptyVisitModeListener;
import com.sohu.ai.ui.personalcenter.view.PersonCenterItemView;
import com.sohu.ai.ui.view.TitleBar;
import com.sohu.ai.util.VisitModeUtils;
import com.sohu.sohuvideo.sdk.android.R;

@NBSInstrumented
public class SettingsPrivacyActivity extends BaseActivity implements View.OnClickListener {

    private static final String                TAG   = "SettingsPrivacyActivity";
    private TitleBar                           mTitleBar;
    private PersonCenterItemView               mLimitSystemPrivacyRights;
    private PersonCenterItemView               mPersonInfoView, mThirdInfoView;
    private OkhttpManager                      mRequestManager;
    /**
     * Wraps this activity's onClick. It is created in initView, so it must exist before
     * initListener attaches it to the rows.
     */
    private ClickProxy                         mClickListent;
    private TextView                           mNewPrivacyProtocolTv;

    /**
     * Runs before onCreate, so the request manager exists for the activity's whole life.
     */
    public SettingsPrivacyActivity() {
        mRequestManager = new OkhttpManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_privacy);

        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestManager != null) {
            mRequestManager.cancel();
            // Clearing the field after cancel means a later check finds null and does not cancel
            // again.
            mRequestManager = null;
        }
    }

    @Override
    protected boolean isActivityHasHorizontal() {
        return false;
    }

    @Override
    protected boolean isSwipeRightEnable() {
        return true;
    }

    private void onTitleBackClick(View v) {
        finish();
    }

    @Override
    protected void initListener() {
        // The title view goes straight to onClick, while the two item rows go through the proxy.
        mTitleBar.getTitleView().setOnClickListener(this);
        mPersonInfoView.setOnClickListener(mClickListent);
        mThirdInfoView.setOnClickListener(mClickListent);
    }

    @Override
    protected void initView() {
        mClickListent = new ClickProxy(this);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // The title bar's own back handler finishes the activity.
        mTitleBar.
                setCenterTitleInfo(R.string.privacy, true, true, (v -> onTitleBackClick(v)));
        mLimitSystemPrivacyRights = findViewById(R.id.item_set_permission);
        mPersonInfoView = findViewById(R.id.item_collect_personal_info);
        mThirdInfoView = findViewById(R.id.item_third_service_provide);
        mNewPrivacyProtocolTv = findViewById(R.id.privacy_protocol_tv);
        setProtocolTip();
    }

    private void setProtocolTip() {
        String text = getResources().getString(R.string.settings_privacy_protocol_tip);
        SpannableString spanString = new SpannableString(text);
        // The span covers characters 3 to 8 of the tip, six characters, because end index 9 is
        // exclusive. A string resource shorter than 9 characters makes setSpan throw.
        // Boolean.FALSE turns the underline off.
        spanString.setSpan(new ProtocolLinkSpan(WebRequestUtils.INSTANCE.getPrivacyUrl(), this, Boolean.FALSE), 3, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the tapped span from showing a coloured background.
        mNewPrivacyProtocolTv.setHighlightColor(getResources().getColor(R.color.transparent));
        mNewPrivacyProtocolTv.setText(spanString);
        // LinkMovementMethod is what passes taps on the text to the span's onClick.
        mNewPrivacyProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive while the activity is finishing are ignored.
        if (v == null || isFinishing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.item_collect_personal_info:
                // The personal-info page opens only from the onGranted callback of the permission
                // check.
                VisitModeUtils.checkPrivacyPermission(this, PermissionScene.BASIC_FUNCTION, new EmptyVisitModeListener() {
                    @Override
                    public void onGranted() {
                        WebViewLauncher.openWebPage(SettingsPrivacyActivity.this
                                , "https://docs.example/upload/h5/agreement/personal_message_app.html");
                    }
                });
                break;
            case R.id.item_third_service_provide:
                WebViewLauncher.openWebPage(this
                        , "https://docs.example/upload/h5/agreement/SDK_message_app.html");
                break;
            case R.id.iv_title_back:
                finish();
                break;
            default:
                break;
        }

    }

    @NBSInstrumented
    public static class ProtocolLinkSpan extends ClickableSpan {
        private String  url;
        private Context context;
        private Boolean underline;

        public ProtocolLinkSpan(String url, Context context, Boolean underline) {
            this.url = url;
            this.context = context;
            this.underline = underline;
        }

        @Override
        public void onClick(View widget) {
            ((TextView) widget).setHighlightColor(context.getResources().getColor(R.color.transparent));
            // The highlight is reset to transparent on each tap, and then the URL opens with the
            // stored context.
            WebViewLauncher.openWebPage(context, url);
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.blue_fc));
            // underline is unboxed here, so it must not be null.
            ds.setUnderlineText(underline);
        }
    }
}
