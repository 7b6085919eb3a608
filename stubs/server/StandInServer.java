package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers, which can't be reached from here. It runs on this machine
 * (http://127.0.0.1:port) and the app is pointed at it with DomainReplacer (see the debug
 * domain switches). For now it answers the AI chat: the question posted to the stream path comes
 * back as a server-sent-event stream in the packets AiEventStreamProcess parses (a first ack,
 * then numbered answer packets, the last one with isFinish 1); a stop ends that stream, and the
 * model list gives the answer options. The answer is made from the question; nothing is fixed. Other hosts' calls get their own path in main().
 * Run: java -cp target/classes server.StandInServer [port]   (default port 8080)
 */
public class StandInServer {

    /** Pause between two events, so the client sees the answer arrive piece by piece. */
    private static final long EVENT_DELAY_MS = 150;
    /** Characters of answer text per packet. */
    private static final int CHUNK_SIZE = 12;

    /** questionId -> the answer packets sent for it, replayed after lastEventId on reconnect. */
    private static final Map<String, List<String>> answers = new ConcurrentHashMap<>();
    /** questionId -> the whole answer in one packet, for the finish call. */
    private static final Map<String, String> finished = new ConcurrentHashMap<>();
    /** questionIds whose answer was stopped: their streams send no more packets. */
    private static final java.util.Set<String> stopped = ConcurrentHashMap.newKeySet();
    /** The answer options offered below the input (id, name): the ids an answer's aiFunctions name. */
    private static final String[][] FUNCTIONS = {{"0", "联网"}, {"1", "深度思考"}};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context per path; the longest matching path wins.
        route(server, "/ai/search/stream", StandInServer::chatStream);
        route(server, "/ai/search/stream/resume", StandInServer::chatStream);
        route(server, "/ai/search/finish", StandInServer::chatFinish);
        route(server, "/ai/search/stop", StandInServer::chatStop);
        route(server, "/ai/search/model/list", StandInServer::modelList);
        UpgradeRoutes.register(server);
        SettingsRoutes.register(server);
        PassportRoutes.register(server);
        ChatHistoryRoutes.register(server);
        LogRoutes.register(server);
        ChatMediaRoutes.register(server);
        route(server, "/", exchange -> send(exchange, 404, "application/json",
                "{\"status\":404,\"statusText\":\"no stand-in for " + esc(exchange.getRequestURI().getPath()) + "\"}"));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stand-in server on http://127.0.0.1:" + port);
        System.out.println("push stand-in on 127.0.0.1:" + new PushServer(port + 1).getPort());
    }

    static void route(HttpServer server, String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            try {
                System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                handler.handle(exchange);
            } catch (IOException e) {
                // The client went away (stop or cancel); nothing more to send.
                System.out.println("  closed: " + e.getMessage());
            } finally {
                exchange.close();
            }
        });
    }

    // ---- AI chat ----

    /**
     * A new question (prompt given) gets a first ack and its whole answer. A reconnect or resume
     * after an answer packet (lastEventId questionId-n) gets the packets after n, without an ack.
     */
    private static void chatStream(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String sessionId = params.getOrDefault("sessionId", "");
        String questionId = params.getOrDefault("questionId", "");
        String prompt = params.get("prompt");
        String lastEventId = params.get("lastEventId");

        List<String> packets = answers.get(questionId);
        if (packets == null || (prompt != null && (lastEventId == null || "-".equals(lastEventId)))) {
            if (prompt == null) {
                send(exchange, 404, "application/json",
                        "{\"status\":404,\"statusText\":\"unknown question " + esc(questionId) + "\"}");
                return;
            }
            String text = answerText(prompt);
            List<String[]> media = ChatMediaRoutes.items("http://" + exchange.getRequestHeaders().getFirst("Host"));
            packets = answerPackets(sessionId, questionId, chunks(text), media);
            answers.put(questionId, packets);
            stopped.remove(questionId);
            finished.put(questionId, answerPacket(sessionId, questionId, 0, text, 1, media));
            ChatHistoryRoutes.asked(sessionId, questionId, prompt, finished.get(questionId));
        }
        int from = 0;
        boolean ack = true;
        if (lastEventId != null && !"-".equals(lastEventId) && !lastEventId.endsWith("-ack")) {
            // Event ids are questionId-index; the packet after the last one received comes next.
            try {
                from = Integer.parseInt(lastEventId.substring(lastEventId.lastIndexOf('-') + 1)) + 1;
                ack = false;
            } catch (NumberFormatException e) {
                from = 0;
            }
        }

        exchange.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        if (ack) {
            event(out, questionId + "-ack", firstAck(sessionId, questionId));
        }
        for (int i = from; i < packets.size() && !stopped.contains(questionId); i++) {
            pause();
            event(out, questionId + "-" + i, packets.get(i));
        }
    }

    /** messageType 1: the question was taken; apiResult status 200, daily limit not reached. */
    private static String firstAck(String sessionId, String questionId) {
        long now = System.currentTimeMillis();
        return "{\"sessionId\":\"" + esc(sessionId) + "\",\"questionId\":\"" + esc(questionId) + "\""
                + ",\"messageType\":1,\"timestamp\":" + now
                + ",\"apiResult\":{\"status\":200,\"statusText\":\"OK\",\"data\":{\"dateTitle\":\""
                + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now))
                + "\",\"isLimitedSession\":0,\"timestamp\":" + now + "}}}";
    }

    /**
     * The finished answer of a question asked before, whole in one text item (status 200), for
     * when the stream broke off; an unknown question gets status 404 and no data.
     */
    private static void chatFinish(HttpExchange exchange) throws IOException {
        String questionId = params(exchange).getOrDefault("questionId", "");
        String data = finished.get(questionId);
        send(exchange, 200, "application/json", data != null
                ? "{\"status\":200,\"statusText\":\"OK\",\"data\":" + data + "}"
                : "{\"status\":404,\"statusText\":\"unknown question " + esc(questionId) + "\"}");
    }

    /** Stops the answer of a question asked before: its stream ends before the next packet. */
    private static void chatStop(HttpExchange exchange) throws IOException {
        String questionId = params(exchange).getOrDefault("questionId", "");
        boolean known = answers.containsKey(questionId);
        if (known) {
            stopped.add(questionId);
        }
        send(exchange, 200, "application/json", known ? "{\"status\":200,\"statusText\":\"OK\"}"
                : "{\"status\":404,\"statusText\":\"unknown question " + esc(questionId) + "\"}");
    }

    /** The answer options (SearchAIChatFirstMoModel), none chosen, their icons served by ChatMediaRoutes. */
    private static void modelList(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<String> items = new ArrayList<>();
        for (String[] f : FUNCTIONS) {
            items.add("{\"id\":" + f[0] + ",\"name\":\"" + f[1] + "\",\"iconUrl\":\"" + base
                    + "/standin/pic/function-" + f[0] + ".png\",\"chosen\":0}");
        }
        send(exchange, 200, "application/json", "{\"status\":200,\"statusText\":\"OK\",\"data\":["
                + String.join(",", items) + "]}");
    }

    /** The answer is made from the question: it is quoted, measured and read backwards. */
    private static String answerText(String prompt) {
        String question = prompt.trim();
        String[] words = question.isEmpty() ? new String[0] : question.split("\\s+");
        StringBuilder text = new StringBuilder();
        text.append("You asked: \u201c").append(question).append("\u201d.\n\n");
        text.append("It has ").append(question.codePointCount(0, question.length()))
                .append(" characters and ").append(words.length).append(" word(s).\n");
        if (words.length > 0) {
            text.append("Backwards it reads: \u201c")
                    .append(new StringBuilder(question).reverse()).append("\u201d.\n");
        }
        text.append("(This answer comes from the stand-in server.)");
        return text.toString();
    }

    private static List<String> chunks(String all) {
        List<String> chunks = new ArrayList<>();
        for (int i = 0; i < all.length(); ) {
            int end = Math.min(all.length(), i + CHUNK_SIZE);
            // Don't split a surrogate pair.
            if (end < all.length() && Character.isHighSurrogate(all.charAt(end - 1))) {
                end++;
            }
            chunks.add(all.substring(i, end));
            i = end;
        }
        return chunks;
    }

    /**
     * One packet per chunk (messageType 0, eventIndex 0, 1, 2...), each with one text item
     * (showType 1) holding only its new chunk, which the client appends to the text it has. The
     * last chunk finishes the text item; then each media item (ChatMediaRoutes) comes finished in
     * a packet of its own. The last packet finishes the answer.
     */
    private static List<String> answerPackets(String sessionId, String questionId, List<String> chunks,
                                              List<String[]> media) {
        List<String> packets = new ArrayList<>();
        int last = chunks.size() + media.size() - 1;
        for (int i = 0; i < chunks.size(); i++) {
            String item = textItem(questionId, chunks.get(i), i == chunks.size() - 1 ? 1 : 0);
            packets.add(packet(sessionId, questionId, i, i == last ? 1 : 0, item));
        }
        for (int m = 0; m < media.size(); m++) {
            int i = chunks.size() + m;
            String item = item(questionId, media.get(m)[0], media.get(m)[1], 1);
            packets.add(packet(sessionId, questionId, i, i == last ? 1 : 0, item));
        }
        return packets;
    }

    /** The whole answer in one packet: the text item, then the media items. */
    private static String answerPacket(String sessionId, String questionId, int index, String text, int finish,
                                       List<String[]> media) {
        StringBuilder items = new StringBuilder(textItem(questionId, text, finish));
        for (String[] m : media) {
            items.append(',').append(item(questionId, m[0], m[1], 1));
        }
        return packet(sessionId, questionId, index, finish, items.toString());
    }

    private static String textItem(String questionId, String text, int finish) {
        return item(questionId, "1", "{\"answer\":\"" + esc(text) + "\",\"isFinish\":" + finish + "}", finish);
    }

    private static String item(String questionId, String showType, String content, int finish) {
        return "{\"showType\":" + showType + ",\"isFinish\":" + finish
                + ",\"content\":\"" + esc(content) + "\""
                + ",\"commonInfo\":{\"questionId\":\"" + esc(questionId) + "\",\"isFinish\":" + finish
                + ",\"exception\":0,\"withdraw\":0}}";
    }

    private static String packet(String sessionId, String questionId, int index, int finish, String items) {
        return "{\"sessionId\":\"" + esc(sessionId) + "\",\"questionId\":\"" + esc(questionId) + "\""
                + ",\"messageType\":0,\"eventIndex\":" + index
                + ",\"lastEventId\":\"" + esc(questionId + "-" + index) + "\""
                + ",\"isFinish\":" + finish + ",\"actionType\":0,\"exception\":0,\"withdraw\":0"
                + ",\"interPacketTimeoutMs\":5000"
                + ",\"allowLike\":1,\"allowRegenerate\":1,\"allowShare\":1,\"allowForward\":1"
                + ",\"items\":[" + items + "]}";
    }

    // ---- helpers ----

    /** Query parameters, then form fields of a url-encoded body (the app posts its fields). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(body(exchange), StandardCharsets.UTF_8), params);
        return params;
    }

    /** The request's body, read whole. */
    static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        return body.toByteArray();
    }

    static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(key, value);
            }
        }
    }

    private static void event(OutputStream out, String id, String data) throws IOException {
        String event = "id: " + id + "\nevent: message\ndata: " + data + "\n\n";
        out.write(event.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static void pause() {
        try {
            Thread.sleep(EVENT_DELAY_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Escapes a string for a JSON string literal. */
    private static String esc(String s) {
        StringBuilder b = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
            }
        }
        return b.toString();
    }
}
