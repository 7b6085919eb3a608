/*
 * Builds and holds the in-memory set of debug switches for a test settings screen. initSwitchState
 * reads each key in DebugConfigKeys.keys from AdPrivacyPreferenceTools into stateMap. It then
 * fills the static switchers list with domain, local and click switchers, and replays each check
 * switcher's listener with its loaded state so that dependent globals match the saved settings.
 * The constructor must run after that: it binds click actions on the static click switchers to the
 * given activity, and does nothing while the list is empty. getSwitchState and setSwitchState read
 * and write stateMap, and onDestroy drops the activity reference.
 */
package com.sohu.ai.models.switches;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.AppBootstrap;
import com.sohu.ai.R;
import com.sohu.ai.log.util.DebugConfigKeys;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.system.BootStrapManager;
import com.sohu.ai.system.IntentTools;
import com.sohu.ai.system.LogSwitch;
import com.sohu.ai.system.WebViewLauncher;
import com.sohu.ai.ui.listener.ClickProxy;
import com.sohu.ai.ui.login.LoginActivity;
import com.sohu.ai.ui.login.LoginParams;
import com.sohu.ai.ui.login.PassportSdkManager;
import com.sohu.ai.ui.login.enums.LoginStyle;
import com.sohu.ai.ui.util.Md5Utils;
import com.sohu.ai.ui.view.TestSwitcher;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static, so every instance and every static call shares one switch list, one state
 * map and one activity reference.
 */
@NBSInstrumented
public class SwitcherManager {

    private static final String TAG = "SwitcherManager";

    /**
     * Switch key to its current state. It is filled from AdPrivacyPreferenceTools in initSwitchState and updated
     * through setSwitchState.
     */
    private static Map<String, Boolean> stateMap = new HashMap<>();
    /**
     * Every switcher in the order initSwitchState adds it; getAllSwitchers returns this same list.
     * initSwitchState only appends and never clears it, so each call adds another full set of
     * entries.
     */
    private static List<AbsSohuSwitcher> switchers = new ArrayList<AbsSohuSwitcher>();
    /**
     * Static, so the click listeners read whichever activity the most recent constructor stored,
     * at the moment of the click. onDestroy sets it back to null.
     */
    private static Activity activity;

    /**
     * These click switchers are created in initSwitchState and only get their click actions in the
     * constructor. They stay null until initSwitchState has run.
     */
    private static ClickSwitcher idsSettingSwitcher;
    private static ClickSwitcher testConfigSwitcher;
    private static ClickSwitcher aiTestConfigSwitcher;
    private static ClickSwitcher webviewSwitcher;
    private static ClickSwitcher webviewLocalSwitcher;
    private static ClickSwitcher loginSwitcher;
    private static ClickSwitcher settingSwitcher;

    private static boolean testLivePlay2 = true;

    /**
     * Wires each click switcher to open its screen from the given activity. The empty-list check
     * guards the dereferences below: before initSwitchState the click switcher fields are still
     * null, so the constructor returns early and stores nothing.
     */
    public SwitcherManager(Activity activity) {
        if (!CollectionUtils.isEmpty(switchers)) {
            // Writes the static field through the instance. A later constructor call replaces the
            // activity used by all listeners, including those bound earlier.
            this.activity = activity;
        } else {
            return;
        }

        // The enter and exit calls bracket each click handler so the instrumentation hooks see the
        // start and end of the action. The activity is read through the static field when the
        // click happens, not when the listener is made.
        idsSettingSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                Intent intent = IntentTools.buildIdDisplayTestIntent(SwitcherManager.this.activity);
                SwitcherManager.this.activity.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        aiTestConfigSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                Intent intent = IntentTools.buildAiSearchTestConfigIntent(SwitcherManager.this.activity);
                SwitcherManager.this.activity.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        testConfigSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                Intent intent = IntentTools.buildTestConfigIntent(SwitcherManager.this.activity);
                SwitcherManager.this.activity.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Unlike the first three click switchers, the four below wrap their listener in ClickProxy
        // before setting it.
        webviewSwitcher.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Opens a fixed remote page with false and an empty string, passing the share-from
                // value as given.
                WebViewLauncher.openWebPageWithShareFrom(
                        SwitcherManager.this.activity,
                        "https://www.w3school.com.cn/tiy/t.asp?f=eg_html_basic",
                        false, "", -13560);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        webviewLocalSwitcher.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                // Same launcher as above, but pointed at an HTML file in the app's assets through
                // the android_asset file URL, with its own share-from value.
                WebViewLauncher.openWebPageWithShareFrom(
                        SwitcherManager.this.activity,
                        "file:///android_asset/H5Test.html",
                        false, "", -13562);
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        loginSwitcher.setOnClickListener(new ClickProxy(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            // A full-style login request with an unknown origin, no extra data and the final flag
            // set to true. IntentTools starts the login screen from the current activity.
            LoginParams loginParams = new LoginParams(
                    LoginStyle.STYLE_FULL,
                    LoginActivity.LoginFrom.UNKNOW, null, true);
            IntentTools.startLoginActivity(SwitcherManager.this.activity, loginParams);
            NBSActionInstrumentation.onClickEventExit();
        }));

