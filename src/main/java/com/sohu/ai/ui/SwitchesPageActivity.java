/*
 * A menu page for the switch test pages. initView binds the title bar and four item views.
 * initListener sends clicks from all of them to onClick, so it must run after initView. onClick
 * closes the page when the title is clicked. It then dispatches on the view id, opening the domain
 * switch, entrance switch or special switch page for the matching item. Lifecycle and input
 * overrides only wrap their super calls in instrumentation hooks.
 */
package com.sohu.ai.ui;

import com.sohu.ai.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.ui.personalcenter.view.PersonCenterItemView;
import com.sohu.ai.ui.view.TitleBar;

@NBSInstrumented
/**
 *开关测试总览页面，从这个总览中选择特定的功能
 */
public class SwitchesPageActivity extends BaseActivity implements View.OnClickListener{

    private TitleBar mTitleBar;
    /**
     * The four item views are found in initView, and clicks on each are routed to onClick.
     */
    private PersonCenterItemView testSwitchesPage;
    private PersonCenterItemView specialTestSwitches;
    private PersonCenterItemView testEntrance;
    private PersonCenterItemView specialConfiguration;


    @Override
    protected void initListener(){
        // All five views share one listener; onClick tells them apart by reference for the title
        // and by id for the items.
        mTitleBar.getTitleView().setOnClickListener(this);
        testSwitchesPage.setOnClickListener(this);
        testEntrance.setOnClickListener(this);
        specialTestSwitches.setOnClickListener(this);
        specialConfiguration.setOnClickListener(this);
    }

    @Override
    protected void initView(){
        // These lookups must happen after setContentView in onCreate, or findViewById returns
        // null.
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleDrawableLeftTitleInfo(R.string.switch_test_title,0);
        testSwitchesPage = findViewById(R.id.person_center_test_switches_page);
        testEntrance = findViewById(R.id.person_center_test_switches_entrance);
        specialTestSwitches = findViewById(R.id.person_center_test_special_switches);
        specialConfiguration = findViewById(R.id.person_center_test_special_configuration);
        }


    @Override
    public void onClick(View view){
        NBSActionInstrumentation.onClickEventEnter(view);
        // finish() does not return early, so the id switch below still runs for the title view.
        if (view.equals(mTitleBar.getTitleView())) {
            finish();
        }
            // Each matching case starts a new activity without extras; an id with no case only
            // passes through the instrumentation hooks.
            switch(view.getId()){
                case R.id.person_center_test_switches_page:
                    // Opens the domain switch test page on top of this menu; the menu stays in the
                    // back stack.
                    Intent intent1 = new Intent(this, DomainSwitchesActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.person_center_test_switches_entrance:
                    // Opens the page that lists click-type switches.
                    Intent intent2 = new Intent(this, SwitchesEntranceActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.person_center_test_special_switches:
                    // Opens the page for the custom UID, upload timeout and local switches.
                    Intent intent3 = new Intent(this, SpecialSwitchesActivity.class);
                    startActivity(intent3);
                    break;
            }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the views, and initView must run before
        // initListener uses them.
        setContentView(R.layout.activity_switches_page);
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
