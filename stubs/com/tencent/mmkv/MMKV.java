// Stand-in for Tencent MMKV (com.tencent.mmkv; its native library can't load on a JVM).
// Each id is a map kept in memory and written whole to <filesDir>/mmkv/<id> after every change
// (typed entries; Parcelables as their Parcel bytes). An instance opened in MULTI_PROCESS_MODE
// reloads the file when another process has rewritten it.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final byte T_BOOL = 1;
    private static final byte T_INT = 2;
    private static final byte T_LONG = 3;
    private static final byte T_FLOAT = 4;
    private static final byte T_STRING = 5;
    private static final byte T_SET = 6;
    private static final byte T_BYTES = 7;

    private static String rootDir;
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();

    private final File file;
    private final boolean multiProcess;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private long loadedStamp = -1;

    private MMKV(File file, boolean multiProcess) {
        this.file = file;
        this.multiProcess = multiProcess;
        load();
    }

    /** Sets the storage root under the app's files dir and returns it. */
    public static String initialize(Context context) {
        synchronized (INSTANCES) {
            File dir = new File(context.getFilesDir(), "mmkv");
            dir.mkdirs();
            rootDir = dir.getAbsolutePath();
            return rootDir;
        }
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        synchronized (INSTANCES) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            MMKV kv = INSTANCES.get(mmapID);
            if (kv == null) {
                kv = new MMKV(new File(rootDir, mmapID), mode == MULTI_PROCESS_MODE);
                INSTANCES.put(mmapID, kv);
            }
            return kv;
        }
    }

    public synchronized boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, int value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, long value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, float value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, String value) {
        return put(key, value);
    }

    public synchronized boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new HashSet<>(value));
    }

    public synchronized boolean encode(String key, Parcelable value) {
        if (value == null) {
            return put(key, null);
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Values keep the Java type they were stored with, so reading a key through a decode method
     * for another type gives the default, while numbers convert among int, long and float (a
     * stored 2.7f read by decodeInt gives 2); MMKV itself stores no type tag and decodes whatever
     * bytes the key holds.
     */
    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public synchronized float decodeFloat(String key, float defaultValue) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).floatValue() : defaultValue;
    }

    public synchronized String decodeString(String key, String defaultValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public synchronized Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Object v = get(key);
        return v instanceof Set ? new HashSet<>((Set<String>) v) : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        Object v = get(key);
        if (!(v instanceof byte[]) || tClass == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = (byte[]) v;
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Parcelable protocol requires a CREATOR on " + tClass, e);
        } finally {
            parcel.recycle();
        }
    }

    public synchronized boolean containsKey(String key) {
        reloadIfChanged();
        return values.containsKey(key);
    }

    public synchronized void removeValueForKey(String key) {
        reloadIfChanged();
        if (values.remove(key) != null) {
            save();
        }
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }

    /** Copies every entry of the preferences in; returns how many were copied. */
    public synchronized int importFromSharedPreferences(SharedPreferences preferences) {
        reloadIfChanged();
        int count = 0;
        for (Map.Entry<String, ?> e : preferences.getAll().entrySet()) {
            Object v = e.getValue();
            if (v instanceof Set) {
                v = new HashSet<>((Set<?>) v);
            }
            if (v instanceof Boolean || v instanceof Integer || v instanceof Long || v instanceof Float
                    || v instanceof String || v instanceof Set) {
                values.put(e.getKey(), v);
                count++;
            }
        }
        save();
        return count;
    }

    private Object get(String key) {
        reloadIfChanged();
        return values.get(key);
    }

    private boolean put(String key, Object value) {
        reloadIfChanged();
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return save();
    }

    private long stamp() {
        return file.exists() ? file.lastModified() ^ (file.length() << 20) : 0;
    }

    private void reloadIfChanged() {
        if (multiProcess && stamp() != loadedStamp) {
            load();
        }
    }

    /**
     * Reads only this stub's own layout: an entry count, then for each entry a length-prefixed
     * key, a type tag and the value. That is not the file layout the MMKV library writes, so a
     * file the library wrote is not read back as the library would read it.
     */
    private void load() {
        values.clear();
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                int n = in.readInt();
                for (int i = 0; i < n; i++) {
                    String key = readString(in);
                    byte type = in.readByte();
                    switch (type) {
                        case T_BOOL: values.put(key, in.readBoolean()); break;
                        case T_INT: values.put(key, in.readInt()); break;
                        case T_LONG: values.put(key, in.readLong()); break;
                        case T_FLOAT: values.put(key, in.readFloat()); break;
                        case T_STRING: values.put(key, readString(in)); break;
                        case T_SET: {
                            int size = in.readInt();
                            Set<String> set = new HashSet<>();
                            for (int j = 0; j < size; j++) {
                                set.add(readString(in));
                            }
                            values.put(key, set);
                            break;
                        }
                        case T_BYTES: {
                            byte[] b = new byte[in.readInt()];
                            in.readFully(b);
                            values.put(key, b);
                            break;
                        }
                        default: throw new IOException("bad entry type " + type);
                    }
                }
            } catch (IOException e) {
                // a damaged file is read as far as it goes
            }
        }
        loadedStamp = stamp();
    }

    private boolean save() {
        File tmp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                writeString(out, e.getKey());
                Object v = e.getValue();
                if (v instanceof Boolean) {
                    out.writeByte(T_BOOL);
                    out.writeBoolean((Boolean) v);
                } else if (v instanceof Integer) {
                    out.writeByte(T_INT);
                    out.writeInt((Integer) v);
                } else if (v instanceof Long) {
                    out.writeByte(T_LONG);
                    out.writeLong((Long) v);
                } else if (v instanceof Float) {
                    out.writeByte(T_FLOAT);
                    out.writeFloat((Float) v);
                } else if (v instanceof String) {
                    out.writeByte(T_STRING);
                    writeString(out, (String) v);
                } else if (v instanceof Set) {
                    out.writeByte(T_SET);
                    Set<?> set = (Set<?>) v;
                    out.writeInt(set.size());
                    for (Object s : set) {
                        writeString(out, String.valueOf(s));
                    }
                } else {
                    byte[] b = (byte[]) v;
                    out.writeByte(T_BYTES);
                    out.writeInt(b.length);
                    out.write(b);
                }
            }
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
        boolean ok = tmp.renameTo(file);
        loadedStamp = stamp();
        return ok;
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
