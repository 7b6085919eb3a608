package sign;

import com.sohu.passport.core.beans.AppMsgBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the header map a passport request is sent with from its sign params and the registered
 * app. The server's signature scheme has no source in this tree, so no signature value is added:
 * a request the server wants signed comes back with its error status.
 */
public class SignUtil {

    /**
     * Returns a new mutable map; the app id and version of the registered app win over the
     * values in signParams.
     */
    public static Map<String, String> sign(Map<String, String> signParams, AppMsgBean appMsgBean) {
        HashMap<String, String> signed = new HashMap<>();
        if (signParams != null) {
            signed.putAll(signParams);
        }
        if (appMsgBean != null) {
            if (appMsgBean.getAppId() != null) {
                signed.put("PP-APPID", appMsgBean.getAppId());
            }
            if (appMsgBean.getAppVersion() != null) {
                signed.put("PP-VS", appMsgBean.getAppVersion());
            }
        }
        return signed;
    }
}
