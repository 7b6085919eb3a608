/*
 * Tracks two one-way startup flags, server settings loaded and uid received, and flushes
 * statistics items that were stored without their uid parameter. init wires both sources: it runs
 * the settings step at once if the store is already loaded, otherwise waits for the
 * settings-updated bus event, and it registers a uid callback. The flush in trySendStatistics
 * depends only on the uid flag and runs at most once through that path, while
 * sendPendingStatistics sends again whenever the uid is not the default one.
 */
package com.sohu.ai.system;

import com.sohu.ai.system.serversetting.mmkv.ServerSettingStore;
import androidx.lifecycle.Observer;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.AppBootstrap;
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

public class DependUidCallbackManager {

    private static class InstanceHolder {
        private static DependUidCallbackManager instance = new DependUidCallbackManager();
    }

    public static DependUidCallbackManager getInstance() {
        return InstanceHolder.instance;
    }

    private boolean settingsApplied;
    private boolean serverSettingReady;
    private boolean uidReceived;
    private boolean statisticSent;
    private DependUidParamsManager.UidCallback uidCallback;

    /**
     * Registered with observeForever and never removed here, so each later settings update runs
     * onServerSettingReady again, including the record-length configuration.
     */
    private Observer<Object> serverSettingObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object o) {
            onServerSettingReady();
        }
    };

    private void onServerSettingReady() {
        if (!settingsApplied) {
            settingsApplied = true;
        }
        LogUtils.d("DependUidCallbackManagerDelayStatistic",
                "serverSettingReady got and uidGet : " + uidReceived + ", and statisticSend : " + statisticSent);
        serverSettingReady = true;
        trySendStatistics();
        AppBootstrap.configureRecordLength(SohuApplication.getInstance4().getApplicationContext());
    }

    private void onUidReceived(DependUidParamsManager.UidGetType uidGetType) {
        LogUtils.d("DependUidCallbackManagerDelayStatistic",
                "uid got and serverSettingReady : " + serverSettingReady + ", and statisticSend : " + statisticSent);
        uidReceived = true;
        trySendStatistics();
    }

    private void trySendStatistics() {
        if (uidReceived && !statisticSent) {
            StatisticManager.sendItemInDBLackOfParam();
            // Set only after the send call returns, so a send that throws leaves the flag false
            // and the next signal retries.
            statisticSent = true;
        }
    }

    public void init() {
        // 服务器配置获取
        if (ServerSettingStore.getInstance().isLoaded()) {
            onServerSettingReady();
        } else {
            LiveDataBus.get().with("SERVER_SETTING_UPDATED").observeForever(serverSettingObserver);
        }

        // uid获取
        if (uidCallback == null) {
            // Created once and reused, so calling init again registers the same callback instance
            // rather than a new lambda.
            uidCallback = uidGetType -> onUidReceived(uidGetType);
        }
        DependUidParamsManager.getInstance().registerUidCallback(uidCallback);
    }

    public void sendPendingStatistics() {
        if (!DependUidParamsManager.getInstance().isDefaultUidForStatistic()) {
            StatisticManager.sendItemInDBLackOfParam();
        }
    }

    private DependUidCallbackManager() {
    }
}
