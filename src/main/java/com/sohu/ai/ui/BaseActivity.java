/*
 * Shared base for the app's activities: it logs page entry and exit with exposure and stay times,
 * keeps a process-wide screen-state cache in line with configuration changes, styles the status
 * bar and notch area, and wires swipe-to-close gestures. Lifecycle callbacks drive it. onCreate
 * records the current and previous page ids, applies orientation and subscribes to re-orientation
 * events. onResume rebinds the shared swipe handler and restarts exposure timing, onPause stops
 * the timing, and onDestroy unsubscribes and sends the exit log. Screen changes flow from
 * onConfigurationChanged and onResume into the ScreenManager singleton and out as LiveDataBus
 * events keyed by strings, while subclasses steer behaviour by overriding hooks such as getPageId,
 * getDefaultOrientation, isActivityHasHorizontal and getDestination.
 */
package com.sohu.ai.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.ai.R;
import com.sohu.ai.channel.SearchSdkConfig;
import com.sohu.ai.channel.viewmodel.AppConfigurationViewModel;
import com.sohu.ai.channel.viewmodel.homepage.SplashPageViewModel;
import com.sohu.ai.report.UserActionStatistUtil;
import com.sohu.ai.system.DependUidParamsManager;
import com.sohu.ai.system.FoldingScreenManager;
import com.sohu.ai.system.IntentTools;
import com.sohu.ai.system.PageId;
import com.sohu.ai.system.SessionTracker;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.SwipeGestureHandler;
import com.sohu.ai.system.screen.ScreenManager;
import com.sohu.ai.system.screen.ScreenType;
import com.sohu.ai.system.screen.ScreenInfoData;
import com.sohu.ai.ui.listener.DialogButtonListener;
import com.sohu.ai.ui.listener.DialogButtonListenerAdapter;
import com.sohu.ai.ui.login.LoginPresenter;
import com.sohu.ai.ui.view.SwipFrameLayout;
import com.sohu.ai.ui.view.UserDialogHelper;
import com.sohu.sohuvideo.sdk.android.tools.NotchUtils;
import com.sohu.sohuvideo.sdk.android.tools.StatusBarUtils;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every instance shares the static page id, the uid toast guard and the QM_CHANNELS list. All
 * instances also drive the same ScreenManager, SwipeGestureHandler and application singletons, so
 * state written by one activity is what the next one reads.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Where finish should lead after this page closes, as returned by getDestination. finish only
     * separates null from any value, and finishAfterCheckStack closes just the current page for
     * every value.
     */
    public enum DestinationForLastActivity {
        HOME,
        SUBSCRIBE_CHANNEL,
        DEFAULT,
        NONE,
        MOVE_TASK_TO_BACK,
        HOME_MOVE_TASK_TO_BACK
    }
    public static final int FLAG_DIALOG_MOBILE_FOR_PLAY = 1;
    private static final String BUNDLE_DIALOG_MOBILE_FLAG = "dialogMobileFlag";
    public static final String TAG = "BaseActivity";
    protected static final int DIALOG_FOR_MOBILE_NETWORK_PLAY = 13;
    /**
     * Set only by setStatusBar on Android 6.0 and later. When true, fitStatusBarHeight pads the
     * root content view by the status bar height; on older versions it stays false, so no padding
     * is added there.
     */
    protected boolean mAutoFitStatusBarHeight;
    private com.sohu.ai.ui.login.LoginPresenter mLoginPresenter;
    private AppConfigurationViewModel appConfigurationViewModel;
    private int dropFrameCount;
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            printCurrentFocus();
            SohuApplication.getInstance4().postToMainDelayed(this, 1000);
        }
    };//输出当前获取焦点的viewId
    protected Dialog mErrorDialog;
    static final String FRAGMENTS_TAG = "android:support:fragments";
    /**
     * 控制返回键
     */
    protected long lastClick = 0;
    protected static final long TIME_INTERVAL = 800;
    /**
     * Partner numbers for which onCreate routes to initQuestMobile, either at once or after the
     * uid is resolved. Membership is tested with List.contains, a linear scan, and a null partner
     * number simply does not match.
     */
    private static final List<String> QM_CHANNELS = new ArrayList<>();

    static {
        QM_CHANNELS.add("93");
        QM_CHANNELS.add("1006041648");
        QM_CHANNELS.add("1006041647");
        QM_CHANNELS.add("1006041646");
        QM_CHANNELS.add("1006041645");
        QM_CHANNELS.add("1006041644");
        QM_CHANNELS.add("1006040138");
        QM_CHANNELS.add("1006042904");
        QM_CHANNELS.add("1006042913");
        QM_CHANNELS.add("1006042914");
        QM_CHANNELS.add("1006042915");
        QM_CHANNELS.add("1006042916");
        QM_CHANNELS.add("1006042917");
        QM_CHANNELS.add("1006042918");
        QM_CHANNELS.add("1006042919");
        QM_CHANNELS.add("1006042920");
        QM_CHANNELS.add("1006042921");
        QM_CHANNELS.add("1006042922");
        QM_CHANNELS.add("1006042905");
        QM_CHANNELS.add("1006042923");
        QM_CHANNELS.add("1006042985");
        QM_CHANNELS.add("1006042986");
        QM_CHANNELS.add("1006042987");
        QM_CHANNELS.add("1006042988");
        QM_CHANNELS.add("1006042989");
        QM_CHANNELS.add("1006042990");
        QM_CHANNELS.add("1006042991");
        QM_CHANNELS.add("1006042992");
        QM_CHANNELS.add("1006042993");
        QM_CHANNELS.add("1006042906");
        QM_CHANNELS.add("1006042994");
        QM_CHANNELS.add("1006042907");
        QM_CHANNELS.add("1006042908");
        QM_CHANNELS.add("1006042909");
        QM_CHANNELS.add("1006042910");
        QM_CHANNELS.add("1006042911");
        QM_CHANNELS.add("1006042912");
        QM_CHANNELS.add("6581");
        QM_CHANNELS.add("1006036388");
        QM_CHANNELS.add("1006036449");
        QM_CHANNELS.add("1006038442");
        QM_CHANNELS.add("1006038443");
        QM_CHANNELS.add("1006038444");
        QM_CHANNELS.add("1006038445");
        QM_CHANNELS.add("1006038446");
        QM_CHANNELS.add("1006038447");
        QM_CHANNELS.add("1006038448");
        QM_CHANNELS.add("1006038449");
        QM_CHANNELS.add("1006038450");
        QM_CHANNELS.add("1006038451");
        QM_CHANNELS.add("1006036460");
        QM_CHANNELS.add("1006038452");
        QM_CHANNELS.add("1006038453");
        QM_CHANNELS.add("1006038454");
        QM_CHANNELS.add("1006038455");
        QM_CHANNELS.add("1006038456");
        QM_CHANNELS.add("1006038457");
        QM_CHANNELS.add("1006038458");
        QM_CHANNELS.add("1006038459");
        QM_CHANNELS.add("1006038460");
        QM_CHANNELS.add("1006038461");
        QM_CHANNELS.add("1006036461");
        QM_CHANNELS.add("1006038462");
        QM_CHANNELS.add("1006038463");
        QM_CHANNELS.add("1006038464");
        QM_CHANNELS.add("1006038465");
        QM_CHANNELS.add("1006038466");
        QM_CHANNELS.add("1006038467");
        QM_CHANNELS.add("1006038468");
        QM_CHANNELS.add("1006038469");
        QM_CHANNELS.add("1006038470");
        QM_CHANNELS.add("1006038471");
        QM_CHANNELS.add("1006036462");
        QM_CHANNELS.add("1006038472");
        QM_CHANNELS.add("1006038473");
        QM_CHANNELS.add("1006038474");
        QM_CHANNELS.add("1006038475");
        QM_CHANNELS.add("1006038476");
        QM_CHANNELS.add("1006038477");
        QM_CHANNELS.add("1006038685");
        QM_CHANNELS.add("1006038686");
        QM_CHANNELS.add("1006038687");
        QM_CHANNELS.add("1006038688");
        QM_CHANNELS.add("1006036463");
        QM_CHANNELS.add("1006038689");
        QM_CHANNELS.add("1006038690");
        QM_CHANNELS.add("1006038691");
        QM_CHANNELS.add("1006038692");
        QM_CHANNELS.add("1006038693");
        QM_CHANNELS.add("1006038694");
        QM_CHANNELS.add("1006038855");
        QM_CHANNELS.add("1006038886");
        QM_CHANNELS.add("1006038887");
        QM_CHANNELS.add("1006038888");
        QM_CHANNELS.add("1006036464");
        QM_CHANNELS.add("1006038889");
        QM_CHANNELS.add("1006038890");
        QM_CHANNELS.add("1006038955");
        QM_CHANNELS.add("1006038956");
        QM_CHANNELS.add("1006038957");
        QM_CHANNELS.add("1006038958");
        QM_CHANNELS.add("1006038959");
        QM_CHANNELS.add("1006038960");
        QM_CHANNELS.add("1006038961");
        QM_CHANNELS.add("1006038962");
        QM_CHANNELS.add("1006036465");
        QM_CHANNELS.add("1006038963");
        QM_CHANNELS.add("1006038964");
        QM_CHANNELS.add("1006038987");
        QM_CHANNELS.add("1006038988");
        QM_CHANNELS.add("1006038989");
        QM_CHANNELS.add("1006038990");
        QM_CHANNELS.add("1006038991");
        QM_CHANNELS.add("1006038992");
        QM_CHANNELS.add("1006038993");
        QM_CHANNELS.add("1006038994");
        QM_CHANNELS.add("1006036466");
        QM_CHANNELS.add("1006038995");
        QM_CHANNELS.add("1006038996");
        QM_CHANNELS.add("1006038997");
        QM_CHANNELS.add("1006038998");
        QM_CHANNELS.add("1006038999");
        QM_CHANNELS.add("1006039000");
        QM_CHANNELS.add("1006039001");
        QM_CHANNELS.add("1006039002");
        QM_CHANNELS.add("1006039003");
        QM_CHANNELS.add("1006039004");
        QM_CHANNELS.add("1006036467");
        QM_CHANNELS.add("1006039005");
        QM_CHANNELS.add("1006039010");
        QM_CHANNELS.add("1006039843");
        QM_CHANNELS.add("1006039844");
        QM_CHANNELS.add("1006039845");
        QM_CHANNELS.add("1006039846");
        QM_CHANNELS.add("1006039847");
        QM_CHANNELS.add("1006039848");
        QM_CHANNELS.add("1006039849");
        QM_CHANNELS.add("1006039850");
        QM_CHANNELS.add("1006036468");
        QM_CHANNELS.add("1006039851");
        QM_CHANNELS.add("1006039852");
        QM_CHANNELS.add("1006040828");
        QM_CHANNELS.add("1006040829");
        QM_CHANNELS.add("1006040830");
        QM_CHANNELS.add("1006040831");
        QM_CHANNELS.add("1006040832");
        QM_CHANNELS.add("1006040833");
        QM_CHANNELS.add("1006040834");
        QM_CHANNELS.add("1006040835");
        QM_CHANNELS.add("1006036441");
        QM_CHANNELS.add("1006036469");
        QM_CHANNELS.add("1006040836");
        QM_CHANNELS.add("1006040837");
        QM_CHANNELS.add("1006041677");
        QM_CHANNELS.add("1006041678");
        QM_CHANNELS.add("1006041679");
        QM_CHANNELS.add("1006041680");
        QM_CHANNELS.add("1006041681");
        QM_CHANNELS.add("1006041682");
        QM_CHANNELS.add("1006041683");
        QM_CHANNELS.add("1006041684");
        QM_CHANNELS.add("1006036739");
        QM_CHANNELS.add("1006041685");
        QM_CHANNELS.add("1006041686");
        QM_CHANNELS.add("1006043052");
        QM_CHANNELS.add("1006043053");
        QM_CHANNELS.add("1006043054");
        QM_CHANNELS.add("1006043055");
        QM_CHANNELS.add("1006043056");
        QM_CHANNELS.add("1006043057");
        QM_CHANNELS.add("1006043058");
        QM_CHANNELS.add("1006043059");
        QM_CHANNELS.add("1006036740");
        QM_CHANNELS.add("1006043060");
        QM_CHANNELS.add("1006043061");
        QM_CHANNELS.add("1006043062");
        QM_CHANNELS.add("1006044687");
        QM_CHANNELS.add("1006044688");
        QM_CHANNELS.add("1006044689");
        QM_CHANNELS.add("1006044690");
        QM_CHANNELS.add("1006044691");
        QM_CHANNELS.add("1006044692");
        QM_CHANNELS.add("1006044693");
        QM_CHANNELS.add("1006036741");
        QM_CHANNELS.add("1006044694");
        QM_CHANNELS.add("1006044695");
        QM_CHANNELS.add("1006044696");
        QM_CHANNELS.add("1006036742");
        QM_CHANNELS.add("1006036743");
        QM_CHANNELS.add("1006036744");
        QM_CHANNELS.add("1006036745");
        QM_CHANNELS.add("1006036746");
        QM_CHANNELS.add("1006036747");
        QM_CHANNELS.add("1006036442");
        QM_CHANNELS.add("1006036748");
        QM_CHANNELS.add("1006037440");
        QM_CHANNELS.add("1006037441");
        QM_CHANNELS.add("1006037442");
        QM_CHANNELS.add("1006037443");
        QM_CHANNELS.add("1006037444");
        QM_CHANNELS.add("1006037445");
        QM_CHANNELS.add("1006037446");
        QM_CHANNELS.add("1006037447");
        QM_CHANNELS.add("1006037448");
        QM_CHANNELS.add("1006036443");
        QM_CHANNELS.add("1006037449");
        QM_CHANNELS.add("1006037450");
        QM_CHANNELS.add("1006037451");
        QM_CHANNELS.add("1006037452");
        QM_CHANNELS.add("1006037453");
        QM_CHANNELS.add("1006037454");
        QM_CHANNELS.add("1006037602");
        QM_CHANNELS.add("1006037603");
        QM_CHANNELS.add("1006037604");
        QM_CHANNELS.add("1006037605");
        QM_CHANNELS.add("1006036444");
        QM_CHANNELS.add("1006037606");
        QM_CHANNELS.add("1006037607");
        QM_CHANNELS.add("1006037608");
        QM_CHANNELS.add("1006037609");
        QM_CHANNELS.add("1006037610");
        QM_CHANNELS.add("1006037611");
        QM_CHANNELS.add("1006037612");
        QM_CHANNELS.add("1006037613");
        QM_CHANNELS.add("1006037614");
        QM_CHANNELS.add("1006037615");
        QM_CHANNELS.add("1006036445");
        QM_CHANNELS.add("1006037616");
        QM_CHANNELS.add("1006037963");
        QM_CHANNELS.add("1006037964");
        QM_CHANNELS.add("1006037965");
        QM_CHANNELS.add("1006037966");
        QM_CHANNELS.add("1006037967");
        QM_CHANNELS.add("1006037968");
        QM_CHANNELS.add("1006037969");
        QM_CHANNELS.add("1006037970");
        QM_CHANNELS.add("1006037971");
        QM_CHANNELS.add("1006036446");
        QM_CHANNELS.add("1006037972");
        QM_CHANNELS.add("1006037973");
        QM_CHANNELS.add("1006037974");
        QM_CHANNELS.add("1006037975");
        QM_CHANNELS.add("1006037976");
        QM_CHANNELS.add("1006037977");
        QM_CHANNELS.add("1006037978");
        QM_CHANNELS.add("1006037979");
        QM_CHANNELS.add("1006037980");
        QM_CHANNELS.add("1006037981");
        QM_CHANNELS.add("1006036447");
        QM_CHANNELS.add("1006037982");
        QM_CHANNELS.add("1006038412");
        QM_CHANNELS.add("1006038414");
        QM_CHANNELS.add("1006038415");
        QM_CHANNELS.add("1006038416");
        QM_CHANNELS.add("1006038417");
        QM_CHANNELS.add("1006038418");
        QM_CHANNELS.add("1006038419");
        QM_CHANNELS.add("1006038420");
        QM_CHANNELS.add("1006038421");
        QM_CHANNELS.add("1006036448");
        QM_CHANNELS.add("1006038422");
        QM_CHANNELS.add("1006038423");
        QM_CHANNELS.add("1006038424");
        QM_CHANNELS.add("1006038425");
        QM_CHANNELS.add("1006038426");
        QM_CHANNELS.add("1006038427");
        QM_CHANNELS.add("1006038438");
        QM_CHANNELS.add("1006038439");
        QM_CHANNELS.add("1006038440");
        QM_CHANNELS.add("1006038441");
        QM_CHANNELS.add("281");
        QM_CHANNELS.add("1006044686");
        QM_CHANNELS.add("1006044685");
        QM_CHANNELS.add("1006043423");
        QM_CHANNELS.add("1006043422");
        QM_CHANNELS.add("1006043421");
        QM_CHANNELS.add("1006043420");
        QM_CHANNELS.add("1006041130");
        QM_CHANNELS.add("1006043150");
        QM_CHANNELS.add("1006043149");
        QM_CHANNELS.add("1006040107");
        QM_CHANNELS.add("1006040106");
        QM_CHANNELS.add("1006041127");
        QM_CHANNELS.add("1006038330");
        QM_CHANNELS.add("1006037395");
        QM_CHANNELS.add("1006037394");
        QM_CHANNELS.add("1006037393");
        QM_CHANNELS.add("1006037392");
        QM_CHANNELS.add("1006037391");
        QM_CHANNELS.add("1006037390");
        QM_CHANNELS.add("1006037389");
        QM_CHANNELS.add("1006037388");
        QM_CHANNELS.add("1006037387");
        QM_CHANNELS.add("1006037386");
    }

    /**
     * Page id of the activity most recently created or resumed, shared by every instance and
     * volatile so a write is seen across threads. onCreate copies it into mLastPageId before
     * overwriting it, which is how the previous page becomes known.
     */
    private static volatile PageId sGlobalCurrentPageId = null;
    /**
     * Process-wide guard so the debug uid toast in onResume appears at most once, not once per
     * activity.
     */
    private static boolean handledUidToast;
    private static volatile boolean initFolding;
    /**
     * Arguments last handed to onPrepareDialog for the mobile network dialog. The button callbacks
     * read the flag from it and do nothing while it is null.
     */
    private Bundle mobileNetworkDialgBundle;//移动网络播放提示弹窗的参数
    /**
     * Re-applies orientation when a SCREEN_REQUESTED_ORIENTATION event arrives;
     * onConfigurationChanged posts that event on folding devices when the screen type changes. The
     * choice matches onCreate: forced orientation first, otherwise a default only when
     * getDefaultOrientation returns something other than the Integer.MIN_VALUE sentinel.
     */
    private Observer<Configuration> mRequestOrientationObserver = new Observer<Configuration>() {
        @Override
        public void onChanged(@Nullable Configuration newConfig) {
            if (isForceRequestedOrientation()) {
                ScreenManager.Companion.getInstanceLazy().setRequestedOrientation(BaseActivity.this);
            } else {
                if (getDefaultOrientation() != Integer.MIN_VALUE) {
                    ScreenManager.Companion.getInstanceLazy().setDefaultOrientation(
                            BaseActivity.this, getDefaultOrientation());
                }
            }
        }
    };
    /**
     * Created lazily by getActivityScopeViewModel and then reused, so every call within this
     * activity shares one provider and one store.
     */
    private ViewModelProvider mActVmp;
    /**
     * True between onPause and the next onResume; read through isActivityPaused.
     */
    private boolean mActivityPaused;
    /**
     * Page id that was global when this activity was created, sent as lastPageid in both page
     * logs. It is null for the first page, and the logs then send UNKNOWN's id.
     */
    private PageId mLastPageId = null;
    private PageId mCurrentPageId = null;

    protected boolean checkStackWhenFinish() {
        return true;
    }

    /**
     * Integer.MIN_VALUE is the sentinel for no default orientation. onCreate and the orientation
     * observer call ScreenManager.setDefaultOrientation only when a subclass returns another value
     * and isForceRequestedOrientation is false.
     */
    protected int getDefaultOrientation() {
        return Integer.MIN_VALUE;
    }

    /**
     * Builds the mobile network dialog from string resources, passing -1 in the other resource
     * slots. Each button reads the int stored under the dialog flag key in
     * mobileNetworkDialgBundle, which is 0 if the key is absent. It hands that int to the matching
     * subclass hook and then records in SessionTracker whether this counts as a first launch: true
     * for the first button, false for the second.
     */
    private Dialog createMobileNetworkDialogPlay() {
        final UserDialogHelper helper = new UserDialogHelper();
        Dialog dialog = helper.showDialogWithResIds(this,
                -1,
                R.string.mobile_network_title,
                R.string.mobile_network_content,
                R.string.mobile_network_stop,
                R.string.mobile_network_continue,
                -1,
                -1);
        helper.setOnDialogCtrListener(new DialogButtonListenerAdapter(){
            @Override
            public void onFirstBtnClick() {//第一个按钮
                // The bundle comes from onPrepareDialog. Without it a click does nothing, not even
                // the SessionTracker update.
                if(mobileNetworkDialgBundle!=null){
                    int flag = mobileNetworkDialgBundle.getInt(BUNDLE_DIALOG_MOBILE_FLAG);
                    clickMobileNetworkCancel(flag);
                    SessionTracker.getInstance().setFirstLaunch(true);
                }
            }

            @Override
            public void onSecondBtnClick() {//第二个按钮
                if(mobileNetworkDialgBundle!=null){
                    int flag = mobileNetworkDialgBundle.getInt(BUNDLE_DIALOG_MOBILE_FLAG);
                    clickMobileNetworkNoAskResponse(flag);
                    SessionTracker.getInstance().setFirstLaunch(false);
                }
            }
        }) ;
        return dialog;
    }

    /**
     * Reached through the deprecated Activity.showDialog API, which creates the dialog once per id
     * and then reuses it. Ids other than DIALOG_FOR_MOBILE_NETWORK_PLAY fall through to the
     * platform default.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_FOR_MOBILE_NETWORK_PLAY) {
            return createMobileNetworkDialogPlay();
        }

        return super.onCreateDialog(id);
    }

    /**
     * 第一个按钮逻辑
     */
    protected void clickMobileNetworkCancel(int flag) {//子类复写
    }

    /**
     * 第二个按钮逻辑
     */
    protected void clickMobileNetworkNoAskResponse(int flag) {//子类复写
    }


    public View getMaskview() {
        return null;
    }

    /**
     * uid 获取后的回调
     */
    private void onUidResolved(String partnerNo, DependUidParamsManager.UidGetType uidGetType) {
        // Runs from the uid callback registered in onCreate. The partner number was captured when
        // the callback was added, and the uid get type is not used.
        initQuestMobile(partnerNo);
    }

    /**
     * 初始化quest mobile
     */
    private void initQuestMobile(String partnerNo) {

    }

    /**
     * True when the partner number appears in QM_CHANNELS; a null or unlisted number gives false.
     */
    private boolean isInitQuestMobile(String partnerNo) {
        return QM_CHANNELS.contains(partnerNo);
    }

    /**
     * onResume 出现异常时重试，最多 5 次
     */
    private void fixAndroid9Resume() {
        // Tries super.onResume up to five times and stops at the first success. Each failure is
        // logged and followed by a 500 ms sleep on the calling thread, so five failures hold
        // onResume for about 2.5 s before it carries on.
        for (int i = 0; i < 5; i++) {
            try {
                super.onResume();
                break;
            } catch (Exception e) {
                LogUtils.e(TAG, "fixAndroid9Resume: onResume got Exception", e);
                try {
                    Thread.sleep(500);
                } catch (Exception e2) {
                    LogUtils.e(TAG, "fixAndroid9Resume: sleep got Exception", e2);
                }
            }
        }
    }

    private AppConfigurationViewModel getAppConfigurationViewModel() {
        if (appConfigurationViewModel == null) {
            appConfigurationViewModel = new ViewModelProvider(this).get(AppConfigurationViewModel.class);
        }
        return appConfigurationViewModel;
    }

    /**
     * Every touch goes to the shared SwipeGestureHandler before normal dispatch, so swipe
     * detection sees events even when a child view consumes them. The handler does not affect the
     * returned value.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        SwipeGestureHandler.getInstance().handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Re-evaluates the screen type from the current resources configuration;
     * onMultiWindowModeChanged posts this call to the main thread.
     */
    private void checkScreenType2() {
        LogUtils.d(TAG, "onMultiWindowModeChanged: checkScreenType() called");
        ScreenManager.Companion.getInstanceLazy().checkScreenType(this, getResources().getConfiguration());
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (LogUtils.isDebug()) {
            LogUtils.d(TAG, this + ", onConfigurationChanged: newConfig is " + newConfig);
        }

        // The folding-device state is refreshed before the screen type is read and recomputed
        // below.
        FoldingScreenManager.getInstance().updateFoldDevice(
                FoldingScreenManager.getInstance().isFoldingScreen(BaseActivity.this));

        // The cached screen type is read before anything is updated, so it still describes the
        // previous configuration and can be compared with the type for newConfig.
        ScreenType originScreenType = ScreenManager.Companion.getInstanceLazy().getScreenInfo().getScreenType();
        ScreenType newScreenType = ScreenManager.Companion.getInstanceLazy().getScreenType(this, newConfig);

        ScreenManager.Companion.getInstanceLazy().updateScreenSize(this);
        // Each dimension is compared with the cached value and then stored, so the flags say
        // whether this configuration differs from the last one cached. For example, a cached width
        // of 360 dp and a new width of 600 dp sets screenWidthChanged and caches 600.
        boolean screenWidthChanged = ScreenManager.Companion.getInstanceLazy().getScreenInfo().getScreenWidthDp() != newConfig.screenWidthDp;
        ScreenManager.Companion.getInstanceLazy().getScreenInfo().setScreenWidthDp(newConfig.screenWidthDp);
        boolean screenHeightChanged = ScreenManager.Companion.getInstanceLazy().getScreenInfo().getScreenHeightDp() != newConfig.screenHeightDp;
        ScreenManager.Companion.getInstanceLazy().getScreenInfo().setScreenHeightDp(newConfig.screenHeightDp);

        // Orientation is cached and broadcast only on an actual change, so repeated configuration
        // changes in the same orientation post no SCREEN_ORIENTATION_CHANGED event.
        if (ScreenManager.Companion.getInstanceLazy().getScreenInfo().getOrientation() != newConfig.orientation) {
            ScreenManager.Companion.getInstanceLazy().getScreenInfo().setOrientation(newConfig.orientation);
            LiveDataBus.get().with("SCREEN_ORIENTATION_CHANGED", Integer.class).postEvent(newConfig.orientation);
        }

        LogUtils.d(TAG, "onConfigurationChanged, originScreenType=" + originScreenType + ", newScreenType=" + newScreenType);
        // A new screen type updates the cached state and broadcasts it as SCREEN_STATUS_CHANGE. On
        // folding devices, by default, it also posts SCREEN_REQUESTED_ORIENTATION so each
        // subscribed activity re-applies its orientation through mRequestOrientationObserver.
        if (originScreenType != newScreenType) {
            ScreenManager.Companion.getInstanceLazy().getScreenInfo().updateScreenState(newScreenType, newConfig.orientation, newConfig.screenWidthDp);
            if (isAgainRequestedOrientation()) {
                LiveDataBus.get().with("SCREEN_REQUESTED_ORIENTATION", Configuration.class).postEvent(newConfig);
            }
            LiveDataBus.get().with("SCREEN_STATUS_CHANGE", ScreenInfoData.class).postEvent(ScreenManager.Companion.getInstanceLazy().getScreenInfo());
            LogUtils.d(TAG, "onConfigurationChanged 屏幕发生变化发送通知，oldStatus=" + originScreenType + "，newStatus=" + newScreenType + "，方向" + newConfig.orientation);
        } else {
            // 屏幕状态不变
            if (newScreenType != ScreenType.NORMAL_SCREEN && screenWidthChanged) {
                // With the type unchanged, a width change in any type other than NORMAL_SCREEN
                // gets its own event, in addition to SCREEN_WINDOW_CHANGED below.
                LiveDataBus.get().with("WIDTH_CHANGED_IN_SAME_SCREEN_TYPE_EXCEPT_NORMAL").setValue(true);
                LogUtils.d(TAG, "onConfigurationChanged " + newScreenType + " ,newConfig.screenWidthDp=" + newConfig.screenWidthDp);
            }
            // 屏幕宽度或高度发生变化
            if (screenWidthChanged || screenHeightChanged) {
                // 1 means the width changed and 2 means only the height changed; if both changed,
                // 1 is sent. For example, 360x640 dp turning into 360x700 dp sends 2.
                int serialNumber = screenWidthChanged ? 1 : 2;
                LiveDataBus.get().with("SCREEN_WINDOW_CHANGED").setValue(serialNumber);
                LogUtils.d(TAG, "onConfigurationChanged 屏幕宽度和高度发生变化发送通知，oldStatus=" + originScreenType + "，newStatus=" + newScreenType + "，方向" + newConfig.orientation);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entry time is fixed once here for stayTime. Exposure timing also starts here and
        // restarts in each onResume.
        mEnterPageTime = System.currentTimeMillis();
        mPageExposeStartTime = System.currentTimeMillis();
        // Order matters: the previous global page id is saved before this page's id replaces it.
        // getPageId is read once here, so a subclass should not base it on state its own onCreate
        // sets after calling super.
        mLastPageId = sGlobalCurrentPageId;
        sGlobalCurrentPageId = mCurrentPageId = getPageId();
        // Sends nothing when getPageId returns UNKNOWN, so only subclasses that override it are
        // logged.
        sendEnterPageLog();

        // Forced orientation wins; otherwise a default is applied only when a subclass supplies
        // one. The observer registered below repeats this choice on later re-orientation events.
        if (isForceRequestedOrientation()) {
            ScreenManager.Companion.getInstanceLazy().setRequestedOrientation(BaseActivity.this);
        } else {
            if (getDefaultOrientation() != Integer.MIN_VALUE) {
                ScreenManager.Companion.getInstanceLazy().setDefaultOrientation(
                        BaseActivity.this, getDefaultOrientation());
            }
        }

        NotchUtils.setFitNotchForVersionBeyondP(this.getWindow());
        LogUtils.d(TAG, "--onCreate(), this ? " + this);
        // Registered with this activity as owner, and also detached explicitly in onDestroy.
        LiveDataBus.get().with("SCREEN_REQUESTED_ORIENTATION", Configuration.class).observeWithOwner(this,
                mRequestOrientationObserver);

        // enabledFlag lives on the application object, so this block runs for the first activity
        // created in the process and is skipped after that.
        if (!SohuApplication.getInstance4().enabledFlag) {
            String partnerNo = SearchSdkConfig.getPartnerNo(this);
            if (isInitQuestMobile(partnerNo)) {
                LogUtils.d(TAG, "uid is " + DependUidParamsManager.getInstance().getUid2());
                // If the uid is still the default one, the work is deferred to a callback that
                // carries the partner number; otherwise it runs now.
                if (DependUidParamsManager.getInstance().isDefaultUid()) {
                    DependUidParamsManager.getInstance().addUidCallback(uidGetType -> onUidResolved(partnerNo, uidGetType));
                } else {
                    initQuestMobile(partnerNo);
                }
            }

            SohuApplication.getInstance4().enabledFlag = true;
        }

        // Fetched through the activity-scoped provider, so this is the same instance any other
        // caller of getActivityScopeViewModel gets for that class.
        mSplashPageViewModel = getActivityScopeViewModel(SplashPageViewModel.class);
    }

    private SplashPageViewModel mSplashPageViewModel;

    /**
     * Synchronized so that concurrent first calls create only one provider. ViewModelProvider
     * returns the same instance for a class as long as the activity's ViewModel store lives,
     * including across configuration changes.
     */
    protected final synchronized <VM extends ViewModel> VM getActivityScopeViewModel(Class<VM> modelClass) {
        if (mActVmp == null) {
            mActVmp = new ViewModelProvider(BaseActivity.this);
        }
        return mActVmp.get(modelClass);
    }

    protected abstract void initListener();

    protected abstract void initView();
    /**
     * Read in each onResume to switch flinging on the shared gesture handler; off by default.
     */
    protected boolean isSwipeRightEnable() {
        return false;
    }

    /**
     * Passed to the swipe handler as setFromLeft in each onResume; defaults to true.
     */
    protected boolean isSwipeRightClose() {
        return true;
    }

    /**
     * Returns this activity, which helps inside anonymous classes and lambdas where this refers to
     * something else.
     */
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.p(TAG, "xyz-------onDestroy() call with: " + this);
        // The observer is removed explicitly even though it was registered with this activity as
        // owner. The exit log is sent after super.onDestroy, using the page timings gathered so
        // far.
        if (mRequestOrientationObserver != null) {
            LiveDataBus.get().with("SCREEN_REQUESTED_ORIENTATION", Configuration.class).detachObserver(
                    mRequestOrientationObserver);
        }
        sendExitPageLog();
    }

    /**
     * Called after the error dialog's button dismisses it. Closing the page is the default, and it
     * goes through the overridden finish.
     */
    protected void onErrorDialogClose() {
        finish();
    }

    /**
     * 多窗口变化监听，只支持7.0及以上，否则回调不会执行
     * 注意：有可能是进入了多窗口模式，也有可能是退出了多窗口模式 onConfigurationChanged()方法也会被调用
     *
     * @param isInMultiWindowMode :表明是否进入多窗口模式
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        LogUtils.d(TAG, "onMultiWindowModeChanged() called with: isInMultiWindowMode = [" + isInMultiWindowMode + "]");
        // The multi-window flag is cached now, but the screen type check is posted to the main
        // thread so it runs after this callback returns.
        ScreenManager.Companion.getInstanceLazy().updateMultiWindowMode(isInMultiWindowMode);

        SohuApplication.getInstance4().postToMain(() -> {
            checkScreenType2();
        });
    }

    public boolean isActivityInMultiWindowMode() {
        // isInMultiWindowMode exists from Android 7.0; earlier versions are always treated as not
        // in multi-window mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return isInMultiWindowMode();
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The shared swipe handler drops this activity's close listener before pausing, so a swipe
        // while another activity is in front cannot finish this one. onResume installs the
        // listener again.
        SwipeGestureHandler.getInstance().setCloseListener(null);
        super.onPause();

        // Adds the time since the last start to the running total and zeroes the start, so a
        // second onPause without an onResume adds nothing. For example, resuming at 10,000 ms and
        // pausing at 13,500 ms adds 3,500 ms.
        if (mPageExposeStartTime > 0) {
            mCumulativeExposedTime += (System.currentTimeMillis() - mPageExposeStartTime);
            mPageExposeStartTime = 0;

            LogUtils.d(TAG, "onPause: mCumulativeExposedTime = " + mCumulativeExposedTime);
        }

        mActivityPaused = true;
    }

    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Only non-null arguments for the mobile network dialog are kept. The old bundle is
        // cleared before the new one replaces it, and the click handlers read whatever is stored
        // when a button is pressed.
        if (id == DIALOG_FOR_MOBILE_NETWORK_PLAY && args != null) {
            if (mobileNetworkDialgBundle != null) {
                mobileNetworkDialgBundle.clear();
            }
            mobileNetworkDialgBundle = args;
        }
        super.onPrepareDialog(id, dialog, args);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (TextUtils.equals(Manifest.permission.READ_EXTERNAL_STORAGE, permissions[i])
                    || TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[i])
                    || TextUtils.equals(Manifest.permission.READ_MEDIA_IMAGES, permissions[i])
                    || TextUtils.equals(Manifest.permission.READ_MEDIA_VIDEO, permissions[i])) {
                int length = grantResults.length;
            }
        }
    }

    @Override
    protected void onResume() {
        LogUtils.p(TAG, "xyz-------onResume() call with: " + this);
        // The gesture handler is a single shared instance, so each resumed activity overwrites its
        // settings and close listener with its own.
        SwipeGestureHandler.getInstance().setFlingEnabled(isSwipeRightEnable());
        SwipeGestureHandler.getInstance().setFromLeft(isSwipeRightClose());
        SwipeGestureHandler.getInstance().setCloseListener(new SwipeGestureHandler.OnCloseListener() {
            @Override
            public void onClose() {
                onSwipeClose();
            }
        });

        // API 28 is Android 9. Up to that version super.onResume goes through the retry loop;
        // later versions call it once.
        if (Build.VERSION.SDK_INT <= 28) {//Android 9 及以下，onResume 出现异常时重试
            fixAndroid9Resume();
        } else {
            super.onResume();
        }

        try {
            // Compares the cached dp size with this activity's current configuration. On a
            // difference it stores the new size and broadcasts SCREEN_WINDOW_CHANGED, with 1 for a
            // width change or 2 for a height-only change.
            int oldScreenWidthDp = ScreenManager.Companion.getInstanceLazy().getScreenInfo().getScreenWidthDp();
            int oldScreenHeightDp = ScreenManager.Companion.getInstanceLazy().getScreenInfo().getScreenHeightDp();

            int newScreenWidthDp = getResources().getConfiguration().screenWidthDp;
            int newScreenHeightDp = getResources().getConfiguration().screenHeightDp;

            if (oldScreenWidthDp != newScreenWidthDp || oldScreenHeightDp != newScreenHeightDp) {
                boolean screenWidthChanged = oldScreenWidthDp != newScreenWidthDp;
                ScreenManager.Companion.getInstanceLazy().getScreenInfo().setScreenWidthDp(getResources().getConfiguration().screenWidthDp);
                ScreenManager.Companion.getInstanceLazy().getScreenInfo().setScreenHeightDp(getResources().getConfiguration().screenHeightDp);
                // 屏幕宽度和高度发生变化
                int serialNumber = screenWidthChanged ? 1 : 2;
                LiveDataBus.get().with("SCREEN_WINDOW_CHANGED").setValue(serialNumber);
            }
        } catch (Exception e) {
            // Any failure in the size check is logged and swallowed, so the rest of onResume still
            // runs.
            LogUtils.e(TAG, "onResume " + e);
        }

        // Returning to this page makes it the global current page again, so the next activity
        // created records it as its last page.
        sGlobalCurrentPageId = mCurrentPageId;

        // Starts a new exposure span that onPause will close.
        mPageExposeStartTime = System.currentTimeMillis();
        LogUtils.d(TAG, "onResume: mPageExposeStartTime = " + mPageExposeStartTime);

        mActivityPaused = false;
        // In debug builds the current uid is toasted once per process, skipping SohuDLActivity. If
        // the uid is not resolved yet, the toast waits for the uid callback and is posted to the
        // main thread.
        if (LogUtils.isDebug() &&
                !(BaseActivity.this instanceof SohuDLActivity) &&
                !handledUidToast) {
            handledUidToast = true;

            if (!DependUidParamsManager.getInstance().isDefaultUid()) {
                ToastUtils.showLongToast(BaseActivity.this, "当前uid：" +
                        DependUidParamsManager.getInstance().getUid2());
            } else {
                DependUidParamsManager.getInstance().addUidCallback(
                        uidGetType -> SohuApplication.getInstance4().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongToast(getContext(), "当前uid：" + DependUidParamsManager.getInstance().getUid2());
                            }
                        }));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called by the swipe handler's close listener. Exceptions from finish are logged rather than
     * thrown out of the gesture path.
     */
    protected void onSwipeClose() {
        try {
            finish();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Logs the focused view's id and description in debug builds, or notes that nothing has focus.
     */
    protected void printCurrentFocus() {
        View v = this.getCurrentFocus();
        if (v != null) {
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "printCurrentFocus: " + v.getId());
            }

            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "printCurrentFocus: " + v.toString());
            }
        } else {
            if (LogUtils.isDebug()) {
                LogUtils.d(TAG, "printCurrentFocus: focusView is null");
            }
        }
    }

    /**
     * By default this follows FoldingScreenManager's folding-device check. When true, a screen
     * type change in onConfigurationChanged asks subscribed activities to re-apply their
     * orientation.
     */
    protected boolean isAgainRequestedOrientation() {
        return FoldingScreenManager.getInstance().isFoldingDevice2();
    }

    /**
     * True by default, so ScreenManager.setRequestedOrientation is used and getDefaultOrientation
     * is ignored unless a subclass returns false.
     */
    protected boolean isForceRequestedOrientation() {
        return true;
    }

    public boolean isActivityPaused() {
        return mActivityPaused;
    }

    @Override
    public void setContentView(int layoutResID) {

        // The status bar is styled before the layout is attached, and the optional swipe wrapper
        // goes around the decor content after it. Padding and notch fitting come last, because
        // fitStatusBarHeight needs the first child of android.R.id.content, which exists only
        // after super.setContentView.
        setStatusBar(true, getResources().getColor(R.color.status_bar_light), true);
        super.setContentView(layoutResID);
        if (!isActivityHasHorizontal()) {
            initForbidonH();
        }
        fitStatusBarHeight();
        initNotch();
    }

    @Override
    public void setContentView(View view) {
        // Same sequence as the layout-id overload, applied to a ready-made view.
        setStatusBar(true, getResources().getColor(R.color.status_bar_light), true);
        super.setContentView(view);
        if (!isActivityHasHorizontal()) {
            initForbidonH();
        }
        fitStatusBarHeight();
        initNotch();
    }

    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.mLoginPresenter = loginPresenter;
    }

    /**
     * On Android 6.0 and later colorId is used as a color value, not a resource id. On 5.x the bar
     * is set to the dark status bar color, and both the icon style and mAutoFitStatusBarHeight are
     * left untouched. Below 5.0 the method does nothing.
     */
    public void setStatusBar(boolean autoFitStatusBarHeight, int colorId, boolean lightBackground) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            mAutoFitStatusBarHeight = autoFitStatusBarHeight;
            Window window = getWindow();
            // Translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because
            // setStatusBarColor only takes effect under those window settings.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            //修改状态上图标颜色
            setStatusBarUIStyle(lightBackground);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(colorId);
        } else if (version >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_dark));
        }
    }

    //设置状态上图标颜色
    public void setStatusBarUIStyle(boolean lightBackground) {
        // The flag goes straight to StatusBarUtils on Android 6.0 and later; earlier versions are
        // left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtils.d(TAG, "setStatusBarUIStyle: lightBackground is " + lightBackground);
            StatusBarUtils.StatusBarLightMode(this, lightBackground);
        }
    }

    /**
     * 适配刘海屏
     */
    protected void initNotch() {
        // Hands the window's root view, reached from the content frame, to NotchUtils for cutout
        // fitting.
        NotchUtils.dealFitNotchBeyondP(this
                .getWindow().getDecorView()
                .findViewById(android.R.id.content)
                .getRootView());
    }

    protected void hideStatusBar() {
        // Switches the decor view to a full-screen layout with the status bar hidden, and hides
        // the framework action bar when there is one.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        ActionBar actionBar = this.getActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
    }

    /**
     * 禁止横屏
     */
    protected void initForbidonH() {
        // Moves the decor view's first child into a new SwipFrameLayout that fills the window,
        // then puts the wrapper in its place. setContentView runs this only when
        // isActivityHasHorizontal returns false. The content frame stays inside the wrapper, so
        // later lookups of android.R.id.content still work.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        ViewGroup content = (ViewGroup) rootView.getChildAt(0);
        rootView.removeView(content);
        SwipFrameLayout jacket = new SwipFrameLayout(this);
        jacket.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        jacket.addView(content);
        rootView.addView(jacket);
    }

    /**
     * 是否支持横屏，默认支持
     */
    protected boolean isActivityHasHorizontal() {
        // Returning false makes setContentView wrap the content in SwipFrameLayout.
        return true;
    }

    protected View getRootContainer() {
        // Returns the first child of the content frame, which is the view set by setContentView;
        // it is null before any content is set.
        ViewGroup windowContainer = findViewById(android.R.id.content);
        View rootContainer = windowContainer.getChildAt(0);
        return rootContainer;
    }

    /**
     * 状态栏高度的设置
     */
    public void fitStatusBarHeight() {
        // Replaces only the top padding with the status bar height and keeps the other three
        // sides. Repeated calls set the same value rather than adding to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mAutoFitStatusBarHeight) {
                View content = getRootContainer();
                content.setPadding(
                        content.getPaddingLeft(),
                        StatusBarUtils.getStatusBarHeight(getContext()),
                        content.getPaddingRight(),
                        content.getPaddingBottom());
            }
        }
    }

    /**
     * msgStr is a string resource id. The dialog is not cancelable, so the back key and outside
     * taps leave it open; the second-button callback dismisses it and then calls
     * onErrorDialogClose.
     */
    public void showErrorDialog(final int msgStr) {
        UserDialogHelper helper = new UserDialogHelper();
        helper.setOnDialogCtrListener(new DialogButtonListener() {
            @Override
            public void onFirstBtnClick() {

            }

            @Override
            public void onSecondBtnClick() {
                // mErrorDialog is assigned just after the listener is set, before any click can
                // arrive.
                mErrorDialog.dismiss();
                onErrorDialogClose();
            }

            @Override
            public void onThirdBtnClick() {

            }

            @Override
            public void onCheckBoxBtnClick(boolean isChecked) {

            }
        });
        mErrorDialog = helper.showDialogFromResources(BaseActivity.this, R.string.dialog_error_title, msgStr
                , -1
                , R.string.dialog_confirm);

        mErrorDialog.setCancelable(false);
    }

    private long mEnterPageTime = 0L;//进入页面的时间，单位是毫秒。

    private long mPageExposeStartTime = 0L;//页面曝光起始时间。0L：已经没有了曝光。否则，目前正在进行曝光。

    private long mCumulativeExposedTime = 0L;//累计曝光时间。单位是毫秒。

    /**
     * The default UNKNOWN turns both page logs off, yet still becomes the global current page id.
     */
    protected PageId getPageId() {
        return PageId.UNKNOWN;
    }

    private void sendEnterPageLog() {
        // Page logs are skipped for null or UNKNOWN ids.
        if (mCurrentPageId == null || mCurrentPageId == PageId.UNKNOWN) {
            LogUtils.d(TAG, "sendEnterPageLog: mCurrentPageId is null or UNKNOWN, return");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Ids are sent as strings, and a missing last page falls back to UNKNOWN's id.
        map.put("pageid", String.valueOf((mCurrentPageId != null) ? mCurrentPageId.getId() : PageId.UNKNOWN.getId()));
        map.put("lastPageid", String.valueOf((mLastPageId != null) ? mLastPageId.getId() : PageId.UNKNOWN.getId()));

        UserActionStatistUtil.sendMappedActionLog(91214, map);
    }

    private void sendExitPageLog() {
        if (mCurrentPageId == null || mCurrentPageId == PageId.UNKNOWN) {
            LogUtils.d(TAG, "sendExitPageLog: mCurrentPageId is null or UNKNOWN, return");
            return;
        }

        LogUtils.d(TAG, "sendExitPageLog: mEnterPageTime = " + mEnterPageTime
                + ", mCumulativeExposedTime = " + mCumulativeExposedTime);

        Map<String, String> map = new HashMap<>();
        map.put("pageid", String.valueOf((mCurrentPageId != null) ? mCurrentPageId.getId() : PageId.UNKNOWN.getId()));
        map.put("lastPageid", String.valueOf((mLastPageId != null) ? mLastPageId.getId() : PageId.UNKNOWN.getId()));
        // Both durations are whole seconds by integer division. For example, 3,500 ms of exposure
        // gives showTime 3, and a page entered 65,900 ms ago gives stayTime 65.
        map.put("showTime", String.valueOf(mCumulativeExposedTime / 1000));
        map.put("stayTime", String.valueOf((System.currentTimeMillis() - mEnterPageTime) / 1000));

        UserActionStatistUtil.sendMappedActionLog(91215, map);
    }

    /**
     * The default DEFAULT sends finish through finishAfterCheckStack; returning null makes finish
     * call the platform finish directly.
     */
    protected BaseActivity.DestinationForLastActivity getDestination() {
        return DestinationForLastActivity.DEFAULT;
    }

    @Override
    public void finish() {
        // getDestination is called a second time for the argument, so it should return the same
        // value on both calls.
        if (getDestination() == null) {
            super.finish();
        } else {
            finishAfterCheckStack(getDestination());
        }
    }

    public boolean finishAfterCheckStack(BaseActivity.DestinationForLastActivity
                                                 destinationForLastActivity) {
        // Closes the current page through the platform finish for every destination, logging when
        // it is null, and returns false.
        if (destinationForLastActivity == null) {
            LogUtils.d(TAG, "finishAfterCheckStack: destination为null，仅关闭当前页面");
            super.finish();
            return false;
        }
        super.finish();
        return false;
    }

    /**
     * 该方法里的逻辑是回到主页第一个tab
     */
    private void openMainActivity() {
        LogUtils.d(TAG, "openMainActivity: 拉起首页");
        try {
            finishAffinity();
        } catch (Exception e) {
            LogUtils.e(TAG, "openMainActivity: ", e);
        }

        Intent intent = IntentTools.buildMainActivityIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
    }

    private void openMainActivityNoAnimation() {
        LogUtils.d(TAG, "openMainActivityNoAnimation: 拉起首页");

        Intent intent = IntentTools.buildMainActivityIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public Resources getResources() {
        // Pins fontScale to 1.0 on the resources each time they are fetched, so sp text ignores
        // the system font size. For example, with a system scale of 1.3, 14sp renders at the same
        // size as 14dp. setStatusBar, onResume and other callers all pass through this.
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            // The configuration is rewritten only when the scale differs, so the usual 1.0 case
            // costs one comparison, and a null Resources is returned untouched.
            if (configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }

        return resources;
    }
}
