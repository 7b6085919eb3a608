/*
 * Fetches the bootstrap configuration from the server and applies the response to local settings,
 * allowing at most one fetch per 20-minute interval on each entry path. The background and DAU
 * entry points share the same preconditions: an active network, a non-default uid, a ready SDK and
 * an initialised user manager. They also share one in-flight flag, but each keeps its own
 * last-fetch time. A successful response updates server settings, push and chat-page settings, the
 * upgrade check and the privacy agreement entry, then stamps both times and persists the
 * background one through AdPrivacyPreferenceTools.
 */
package com.sohu.ai.system;

import com.sohu.ai.system.serversetting.mmkv.ServerSettingStore;
import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResponseListener;
import com.common.sdk.net.connect.interfaces.impl.DefaultResponseListener;
import com.sohu.ai.AppBootstrap;
import com.sohu.ai.control.http.checker.BootstrapChecker;
import com.sohu.ai.control.http.model.BootstrapParams;
import com.sohu.ai.control.http.request.DataRequestUtils;
import com.sohu.ai.control.update.UpgradeManager;
import com.sohu.ai.models.BootStrap;
import com.sohu.ai.models.NewServerSetting;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;
import com.sohu.sohuvideo.sdk.android.tools.TimeConsumingUtil;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;
import com.sohu.sohuvideo.sohupush.SocketServiceManager;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton, created through the holder class when getInstance first touches it.
 */
public class BootStrapManager {

    private static final String TAG = "BootStrapManager";

    /**
     * Application context captured once in the constructor and used for every preference write in
     * the response listener.
     */
    private Context appContext;

    private static class BootStrapManagerHolder {
        private static BootStrapManager instance = new BootStrapManager();
    }

    public static BootStrapManager getInstance() {
        return BootStrapManagerHolder.instance;
    }

    private BootStrapManager() {
        appContext = SohuApplication.getInstance().getApplicationContext();
        // Field initializers run before this body, so the persisted time set here is not reset by
        // the 0 initializer of lastBackgroundFetchTime; the background interval therefore carries
        // over a process restart.
        lastBackgroundFetchTime = AdPrivacyPreferenceTools.getDauTimestamp(appContext);
    }

    /**
     * True while a request is in flight. compareAndSet in the fetch methods lets only one caller
     * start a request; each rejection and each listener return path sets it back to false.
     */
    private AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * lastDauFetchTime starts at 0 in each process, so the first DAU fetch passes the interval
     * check. Both times are set only on a successful, complete response.
     */
    private long lastDauFetchTime = 0, lastBackgroundFetchTime = 0;

    private void realFetchBootStrap() {

        OkhttpManager okhttpManager = new OkhttpManager();

        BootstrapParams httpParams = new BootstrapParams();

        LogUtils.p(TAG, "fyf-------realFetchBootStrap() call with: ");
        Request request = DataRequestUtils.buildBootStrapRequest(httpParams);
        DefaultResultParser parser = new DefaultResultParser(BootStrap.class);
        // The request is queued asynchronously. Its result arrives in responseListener, parsed
        // into BootStrap and checked with BootstrapChecker.
        okhttpManager.enqueue(request, responseListener, parser, null,  new BootstrapChecker());
    }

