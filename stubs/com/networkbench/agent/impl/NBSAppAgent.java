// Stand-in for the Tingyun APM agent (com.networkbench, not served by any registry).
// Keeps the settings the app gives it; start() only marks the agent started, nothing is reported.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
    private static volatile String userIdentifier;

    private final String licenseKey;
    private String redirectHost;
    private String channelId;
    private String versionName;
    private int startOption;
    private boolean started;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent setRedirectHost(String host) {
        this.redirectHost = host;
        return this;
    }

    public NBSAppAgent setChannelID(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public NBSAppAgent setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public NBSAppAgent setStartOption(int option) {
        this.startOption = option;
        return this;
    }

    public void start(Context context) {
        started = true;
    }

    public static void setUserIdentifier(String id) {
        userIdentifier = id;
    }
}
