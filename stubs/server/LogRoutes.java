package server;

import static server.StandInServer.parse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the log collectors (action logs /mc.gif, exposure logs /bc.gif, the request
 * monitor's /v2/collector, the bd stat and the device attention logs). Each request is kept with
 * its path, query and form fields (a binary body is kept as bytes) and answered 200. The app's log
 * hosts are pointed here with DomainReplacer (and LogSender2.collectorUrl for the monitor).
 */
public class LogRoutes {

    public static final String[] PATHS = {"/mc.gif", "/bc.gif", "/v2/collector",
            "/mobile_stat/stat/bdstat.json", "/v4/chase/device/add.json"};

    /** One received log. */
    public static class Log {
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Log(String path, Map<String, String> params, byte[] body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }
    }

    private static final List<Log> received = new CopyOnWriteArrayList<>();

    public static void register(HttpServer server) {
        for (String path : PATHS) {
            server.createContext(path, LogRoutes::receive);
        }
    }

    /** The logs received on a path so far. */
    public static List<Log> received(String path) {
        List<Log> logs = new ArrayList<>();
        for (Log log : received) {
            if (log.path.equals(path)) {
                logs.add(log);
            }
        }
        return logs;
    }

    private static void receive(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = StandInServer.body(exchange);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            received.add(new Log(path, params, body));
            System.out.println("log " + exchange.getRequestMethod() + " " + path + " " + params.keySet());
            byte[] ok = "{\"status\":200}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
        } finally {
            exchange.close();
        }
    }
}
