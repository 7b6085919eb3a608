/*
 * Debug screen that lists each domain switcher from SwitcherManager as a TestSwitcher row and
 * offers three master switches, for the normal, second-environment and server groups. onClick
 * reads the master switch that was tapped. When that switch is being turned on, it turns the other
 * two masters and their groups off, then sets the tapped group's rows through openAllTestSwitch.
 * That method walks the row container, sets rows of the requested type, refreshes the user when
 * the user_testaddress row changes, and sends a device log. oldUserTestAddressState carries the
 * pre-click state from onClick into openAllTestSwitch.
 */
package com.sohu.ai.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.R;
import com.sohu.ai.control.user.UserLoginManager;
import com.sohu.ai.models.switches.AbsSohuSwitcher;
import com.sohu.ai.models.switches.CheckSwitcher;
import com.sohu.ai.models.switches.DomainSwitcher;
import com.sohu.ai.models.switches.DomainSwitcher.DomainSwitcherType;
import com.sohu.ai.models.switches.SwitcherManager;
import com.sohu.ai.report.AttentionStatistUtil;
import com.sohu.ai.ui.view.TestSwitcher;
import com.sohu.ai.ui.view.TitleBar;

import java.util.List;

@NBSInstrumented
public class DomainSwitchesActivity extends BaseActivity implements View.OnClickListener,
        SwitchCompat.OnCheckedChangeListener {
    private static final String TAG = "domainSwitchesActivity";

    private TitleBar mTitleBar;
    private SwitchCompat mTestSwitchAll;
    private SwitchCompat secondEnvTestSwitchers;
    private SwitchCompat serverTestSwitchers;
    /**
     * Every switcher from SwitcherManager; only the DomainSwitcher entries get rows.
     */
    private List<AbsSohuSwitcher> switchers;
    /**
     * Set to GONE in initView; openAllTestSwitch walks its children whatever its visibility.
     */
    private LinearLayout addresscover_layout;
    /**
     * The three flags are recomputed from the master switch states on each click rather than
     * carried across clicks.
     */
    private boolean isOpenAll = false;
    private boolean isOpenSecondEnv = false;
    private boolean isOpenServer = false;
    /**
     * State of user_testaddress captured at the start of each click, before any row changes, so
     * openAllTestSwitch can tell whether that row actually flipped.
     */
    private boolean oldUserTestAddressState;

    /**
     * 全部打开或者关闭测试线域名
     */
    private void openAllTestSwitch(boolean isChecked, DomainSwitcher.DomainSwitcherType type) {
        int layoutCount = addresscover_layout.getChildCount();
        for (int childViewPos = 0; childViewPos < layoutCount; childViewPos++) {
            // Children that are not TestSwitcher rows are skipped.
            if (addresscover_layout.getChildAt(childViewPos) instanceof TestSwitcher) {
                TestSwitcher switcher = (TestSwitcher) addresscover_layout.getChildAt(childViewPos);
                // default sits before NORMAL, so SERVER and any other type select the server rows;
                // NORMAL is the last case and needs no break.
                switch (type) {
                    case SECOND_ENV:
                        if (switcher.isSecondEnvDomainSwitcher()) {
                            switcher.setChecked(isChecked);
                        }
                        break;
                    default:
                        if (switcher.isServerDomainSwitcher()) {
                            switcher.setChecked(isChecked);
                        }
                        break;
                    case NORMAL:
                        if (switcher.isNormalDomainSwitcher()) {
                            switcher.setChecked(isChecked);
                            // Refreshes only when the requested state differs from the pre-click
                            // one, for example old false and isChecked true; setting an
                            // already-off row to off does nothing.
                            if (oldUserTestAddressState != isChecked && switcher.getSwitcherImpl().getKey().equals("user_testaddress")) {
                                UserLoginManager.getInstance().refreshUser(null);
                            }
                        }
                }
            }
        }
        // Runs once per call, so a click that turns a group on while forcing the other two off
        // sends three device logs.
        updateAllTestConfig();
    }

    /**
     * 更新全部配置
     */
    private void updateAllTestConfig() {
        AttentionStatistUtil.sendAddDeviceLog();
    }


    @Override
    protected void initListener() {
        mTitleBar.getTitleView().setOnClickListener(this);
        mTestSwitchAll.setOnClickListener(this);
        secondEnvTestSwitchers.setOnClickListener(this);
        serverTestSwitchers.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleDrawableLeftTitleInfo(R.string.domain_switches_title, 0);
        addresscover_layout = findViewById(R.id.addresscover_layout);
        addresscover_layout.setVisibility(View.GONE);
        // A SwitcherManager is built for each screen; its static onDestroy is called when the
        // activity is destroyed.
        SwitcherManager switcherManager = new SwitcherManager(this);
        switchers = switcherManager.getAllSwitchers();
        for (AbsSohuSwitcher switcher : switchers) {
            if (switcher instanceof DomainSwitcher) {
                // 添加到页面
                TestSwitcher testSwitcher = new TestSwitcher(this, null);
                testSwitcher.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                testSwitcher.init((CheckSwitcher) switcher);
                addresscover_layout.addView(testSwitcher);
            }
        }
        // The master switches are looked up here, and initListener uses them, so onCreate must
        // call initView before initListener.
        mTestSwitchAll = findViewById(R.id.test_all);
        secondEnvTestSwitchers = findViewById(R.id.second_env_test);
        serverTestSwitchers = findViewById(R.id.server_env_test);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == null) {
            return;
        }
        LogUtils.d(TAG, "Switch is changed, isSwitchOn = " + isChecked);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.equals(mTitleBar.getTitleView())) {
            finish();
        }
        oldUserTestAddressState = SwitcherManager.getSwitchState("user_testaddress");
        switch (v.getId()) {
            case R.id.test_all: {
                // SwitchCompat toggles itself before its click listener runs, so isChecked()
                // already holds the new state and isOpenAll briefly holds its negation. Turning
                // the switch on gives isChecked true and isOpenAll false, so the other groups and
                // masters go off, the normal rows go on, and isOpenAll ends true. Turning it off
                // gives isOpenAll true, the branch is skipped, and the normal rows go off.
                isOpenAll = !mTestSwitchAll.isChecked();
                if (!isOpenAll) {
                    isOpenSecondEnv = false;
                    isOpenServer = false;
                    openAllTestSwitch(isOpenSecondEnv, DomainSwitcherType.SECOND_ENV);
                    openAllTestSwitch(isOpenServer, DomainSwitcherType.SERVER);
                    secondEnvTestSwitchers.setChecked(isOpenSecondEnv);
                    serverTestSwitchers.setChecked(isOpenServer);
                }
                openAllTestSwitch(!isOpenAll, DomainSwitcherType.NORMAL);
                isOpenAll = !isOpenAll;
            }
            break;

            case R.id.second_env_test: {
                // Same pattern: turning second-env on forces the normal and server groups and
                // their masters off; turning it off only clears the second-env rows.
                isOpenSecondEnv = !secondEnvTestSwitchers.isChecked();
                if (!isOpenSecondEnv) {
                    isOpenAll = false;
                    isOpenServer = false;
                    openAllTestSwitch(isOpenAll, DomainSwitcherType.NORMAL);
                    openAllTestSwitch(isOpenServer, DomainSwitcherType.SERVER);
                    mTestSwitchAll.setChecked(isOpenAll);
                    serverTestSwitchers.setChecked(isOpenServer);
                }
                openAllTestSwitch(!isOpenSecondEnv, DomainSwitcherType.SECOND_ENV);
                isOpenSecondEnv = !isOpenSecondEnv;
            }
            break;

            case R.id.server_env_test: {
                // Same pattern for the server group: turning it on forces the normal and
                // second-env groups off.
                isOpenServer = !serverTestSwitchers.isChecked();
                if (!isOpenServer) {
                    isOpenAll = false;
                    isOpenSecondEnv = false;
                    openAllTestSwitch(isOpenAll, DomainSwitcherType.NORMAL);
                    openAllTestSwitch(isOpenSecondEnv, DomainSwitcherType.SECOND_ENV);
                    mTestSwitchAll.setChecked(isOpenAll);
                    secondEnvTestSwitchers.setChecked(isOpenSecondEnv);
                }

                openAllTestSwitch(!isOpenServer, DomainSwitcherType.SERVER);
                isOpenServer = !isOpenServer;
            }
            break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_address);
        initView();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static teardown on SwitcherManager, run after the base class teardown.
        SwitcherManager.onDestroy();
    }

    @Override
    public void onStart() {
        // Lifecycle, key and touch overrides report to the NBS instrumentation and otherwise defer
        // to super.
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
