package com.sohu.sofa.sofaplayer_java;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the player's native engine (libsofaplayer), which can't be loaded here. It plays
 * nothing: it keeps one engine per player (its handle in mNativeMediaPlayer, as the native setup
 * sets it) with the source, the play flag and the position, and answers through the player's
 * postEventFromNative as the engine does: prepared (100) after prepare, seek complete (101) after
 * a seek, stopped (102) after stop. Release clears the handle. The host binds SofaMediaPlayer's
 * native methods (_setup, _prepare, _start ...) to these.
 */
public final class SofaEngineStandIn {

    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, SofaEngineStandIn> engines = new ConcurrentHashMap<>();

    private final Object weakThiz;
    private String path;
    private boolean playing;
    private long position;

    private SofaEngineStandIn(Object weakThiz) {
        this.weakThiz = weakThiz;
    }

    /** _setup: a new engine for the player held by weakThiz. */
    public static void setup(SofaMediaPlayer player, Object weakThiz) {
        long handle = handles.incrementAndGet();
        engines.put(handle, new SofaEngineStandIn(weakThiz));
        setHandle(player, handle);
    }

    /** The player's engine, or null once released (or never set up). */
    public static SofaEngineStandIn of(SofaMediaPlayer player) {
        try {
            return engines.get(handleField().getLong(player));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setDataSource(SofaDataSource source) {
        path = source == null ? null : source.getPath();
    }

    public void prepare() {
        if (path == null) {
            throw new IllegalStateException("no data source");
        }
        post(100, 0, 0, null);
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void seekTo(long msec) {
        position = Math.max(0, msec);
        post(101, 0, 0, null);
    }

    public void stop() {
        playing = false;
        post(102, 0, 0, null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return position;
    }

    /** The play summary the stop event reports: the source played, as JSON. */
    public String getPlaySummaryInfo() {
        return "{\"url\":" + org.json.JSONObject.quote(path == null ? "" : path) + "}";
    }

    /** _release: the engine is dropped and the player's handle cleared. */
    public static void release(SofaMediaPlayer player) {
        try {
            engines.remove(handleField().getLong(player));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        setHandle(player, 0);
    }

    private void post(int what, int arg1, int arg2, Object obj) {
        try {
            Method post = SofaMediaPlayer.class.getDeclaredMethod("postEventFromNative",
                    Object.class, int.class, int.class, int.class, Object.class);
            post.setAccessible(true);
            post.invoke(null, weakThiz, what, arg1, arg2, obj);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setHandle(SofaMediaPlayer player, long handle) {
        try {
            handleField().setLong(player, handle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field handleField() throws NoSuchFieldException {
        Field field = SofaMediaPlayer.class.getDeclaredField("mNativeMediaPlayer");
        field.setAccessible(true);
        return field;
    }

}
