/*
 * Assembles the HTTP headers sent with passport requests. It starts from a fixed base of screen
 * size and SDK version. To that it adds device data from the SDK's shared sign parameters, the
 * host app's version and id, and its package name. When asked, it also adds the getGid result and
 * a script version.
 */
package passport.net;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableMap;
import com.sohu.passport.core.beans.AppMsgBean;
import com.sohu.passport.sdk.PassportSDKUtil;
import com.sohu.passport.sdk.PrivateInfo;

import java.util.HashMap;

public class CommonHeaders {

    /**
     * Evaluated once at class load, so PP-HW keeps the system display size of that moment as
     * width,height, e.g. 1080,2340, and is not updated later.
     */
    public static final ImmutableMap<String, String> defaultHeaders =
            ImmutableMap.of("PP-HW", Resources.getSystem().getDisplayMetrics().widthPixels + "," + Resources.getSystem().getDisplayMetrics().heightPixels,
                    "PP-SDK", "2.1.38");

    public static HashMap<String, String> buildHeaders(@NonNull Context context, @NonNull AppMsgBean appMsgBean, String jsVersion, boolean isNeedGid) throws Exception {
        // Copies the immutable defaults into a new mutable map so each call can add its own
        // entries without touching the shared base.
        HashMap<String, String> headers = new HashMap<String, String>(defaultHeaders);
        // Shared static value; the calls below throw NullPointerException if it is null.
        PrivateInfo privateInfo = PassportSDKUtil.defaultSignParams;

        headers.put("PP-OS", "Android " + privateInfo.getVersion());
        headers.put("PP-DV", privateInfo.getModel());
        headers.put("PP-UA", privateInfo.getUserAgent());
        headers.put("User-Agent", privateInfo.getUserAgent());
        if (isNeedGid) {
            headers.put("PP-GID", PassportSDKUtil.getInstance().getGid(context));
        }

        // When jsVersion is null or empty, PP-JV is left out entirely rather than sent empty.
        if (!TextUtils.isEmpty(jsVersion)) {
            headers.put("PP-JV", jsVersion);
        }
        headers.put("PP-VS", appMsgBean.getAppVersion());
        headers.put("PP-APPID", appMsgBean.getAppId());
        headers.put("PP-BUNDLEID", context.getPackageName());

        return headers;
    }
}
