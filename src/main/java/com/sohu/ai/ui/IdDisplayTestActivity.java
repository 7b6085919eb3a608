/*
 * Shows the device's encrypted UID and a fixed branch label in a text view, and copies that text
 * to the clipboard on request. onCreate sets the layout before initView, so every findViewById
 * there resolves. initView must also run before initListener, which uses the views initView
 * stored. A copy button press puts the displayed text on the clipboard and then reveals a
 * confirmation view. Each lifecycle and input override wraps its super call in instrumentation
 * begin/end hooks.
 */
package com.sohu.ai.ui;

import com.sohu.ai.R;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.system.DependUidParamsManager;
import com.sohu.ai.ui.view.TitleBar;

@NBSInstrumented
/**
 *展示UID与分支信息并支持复制的测试页面
 */
public class IdDisplayTestActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private Button mCopyButton;
    private TextView mTextView;

    /**
     * Needs initView to have run first; with unset fields these calls would throw a
     * NullPointerException.
     */
    @Override
    protected void initListener(){
        mCopyButton.setOnClickListener(this);
        mTitleBar.getTitleView().setOnClickListener(this);
    }

    @Override
    protected void initView(){
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleDrawableLeftTitleInfo(R.string.test_display_title,0);
        mTextView = findViewById(R.id.aitest_id_display);
        mCopyButton = findViewById(R.id.aitest_id_copy_btn);
        // The text is built once here and is not refreshed later, even if the UID changes while
        // the page is open.
        setTextDisplay();
    }

    /* 设置文本显示*/
    private void setTextDisplay() {
        // Produces four lines, e.g. "UID:\n<uid>\n\nAppBranch:\ntarget31\n\n", with a blank line
        // after each value.
        StringBuilder stringBuilder = new StringBuilder();
        String deviceInfo = "UID:\n";
        // String concatenation turns a null UID into the literal text "null" rather than failing.
        String uid = DependUidParamsManager.getInstance().getEncryptedUid() + "\n\n";
        String deviceInfo2 = "AppBranch:\n";
        String appBranch = "target31\n\n";
        stringBuilder.append(deviceInfo);
        stringBuilder.append(uid);
        stringBuilder.append(deviceInfo2);
        stringBuilder.append(appBranch);
        mTextView.setText(stringBuilder.toString());
    }

    @Override
    public void onClick(View view){
        NBSActionInstrumentation.onClickEventEnter(view);
        // The title view closes the page; execution still goes on to the id check below before
        // returning.
        if (view.equals(mTitleBar.getTitleView())) {
            finish();
        }
        // Matched by resource id rather than by the mCopyButton reference, so any view with this
        // id triggers a copy.
        if (view.getId() == R.id.aitest_id_copy_btn) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies exactly what is on screen, under the clip label "text", so the clipboard
            // always matches the display.
            ClipData data = ClipData.newPlainText("text",mTextView.getText());
            cmb.setPrimaryClip(data);
            setResultOk();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /* 复制好之后的提示文字*/
    private void setResultOk() {
        // Looked up on each copy; once shown, the hint stays visible for the life of the page.
        View mTextHint = findViewById(R.id.aitest_id_copy_confirm);
        mTextHint.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_display);
        initView();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch event is reported first, and the normal dispatch result is returned unchanged.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
