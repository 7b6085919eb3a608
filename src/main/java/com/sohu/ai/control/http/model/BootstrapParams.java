package com.sohu.ai.control.http.model;

import com.sohu.ai.system.SohuApplication;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Query parameters of the start-up (bootstrap) request: the app version and the time of the
 * request. The common parameters are added by the request builder.
 */
public class BootstrapParams {

    private final String appVersion;
    private final long timestamp;

    public BootstrapParams() {
        this.appVersion = DeviceConstants.getAppVersion(SohuApplication.getInstance4().getApplicationContext());
        this.timestamp = System.currentTimeMillis();
    }

    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appVersion", appVersion);
        params.put("timestamp", timestamp);
        return params;
    }
}
