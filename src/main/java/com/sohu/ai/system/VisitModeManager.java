/*
 * Keeps the process-wide visit mode that gates reading private data and showing prompts, and moves
 * it as the user answers the privacy protocol. One instance is created lazily through a holder
 * class, and its constructor derives the first mode from stored privacy preferences. The agree,
 * disagree, browse-only and switch callbacks write those preferences, apply flags, change the mode
 * and publish events on LiveDataBus. The query methods compare the current mode against the enum
 * constants.
 */
package com.sohu.ai.system;

import android.app.Activity;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.control.util.FlagTools;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

/**
 * 访问模式管理，包括游客模式、正常模式、切换中的准正常模式
 * 管理隐私保护弹窗
 */
public class VisitModeManager {
    /**
     * Set only through setBrowseOnlyMode; it is still false while the constructor runs.
     */
    private boolean enableVisitorMode = false;
    private VisitMode visitMode;

    private static class VisitModeHolder {
        /**
         * JVM class initialization creates the instance once, on the first getInstance call; that
         * call needs SohuApplication.getInstance4 to be set, because the constructor reads
         * preferences through it.
         */
        private static final VisitModeManager instance = new VisitModeManager();
    }

    public static VisitModeManager getInstance() {
        return VisitModeHolder.instance;
    }


    private void initVisitMode2() {
        System.out.println("VisitModeManager initVisitMode() called, enableVisitorMode = " + enableVisitorMode);

        // The first preference that holds wins. Example: if the first check is false and the
        // second is true with visitor mode disabled, both flags are reset and the mode waits for
        // the protocol; if both checks are false, the mode is NORMAL.
        if (AdPrivacyPreferenceTools.isTrackingAllowed(SohuApplication.getInstance4())) {
            reportVisitorAction("initVisitMode isAboutToShowProtocol WAIT_PROTOCOL", false);
            setVisitMode2(VisitMode.WAIT_PROTOCOL);
        } else if (AdPrivacyPreferenceTools.isPersonalizedAdOn(SohuApplication.getInstance4())) {
            if (isVisitorModeEnabled()) {
                reportVisitorAction("initVisitMode isInVisitorMode isVisitorModeEnabled", false);
                setVisitMode2(VisitMode.VISITOR);
            } else {
                // Rewrites the two stored flags before falling back to waiting for the protocol.
                AdPrivacyPreferenceTools.setAppPrivacyFlag(SohuApplication.getInstance4(), true);
                AdPrivacyPreferenceTools.isPersonalizedAdSet(SohuApplication.getInstance4(), false);
                reportVisitorAction("initVisitMode isInVisitorMode WAIT_PROTOCOL", false);
                setVisitMode2(VisitMode.WAIT_PROTOCOL);
            }
        } else {
            reportVisitorAction("initVisitMode", true);
            setVisitMode2(VisitMode.NORMAL);
        }
    }

    /**
     * @param visitMode 当前的访问者模式
     */
    private void setVisitMode2(VisitMode visitMode) {
        System.out.println("VisitModeManager setVisitMode() called with: visitMode = [" + visitMode + "]");
        this.visitMode = visitMode;
    }


    private void updateVisitorFlag(boolean isPermit) {
    }

    private void reportVisitorAction(final String from, final boolean isPermit) {
        // Posted to the main handler, so clearFlag runs later on the main thread rather than
        // inside the caller.
        SohuApplication.getInstance4().postToMain(new Runnable() {
            @Override
            public void run() {
                FlagTools.clearFlag(from, isPermit);
            }
        });
    }

    public boolean isNormalOrCooperatorMode() {
        return isNormalMode2() || isCooperatorMode2();
    }

    /**
     * Private data (device ids, phone details) is read only in normal or cooperator mode.
     */
    public boolean canReadPrivateData() {
        return isNormalOrCooperatorMode();
    }

    /**
     * The uid and the network state are also read while switching from visitor to normal mode,
     * since the switch tasks need them.
     */
    public boolean canReadUidAndNetStatus() {
        return isNormalOrCooperatorMode() || isToBeNormalMode2();
    }

    /**
     * Prompts such as the push guide show only in normal mode.
     */
    public boolean canShowPrompt() {
        return isNormalMode2();
    }

    public boolean isNotAboutToShowProtocol() {
        return !isAboutToShowProtocol2();
    }

    public String getVisitModeName() {
        // Returns the text "null" when no mode is set.
        return visitMode != null ? visitMode.name() : "null";

    }

    public boolean isAboutToShowAdditionalProtocol2() {
        LogUtils.d("VisitModeManager", "isAboutToShowAdditionalProtocol() called，mVisitMode is " + visitMode);
        // The mode is only logged; the result comes from the stored preference alone.
        return AdPrivacyPreferenceTools.isUsageStatsAllowed(SohuApplication.getInstance4());
    }

    public boolean isAboutToShowContentProtocol2() {
        LogUtils.d("VisitModeManager", "isAboutToShowContentProtocol() called，mVisitMode is " + visitMode);
        // As above, the result depends only on the stored preference, not on the mode.
        return AdPrivacyPreferenceTools.isPersonalizedRecommendOn(SohuApplication.getInstance4());
    }

    public boolean isAboutToShowProtocol2() {
        LogUtils.d("VisitModeManager", "isAboutToShowProtocol() called，mVisitMode is " + visitMode);
        return visitMode == VisitMode.WAIT_PROTOCOL;
    }

    public boolean isCooperatorMode2() {
        LogUtils.d("VisitModeManager", "isCooperatorMode() called，mVisitMode is " + visitMode);
        return visitMode == VisitMode.COOPERATOR;
    }

