/*
 * Keeps the login cookie fetched through UserTools in a lazily created singleton, merging each
 * successful response into one cached Cookie. A failed fetch clears both that cache and all
 * WebView cookies. Callers learn of completion through an Observer, and successes are also
 * broadcast on the REQUEST_COOKIES_SUCCEED LiveDataBus channel.
 */
package com.sohu.ai.system;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.lifecycle.Observer;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.deviceinfo.UserTools;
import com.sohu.sohuvideo.sdk.android.models.Cookie;
import com.sohu.sohuvideo.sdk.android.user.IBaseListener;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

public class SohuCookieManager {
    private static final String TAG = "SohuCookieManager";

    private static SohuCookieManager instance;

    private SohuCookieManager() {
    }

    /**
     * getInstance is synchronized, so concurrent first calls create one instance.
     */
    public synchronized static SohuCookieManager getInstance() {
        if (null == instance) {
            instance = new SohuCookieManager();
        }
        return instance;
    }

    /**
     * 获取登陆cookie后保存的对象
     */
    protected Cookie cookie;

    /**
     * 清空所有Cookie
     */
    public void clearCookies() {
        cookie = null;

        Context context = SohuApplication.getInstance().getApplicationContext();
        // CookieSyncManager must be created before its getInstance can be used; sync then flushes
        // the removal.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
    /**
     * 获取保存的Cookie
     */
    public Cookie getCookie() {
        return cookie;
    }

    /**
     * The callback receives null on both success and failure, so it only signals that the request
     * finished; read the outcome through getCookie.
     */
    public void fetchCookie(final Observer<String> callback) {
        UserTools.getInstance().sendGetCookieRequest(SohuApplication.getInstance(), new IBaseListener() {
            @Override
            public void onFailure(int errorCode, String result) {
                // A failed fetch also wipes the WebView cookies, not only the cached object.
                SohuCookieManager.getInstance().clearCookies();
                if (callback != null) {
                    callback.onChanged(null);
                }
                LogUtils.d(TAG, "getCookie() --- , sendGetCookieRequest failure");
            }

            @Override
            public void onSuccess(int status, Object result) {
                Cookie cookie = (Cookie) result;
                SohuCookieManager.getInstance().updateCookie(cookie);
                if (callback != null) {
                    callback.onChanged(null);
                }
                // Subscribers of REQUEST_COOKIES_SUCCEED get the raw response object, the same
                // Cookie just passed to updateCookie.
                LiveDataBus.get().with("REQUEST_COOKIES_SUCCEED").send(result);
                LogUtils.d(TAG, "getCookie() --- , setCookie = " + cookie.toString());
            }
        }, "107430");
    }

    public void updateCookie(Cookie cookie){
        // A null cookie leaves the cached one unchanged.
        if (cookie == null) {
            return;
        }
        // The cached object is created once and then overwritten field by field, so a reference
        // returned earlier by getCookie sees later updates.
        if (this.cookie == null) {
            this.cookie = new Cookie();
        }
        this.cookie.setPassport(cookie.getPassport());
        this.cookie.setPpinf(cookie.getPpinf());
        this.cookie.setPprdig(cookie.getPprdig());
        this.cookie.setPpsmu(cookie.getPpsmu());
        // These two fields are normalised to "" when StringUtils.isEmpty reports them empty; the
        // other four are copied as given.
        this.cookie.setSpinfo(StringUtils.isEmpty(cookie.getSpinfo()) ? "" : cookie.getSpinfo());
        this.cookie.setSpispsessionnfo(
                StringUtils.isEmpty(cookie.getSpispsessionnfo()) ? "" : cookie.getSpispsessionnfo());
    }
}
