/*
 * Holds the player-type switch as static state behind a lazily created singleton, and records
 * start and end timings for the player check through TimeConsumingUtil.
 */
package com.sohu.ai.system;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.models.switches.LocalSwitchVariable;
import com.sohu.sohuvideo.sdk.android.tools.TimeConsumingUtil;

/**
 * 刷新播放器类型开关
 */

public class MainPlayerSwitch {

    private static MainPlayerSwitch instance;
    private static boolean useSystemPlayer; // 是否使用系统播放器
    private static boolean playerChecked;

    public MainPlayerSwitch() {

    }

    public static MainPlayerSwitch getInstance() {
        // Creation is synchronized on the class, so concurrent first calls share one instance.
        synchronized (MainPlayerSwitch.class) {
            if (null == instance) {
                instance = new MainPlayerSwitch();
            }
            return instance;
        }
    }

    /**
     * 刷新播放器信息
     */
    public synchronized void refreshPlayerSwitch() {
        recordPlayerTiming(false);
    }

    /**
     * true records a start under main_player_1 and false an end under main_player_2;
     * refreshPlayerSwitch passes false.
     */
    public synchronized void recordPlayerTiming(boolean start) {

        if (start) {
            TimeConsumingUtil.putStartTime("main_player_1", System.currentTimeMillis());

        }

        if (!start) {
            TimeConsumingUtil.putEndTime("main_player_2", System.currentTimeMillis());

        }

    }

    public boolean useSystemPlayer() {
        // In debug builds with the local system-player switch on, false is returned without
        // consulting the cached value.
        if (LogUtils.isDebug() && LocalSwitchVariable.isUseSystemPlayer()) {
            return false;
        }

        // Otherwise the cached static value is returned, after a refresh when playerChecked is
        // false.
        if (playerChecked) {
            return useSystemPlayer;
        } else {
            refreshPlayerSwitch();
            return useSystemPlayer;
        }
    }
}