    public boolean isNormalMode2() {
        LogUtils.d("VisitModeManager", "isNormalMode() called，mVisitMode is " + visitMode);
        return visitMode == VisitMode.NORMAL;
    }

    public boolean isToBeNormalMode2() {
        LogUtils.d("VisitModeManager", "isToBeNormalMode() called，mVisitMode is " + visitMode);
        return visitMode == VisitMode.TO_BE_NORMAL;
    }

    public boolean isVisitorMode2() {
        LogUtils.d("VisitModeManager", "isVisitorMode() called，mVisitMode is " + visitMode);
        return visitMode == VisitMode.VISITOR;
    }


    /**
     * "Browse only" on the protocol page: visitor mode is enabled and entered without agreeing.
     */
    public void setBrowseOnlyMode(boolean browseOnly) {
        // Passing false only disables the flag and leaves the current mode unchanged.
        enableVisitorMode = browseOnly;
        if (browseOnly) {
            setVisitMode2(VisitMode.VISITOR);
        }
    }

    public boolean isVisitorModeEnabled() {
        return enableVisitorMode;
    }

    public void onAgreeAdditionalProtocol2() {
        LogUtils.d("VisitModeManager", "onAgreeAdditionalProtocol() called");
        AdPrivacyPreferenceTools.setAppPrivacyAdditionalProtocol(SohuApplication.getInstance4(), false);
    }

    public void onAgreeContentProtocol2() {
        LogUtils.d("VisitModeManager", "onAgreeContentProtocol() called");
        AdPrivacyPreferenceTools.setAppPrivacyContentProtocol(SohuApplication.getInstance4(), false);
    }

    public void onAgreeProtocolForNewUser2() {
        LogUtils.d("VisitModeManager", "onAgreeProtocolForNewUser() called");
        // Clears the privacy flag, applies the flag, sets NORMAL and then notifies
        // CLICK_PROTOCOL_AGREE listeners with a null value.
        AdPrivacyPreferenceTools.setAppPrivacyFlag(SohuApplication.getInstance4(), false);

        FlagTools.applyFlag("onAgreeProtocolForNewUser", true);
        updateVisitorFlag(true);
        setVisitMode2(VisitMode.NORMAL);
        LiveDataBus.get().with("CLICK_PROTOCOL_AGREE").setValue(null);
    }

    public void onAgreeProtocolForVisitor2(Activity activity) {
        LogUtils.d("VisitModeManager", "onAgreeProtocolForVisitor() called");
        AdPrivacyPreferenceTools.setAppPrivacyFlag(SohuApplication.getInstance4(), false);
        AdPrivacyPreferenceTools.isPersonalizedAdSet(SohuApplication.getInstance4(), false);
        AdPrivacyPreferenceTools.isUidSaved(SohuApplication.getInstance4(), true);
        updateVisitorFlag(true);
        // TO_BE_NORMAL holds until onSwitchedToNormalMode2 sets NORMAL; in between,
        // canReadUidAndNetStatus is true while canReadPrivateData stays false. The switch tasks
        // start only after the mode has changed.
        setVisitMode2(VisitMode.TO_BE_NORMAL);
        AppTaskManager.getInstance().startVisitorSwitchTasks(activity);
        LiveDataBus.get().with("CLICK_PROTOCOL_AGREE").setValue(null);
    }

    public void onDisAgreeDescriptionForNewUser2(boolean isVisitPermitted) {
        LogUtils.d("VisitModeManager", "onDisAgreeDescriptionForNewUser() called");

        // Visitor mode is entered only when it has been enabled and isVisitPermitted is false. For
        // example, enabled with false gives VISITOR, while enabled with true, or not enabled,
        // gives WAIT_PROTOCOL; either way PRIVACY_PROTOCOL_DISAGREE is published.
        if (isVisitorModeEnabled() && !isVisitPermitted) {
            AdPrivacyPreferenceTools.setAppPrivacyFlag(SohuApplication.getInstance4(), false);
            AdPrivacyPreferenceTools.isPersonalizedAdSet(SohuApplication.getInstance4(), true);
            updateVisitorFlag(false);

            FlagTools.applyFlag("onDisAgreeDescriptionForNewUser", false);
            setVisitMode2(VisitMode.VISITOR);
        } else {
            AdPrivacyPreferenceTools.setAppPrivacyFlag(SohuApplication.getInstance4(), true);
            AdPrivacyPreferenceTools.isPersonalizedAdSet(SohuApplication.getInstance4(), false);
            updateVisitorFlag(false);
            setVisitMode2(VisitMode.WAIT_PROTOCOL);
        }
        LiveDataBus.get().with("PRIVACY_PROTOCOL_DISAGREE").setValue(null);
    }

    public void onSwitchedToNormalMode2() {
        LogUtils.d("VisitModeManager", "onSwitchedToNormalMode() called");
        setVisitMode2(VisitMode.NORMAL);
        FlagTools.applyFlag("onSwitchedToNormalMode",true);
        // Uses post here, where the agree callbacks use setValue.
        LiveDataBus.get().with("visitor_switch_to_normal").post(null);
    }

    public enum VisitMode {
        /**
         * COOPERATOR is read by isCooperatorMode2, but no method here assigns it.
         */
        WAIT_PROTOCOL, NORMAL, VISITOR, TO_BE_NORMAL, COOPERATOR
    }

    private VisitModeManager() {
        // The constructor is private, so the holder's instance is the only one, and its starting
        // mode is fixed from the preferences at this point.
        initVisitMode2();
    }

}
