package com.sohu.ai.host;

import com.common.sdk.net.connect.http.cronet.model.Request;
import com.sohu.ai.control.http.DomainReplacer;

import java.net.ServerSocket;
import java.util.Collections;

import server.StandInServer;

/**
 * Host-side set-up for tests that reach the api host: the stand-in server on a free local port,
 * the api host pointed at it, and the request-signing values the app's network init does not
 * install yet (Request.setBaseParamsFetcher has no caller in the app).
 */
public final class StandInHost {

    private StandInHost() {
    }

    /** Starts the stand-in and returns its port. */
    public static int start() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        StandInServer.main(new String[]{String.valueOf(port)});
        DomainReplacer.getInstance().putDomainMap("standin",
                Collections.singletonMap("https://api.tv.video-service.example", "http://127.0.0.1:" + port));
        Request.setBaseParamsFetcher(new Request.IBaseParamsFetcher() {
            @Override public String getPlat() { return "6"; }
            @Override public String getSver() { return "1.0"; }
            @Override public void onAddSignError(Exception e) { }
            @Override public void onServerCheckFail(String serverString, String localSign, String url) { }
            @Override public String getRequestKey() { return "test-key"; }
        });
        return port;
    }
}
