/*
 * A full-screen masked dialog that shows updated privacy-agreement text with bold ranges, a link
 * to the privacy page and a close button. setTextContent fills the text and records the agreement
 * version. whenShow then saves that version locally, so setTextContent must run before the view is
 * shown or the default 0 is saved. The queue displays the view itself through getView, and it is
 * marked for removal. The close button dismisses through the container given to setContainer;
 * without one, tapping close does nothing.
 */
package com.sohu.ai.ui.homepage.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.sohuvideo.sdk.android.R;
import com.sohu.ai.control.util.WebRequestUtils;
import com.sohu.ai.models.enums.DialogType;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.system.WebViewLauncher;
import com.sohu.ai.ui.homepage.dialog.DialogContainer;
import com.sohu.ai.ui.homepage.dialog.DialogInstance;
import com.sohu.ai.ui.homepage.dialog.DialogUtils;
import com.sohu.passport.PrivacyAgreementUpdateBoldPos;
import com.sohu.passport.PrivacyAgreementUpdateEntry;

@NBSInstrumented
public class PrivacyUpdateView extends LinearLayout implements View.OnClickListener, DialogInstance {

    private static final String TAG = "PrivacyUpdateView";

    private Context mContext;
    private TextView tvContent;
    private DialogContainer mContainer;

    /**
     * Version of the agreement text last set; it stays 0 until setTextContent gets a non-blank
     * entry, and whenShow saves whatever value it holds.
     */
    private long mVersion;

    public PrivacyUpdateView(Context context) {
        this(context, null);
    }

    public PrivacyUpdateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains into this one, so init runs once per instance whichever constructor
     * is used.
     */
    public PrivacyUpdateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean isShowBySelf() {
        // The container shows this view through getView instead of the entry showing itself.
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
        return DialogUtils.getDeleteDelay(this);
    }

    public DialogType getDialogType() {
        return DialogUtils.getDialogType(this);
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
        LogUtils.d(TAG, "privacy update whenShow  updateLocalPrivacyUpdateVersion " + mVersion);
        // The version is saved when the dialog appears, not when it is closed, so it counts as
        // seen even if the user never taps close.
        AdPrivacyPreferenceTools.setPrivacyUpdateVersionLocal(mContext, mVersion);
    }

    @Override
    public void whenDismiss() {
        LogUtils.d(TAG, "whenDismiss");
    }

    @Override
    public void whenRemovedFromQueue() {
        DialogUtils.onRemovedFromQueue(this);
    }

    @Override
    public boolean isShouldInterceptBackKey() {
        return DialogUtils.shouldInterceptBackKey(this);
    }

    private void init(Context ctx) {
        this.mContext = ctx;
        // Filling the parent with centred gravity places the inflated card in the middle of a
        // full-screen mask background.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(com.sohu.ai.R.color.dialog_mask_bg);
        // With attachToRoot set, the layout becomes a child of this view, which the findViewById
        // calls below rely on.
        LayoutInflater.from(ctx).inflate(com.sohu.ai.R.layout.view_privacy_update, this, true);
        TextView tvCloseDialog = findViewById(R.id.tv_close_dialog);
        TextView tvPrivacy = findViewById(R.id.tv_privacy);
        tvPrivacy.setOnClickListener(this);
        tvCloseDialog.setOnClickListener(this);
        tvContent = findViewById(R.id.tv_content);
        // Scrolling lets agreement text longer than the TextView's height be read inside it.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket every click; neither branch returns early, so the exit
        // call is always reached.
        NBSActionInstrumentation.onClickEventEnter(view);
        int id = view.getId();
        if (id == R.id.tv_privacy) {
            WebViewLauncher.openWebPage(getContext(), WebRequestUtils.INSTANCE.getXiaohuPrivacyUrl());
        } else if (id == R.id.tv_close_dialog) {
            dismissSelf();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void dismissSelf() {
        if (mContainer != null) {
            mContainer.dismiss(this);
        }
    }

    public void setContainer(DialogContainer mContainer) {
        this.mContainer = mContainer;
    }

    public void setTextContent(PrivacyAgreementUpdateEntry entry) {
        // Null or blank text returns early, leaving earlier content and mVersion unchanged.
        if (entry == null || !StringUtils.isNotBlank(entry.getText())) {
            return;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Bold positions are offsets into the text; the builder is one character longer because of
        // the trailing newline.
        spannableStringBuilder.append(entry.getText()).append("\n");

        if (CollectionUtils.isNotEmpty(entry.getBoldIndexs())) {
            for (int i = 0; i < entry.getBoldIndexs().size(); i++) {
                // Ranges with a negative start or a length of zero or less are skipped. For
                // example, start 5 and length 3 bolds characters 5 to 7, because the end of 8 is
                // exclusive.
                if (entry.getBoldIndexs().get(i).getStart() >= 0 && entry.getBoldIndexs().get(i).getLength() > 0) {
                    // setSpan throws when the end passes the builder's length. For example, 10
                    // characters of text give a length of 11, so start 8 with length 5 (end 13) is
                    // logged and skipped while the other ranges still apply.
                    try {
                        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                                entry.getBoldIndexs().get(i).getStart(),
                                entry.getBoldIndexs().get(i).getStart() + entry.getBoldIndexs().get(i).getLength(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        LogUtils.e(TAG, e);
                    }
                }
            }
        }
        tvContent.setText(spannableStringBuilder);
        // The version is stored only after the text is set, so whenShow saves the version that
        // matches what is displayed.
        mVersion = entry.getVersion();
    }
}