    private IResponseListener responseListener = new DefaultResponseListener() {
        @Override
        public void onSuccess(Object o, OkHttpSession okHttpSession) {

            // A wrong type or missing data clears the flag without touching the last-fetch times,
            // so the next call is not held back by the interval.
            if (!(o instanceof BootStrap)) {
                LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData notNullData is not instanceof BootStrap!");
                fetching.set(false);
                return;
            }

            BootStrap.BootStrapData bootStrapData = ((BootStrap) o).getData();
            if (bootStrapData == null) {
                LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData fail !");
                fetching.set(false);
                return;
            }

            long startTime = System.currentTimeMillis();
            TimeConsumingUtil.putStartTime("bootStrap_onSuccess", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("bootStrap_onSuccess1", System.currentTimeMillis());

            LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData success !");

            //更新全局变量
            NewServerSetting newServerSetting = bootStrapData.getMvms_control_switch();
            // Without a control-switch block, null is posted on SERVER_SETTING_UPDATED_NEW instead
            // of updating the store.
            if (newServerSetting != null) {
                //更新配置
                newServerSetting.setBlackUser(bootStrapData.getBlackUser());
                // Black-user data is copied into the settings object first, so the store receives
                // it together with the rest.
                ServerSettingStore.getInstance().updateFromServer(newServerSetting);

                // System config is optional; the push and chat-page values are applied only when
                // it is present.
                if (newServerSetting.getSystemConfig() != null) {
                    AdPrivacyPreferenceTools.setInitializePush(appContext,newServerSetting.getSystemConfig().getInitializepush());
                }
                if(newServerSetting.getSystemConfig() != null ) {
                    SocketServiceManager.getInstance().setSyncPageSize(newServerSetting.getSystemConfig().getChatPageSize());
                }
            } else {
                LiveDataBus.get().with("SERVER_SETTING_UPDATED_NEW").post(null);
            }

            TimeConsumingUtil.putEndTime("bootStrap_onSuccess1", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("bootStrap_onSuccess2", System.currentTimeMillis());
            TimeConsumingUtil.putEndTime("bootStrap_onSuccess2", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("bootStrap_onSuccess3", System.currentTimeMillis());
            TimeConsumingUtil.putEndTime("bootStrap_onSuccess3", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("bootStrap_onSuccess4", System.currentTimeMillis());
            TimeConsumingUtil.putEndTime("bootStrap_onSuccess4", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("bootStrap_onSuccess5", System.currentTimeMillis());
            //检查版本更新
            UpgradeManager.getInstance().onVersionReceived(bootStrapData.getUpgrade_version_checker());
            //更新隐私协议版本
            if (bootStrapData.getPrivacy_agreement_update() != null) {
                LogUtils.d(TAG, "privacy update, config/home: 接口=>" + bootStrapData.getPrivacy_agreement_update());
                AdPrivacyPreferenceTools.setPrivacyUpdateEntry(appContext,bootStrapData.getPrivacy_agreement_update());
                // A non-null server entry is saved in every case, but the local version is synced
                // to it only on a warm start.
                if(SessionTracker.getInstance().isWarmStart()){
                    LogUtils.d(TAG, "privacy update, config/home: 接口=>,同步本地版本号");
                    AdPrivacyPreferenceTools.setPrivacyUpdateVersionLocal(appContext,bootStrapData.getPrivacy_agreement_update().getVersion());
                }
            }


            TimeConsumingUtil.putEndTime("bootStrap_onSuccess5", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("bootStrap_onSuccess6", System.currentTimeMillis());
            TimeConsumingUtil.putEndTime("bootStrap_onSuccess6", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("bootStrap_onSuccess7", System.currentTimeMillis());
            // Set only after the response has been applied, so a failed or empty response does not
            // start the 20-minute wait.
            lastDauFetchTime = System.currentTimeMillis();

            lastBackgroundFetchTime = System.currentTimeMillis();

            // Persisted so the constructor can restore the background baseline after a restart; it
            // is read back through getDauTimestamp.
            AdPrivacyPreferenceTools.setDauTimestamp(appContext,lastBackgroundFetchTime);
            TimeConsumingUtil.putEndTime("bootStrap_onSuccess8", System.currentTimeMillis());
            TimeConsumingUtil.putStartTime("bootStrap_onSuccess9", System.currentTimeMillis());
            // Released after all updates, so a fetch attempted while this response is still being
            // applied is rejected by compareAndSet.
            fetching.set(false);
            long endTime = System.currentTimeMillis();
            LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData success end，cost" + (endTime - startTime) + "ms !");
            TimeConsumingUtil.putEndTime("bootStrap_onSuccess9", System.currentTimeMillis());

            TimeConsumingUtil.putEndTime("bootStrap_onSuccess", System.currentTimeMillis());
        }

        @Override
        public void onFailure(HttpError httpError, OkHttpSession okHttpSession) {
            LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData fail !");
            // Failure only releases the flag. The last-fetch times stay as they were, so a retry
            // is allowed right away.
            fetching.set(false);
        }
    };

    /**
     * 启动后台刷新
     */
    public void fetchBootStrapInBackground() {

        LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData background");

        // The four precondition checks return before the in-flight flag is claimed, so a rejection
        // here leaves any running request untouched.
        if (!NetworkUtils.isActiveNetworkConnected(SohuApplication.getInstance().getApplicationContext())) {
            LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData background net error");
            return;
        }

        if (DependUidParamsManager.getInstance().isDefaultUid()) {
            LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData background uid error");
            return;
        }

        if (!AppBootstrap.isSdkReady()) {
            LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData background network init error");
            return;
        }

        if (!SohuUserManager.getInstance().isInited()) {
            LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData background SohuUserManager init error");
            return;
        }

        if (fetching.compareAndSet(false, true)) {
            // 两次请求间隔不少于 20 分钟
            boolean increased = System.currentTimeMillis() - lastBackgroundFetchTime < 1200000L;

            // 1,200,000 ms is 20 minutes. For example, a last success 19 minutes ago gives
            // 1,140,000, which is below the limit, so the call is rejected.
            if (increased) {
                LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData background time interval error");
                // The flag was just claimed, so it must be released here or every later fetch
                // would be rejected.
                fetching.set(false);
                return;
            }

            LogUtils.d(TAG, "BootStrapManager.realFetchBootStrapData background");
            realFetchBootStrap();
        } else {
            LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData background bootStrapFetching error");
        }
    }

    /**
     * 启动DAU统计刷新
     */
    public void fetchBootStrapForDau() {

        LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData DAU ");

        if (!NetworkUtils.isActiveNetworkConnected(SohuApplication.getInstance().getApplicationContext())) {
            LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData DAU net error");
            return;
        }

        if (DependUidParamsManager.getInstance().isDefaultUid()) {
            LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData DAU uid error");
            return;
        }

        if (!AppBootstrap.isSdkReady()) {
            LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData DAU network init error");
            return;
        }

        if (!SohuUserManager.getInstance().isInited()) {
            LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData DAU SohuUserManager init error");
            return;
        }

        if (fetching.compareAndSet(false, true)) {

            // Same 20-minute rule as the background path, but measured from lastDauFetchTime,
            // which resetDauTime can clear.
            boolean increased = System.currentTimeMillis() - lastDauFetchTime < 1200000L;
            if (increased) {
                LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData DAU time interval error");
                fetching.set(false);
                return;
            }

            LogUtils.d(TAG, "BootStrapManager.realFetchBootStrapData DAU");

            realFetchBootStrap();
        } else {
            LogUtils.d(TAG, "BootStrapManager.fetchBootStrapData DAU bootStrapFetching error");
        }
    }

    public void resetDauTime() {
        // Lets the next fetchBootStrapForDau skip the 20-minute wait; the preconditions and the
        // in-flight flag still apply.
        lastDauFetchTime = 0;
    }

    public void fetchBootStrap() {
        // Goes through the DAU path, with its checks and interval.
        fetchBootStrapForDau();
    }

}
