/*
 * Fetches version data over HTTP and hands it to the upgrade manager singleton. Each call builds a
 * check-version request, parses the reply into VersionData and enqueues it asynchronously. Every
 * callback path except a null payload ends in checkUpgradeManual, so the manual flow runs against
 * either fresh or previously stored data.
 */
package com.sohu.ai.control.update;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.impl.DefaultResponseListener;
import com.sohu.ai.control.http.request.DataRequestUtils;
import com.sohu.ai.models.Version;
import com.sohu.ai.models.VersionData;
import com.sohu.ai.system.SohuApplication;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

public class VersionChecker {
    private OkhttpManager httpManager;

    public VersionChecker() {
        this.httpManager = new OkhttpManager();
    }

    /**
     * Each call enqueues its own request and listener, so overlapping calls each trigger their own
     * callbacks.
     */
    public void requestVersionInfo() {
        Request request = DataRequestUtils.buildCheckVersionRequest(SohuApplication.getInstance4().getApplicationContext(), 0);
        DefaultResultParser resultParser = new DefaultResultParser(VersionData.class);
        DefaultResponseListener mListener = new DefaultResponseListener() {
            @Override
            public void onSuccess(Object response, OkHttpSession session) {
                // Only a VersionData with a non-null payload replaces the stored version; a
                // VersionData with a null payload triggers neither call. Other response types and
                // failures run the manual check on the existing version, which still posts the
                // loading-hide event.
                if (response instanceof VersionData) {
                    VersionData data = ((VersionData) response);
                    if (data != null && data.getData() != null) {
                        Version version = data.getData();
                        UpgradeManager.getInstance().onVersionReceived(version);
                        UpgradeManager.getInstance().checkUpgradeManual();
                    }
                } else {
                    UpgradeManager.getInstance().checkUpgradeManual();
                }
            }

            @Override
            public void onFailure(HttpError error, OkHttpSession session) {
                UpgradeManager.getInstance().checkUpgradeManual();
            }
        };
        httpManager.enqueue(request, mListener, resultParser);
    }
}
