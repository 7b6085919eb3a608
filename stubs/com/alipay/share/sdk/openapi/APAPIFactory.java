// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served by any registry):
// makes the IAPApi. Installation is looked up with the package manager; a request is not handed
// over (there is no Alipay app to take it here): sendReq logs what it was given and returns false.
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class APAPIFactory {
    private static final String TAG = "APAPIFactory";
    private static final String ZFB_PACKAGE = "com.eg.android.AlipayGphone";

    private APAPIFactory() {
    }

    public static IAPApi createZFBApi(final Context context, final String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                try {
                    return context.getPackageManager().getPackageInfo(ZFB_PACKAGE, 0) != null;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i(TAG, "app " + appId + " not handed to Alipay: " + req);
                return false;
            }
        };
    }
}