        settingSwitcher.setOnClickListener(new ClickProxy(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            IntentTools.startPersonalInfoActivity(SwitcherManager.this.activity);
            NBSActionInstrumentation.onClickEventExit();
        }));
    }

    /**
     * Never yields null despite the boxed return type. A key that is absent from stateMap, or
     * mapped to null, reads as false through toBoolean.
     */
    public static Boolean getSwitchState(String key) {
        return toBoolean(stateMap.get(key));
    }

    private static boolean toBoolean(Boolean b) {
        return b == null ? false : b;
    }

    /**
     * Only changes the in-memory map. The shown code neither writes the value back to
     * AdPrivacyPreferenceTools nor calls any switch listener.
     */
    public static void setSwitchState(String key, boolean value) {
        stateMap.put(key, value);
    }

    /**
     * Clears the shared reference so the static field no longer holds the finished activity. Any
     * click handled afterwards would read a null activity.
     */
    public static void onDestroy() {
        SwitcherManager.activity = null;
    }

    /**
     * Must run before the constructor and before getAllSwitchers is useful. Uses context both for
     * stored preferences and for the string resources that label each switcher.
     */
    public static void initSwitchState(Context context) {
        ///////// load data

        // init default state
        for (String key : DebugConfigKeys.keys) {
            // Each debug key starts from its persisted boolean, with false when nothing is stored.
            // This becomes the state replayed to the listeners at the end of the method.
            boolean defaultState = AdPrivacyPreferenceTools.getBooleanValue(context, key, false);
            stateMap.put(key, defaultState);
        }

        ///////// init list
        DomainSwitcher testApiSwitcher;

        // Testaddress.
        testApiSwitcher = new DomainSwitcher("fat_testaddress", "模拟测试环境",
                "https://api.tv.video-service.example", "https://api.tv.video-service.example");
        // The three fixed-pair switchers below are all tagged SERVER via clearAndSetDomainType.
        testApiSwitcher.clearAndSetDomainType(DomainSwitcher.DomainSwitcherType.SERVER);
        switchers.add(testApiSwitcher);

        testApiSwitcher = new DomainSwitcher("fat2_testaddress", "预发布环境",
                "https://api.tv.video-service.example", "https://api.tv.video-service.example");
        testApiSwitcher.clearAndSetDomainType(DomainSwitcher.DomainSwitcherType.SERVER);
        switchers.add(testApiSwitcher);

        testApiSwitcher = new DomainSwitcher("uat_testaddress", "模拟线上环境",
                "https://api.tv.video-service.example", "https://api.tv.video-service.example");
        testApiSwitcher.clearAndSetDomainType(DomainSwitcher.DomainSwitcherType.SERVER);
        switchers.add(testApiSwitcher);
        Map<String, String> map;

        // Each map entry pairs one address with another for this switcher. Because this is a
        // HashMap, a repeated key, such as the keyword search address put twice here, only
        // overwrites the earlier entry, so the map holds one pair per distinct key.
        map = new HashMap<>();
        map.put("https://api.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://score.my.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://m.so.tv.video-service.example/search/new/keyword", "https://api.tv.video-service.example");
        map.put("https://push.my.tv.video-service.example/v4/pgc", "https://api.tv.video-service.example");
        map.put("https://push.my.tv.video-service.example/v4/chase", "https://api.tv.video-service.example");
        map.put("https://rc.vrs.video-service.example", "https://api.tv.video-service.example");
        map.put("https://api.tv.video-service.example/agg", "https://api.tv.video-service.example");
        map.put("https://api.my.tv.video-service.example/v2/audio/", "https://api.tv.video-service.example");
        map.put("https://m.so.tv.video-service.example/search/new/keyword", "https://api.tv.video-service.example");
        map.put("https://m.so.tv.video-service.example/search", "https://api.tv.video-service.example");
        map.put("https://m.so.tv.video-service.example/search/v1", "https://api.tv.video-service.example");

        // The title comes from resources; the key is what ties this switcher to an entry in
        // stateMap.
        testApiSwitcher = new DomainSwitcher("api_second_address", context.getResources().getString(R.string.setting_api_second_list_title), map);
        testApiSwitcher.clearAndSetDomainType(DomainSwitcher.DomainSwitcherType.SECOND_ENV);
        switchers.add(testApiSwitcher);

        map = new HashMap<>();
        map.put("https://usr.mb.hd.video-service.example/a/m_message", "https://api.tv.video-service.example");
        map.put("https://usr.mb.hd.video-service.example/rec", "https://api.tv.video-service.example");
        map.put("https://usr.mb.hd.video-service.example", "https://api.tv.video-service.example");
        map.put("https://usr.mb.hd.video-service.example/v7", "https://api.tv.video-service.example");
        map.put("https://my.tv.video-service.example/user/a/media", "https://api.tv.video-service.example");
        map.put("https://my.tv.video-service.example/user", "https://api.tv.video-service.example");
        map.put("https://api.passport.video-service.example", "https://tst.passport.video-service.example");
        map.put("https://hd.my.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://msgsetting.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://push.my.tv.video-service.example/pushmaker", "https://api.tv.video-service.example");
        map.put("https://my.tv.video-service.example/user/a/bookmark", "https://api.tv.video-service.example");
        map.put("https://api.my.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://coop.store.video-service.example/isp", "https://api.tv.video-service.example");
        map.put("https://coop.store.video-service.example", "https://api.tv.video-service.example");
        map.put("https://my.tv.video-service.example/user/a/wvideo", "https://api.tv.video-service.example");
        map.put("https://push.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://pol.passport.video-service.example", "https://api.tv.video-service.example");
        map.put("https://m.so.tv.video-service.example/search/box?", "https://api.tv.video-service.example");
        //ai search
        map.put("https://api.my.tv.video-service.example/ai", "https://api.tv.video-service.example");

        map.put("https://usr.mb.hd.video-service.example/", "https://api.tv.video-service.example");
        map.put("https://privacy.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://odin.video-service.example", "https://api.tv.video-service.example");
        //预生成
        map.put("https://api.my.tv.video-service.example/precreate", "https://api.tv.video-service.example");
        map.put("https://m.so.tv.video-service.example/search/userrec", "https://api.tv.video-service.example");
        // Listener for the user switcher. Checked turns on the local user-test flag and the
        // alternate app key, calls the passport debug switch with the inverse value, and
        // reconfigures recording. It runs both on user changes and on the startup replay.
        DomainSwitcher userSwitcher = new DomainSwitcher("user_testaddress", context.getResources().getString(R.string.setting_user_list_title), map);
        userSwitcher.setSwitchListener(new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean checked, boolean fromInit) {
                LocalSwitchVariable.setIsUserTestOpen(checked);
                GidTools.setAPPKEY(checked);
                PassportSdkManager.getInstance().debugSwitch(context, !checked, "YOUR_PASSPORT_APP_ID");
                AppBootstrap.configureRecording(context);
            }
        });
        // Unlike the earlier switchers, which call clearAndSetDomainType, this one uses
        // addDomainSwitcherType to gain the SECOND_ENV type.
        userSwitcher.addDomainSwitcherType(DomainSwitcher.DomainSwitcherType.SECOND_ENV);
        switchers.add(userSwitcher);

        // The same address appears more than once among the keys here. Each repeat just replaces
        // the earlier pair with an identical value.
        map = new HashMap<>();
        map.put("https://api.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://sp.qf.media-partner.example/sohupgc/", "https://api.tv.video-service.example");
        map.put("https://score.my.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://m.film.video-service.example", "https://api.tv.video-service.example");
        map.put("https://usr.mb.hd.video-service.example/getuid.json", "https://rc.app.tv.video-service.example/getuid.json");
        map.put("https://hd.my.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://my.tv.video-service.example/user/a/wvideo", "https://api.tv.video-service.example");
        map.put("https://my.tv.video-service.example/user/a/rvideo/shareVideoList", "https://api.tv.video-service.example");
        map.put("https://my.tv.video-service.example/user/a/media", "https://api.tv.video-service.example");
        map.put("https://feedback.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://fans.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://api.tv.video-service.example/agg", "https://api.tv.video-service.example");
        map.put("https://vote.biz.static-host.example", "https://api.tv.video-service.example");
        map.put("https://api.tv.video-service.example/agg", "https://api.tv.video-service.example");
        map.put("https://api.store.video-service.example", "https://api.tv.video-service.example");
        map.put("https://my.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://my.tv.video-service.example/user/a/rvideo", "https://api.tv.video-service.example");
        map.put("https://api.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://api.my.tv.video-service.example/subject", "https://api.tv.video-service.example");
        map.put("https://api.my.tv.video-service.example/v2/audio", "https://api.tv.video-service.example");
        map.put("https://voice.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://my.tv.video-service.example/cra", "https://api.tv.video-service.example");
        testApiSwitcher = new DomainSwitcher("api_testaddress", context.getResources().getString(R.string.setting_api_list_title), map);
        switchers.add(testApiSwitcher);

        CheckSwitcher testStatisticSwitcher;
        // Declared as CheckSwitcher, so it takes part in the listener replay at the end of
        // initSwitchState. Its listener passes the checked state straight to
        // LocalSwitchVariable.initStatisticTest.
        testStatisticSwitcher = new DomainSwitcher("is_statistic_test",
                context.getResources().getString(R.string.setting_statistic_switcher),
                "https://mb.hd.video-service-cn.example/mc.gif", "https://stat.m.tv.video-service.example/mc.gif");
        testStatisticSwitcher.setSwitchListener(new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean checked, boolean fromInit) {
                LocalSwitchVariable.initStatisticTest(checked);
            }
        });

        switchers.add(testStatisticSwitcher);

        // push
        map = new HashMap<>();
        map.put("https://api.tv.video-service.example", "https://api.tv.video-service.example");
        testApiSwitcher = new DomainSwitcher("push_testaddress", context.getResources().getString(R.string.setting_push_list_title), map);
        switchers.add(testApiSwitcher);

        // server
        testApiSwitcher = new DomainSwitcher("server_control_testaddress",
                context.getResources().getString(R.string.setting_server),
                "https://api.tv.video-service.example", "https://api.tv.video-service.example");
        // Resets the DAU time and fetches bootstrap data again only on a real toggle. During the
        // startup replay fromInit is true, so no fetch happens at launch.
        testApiSwitcher.setSwitchListener(new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean checked, boolean fromInit) {
                if (!fromInit) {
                    BootStrapManager.getInstance().resetDauTime();
                    BootStrapManager.getInstance().fetchBootStrapForDau();
                }
            }
        });
        switchers.add(testApiSwitcher);

        // category
        map = new HashMap<>();
        map.put("https://api.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://rc.vrs.video-service.example", "https://api.tv.video-service.example");
        testApiSwitcher = new DomainSwitcher("category_testaddress", context.getResources().getString(R.string.setting_category_list_title), map);
        switchers.add(testApiSwitcher);

        testApiSwitcher = new DomainSwitcher("is_comment_test",
                context.getResources().getString(R.string.setting_comment_switcher),
                "https://api.my.tv.video-service.example", "https://api.tv.video-service.example");
        testApiSwitcher.setSwitchListener(new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean checked, boolean fromInit) {
                // Checked selects the first of the two literal addresses and unchecked the second.
                // The chosen address is stored in LocalSwitchVariable.
                LocalSwitchVariable.setCommentAddress(checked ? "https://api.tv.video-service.example" : "https://api.my.tv.video-service.example");
            }
        });
        switchers.add(testApiSwitcher);

        // search
        map = new HashMap<>();
        map.put("https://api.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://tip.tv.video-service.example", "https://api.tv.video-service.example");
        map.put("https://m.so.tv.video-service.example/search/new/keyword", "https://api.tv.video-service.example");
        map.put("https://api.tv.video-service.example/v4/search", "https://api.tv.video-service.example");
        map.put("https://m.so.tv.video-service.example/search", "https://api.tv.video-service.example");
        testApiSwitcher = new DomainSwitcher("search_testaddress", context.getResources().getString(R.string.setting_search_list_title), map);
        // Lambda form of the same SwitchListener interface; only the search-test flag is updated.
        testApiSwitcher.setSwitchListener((checked, fromInit) -> {
            LocalSwitchVariable.setSearchTestOpen(checked);
        });
        switchers.add(testApiSwitcher);

        // upgrade
        testApiSwitcher = new DomainSwitcher("upgrade_testaddress",
                context.getResources().getString(R.string.setting_upgrade_switcher),
                "https://api.tv.video-service.example/mobile_user", "https://api.tv.video-service.example");
        testApiSwitcher.setSwitchListener(new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean checked, boolean fromInit) {
                LocalSwitchVariable.setIsUseUpdateTestAddress(checked);
            }
        });
        switchers.add(testApiSwitcher);

        // 曝光上传数量设置
        CheckSwitcher exposeNumSwitcher = new LocalSwitcher("expose_num_switcher", context.getResources().getString(R.string.setting_expose_title),
                context.getResources().getString(R.string.setting_expose_num),
                context.getResources().getString(R.string.setting_expose_num_tip));
        exposeNumSwitcher.setSwitchListener(new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean checked, boolean fromInit) {
                LocalSwitchVariable.setExposeNumTest(checked);
            }
        });
        switchers.add(exposeNumSwitcher);

        // 调试日志开关
        CheckSwitcher logSwitcher = new LocalSwitcher("log_switch", context.getResources().getString(R.string.setting_log_title),
                context.getResources().getString(R.string.setting_log_open),
                context.getResources().getString(R.string.setting_log_close));
        logSwitcher.setSwitchListener(new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean checked, boolean fromInit) {
                // Both branches pass false. The only difference is that the startup replay of an
                // unchecked switch leaves LogSwitch untouched, while any other case sets it to
                // false.
                if (checked) {
                    LogSwitch.set(false);
                } else {
                    // 首次初始化不修改
                    if (!fromInit) {
                        LogSwitch.set(Boolean.valueOf("false"));
                    }
                }
            }
        });
        switchers.add(logSwitcher);

        // 统计文本加密开关
        CheckSwitcher statisticEncryptSwitcher = new LocalSwitcher("is_statistic_test_encrypt",
                context.getResources().getString(R.string.setting_statistic_encrypt_switcher),
                context.getResources().getString(R.string.setting_statistic_encrypt_close),
                context.getResources().getString(R.string.setting_statistic_encrypt_open));
        // Inverted mapping: checked passes false to initStatisticTestEncrypt and unchecked passes
        // true. For example, a stored value of true for this key leads to false on replay.
        statisticEncryptSwitcher.setSwitchListener((checked, fromInit) -> {
            LocalSwitchVariable.initStatisticTestEncrypt(!checked);
        });
        switchers.add(statisticEncryptSwitcher);

        // 统计立即发送开关
        CheckSwitcher statisticImmediatelySwitch = new LocalSwitcher("is_statistic_mode_immediately",
                context.getResources().getString(R.string.setting_statistic_immediately_switcher),
                context.getResources().getString(R.string.setting_statistic_mode_close),
                context.getResources().getString(R.string.setting_statistic_mode_open));
        // Keeps the local flag and StatisticManager's immediate send mode in step; both receive
        // the same checked value.
        statisticImmediatelySwitch.setSwitchListener((checked, fromInit) -> {
            LocalSwitchVariable.setStatisticImmediatelyMode(checked);
            StatisticManager.setTestSendModeImmediatelyOpen(checked);
        });
        switchers.add(statisticImmediatelySwitch);
        // 统计批量发送开关
        CheckSwitcher statisticBatchSwitch = new LocalSwitcher("is_statistic_batch_mode",
                context.getResources().getString(R.string.setting_statistic_batch_switcher),
                context.getResources().getString(R.string.setting_statistic_batch_mode_close),
                context.getResources().getString(R.string.setting_statistic_batch_mode_open));
        // Same pattern as the immediate switch, but for batch mode. The two switches are
        // independent, so both modes can be on at once.
        statisticBatchSwitch.setSwitchListener((checked, fromInit) -> {
            LocalSwitchVariable.setStatisticBatchMode(checked);
            StatisticManager.setTestSendModeBatchOpen(checked);
        });
        switchers.add(statisticBatchSwitch);



        //强制让socket返回失败
        CheckSwitcher remoteOrderSwitch = new LocalSwitcher("isForceSocketFail",
                context.getResources().getString(R.string.setting_force_socket_fail_title),
                context.getResources().getString(R.string.on),
                context.getResources().getString(R.string.off_));
        // Only records the checked state in LocalSwitchVariable.setForceSocketFail; the shown code
        // does nothing else with it.
        remoteOrderSwitch.setSwitchListener((checked, fromInit) -> {
            LocalSwitchVariable.setForceSocketFail(checked);
        });
        switchers.add(remoteOrderSwitch);

        // 对接ai search的自定义uid开关
        CheckSwitcher setCustomUidSwitcher = new LocalSwitcher("set_custom_uid_test",
                context.getResources().getString(R.string.setting_custom_uid_title),
                context.getResources().getString(R.string.setting_custom_uid_open),
                context.getResources().getString(R.string.setting_custom_uid_close));
        // When checked and no string setting is stored, the user token is seeded with the MD5 of
        // the current time in whole seconds. For example, 12345 ms gives 12, which is hashed as
        // "12". An existing value is kept, and unchecking only clears the flag.
        setCustomUidSwitcher.setSwitchListener((checked, fromInit) -> {
            LocalSwitchVariable.setHasCustomUid(checked);
            if (checked) {
                if (StringUtils.isEmpty(AdPrivacyPreferenceTools.getStringSetting(context))) {
                    AdPrivacyPreferenceTools.setUserToken(context, Md5Utils.md5(String.valueOf(System.currentTimeMillis() / 1000)));
                }
            }
        });
        switchers.add(setCustomUidSwitcher);

        // ai search 测试信息浮层
        CheckSwitcher showAiSearchTestInfoSwitcher = new LocalSwitcher("ai_search_show_test_into",
                context.getResources().getString(R.string.setting_ai_search_info_floating_layer),
                context.getResources().getString(R.string.setting_ai_search_info_floating_layer_open),
                context.getResources().getString(R.string.setting_ai_search_info_floating_layer_close));
        showAiSearchTestInfoSwitcher.setSwitchListener(new TestSwitcher.SwitchListener() {
            @Override
            public void onSwitchChanged(boolean checked, boolean fromInit) {
                LocalSwitchVariable.setShowAiSearchTestInfo(checked);
            }
        });
        switchers.add(showAiSearchTestInfoSwitcher);

        //点击按钮
        idsSettingSwitcher = new ClickSwitcher(context.getResources().getString(R.string.setting_ids_title));
        switchers.add(idsSettingSwitcher);

        aiTestConfigSwitcher = new ClickSwitcher(context.getResources().getString(R.string.setting_ai_config_title));
        switchers.add(aiTestConfigSwitcher);

        testConfigSwitcher = new ClickSwitcher(context.getResources().getString(R.string.setting_test_config_title));
        switchers.add(testConfigSwitcher);

        webviewSwitcher = new ClickSwitcher(context.getResources().getString(R.string.setting_test_webview_title));
        switchers.add(webviewSwitcher);

        webviewLocalSwitcher = new ClickSwitcher(context.getResources().getString(R.string.setting_test_webview_local_title));
        switchers.add(webviewLocalSwitcher);

        loginSwitcher = new ClickSwitcher(context.getResources().getString(R.string.setting_test_login_title));
        switchers.add(loginSwitcher);

        settingSwitcher = new ClickSwitcher(context.getResources().getString(R.string.setting_test_setting_title));
        switchers.add(settingSwitcher);


        // stateMap is never null here. The replay runs only when at least one key was loaded, and
        // it then visits every check switcher in list order, so listeners fire in the order they
        // were added.
        if (stateMap != null && stateMap.size() > 0) {
            for (AbsSohuSwitcher switcher : switchers) {
                if (switcher instanceof CheckSwitcher) {
                    ((CheckSwitcher) switcher).getSwitchListener().onSwitchChanged(toBoolean(stateMap.get(switcher.key)), true);
                }
            }
        }
    }

    /**
     * Returns the shared static list itself, so callers see, and could change, the same entries
     * the manager uses.
     */
    public List<AbsSohuSwitcher> getAllSwitchers() {
        return switchers;
    }
}
