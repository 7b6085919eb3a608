/*
 * Lists every ClickSwitcher that SwitcherManager supplies as a ClickTestSwitcher row in a layout
 * container. onCreate sets the layout and then runs initView before initListener, because the
 * listener setup uses the title bar that initView binds. Clicking the title view closes the page.
 * onDestroy calls the static SwitcherManager.onDestroy after the base teardown.
 */
package com.sohu.ai.ui;

import com.sohu.ai.R;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.models.switches.AbsSohuSwitcher;
import com.sohu.ai.models.switches.ClickSwitcher;
import com.sohu.ai.models.switches.SwitcherManager;
import com.sohu.ai.ui.view.ClickTestSwitcher;
import com.sohu.ai.ui.view.TitleBar;

import java.util.List;

@NBSInstrumented
/**
 *入口开关测试页面，列出所有可点击的测试开关
 */
public class SwitchesEntranceActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "switchesEntranceActivity";
    private TitleBar mTitleBar;

    /**
     * Container that receives one row for each ClickSwitcher, in the order getAllSwitchers returns
     * them.
     */
    private LinearLayout clickAddresscoverLayout;
    /**
     * Keeps the whole switch list, although only the ClickSwitcher entries become rows.
     */
    private List<AbsSohuSwitcher> switchers;

    @Override
    protected void initListener(){
        mTitleBar.getTitleView().setOnClickListener(this);
    }

    @Override
    protected void initView(){
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleDrawableLeftTitleInfo(R.string.swtichesEntrance_test_title,0);
        clickAddresscoverLayout = findViewById(R.id.click_address_cover_view);
        // A fresh manager is made for each build of the page; only its list is kept.
        SwitcherManager mSwitcherManager = new SwitcherManager(this);
        switchers = mSwitcherManager.getAllSwitchers();
        for (AbsSohuSwitcher switcher : switchers) {
            // Other switch kinds are skipped, so this page never shows a LocalSwitcher row.
            if (switcher instanceof ClickSwitcher) {
                // The row is created with a null attribute set and given no explicit layout
                // params, so the container's defaults apply.
                ClickTestSwitcher clickTestSwitcher = new ClickTestSwitcher(SwitchesEntranceActivity.this,null);
                clickTestSwitcher.init((ClickSwitcher) switcher);
                clickAddresscoverLayout.addView(clickTestSwitcher);
            }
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
        // Only the title view is handled; other clicks just pass through the instrumentation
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
        setContentView(R.layout.activity_switches_entrance);
        // initView runs before initListener, because the listener setup reads mTitleBar.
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
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and is static, so it does not depend on the manager created
        // in initView.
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
