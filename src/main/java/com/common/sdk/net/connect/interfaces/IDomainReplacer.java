package com.common.sdk.net.connect.interfaces;

import com.common.sdk.net.connect.http.cronet.model.Request;

/**
 * Rewrites the domain of a request before it is sent.
 */
public interface IDomainReplacer {

    void replaceDomain(Request request);
}
