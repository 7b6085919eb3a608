package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AI chat's history: the session list (GET /ai/search/session/list: the sessions
 * asked in, newest first, titled by their first question, with their date) and a session's detail
 * (GET /ai/search/session/detail?sessionId=: its questions, each with its finished answer, in the
 * AISearchHistoryMsgListModel form apiQuestion/apiData), and a session's delete (POST
 * /ai/search/session/delete, sessionId: it leaves both, isDelSuccess 1; 0 for an unknown one).
 * Nothing is fixed: it holds only what was asked since the server started.
 */
public class ChatHistoryRoutes {

    /** sessionId -> the items of its questions, in the order asked. */
    private static final Map<String, List<String>> sessions = new ConcurrentHashMap<>();
    /** sessionId -> {title, time of its last question}. */
    private static final Map<String, Object[]> titles = new ConcurrentHashMap<>();

    public static void register(HttpServer server) {
        server.createContext("/ai/search/session/list", exchange -> {
            List<Map.Entry<String, Object[]>> list = new ArrayList<>(titles.entrySet());
            list.sort((a, b) -> Long.compare((Long) b.getValue()[1], (Long) a.getValue()[1]));
            List<String> items = new ArrayList<>();
            for (Map.Entry<String, Object[]> e : list) {
                long time = (Long) e.getValue()[1];
                items.add("{\"sessionId\":\"" + esc(e.getKey()) + "\",\"sessionTitle\":\"" + esc((String) e.getValue()[0])
                        + "\",\"timestamp\":" + time + ",\"dateTitle\":\""
                        + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(time)) + "\"}");
            }
            reply(exchange, "{\"status\":200,\"statusText\":\"OK\",\"data\":{\"items\":[" + String.join(",", items) + "]}}");
        });
        server.createContext("/ai/search/session/detail", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String sessionId = "";
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("sessionId=")) {
                        sessionId = java.net.URLDecoder.decode(pair.substring(10), "UTF-8");
                    }
                }
            }
            List<String> items = sessions.get(sessionId);
            String body = items == null
                    ? "{\"status\":410,\"statusText\":\"no session " + esc(sessionId) + "\"}"
                    : "{\"status\":200,\"statusText\":\"OK\",\"data\":{\"hasMore\":0,\"nextCursor\":0,\"items\":["
                    + String.join(",", items) + "]}}";
            reply(exchange, body);
        });
        server.createContext("/ai/search/session/delete", ChatHistoryRoutes::deleteSession);
    }

    private static void deleteSession(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        Map<String, String> params = new java.util.HashMap<>();
        StandInServer.parse(new String(StandInServer.body(exchange), StandardCharsets.UTF_8), params);
        String sessionId = params.getOrDefault("sessionId", "");
        boolean deleted = titles.remove(sessionId) != null;
        sessions.remove(sessionId);
        reply(exchange, "{\"status\":200,\"statusText\":\"OK\",\"data\":{\"isDelSuccess\":" + (deleted ? 1 : 0) + "}}");
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String body) throws IOException {
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (IOException e) {
            System.out.println("  closed: " + e.getMessage());
        } finally {
            exchange.close();
        }
    }

    /** Keeps a question and its finished answer packet (JSON) for the session detail. */
    static void asked(String sessionId, String questionId, String prompt, String answerPacket) {
        long now = System.currentTimeMillis();
        String item = "{\"questionId\":\"" + esc(questionId) + "\",\"sessionId\":\"" + esc(sessionId) + "\""
                + ",\"timestamp\":" + now
                + ",\"apiQuestion\":{\"prompt\":\"" + esc(prompt) + "\",\"timestamp\":" + now + "}"
                + ",\"apiData\":" + answerPacket + "}";
        sessions.computeIfAbsent(sessionId, k -> new ArrayList<>()).add(item);
        Object[] title = titles.get(sessionId);
        titles.put(sessionId, new Object[]{title != null ? title[0] : prompt, now});
    }

    private static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
