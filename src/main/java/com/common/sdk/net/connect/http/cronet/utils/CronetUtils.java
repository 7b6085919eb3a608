package com.common.sdk.net.connect.http.cronet.utils;

import android.util.Pair;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.cronet.model.Request;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

public class CronetUtils {

    private static final String TAG = "StringUtils";

    /**
     * 找到最匹配的 Pair
     * @param requestUrl 请求 url
     * @param domainMap 域名映射表
     * @return Pair.create(匹配的内容, 匹配结果)
     */
    public static Pair<String, String> findMostMatchPair(String requestUrl, Map<String, Map<String, String>> domainMap) {
        // Returns the value whose key is the longest non-blank substring of requestUrl across all
        // sub-maps, skipping keys with blank values. For example, if both "a.example" and
        // "a.example/v4" occur in the URL, the second wins. No match, or a null or empty map,
        // gives ("", ""). requestUrl and every sub-map must be non-null once a key is checked.
        String matchKey = "";
        String matchValue = "";

        if (domainMap != null && !domainMap.isEmpty()) {
            for (String key : domainMap.keySet()) {
                LogUtils.d(TAG, "key:" + key);
                Map<String, String> subMap = domainMap.get(key);
                for (String key1 : subMap.keySet()) {
                    String value1 = subMap.get(key1);
                    LogUtils.d(TAG, "key->value:" + key1 + "->" + value1);
                    // The strict > keeps the first key found among keys of equal length, so map
                    // iteration order decides ties.
                    if (isNotBlank(key1) && requestUrl.contains(key1) &&
                            isNotBlank(value1) && key1.length() > matchKey.length()) {
                        matchKey = key1;
                        matchValue = subMap.get(key1);
                    }
                }
            }
        }

        return Pair.create(matchKey, matchValue);
    }

    public static String format(String format, Object... args) {
        // Locale.US keeps digits and separators fixed; for example, "%.1f" gives "1.5" even on a
        // device set to a comma-decimal locale.
        return String.format(Locale.US, format, args);
    }


    /**
     * 重新构建 request
     */
    public static Request getSecondRequest(Request request, Map<String, String> domainMap) {
        if (request == null || request.baseUrl() == null || domainMap == null) return null;
        String host = request.host();
        if (host == null) return null;
        // A missing or blank mapping for this host yields null, so the caller keeps the original
        // request.
        String secondHost = domainMap.get(host);
        if (StringUtils.isBlank(secondHost)) return null;
        String url = request.baseUrl();
        // String.replace swaps every occurrence of the host text in the URL, not only the
        // authority part.
        String secondUrl = url.replace(host, secondHost);

        return request.newBuilder()
                .url(secondUrl)
                .build();
    }

    /**
     * 请求是否已在二级域名中
     */
    public static boolean isRequestInSecondDomain(Request request, Map<String, String> domainMap) {
        if (request == null || request.baseUrl() == null || domainMap == null) return false;
        Collection<String> secondDomains = domainMap.values();
        String host = request.host();
        // Only hosts that appear as map values count; a host that is only a key gives false.
        return host != null && secondDomains.contains(host);
    }

    /**
     * whether string is not blank
     *
     * @param s string
     * @return if true, not blank
     */
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }

    /**
     * whether string is empty
     *
     * @param s string
     * @return if true, is empty
     */
    public static boolean isEmpty(String s) {
        // Unlike isBlank, this treats a whitespace-only string as non-empty.
        return s == null || s.length() == 0;
    }

    /**
     * whether string is not empty
     *
     * @param s string
     * @return if true, is not empty
     */
    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * whether string is blank
     *
     * @param s string
     * @return if true, it is blank
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
