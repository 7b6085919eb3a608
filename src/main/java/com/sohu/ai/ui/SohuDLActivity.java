/*
 * Handles a launch from another app through a data URI, then closes at once. onCreate reads the
 * intent's data string and marks the app entry source as another app. A non-blank URL is handed to
 * ActionManager, which runs it only when it is valid. onResume records where the pull-up timing
 * ends and the target timing starts, and then finishes the page. Timestamps taken in onCreate and
 * onResume feed three logged durations.
 */
package com.sohu.ai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sohu.ai.control.action.ActionManager;
import com.sohu.ai.models.enums.AppEnterFrom;
import com.sohu.ai.system.SohuEntryManager;
import com.sohu.sohuvideo.sdk.android.tools.TimeConsumingUtil;

@NBSInstrumented
public class SohuDLActivity extends BaseActivity {

    public static final String TAG = "SohuDLActivity";

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
    }

    /**
     * Gives no destination, so the base class receives null for this page.
     */
    @Override
    protected BaseActivity.DestinationForLastActivity getDestination() {
        return null;
    }

    /**
     * Wall-clock milliseconds. For example, createStart 1000, createEnd 1040, resumeStart 1100 and
     * resumeEnd 1120 log onCreate 40ms, onResume 20ms and a total of 120ms.
     */
    private long createStart = 0;
    private long createEnd = 0;
    private long resumeStart = 0;
    private long resumeEnd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Taken after super.onCreate, so the base class setup is left out of the measured create
        // time.
        createStart = System.currentTimeMillis();
        final Intent intent = getIntent();
        LogUtils.d(TAG, "onCreate: handleIntent");
        // No layout is set; the page only routes the intent.
        handleIntent(intent);

        createEnd = System.currentTimeMillis();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        resumeStart = System.currentTimeMillis();
        super.onResume();
        // Closes the "action_pull_up_dl" span and opens "action_pull_up_target" at the same
        // moment, so the two timings join end to end.
        TimeConsumingUtil.putEndTime("action_pull_up_dl", System.currentTimeMillis());
        TimeConsumingUtil.putStartTime("action_pull_up_target", System.currentTimeMillis());
        // finish only asks for the page to close, so the lines below still run and the page is
        // never left on screen.
        finish();
        resumeEnd = System.currentTimeMillis();

        // The three durations are computed and logged after finish, from the four timestamps
        // recorded in onCreate and onResume.
        LogUtils.d(TAG, "onCreate cost time:" + (createEnd - createStart) + "ms");
        LogUtils.d(TAG, "onResume cost time:" + (resumeEnd - resumeStart) + "ms");
        LogUtils.d(TAG, "total cost time:" + (resumeEnd - createStart) + "ms");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * A null intent returns before anything is marked, so the entry source is left as it was.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The intent's data URI as a string; it is null when the intent carries no data.
        final String action = intent.getDataString();
        LogUtils.d(TAG, "startUp SohuDLActivity received action url is:" + action);

        // Set before the URL is inspected, so every non-null intent counts as an entry from
        // another app.
        SohuEntryManager.getInstance().setAppEnterFrom(AppEnterFrom.OTHER_APP);
        // A null, empty or whitespace-only URL skips the action. Both branches still record the
        // pull-live source as another app.
        if (StringUtils.isNotBlank(action)) {
            ActionManager actionManager = new ActionManager(this, action);
            // An invalid action is silently dropped; no error is shown.
            if (actionManager.isValid()) {
                actionManager.processAction2();
            }
            SohuEntryManager.getInstance().setAppPullLiveFrom(AppEnterFrom.OTHER_APP);
        } else {
            SohuEntryManager.getInstance().setAppPullLiveFrom(AppEnterFrom.OTHER_APP);
        }
    }

    /**
     * handle 第三方拉起
     */
    private void handleThirdProtocol(final ActionManager actionManager, String action) {
        String from = actionManager.resolveUrl("from");

        SohuEntryManager.getInstance().setAppPullLiveFromWithId(AppEnterFrom.PULL_LIVE_DEEPLINK, from);
        LogUtils.d("ThirdLaunch", "sendThirdLaunchLog-Deeplink, enter=" + from);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture is reported first, and the normal dispatch result is returned unchanged.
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
}
