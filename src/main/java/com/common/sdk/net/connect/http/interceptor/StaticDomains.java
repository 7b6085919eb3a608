/*
 * Rewrites API URLs whose path matches a fixed list of endpoints so they are fetched from the
 * static data host instead of the API host. The list is filled once in the static initializer and
 * is only read afterwards, by replaceStaticDomain. That method leaves any URL that does not start
 * with the API domain, or that matches no entry, unchanged, and it rewrites matching URLs by text
 * replacement rather than by rebuilding them.
 */
package com.common.sdk.net.connect.http.interceptor;

import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 静态域名替换
 */
public class StaticDomains {

    /**
     * 静态数据域名
     */
    private static final String FORMAL_STATIC_DOMAIN_API_TV = "https://static.video-service.example";
    /**
     * 需替换的域名
     */
    private static final String DOMAIN_2_REPLACE = "https://api.video-service.example";
    /**
     * 需替换为静态域名的接口路径
     */
    private static List<String> staticReplaceList = new ArrayList<>();

    static {
        // Entries are plain substrings tested with contains against the whole URL. An entry with a
        // trailing slash covers every path under it, and a short entry such as
        // /mobile/channel/list.json also matches the versioned /v4/mobile/channel/list.json.
        staticReplaceList.add("/mobile_user/sdk/get.json");
        staticReplaceList.add("/mobile_user/soversion/checkver.json");
        staticReplaceList.add("/mobile_user/version/checkver.json");
        staticReplaceList.add("/v4/mobile/feeling/list.json");
        staticReplaceList.add("/v4/mobile/share/aids.json");
        staticReplaceList.add("/v4/mobile/clarity/config.json");
        staticReplaceList.add("/v4/mobile/subject/api/list");
        staticReplaceList.add("/v4/mobile/intervene/hotkey.json");
        staticReplaceList.add("/v4/mobile/subject/html/list");
        staticReplaceList.add("/v5/mobile/classificationScreening/list.json");
        staticReplaceList.add("/v6/mobile/h5/helpList.json");
        staticReplaceList.add("/v4/mobile/coldStart/list.json");
        staticReplaceList.add("/v6/mobile/h5/helpContentList.json");
        staticReplaceList.add("/v4/mobile/hotApp/list.json");
        staticReplaceList.add("/v5/mobile/channel/list.json");
        staticReplaceList.add("/v4/mobile/searcher/hot.json");
        staticReplaceList.add("/v4/mobile/star/top.json");
        staticReplaceList.add("/v5/mobile/channelPageData/list.json");
        staticReplaceList.add("/mobile/channel/list.json");
        staticReplaceList.add("/v4/mobile/widget/list.json");
        staticReplaceList.add("/mobile/loading/list.json");
        staticReplaceList.add("/v4/mobile/stream/ad");
        staticReplaceList.add("/v4/mobile/channel/list.json");
        staticReplaceList.add("/v5/mobile/homePage/list.json");
        staticReplaceList.add("/v6/mobile/classificationScreening/list.json");
        staticReplaceList.add("/mobile/column/list.json");
        staticReplaceList.add("/v4/mobile/searcher/hotList.json");
        staticReplaceList.add("/v4/mobile/channelPageData/list.json");
        staticReplaceList.add("/v4/mobile/activity.json");
        staticReplaceList.add("/v4/mobile/plugin/list.json");
        staticReplaceList.add("/v4/mobile/column/list.json");
        staticReplaceList.add("/v4/mobile/loading/list.json");
        staticReplaceList.add("/v4/mobile/adv.json");
        staticReplaceList.add("/mobile/video/list.json");
        staticReplaceList.add("/v6/mobile/channel/list.json");
        staticReplaceList.add("/v4/mobile/control/switch.json");
        staticReplaceList.add("/mobile/control/switch.json");
        staticReplaceList.add("/v6/mobile/channelPageData/list.json");
        staticReplaceList.add("/v6/mobile/h5/list.json");
        staticReplaceList.add("/v4/mobile/video/list.json");
        staticReplaceList.add("/v4/tag/video/tags/");
        staticReplaceList.add("/v4/video/pgc/rank/");
        staticReplaceList.add("/v4/user/info/");
        staticReplaceList.add("/v4/user/list.json");
        staticReplaceList.add("/v4/user/recommend/pgc.json");
        staticReplaceList.add("/v4/user/album.json");
        staticReplaceList.add("/v4/user/video.json");
        staticReplaceList.add("/v4/tag/album/tags/");
        staticReplaceList.add("/v4/search/hots.json");
        staticReplaceList.add("/v4/program/");
        staticReplaceList.add("/v4/search/black_tv_list");
        staticReplaceList.add("/v4/search/channel/hot");
        staticReplaceList.add("/v4/album/videos/");
        staticReplaceList.add("/v4/album/trailers/");
        staticReplaceList.add("/v4/album/zongyi/");
        staticReplaceList.add("/v4/star/fans_ranks.json");
        staticReplaceList.add("/v4/star/praise_info.json");
        staticReplaceList.add("/v4/star/works/video.json");
        staticReplaceList.add("/v4/star/info/");
        staticReplaceList.add("/v4/star/ranks.json");
        staticReplaceList.add("/v4/star/works/album.json");
        staticReplaceList.add("/v4/star/work/stars.json");
        staticReplaceList.add("/v4/search/top.json");
        staticReplaceList.add("/v4/album/batch/latest.json");
        staticReplaceList.add("/v4/search/channel.json");
        staticReplaceList.add("/v4/category/");
        staticReplaceList.add("/v4/search/stream/");
        staticReplaceList.add("/v4/search/stream/recommend.json");
        staticReplaceList.add("/v4/album/video_stream/");
        staticReplaceList.add("/v4/video/share.json");
        staticReplaceList.add("/v4/video/download_url/");
        staticReplaceList.add("/v4/video/info/");
        staticReplaceList.add("/v4/album/video_stream/");
        staticReplaceList.add("/v4/search/recommend/hot.json");
        staticReplaceList.add("/v4/search/recommend.json");
        staticReplaceList.add("/v4/search/recommend/cf.json");
        staticReplaceList.add("/v4/album/info/");
        staticReplaceList.add("/v4/search/channel/sub.json");
    }

    /**
     * 替换静态数据域名
     */
    public static String replaceStaticDomain(String url) {
        // Null or empty input is returned as is.
        if (StringUtils.isEmpty(url))
            return url;
        // The prefix test is on the full URL including the scheme, so an http URL or a different
        // host is never rewritten, even if its path is in the list.
        if (!url.startsWith(DOMAIN_2_REPLACE))
            return url;
        // The first matching entry ends the loop. Every match is rewritten the same way, so list
        // order does not change the result.
        for (String item : staticReplaceList) {
            if (url.contains(item)) {
                LogUtils.d("StaticDomains", url);
                // Only the host part is taken from the URL; Uri.getHost returns it without the
                // scheme or path.
                String host = Uri.parse(url).getHost();
                if (StringUtils.isEmpty(host))
                    return url;
                // Trims one trailing slash so the replacement text matches the host as it appears
                // after the scheme.
                if (host.endsWith("/")) {
                    host = host.substring(0, host.length() - 1);
                }
                if (!host.startsWith("https://"))
                    url = url.replace("https://" + host, FORMAL_STATIC_DOMAIN_API_TV);
                else
                    url = url.replace(host, FORMAL_STATIC_DOMAIN_API_TV);
                // Because String.replace swaps every occurrence, the API domain is also replaced
                // if it appears again later in the URL, for example inside a query parameter.
                break;
            }
        }

        return url;
    }
}
