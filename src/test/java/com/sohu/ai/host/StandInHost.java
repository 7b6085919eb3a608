package com.sohu.ai.host;

import com.sohu.ai.control.http.DomainReplacer;

import java.net.ServerSocket;
import java.util.Map;

import server.StandInServer;

/**
 * Host-side set-up for tests that reach the api host: the stand-in server on a free local port,
 * and the api and passport hosts pointed at it.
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
        DomainReplacer.getInstance().putDomainMap("standin", Map.of(
                "https://api.tv.video-service.example", "http://127.0.0.1:" + port,
                "https://api.passport.sohu.com", "http://127.0.0.1:" + port));
        return port;
    }
}
