package com.android.sohu.sdk.common.toolbox;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class UrlBuilder {

    /**
     * String as passed to the constructor; only the parse methods read it.
     */
    private String url;
    /**
     * Text before the first '?' or '#'; stays null for a blank url, which makes buildUrl return an
     * empty string.
     */
    private String baseUrl;
    /**
     * Text after the first '#', cut at any '?' inside it; stays null when there is no '#'.
     */
    private String fragment;

    /**
     * 用request query参数顺遍使用,使用LinkedHashMap
     */
    private Map<String, String> params = new LinkedHashMap<>();


    public UrlBuilder(String url) {
        this.url = url;
        parseUrl();
    }


    /**
     * When encode is true every entry is appended, empty values as "key="; when false, entries
     * with empty values are left out.
     */
    private String buildUrl(boolean encode) {
        String result = baseUrl;
        if (StringUtils.isEmpty(result)) {
            return "";
        }
        if (!MapUtils.isEmpty(params)) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encode || !StringUtils.isEmpty(entry.getValue())) {  // If not encode , this param because null or "" , is not append to url .
                    String kv = (entry.getKey() + "=" + entry.getValue());
                    // The first appended pair gets '?', later ones '&', with no extra '&' if the
                    // string already ends in one; parsing always cuts baseUrl before its first
                    // '?'.
                    if (result.indexOf("?") == -1) {
                        result += ("?" + kv); // !!! 也可以通过对“?”进一步格式化来避免当baseUrl末尾有多余的“?”的情况 !!!
                    } else {
                        if (result.endsWith("&")) {
                            result += kv;
                        } else {
                            result += "&" + kv;
                        }
                    }
                }
            }
        }
        // Null or empty fragments add nothing, so no bare '#' is written.
        if (StringUtils.isNotEmpty(fragment)) {
            result += ("#" + fragment);
        }
        return result;
    }


    /**
     * 解析URL
     */

    private void parseUrl() {
        if (StringUtils.isBlank(url)) {
            return;
        }
        params.clear();
        //解析URL
        parseBaseUrl();
        //解析参数
        parseParams();
        //解析fragment
        parseFragment();
    }

    private void parseFragment() {
        if (StringUtils.isBlank(url)) {
            return;
        }
        int fragmentIndex = url.indexOf("#");
        if (fragmentIndex != -1) {

            fragment = url.substring(fragmentIndex + 1);

            // A '?' after the '#' starts text that parseParams reads as parameters, so it is cut
            // from the fragment: for "h#x?a=1" the fragment becomes "x", a=1 goes to params, and
            // toUrl gives "h?a=1#x".
            int fragmentParamsIndex = fragment.indexOf("?");
            if (fragmentParamsIndex != -1) {
                fragment = fragment.substring(0, fragmentParamsIndex);
            }
        }
    }

    private void parseBaseUrl() {
        if (StringUtils.isBlank(url)) {
            return;
        }
        int paramsIndex = url.indexOf("?");
        int fragmentIndex = url.indexOf("#");
        int minIndex;
        // Whichever of '?' and '#' comes first ends the base; with neither, the whole url is the
        // base.
        if (paramsIndex > -1 && fragmentIndex > -1) {
            minIndex = Math.min(paramsIndex, fragmentIndex);
        } else if (paramsIndex > -1) {
            minIndex = paramsIndex;
        } else {
            minIndex = fragmentIndex;
        }
        if (minIndex != -1) {
            baseUrl = url.substring(0, minIndex);
        } else {
            baseUrl = url;
        }
    }

    /**
     * 解析参数
     */
    private void parseParams() {
        if (StringUtils.isBlank(url)) {
            return;
        }
        //获取参数位置
        int startIndex = url.indexOf("?");
        if (startIndex != -1) {
            String param = url.substring(startIndex + 1);
            if (StringUtils.isNotBlank(param)) {
                //解析参数
                int endIndex = param.indexOf("#");
                if (endIndex != -1) {
                    param = param.substring(0, endIndex);
                }
                String[] paramArray = param.split("&");
                for (int i = 0; i < paramArray.length; i++) {
                    if (StringUtils.isNotBlank(paramArray[i])) {
                        // Limit 2 means only the first '=' splits: "a=b=c" gives key a and value
                        // "b=c". Pieces without '=' are dropped, and a repeated key keeps its
                        // first position in the map but takes the last value.
                        String[] keyValue = paramArray[i].split("=", 2);
                        if (keyValue.length > 1) {
                            params.put(keyValue[0], keyValue[1]);
                        }
                    }
                }

            }
        }

    }

    public void putLong(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, String value) {
        if (StringUtils.isBlank(key)) {
            return;
        }
        // Null or empty values are stored as "", so toUrl writes them as "key="; a blank key is
        // ignored.
        value = TextUtils.isEmpty(value) ? "" : value;
        // Re-putting an existing key replaces its value but keeps its place in the LinkedHashMap
        // order.
        params.put(key, value);
    }

    /**
     * Returns null for a blank or unknown key; an empty value comes back as "".
     */
    public String get(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }
        if (MapUtils.isEmpty(params)) {
            return null;
        }
        return params.get(key);
    }

    public String toUrl() {
        return buildUrl(true);
    }

    public void remove(String key) {
        if (StringUtils.isBlank(key)) {
            return;
        }
        if (MapUtils.isEmpty(params)) {
            return;
        }
        params.remove(key);
    }
}
