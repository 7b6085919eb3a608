/*
 * Interceptor that, while no network is connected, rewrites requests carrying a positive max-age
 * to FORCE_CACHE, so OkHttp answers from its cache alone instead of trying the network.
 */
package com.common.sdk.net.connect.http.interceptor;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Deprecated
public class SohuCacheInterceptor extends ExceptionCatchedInterceptor {


    private Context context;

    public SohuCacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    protected Response realIntercept(Chain chain) throws IOException {
        Request request = chain.request();

        //网络不可用且请求带有 max-age 时，改为强制使用缓存
        if (!NetworkUtils.isActiveNetworkConnected(context)) {
            // A request without a max-age reports -1 and is sent unchanged even when offline.
            if (request.cacheControl().maxAgeSeconds() > 0)
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }

        return chain.proceed(request);
    }


}
