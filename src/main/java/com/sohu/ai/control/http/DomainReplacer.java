/*
 * Keeps a shared table of domain rewrite rules and rewrites the base URL of an outgoing request
 * before it is sent. Callers add or drop rules through putDomainMap and removeDomainMap.
 * replaceDomain asks CronetUtils.findMostMatchPair for a (found domain, replacement) pair for the
 * request's base URL, then swaps that domain in the URL. One instance serves the whole process, so
 * the table sits in a ConcurrentHashMap and can be edited while requests are rewritten.
 */
package com.sohu.ai.control.http;

import android.util.Pair;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.cronet.utils.CronetUtils;
import com.common.sdk.net.connect.interfaces.IDomainReplacer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DomainReplacer implements IDomainReplacer {
    /**
     * Each key maps to a non-empty map; the whole table is handed to
     * CronetUtils.findMostMatchPair, which picks the pair to apply.
     */
    private Map<String, Map<String, String>> domainMap;

    private DomainReplacer() {
        domainMap = new ConcurrentHashMap();
    }

    /**
     * The nested holder class is initialized only on the first getInstance call, and the JVM's
     * class initialization makes that single construction thread-safe.
     */
    private static class Holder {
        final private static DomainReplacer INSTANCE = new DomainReplacer();
    }

    public static DomainReplacer getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Blank keys and null or empty maps are dropped without error. A second put with the same key
     * replaces the earlier map.
     */
    public void putDomainMap(String from, Map<String ,String> to) {
        if (!CronetUtils.isNotBlank(from) || to == null || to.size() <= 0) {
            return;
        }
        domainMap.put(from, to);
    }

    public void removeDomainMap(String from) {
        if (CronetUtils.isBlank(from)) {
            return;
        }
        domainMap.remove(from);
    }

    @Override
    public void replaceDomain(Request request) {
        if (domainMap == null || domainMap.size() == 0) {
            return;
        }

        Pair<String, String> pairTmp = CronetUtils.findMostMatchPair(request.baseUrl(), domainMap);

        if (pairTmp == null) {
            return;
        }

        String oldDomain = pairTmp.first;
        String replaceDomain = pairTmp.second;

        // A missing domain or replacement is treated as no match, so the URL is left alone.
        if (!CronetUtils.isNotBlank(oldDomain) || !CronetUtils.isNotBlank(replaceDomain)) {
            return;
        }

        String oldBaseUrl = request.baseUrl();
        LogUtils.d("DomainReplacer", "formal address(origin) : " + oldBaseUrl);
        String newBaseUrl = oldBaseUrl.replace(oldDomain, replaceDomain);
        LogUtils.d("DomainReplacer", "formal address(test) : " + newBaseUrl);

        request.replaceUrl(oldBaseUrl.replace(oldDomain, replaceDomain));
    }
}
