package server;

import static server.StandInServer.route;
import static server.StandInServer.parse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the passport server (paths as PassportEndpoints builds them), the user api
 * (/mobile_user/... as DataRequestUtils builds them) and the picture upload. The SMS code that
 * sendcode "sends" is kept per mobile (and can be read at /stand-in/sms?mobile=...); only that
 * code logs in or changes a mobile. A profile sent to user/info/update is kept and handed back by
 * user/login; uploaded pictures are stored and served from the address that is returned.
 * The dialling codes list (user/mobile/zone) is a fixed few. Signatures and keys are not checked.
 */
public final class PassportRoutes {

    private static final Random RANDOM = new Random();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** mobile -> the last SMS code sent to it */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** passport -> appSessionToken given at login */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** passport -> profile fields (nickname, smallimg, mobile...) */
    private static final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();
    /** picture id -> bytes */
    private static final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    private PassportRoutes() {
    }

    public static void register(HttpServer server) {
        route(server, "/sapi/mobile/sendcode", PassportRoutes::sendCode);
        route(server, "/sapi/login/mcode", PassportRoutes::loginByCode);
        route(server, "/sapi/bindmobile/changemob", PassportRoutes::changeMobile);
        route(server, "/sapi/bindmobile", PassportRoutes::bindMobile);
        route(server, "/sapi/g", ex -> ok(ex, "{\"gid\":\"" + id() + "\"}"));
        // the js challenge is a script whose value is the sign (JsSigData's data is a string)
        route(server, "/sapi/jf/code", ex -> ok(ex, "\"'" + id() + "'\""));
        route(server, "/sapi/exchange/c", ex -> ok(ex, "{}"));
        route(server, "/sapi/elog", ex -> ok(ex, "{}"));
        route(server, "/stand-in/sms", ex -> sendText(ex, 200,
                codes.getOrDefault(params(ex).getOrDefault("mobile", ""), "")));
        route(server, "/mobile_user/user/login", PassportRoutes::userLogin);
        route(server, "/mobile_user/user/logout", PassportRoutes::userLogout);
        route(server, "/mobile_user/user/info/update", PassportRoutes::userUpdate);
        route(server, "/mobile_user/user/info/audit", ex -> send(ex,
                "{\"status\":200,\"statusText\":\"\",\"data\":{}}"));
        route(server, "/mobile_user/user/avatar/upload", PassportRoutes::upload);
        route(server, "/mobile_user/user/mobile/zone", ex -> send(ex, ZONES));
        route(server, "/stand-in/pic/", PassportRoutes::picture);
    }

    // ---- passport ----

    private static void sendCode(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("\\d{6,15}")) {
            passport(ex, 40101, "手机号格式错误", "{}");
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("  sms to " + mobile + ": " + code);
        ok(ex, "{}");
    }

    /** True when code is the one last sent to mobile; a used code is dropped. */
    private static boolean takeCode(String mobile, String code) {
        return mobile != null && code != null && codes.remove(mobile, code);
    }

    private static void loginByCode(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String mobile = p.get("mobile");
        if (!takeCode(mobile, p.get("mcode"))) {
            // the code login's own table reads 40101 as a wrong code
            passport(ex, 40101, "验证码错误", "{}");
            return;
        }
        String passport = mobile + "@sohu.com";
        String token = id() + "-" + Long.toHexString(RANDOM.nextLong());
        tokens.put(passport, token);
        Map<String, String> profile = profile(passport);
        profile.put("mobile", mobile);
        profile.put("areacode", p.getOrDefault("phonecode", "86"));
        profile.putIfAbsent("creMobile", mobile);
        ok(ex, "{\"passport\":\"" + esc(passport) + "\",\"appSessionToken\":\"" + token
                + "\",\"nick\":\"" + esc(profile.get("nickname")) + "\",\"avator\":\""
                + esc(profile.getOrDefault("smallimg", "")) + "\",\"sex\":0}");
    }

    private static void changeMobile(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        String passport = p.get("passport");
        String mobile = p.get("mobile");
        if (passport == null || !p.getOrDefault("appSessionToken", "").equals(tokens.get(passport))) {
            passport(ex, 40501, "登录已失效", "{}");
            return;
        }
        // the mobile the user names as the one bound now must be it
        if (p.get("oldmobile") != null && !p.get("oldmobile").equals(profile(passport).get("creMobile"))) {
            passport(ex, 40604, "原手机号不匹配", "{}");
            return;
        }
        if (!takeCode(mobile, p.get("mcode"))) {
            passport(ex, 40201, "验证码错误", "{}");
            return;
        }
        profile(passport).put("mobile", mobile);
        profile(passport).put("creMobile", mobile);
        ok(ex, "{\"CreMob\":\"" + esc(mobile) + "\",\"SecMob\":\"" + esc(mobile) + "\"}");
    }

    private static void bindMobile(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        if (!takeCode(p.get("mobile"), p.get("mcode"))) {
            passport(ex, 40201, "验证码错误", "{}");
            return;
        }
        if (p.get("passport") != null) {
            profile(p.get("passport")).put("mobile", p.get("mobile"));
            profile(p.get("passport")).put("creMobile", p.get("mobile"));
        }
        ok(ex, "{\"mobile\":\"" + esc(p.get("mobile")) + "\"}");
    }

