/*
 * Tracks how the app was entered: an entry source, a live-pull source, ad entry markers and a
 * start-up type, held in a holder-based singleton. The entry and live-pull sources keep their
 * first value once set, until resetEnterFrom or markNormalEnter replace it. markNormalEnter also
 * derives the start-up type from its two flags.
 */
package com.sohu.ai.system;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.models.enums.AppEnterFrom;
import com.sohu.ai.models.enums.AppEnterFromForAd;
import com.sohu.ai.models.enums.AppStartUpType;
import com.sohu.ai.models.enums.AppSubEnterFromForAd;

public class SohuEntryManager{

    private static final String TAG = "SohuEntryManager";

    /**
     * UNSET is the "not yet chosen" marker that setAppEnterFrom checks.
     */
    private AppEnterFrom appEnterFrom = AppEnterFrom.UNSET;

    private AppEnterFromForAd appEnterFromForAd = AppEnterFromForAd.coldstart;

    private AppEnterFrom appPullLiveFrom = AppEnterFrom.UNSET;

    private AppSubEnterFromForAd appSubEnterFromForAd = AppSubEnterFromForAd.normal;

    private AppStartUpType appStartUpType = AppStartUpType.COLD_START;

    public static SohuEntryManager getInstance() {
        return EntryManagerHolder.instance;
    }

    private static class EntryManagerHolder {
        private static final SohuEntryManager instance = new SohuEntryManager();
    }

    private SohuEntryManager(){
    }

    /**
     * isNewStart picks between a fresh start and a hot start, and isCold matters only for a fresh
     * one. For example, (true, true) gives COLD_START, (false, true) gives WARM_START, and (any,
     * false) gives HOT_START.
     */
    private void resolveStartUpType(boolean isCold, boolean isNewStart) {
        if (isNewStart) {
            if (isCold){
                appStartUpType = AppStartUpType.COLD_START;
            }else {
                appStartUpType = AppStartUpType.WARM_START;
            }
        } else {
            appStartUpType = AppStartUpType.HOT_START;
        }
    }

    public AppEnterFromForAd getAppEnterFromForAd() {
        return appEnterFromForAd;
    }

    /**
     * appPullLiveFrom and appStartUpType are left as they are.
     */
    public void resetEnterFrom() {
        appEnterFrom = AppEnterFrom.UNSET;
        appEnterFromForAd = AppEnterFromForAd.coldstart;
        appSubEnterFromForAd = AppSubEnterFromForAd.normal;
    }

    /**
     * 设置应用入口标识。
     *
     * @param appEnterFrom {@link AppEnterFrom#name()}
     */
    public void setAppEnterFrom(AppEnterFrom appEnterFrom) {
        LogUtils.d(TAG, "setAppEnterFrom() called with: appEnterFrom = [" + appEnterFrom + "]");
        LogUtils.d(TAG, "setAppEnterFrom: before set mAppEnterFrom = [" + this.appEnterFrom + "]");
        // First write wins: once the value is no longer UNSET, later calls only log, until
        // resetEnterFrom sets it back.
        if (this.appEnterFrom == AppEnterFrom.UNSET) {
            this.appEnterFrom = appEnterFrom;
        }
        LogUtils.d(TAG, "setAppEnterFrom: after set mAppEnterFrom = [" + this.appEnterFrom + "]");
    }

    /**
     * 设置应用拉起直播入口标识。
     *
     * @param appPullLiveFrom {@link AppEnterFrom#name()}
     */
    public void setAppPullLiveFrom(AppEnterFrom appPullLiveFrom) {
        // An empty id is passed; the id is only logged.
        setAppPullLiveFromWithId(appPullLiveFrom,"");
    }

    /**
     * 设置应用拉起直播入口标识以及对应的归属id。
     *
     * @param appPullLiveFrom {@link AppEnterFrom#name()}
     * @param id 类型归属id
     */
    public void setAppPullLiveFromWithId(AppEnterFrom appPullLiveFrom,String id) {
        LogUtils.d(TAG, "setAppPullLiveFrom() called with: appPullLiveFrom = [" + appPullLiveFrom + "], enterId = ["+ id +"]");
        LogUtils.d(TAG, "setAppPullLiveFrom: before set mAppPullLiveFrom = [" + this.appPullLiveFrom + "]");
        // Only UNSET is replaced. resetEnterFrom does not clear this field, so after
        // markNormalEnter later calls keep NORMAL.
        if (this.appPullLiveFrom == AppEnterFrom.UNSET) {
            this.appPullLiveFrom = appPullLiveFrom;
        }
        LogUtils.d(TAG, "setAppPullLiveFrom: after set mAppPullLiveFrom = [" + this.appPullLiveFrom + "]");
    }

    public void markNormalEnter(boolean isCold, boolean isNewStart){
        resolveStartUpType(isCold, isNewStart);
        // Both sources are overwritten with NORMAL unconditionally, even if set earlier, so a
        // later setAppEnterFrom has no effect until resetEnterFrom.
        appEnterFrom = appPullLiveFrom = AppEnterFrom.NORMAL;
    }

}
