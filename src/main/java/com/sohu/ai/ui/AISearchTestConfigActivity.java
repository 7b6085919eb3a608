/*
 * Debug screen for AI search settings. onCreate inflates the view binding, then initView adds
 * local switch rows whose listeners write LocalSwitchVariable flags and fills the config input
 * views. initListener routes the button clicks to onClick, which dispatches by view id to
 * handlers. Each handler reads an input view, validates it, and then either writes a static field
 * in AISearchConstants or shows an MD5 of the text, reporting the outcome in infoText. Lifecycle,
 * key and touch callbacks report to the NBS instrumentation around their super calls.
 */
package com.sohu.ai.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sohu.ai.ui.util.Md5Utils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.R;
import com.sohu.ai.channel.constant.AISearchConstants;
import com.sohu.ai.databinding.ActAiTestConfigBinding;
import com.sohu.ai.models.switches.CheckSwitcher;
import com.sohu.ai.models.switches.LocalSwitchVariable;
import com.sohu.ai.models.switches.LocalSwitcher;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.ui.view.TestSwitcher;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;

@NBSInstrumented
public class AISearchTestConfigActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AISearchTestConfigActivity";
    int testSeed = 0;

    /**
     * Assigned in onCreate before initView and initListener, which both dereference it; it is null
     * until then.
     */
    private ActAiTestConfigBinding mViewBinding;

    /**
     * Adds one local switch row to contentLayout. Its initial checked state is read from AdPrivacyPreferenceTools
     * under key and is false when nothing is stored. The listener writes the matching
     * LocalSwitchVariable.
     */
    private void addSwitcher(String key, String title, String on, String off, boolean defaultCheck, TestSwitcher.SwitchListener listener) {
        // LocalSwitcher receives the off label before the on label, the reverse of this method's
        // parameter order.
        CheckSwitcher checkSwitcher = new LocalSwitcher(key, title, off, on);
        checkSwitcher.setSwitchListener(listener);
        TestSwitcher testSwitcher = new TestSwitcher(this, null);
        testSwitcher.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        testSwitcher.init(checkSwitcher);
        mViewBinding.contentLayout.addView(testSwitcher);
        testSwitcher.setChecked(AdPrivacyPreferenceTools.getBooleanValue(this, key, false));
    }

    @Override
    protected void initListener() {
        mViewBinding.titleBar.getTitleView().setOnClickListener(this);
        mViewBinding.secondButton.setOnClickListener(this);
        mViewBinding.thirdButton.setOnClickListener(this);
        mViewBinding.sixthButton.setOnClickListener(this);
        mViewBinding.fourthButton.setOnClickListener(this);
        mViewBinding.fifthButton.setOnClickListener(this);
        mViewBinding.firstButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mViewBinding.titleBar.setTitleDrawableLeftTitleInfo(R.string.ai_test_config_title, 0);

        // The key string names both the switch and its stored checked state; renaming a key makes
        // its row start unchecked, because the preference read falls back to false.
        addSwitcher("ai_search_show_test_into", getResources().getString(R.string.ai_search_show_test_into), getResources().getString(R.string.ai_search_show_test_into_on), getResources().getString(R.string.ai_search_show_test_into_off), LocalSwitchVariable.isShowAiSearchTestInfo(), new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean isChecked, boolean needUpdateUItoUser) {
                LocalSwitchVariable.setShowAiSearchTestInfo(isChecked);
            }
        });
        addSwitcher("ai_search_force_need_login", getResources().getString(R.string.ai_search_force_need_login), getResources().getString(R.string.ai_search_force_need_login_on), getResources().getString(R.string.ai_search_force_need_login_off), LocalSwitchVariable.isIsAISearchForceNeedLogin(), new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean isChecked, boolean needUpdateUItoUser) {
                LocalSwitchVariable.setIsAISearchForceNeedLogin(isChecked);
            }
        });
        addSwitcher("ai_search_unlogin", "允许不登录使用AI搜索", "允许不登录使用AI搜索", "按照总控配置", LocalSwitchVariable.isIsAllowUnloginAISearch(), new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean isChecked, boolean needUpdateUItoUser) {
                LocalSwitchVariable.setIsAllowUnloginAISearch(isChecked);
            }
        });
        addSwitcher("ai_search_gen_video_title", "忽略AI生成标题入口总控配置", "打开AI生成标题入口", "按照总控配置", LocalSwitchVariable.isIsIgnoreServerAIGenTitle(), new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean isChecked, boolean needUpdateUItoUser) {
                LocalSwitchVariable.setIsIgnoreServerAIGenTitle(isChecked);
            }
        });
        addSwitcher("ai_search_msg_received_break", getResources().getString(R.string.ai_search_msg_received_break), getResources().getString(R.string.ai_search_msg_received_break_on), getResources().getString(R.string.ai_search_msg_received_break_off), LocalSwitchVariable.isIsAISearchReceiveMsgBreak(), new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean isChecked, boolean needUpdateUItoUser) {
                LocalSwitchVariable.setReceiveMsgBreak(isChecked);
            }
        });

        addSwitcher("AI_SEARCH_PIC_SCAN_UPLOAD_FAIL", getResources().getString(R.string.ai_search_upload_pic), getResources().getString(R.string.ai_search_upload_fail), getResources().getString(R.string.ai_search_upload_success), LocalSwitchVariable.isIsAISearchPicScanUploadFail(), new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean isChecked, boolean needUpdateUItoUser) {
                LocalSwitchVariable.setIsAISearchPicScanUploadFail(isChecked);
            }
        });

        addSwitcher("AI_SEARCH_VOICE_UPLOAD_FAIL", getResources().getString(R.string.ai_search_upload_voice), getResources().getString(R.string.ai_search_upload_voice_fail), getResources().getString(R.string.ai_search_upload_voice_success), LocalSwitchVariable.isIsAISearchVoiceUploadFail(), new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean isChecked, boolean needUpdateUItoUser) {
                LocalSwitchVariable.setIsAISearchVoiceUploadFail(isChecked);
            }
        });

        // This field is backed by AISearchConstants.firstPacketTimeoutSeconds, the same field
        // onUpdateTimeout writes.
        mViewBinding.firstConfigView.setContent("首包超时（单位秒）", String.valueOf(AISearchConstants.firstPacketTimeoutSeconds), "设置首包超时(>=5秒),重启app无效");
        mViewBinding.secondConfigView.setContent("包间超时（单位毫秒）", String.valueOf(AISearchConstants.requestTimeoutMs), "设置包间超时(>=3000毫秒),重启app无效");
        mViewBinding.fourthConfigView.setContent("AI搜索答案", "", "预置搜索结果(json字符串)");
        // Takes a raw string; onUpdateEncode passes it unchanged to
        // Md5Utils.md5 (32 hex digits).
        mViewBinding.thirdConfigView.setContent("AI搜索加密字符串EncodeMd5", "", "原始字符串(UIDEncrypted + Userid + SEARCH_AI_MD5_CODE + timeStamp)");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Closing does not return early: the id switch below still runs, and the exit
        // instrumentation call after it is reached on every path.
        if (v.equals(mViewBinding.titleBar.getTitleView())) {
            finish();
        }

        // Button numbers and input view numbers do not line up: fifth_button saves
        // firstConfigView, sixth_button saves secondConfigView and third_button encodes
        // thirdConfigView.
        switch (v.getId()) {
            case R.id.first_button:
                onJump2();
                break;
            case R.id.second_button:
                onJump3();
                break;
            case R.id.fifth_button:
                onUpdateTimeout();
                break;
            case R.id.sixth_button:
                onUpdateInnerTimeout();
                break;
            case R.id.fourth_button:
                onUpdateText();
                break;
            case R.id.third_button:
                onUpdateEncode();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The begin and end instrumentation calls bracket the whole creation, including binding
        // inflation, view setup and listener setup.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        mViewBinding = ActAiTestConfigBinding.inflate(LayoutInflater.from(this));
        setContentView(mViewBinding.getRoot());
        initView();
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void onJump2() {
    }

    void onJump3() {
        ThreadPoolManager.getInstance().addNormalTask(() -> {
        });

    }

    void onUpdateEncode() {
        // Whatever the view holds, including an empty string, is passed to md5; any exception it
        // throws is logged and shown as an invalid-content message instead of ending the screen.
        String content = mViewBinding.thirdConfigView.getInputContent();
        try {
            String realEncode = Md5Utils.md5(content);
            mViewBinding.infoText.setText("加密后字符串" + realEncode);
        } catch (Exception e) {
            LogUtils.e(TAG, "onUpdateEncode ", e);
            mViewBinding.infoText.setText("内容格式非法，加密失败");
        }
    }

    void onUpdateInnerTimeout() {
        String content = mViewBinding.secondConfigView.getInputContent();
        try {
            // parseInt does not trim and fails on empty text, non-digit text, or values outside
            // int range such as "3000000000"; all of these land in the catch with the
            // invalid-format message.
            int costTime = Integer.parseInt(content);
            // Values under 3000 ms are rejected. For example, "800" is refused and "3500" is
            // stored.
            if (costTime < 3000) {
                mViewBinding.infoText.setText("设置时间过短");
            } else {
                // Only this static field is assigned; nothing here writes the value to storage.
                AISearchConstants.requestTimeoutMs = costTime;
                mViewBinding.infoText.setText("设置AI搜索答案包间超时成功, 包间超时毫秒数=" + AISearchConstants.requestTimeoutMs + ", 重启app无效");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "onUpdateInnerTimeout ", e);
            mViewBinding.infoText.setText("内容格式非法 ");
        }
    }

    void onUpdateText() {
        mViewBinding.fourthConfigView.getInputContent();
    }

    void onUpdateTimeout() {
        String content = mViewBinding.firstConfigView.getInputContent();
        try {
            // " 5" with a leading space fails here because parseInt does not trim, while "-2"
            // parses and is then rejected by the minimum check below.
            int costTime = Integer.parseInt(content);
            // Values under 5 seconds are rejected. For example, "3" is refused and "5" is stored.
            if (costTime < 5) {
                mViewBinding.infoText.setText("设置时间过短");
            } else {
                AISearchConstants.firstPacketTimeoutSeconds = costTime;
                mViewBinding.infoText.setText("设置AI搜索答案首包超时成功, 首包超时秒数=" + AISearchConstants.firstPacketTimeoutSeconds + ", 重启app无效");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "onUpdateTimeout ", e);
            mViewBinding.infoText.setText("内容格式非法 ");
        }
    }


    @Override
    public void onStart() {
        // Start, resume and restart wrap super in paired begin and end instrumentation calls; stop
        // reports once before super.
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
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
        // Key presses and touch events are reported first and then passed on unchanged, so the
        // return values are those of the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
