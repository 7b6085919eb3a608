package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media part of a chat answer. When media is on, the chat answer carries, after
 * its text, the cards the app draws from pictures: a video list (showType 3), a single video (15),
 * a playlist (5), a single playlist (18) and a single album (13), each one finished item in its
 * own packet, with the content JSON the answer views parse. Their pictures point at
 * GET /standin/pic/NAME.png on this server, which serves the one PNG it is given (404 without one).
 * Settings: -Dstandin.chat.media=true turns media on, -Dstandin.picture=FILE gives the PNG; tests
 * use setMedia and setPicture.
 */
public class ChatMediaRoutes {

    private static volatile boolean media = Boolean.getBoolean("standin.chat.media");
    private static volatile byte[] picture;

    public static void setMedia(boolean on) {
        media = on;
    }

    public static void setPicture(byte[] png) {
        picture = png;
    }

    public static void register(HttpServer server) throws IOException {
        String file = System.getProperty("standin.picture");
        if (picture == null && file != null) {
            picture = Files.readAllBytes(Paths.get(file));
        }
        StandInServer.route(server, "/standin/pic/", exchange -> {
            byte[] png = picture;
            if (png == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
        });
    }

    /**
     * The media items (showType, content JSON) of an answer, pictures and links under base
     * (http://host:port of this server); none while media is off.
     */
    static List<String[]> items(String base) {
        List<String[]> items = new ArrayList<>();
        if (!media) {
            return items;
        }
        items.add(new String[]{"3", "{\"videos\":[" + video(base, 1) + "," + video(base, 2) + "]}"});
        items.add(new String[]{"15", "{\"videos\":[" + video(base, 3) + "]}"});
        items.add(new String[]{"5", "{\"broadlists\":[" + playlist(base, 1) + "," + playlist(base, 2) + "]}"});
        items.add(new String[]{"18", "{\"broadlists\":[" + playlist(base, 3) + "]}"});
        items.add(new String[]{"13", "{\"albums\":[" + album(base, 1) + "]}"});
        return items;
    }

    private static String video(String base, int n) {
        return "{\"vid\":" + n + ",\"aid\":" + n + ",\"site\":1,\"name\":\"Stand-in video " + n + "\""
                + ",\"pic\":\"" + base + "/standin/pic/video-" + n + ".png\""
                + ",\"videoPublishTimeTitle\":\"published today\""
                + ",\"actionUrl\":\"" + base + "/standin/video/" + n + "\"}";
    }

    private static String playlist(String base, int n) {
        return "{\"bid\":" + n + ",\"vid\":" + n + ",\"broadListName\":\"Stand-in playlist " + n + "\""
                + ",\"coverurlNew\":\"" + base + "/standin/pic/playlist-" + n + ".png\""
                + ",\"coverurlNewVer\":\"" + base + "/standin/pic/playlist-" + n + "-ver.png\""
                + ",\"videoNumber\":" + (n + 2) + ",\"issueTimeTitle\":\"this week\",\"labelsTitle\":\"stand-in\""
                + ",\"firstJumpAction\":\"" + base + "/standin/playlist/" + n + "\"}";
    }

    private static String album(String base, int n) {
        return "{\"aid\":" + n + ",\"name\":\"Stand-in album " + n + "\""
                + ",\"pic\":\"" + base + "/standin/pic/album-" + n + ".png\""
                + ",\"categoryAreaTimeTip\":\"2024 / stand-in\",\"mainActor\":\"nobody\",\"secondCategoryName\":\"series\""
                + ",\"actionUrl\":\"" + base + "/standin/album/" + n + "\"}";
    }
}
