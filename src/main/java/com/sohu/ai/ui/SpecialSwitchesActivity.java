/*
 * A test page for three settings: a custom UID, the AI file upload timeout, and local feature
 * switches. initView builds one TestSwitcher row for each LocalSwitcher that SwitcherManager
 * supplies, and places them in a container that starts hidden. It also binds a radio group to an
 * int preference, where 1 selects the short timeout and any other value the long one. initData
 * then fills the UID field from the stored string. A valid UID typed there is saved by
 * clickSetCustomUid. onDestroy calls the static SwitcherManager.onDestroy after the base teardown.
 */
package com.sohu.ai.ui;

import com.sohu.ai.R;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.models.switches.AbsSohuSwitcher;
import com.sohu.ai.models.switches.CheckSwitcher;
import com.sohu.ai.models.switches.LocalSwitcher;
import com.sohu.ai.models.switches.SwitcherManager;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.system.DependUidParamsManager;
import com.sohu.ai.ui.view.TestSwitcher;
import com.sohu.ai.ui.view.TitleBar;

import java.util.List;

@NBSInstrumented
/**
 *特殊开关测试页面，包括自定义uid、AI文件上传超时设置以及本地开关
 *
 */
public class SpecialSwitchesActivity extends BaseActivity implements View.OnClickListener , CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "specialSwitchesActivity";
    private TitleBar mTitleBar;

    /**
     * Holds the UID typed by the user; initData fills it with the stored value.
     */
    private EditText etSetUid;

    /**
     * Container for the generated switch rows; initView sets it to GONE.
     */
    private LinearLayout specialAddresscoverLayout;
    /**
     * Kept as a field after initView, although rows are added only for the LocalSwitcher entries.
     */
    private List<AbsSohuSwitcher> switchers;

    @Override
    protected void initListener(){
        mTitleBar.getTitleView().setOnClickListener(this);
    }

    @Override
    protected void initView(){
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleDrawableLeftTitleInfo(R.string.special_test_title,0);
        etSetUid = findViewById(R.id.et_set_uid);
        specialAddresscoverLayout = findViewById(R.id.special_address_cover_view);
        specialAddresscoverLayout.setVisibility(View.GONE);
        // A new manager is created each time the page is built; only its switch list is kept.
        SwitcherManager mSwitcherManager = new SwitcherManager(this);
        switchers = mSwitcherManager.getAllSwitchers();
        for (AbsSohuSwitcher switcher : switchers) {
            // The cast below requires every LocalSwitcher to also be a CheckSwitcher, or a
            // ClassCastException is thrown.
            if (switcher instanceof LocalSwitcher) {
                TestSwitcher testSwitcher = new TestSwitcher(this,null);
                // Rows fill the container's width and take the height their content needs.
                testSwitcher.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                testSwitcher.init((CheckSwitcher) switcher);
                specialAddresscoverLayout.addView(testSwitcher);
            }
        }
        RadioGroup rgUploadTimeout = findViewById(R.id.rg_upload_aifile_timeout);
        // The listener is attached before check() is called. Selecting the initial button
        // therefore fires onUploadTimeoutChecked, which rewrites the same stored value and shows
        // its toast each time the page opens.
        rgUploadTimeout.setOnCheckedChangeListener(this::onUploadTimeoutChecked);
        // A missing preference reads as 0, which selects the 30 radio button.
        boolean timeout = AdPrivacyPreferenceTools.getIntValue(this, "upload_ai_timeout_setting",0) == 1;
        if (timeout) {
            rgUploadTimeout.check(R.id.rb_upload_aifile_timeout2);
        } else {
            rgUploadTimeout.check(R.id.rb_upload_aifile_timeout30);
        }
    }

    /**
     * Maps the 30 button to stored value 0 and the 2 button to 1. Any other checked id changes
     * nothing and shows no toast.
     */
    private void onUploadTimeoutChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_upload_aifile_timeout30) {
            AdPrivacyPreferenceTools.updateIntValue(SpecialSwitchesActivity.this,"upload_ai_timeout_setting",0);
            Toast.makeText(SpecialSwitchesActivity.this, "AI文件上传超时时间20分钟", Toast.LENGTH_SHORT).show();
        } else if (checkedId == R.id.rb_upload_aifile_timeout2) {
            AdPrivacyPreferenceTools.updateIntValue(SpecialSwitchesActivity.this,"upload_ai_timeout_setting",1);
            Toast.makeText(SpecialSwitchesActivity.this, "AI文件上传超时时间2分钟", Toast.LENGTH_SHORT).show();
        }
    }

    private void initData() {
        // Runs after initView in onCreate, so etSetUid is already bound.
        etSetUid.setText((AdPrivacyPreferenceTools.getStringSetting(SpecialSwitchesActivity.this)));
    }


    /**
     * Public with a single View parameter, the form Android uses for click handlers named in
     * layout XML; nothing in this class calls it.
     */
    public void clickSetCustomUid(View v) {
        try {
            // Leading and trailing spaces are removed before validation, so " abc " is checked and
            // stored as "abc".
            String uid = etSetUid.getText().toString().trim();
            // Only a UID that passes isValidUid is stored; anything else leaves the saved value
            // unchanged.
            if (DependUidParamsManager.getInstance().isValidUid(uid)) {
                AdPrivacyPreferenceTools.setUserToken(SpecialSwitchesActivity.this, uid);
                ToastUtils.showLongToast(getContext(), "已将uid设置为 " + uid);
            } else {
                ToastUtils.showLongToast(getContext(), "uid格式有误，请重新输入");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "clickSetUid: ", e);
            ToastUtils.showLongToast(getContext(), "uid输入有误，请重新输入");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if( buttonView == null){
            return;
        }
        LogUtils.d(TAG,"Switch is changed, isSwitchOn = " + isChecked);
    }

    @Override
    public void onClick(View view){
        NBSActionInstrumentation.onClickEventEnter(view);
        // Only the title view is matched; other clicks are just passed through the instrumentation
        // hooks.
        if (view.equals(mTitleBar.getTitleView())) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_feature_switches);
        // initView must come before initData and initListener, since both use the views it binds.
        initView();
        initData();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; it is a static call, not tied to the manager instance
        // created in initView.
        SwitcherManager.onDestroy();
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