    // ---- user api ----

    private static boolean signedIn(Map<String, String> p) {
        String passport = p.get("passport");
        return passport != null && p.get("token") != null && p.get("token").equals(tokens.get(passport));
    }

    private static void userLogin(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        if (!signedIn(p)) {
            send(ex, "{\"status\":49999,\"statusText\":\"登录已失效，请重新登录\"}");
            return;
        }
        send(ex, userJson(p.get("passport"), p.get("token")));
    }

    private static void userLogout(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        if (signedIn(p)) {
            tokens.remove(p.get("passport"));
        }
        send(ex, "{\"status\":200,\"statusText\":\"\"}");
    }

    /** Field names as DataRequestUtils.fieldOf names them; nick is kept as the nickname. */
    private static void userUpdate(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        if (!signedIn(p)) {
            send(ex, "{\"status\":49999,\"statusText\":\"登录已失效，请重新登录\"}");
            return;
        }
        Map<String, String> profile = profile(p.get("passport"));
        for (Map.Entry<String, String> e : p.entrySet()) {
            String key = e.getKey();
            if (key.equals("passport") || key.equals("token")) {
                continue;
            }
            profile.put(key.equals("nick") ? "nickname" : key.equals("header") ? "smallimg" : key, e.getValue());
        }
        send(ex, "{\"status\":0,\"statusText\":\"\"}");
    }

    private static String userJson(String passport, String token) {
        Map<String, String> profile = profile(passport);
        StringBuilder info = new StringBuilder("{\"uid\":").append(Math.abs(passport.hashCode()));
        for (Map.Entry<String, String> e : profile.entrySet()) {
            info.append(",\"").append(esc(e.getKey())).append("\":\"").append(esc(e.getValue())).append('"');
        }
        info.append(",\"bindMobile\":").append(profile.containsKey("mobile")).append('}');
        return "{\"status\":200,\"statusText\":\"\",\"passportInfo\":{\"passport\":\"" + esc(passport)
                + "\",\"token\":\"" + esc(token) + "\"},\"userInfo\":" + info + "}";
    }

    private static Map<String, String> profile(String passport) {
        return profiles.computeIfAbsent(passport, k -> {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("nickname", "用户" + k.replaceAll("\\D", "").replaceAll(".*(\\d{4})$", "$1"));
            return m;
        });
    }

    /** The dialling codes PhoneZoneActivity lists: a few pinned ones and a few to sort by spell. */
    private static final String ZONES = "{\"status\":200,\"statusText\":\"\",\"defaultArray\":["
            + zone("86", "中国大陆", "zhongguodalu") + "," + zone("852", "中国香港", "zhongguoxianggang") + "],"
            + "\"sortArray\":[" + zone("853", "中国澳门", "zhongguoaomen") + "," + zone("61", "澳大利亚", "aodaliya")
            + "," + zone("81", "日本", "riben") + "," + zone("1", "美国", "meiguo") + "]}";

    private static String zone(String code, String name, String spell) {
        return "{\"area_code\":\"" + code + "\",\"area_name\":\"" + name + "\",\"spell\":\"" + spell + "\"}";
    }

    // ---- pictures ----

    /** Keeps the first file part of a multipart post and returns its address (the avatar upload
     *  path is not built anywhere in the code; this is the stand-in's own). */
    private static void upload(HttpExchange ex) throws IOException {
        byte[] body = StandInServer.body(ex);
        byte[] file = firstFilePart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        if (file == null || file.length == 0) {
            send(ex, "{\"status\":40001,\"message\":\"没有图片\"}");
            return;
        }
        String pid = id();
        pictures.put(pid, file);
        String host = ex.getRequestHeaders().getFirst("Host");
        String url = "http://" + host + "/stand-in/pic/" + pid;
        Map<String, String> p = params(ex);
        if (signedIn(p)) {
            profile(p.get("passport")).put("smallimg", url);
        }
        // UploadPicManager reads data.url
        send(ex, "{\"status\":200,\"message\":\"\",\"data\":{\"url\":\"" + url + "\"}}");
    }

    private static void picture(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] bytes = pictures.get(path.substring(path.lastIndexOf('/') + 1));
        if (bytes == null) {
            sendText(ex, 404, "");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] firstFilePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = 0;
        while ((at = text.indexOf(boundary, at)) >= 0) {
            int headEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf("\r\n" + boundary, headEnd + 4);
            if (headEnd < 0 || next < 0) {
                return null;
            }
            if (text.substring(at, headEnd).contains("filename=")) {
                return text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            at = next + 2;
        }
        return null;
    }

    // ---- helpers ----

    private static String id() {
        return Integer.toString(NEXT_ID.getAndIncrement()) + Long.toHexString(System.nanoTime() & 0xffffff);
    }

    private static void ok(HttpExchange ex, String data) throws IOException {
        passport(ex, 200, "", data);
    }

    private static void passport(HttpExchange ex, int status, String message, String data) throws IOException {
        send(ex, "{\"status\":" + status + ",\"message\":\"" + esc(message) + "\",\"data\":" + data + "}");
    }

    private static void send(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendText(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Query params, and form params of a urlencoded body (the body is read only then). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) {
            parse(new String(StandInServer.body(ex), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
