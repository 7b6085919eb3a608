// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog; native library, not usable on a JVM).
// Writes plain text lines to <logDir>/<prefix>_<yyyyMMdd>.xlog (a new file with a _N suffix once
// maxFileSize is reached), drops lines below the level given to appenderOpen, echoes to logcat
// when the console is open, and on open deletes files in logDir older than maxAliveTime seconds.
// The cache dir, mode, cache days and public key are accepted and not used (no encryption).
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E"};

    private static final Object LOCK = new Object();
    private static int minLevel = LEVEL_VERBOSE;
    private static String logDir;
    private static String namePrefix;
    private static boolean consoleOpen;
    private static long maxFileSize;
    private static long maxAliveSeconds;
    private static Writer writer;
    private static File currentFile;

    public static void setMaxAliveTime(long seconds) {
        maxAliveSeconds = seconds;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    public static void setMaxFileSize(long size) {
        maxFileSize = size;
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir,
            String namePrefix, int cacheDays, String pubKey) {
        synchronized (LOCK) {
            minLevel = level;
            Xlog.logDir = logDir;
            Xlog.namePrefix = namePrefix;
            new File(logDir).mkdirs();
            deleteExpired();
        }
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (level < minLevel) {
            return;
        }
        if (consoleOpen) {
            android.util.Log.println(android.util.Log.VERBOSE + Math.max(0, Math.min(level, LEVEL_ERROR)), tag, String.valueOf(msg));
        }
        synchronized (LOCK) {
            if (logDir == null) {
                return;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            String name = level >= 0 && level < LEVEL_NAMES.length ? LEVEL_NAMES[level] : String.valueOf(level);
            try {
                Writer w = writerFor(new Date());
                w.write("[" + name + "][" + time + "][" + tag + "] " + msg + "\n");
                // Flushed per line, so a crash loses nothing and the size check sees every line.
                w.flush();
            } catch (IOException e) {
                closeWriter();
            }
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (LOCK) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException e) {
                    closeWriter();
                }
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (LOCK) {
            closeWriter();
            logDir = null;
        }
    }

    private static Writer writerFor(Date now) throws IOException {
        String base = namePrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        File file = new File(logDir, base + ".xlog");
        for (int i = 1; maxFileSize > 0 && file.length() >= maxFileSize; i++) {
            file = new File(logDir, base + "_" + i + ".xlog");
        }
        if (writer == null || !file.equals(currentFile)) {
            closeWriter();
            writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
            currentFile = file;
        }
        return writer;
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // the file is left as far as it was written
            }
        }
        writer = null;
        currentFile = null;
    }

    private static void deleteExpired() {
        if (maxAliveSeconds <= 0) {
            return;
        }
        File[] files = new File(logDir).listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith(namePrefix + "_")
                    && now - f.lastModified() > maxAliveSeconds * 1000) {
                f.delete();
            }
        }
    }
}
