/*
 * Static helpers over java.io that report failure by return value: most return false or null
 * rather than throwing, while readLines, addToZip and deserializeFromString pass IOException on.
 * Streams are closed in finally blocks through closeQuietly, which swallows close errors, so a
 * close failure never replaces a result. The name helpers share lastSegment, which cuts the query
 * and fragment before taking the text after the last slash, and md5, which turns keys and
 * slash-ended urls into fixed-length names. Deletion works bottom-up through deleteRecursively,
 * shared by deleteFile and clearDirectory.
 */
package com.android.sohu.sdk.common.toolbox;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: existence checks, create/delete/copy, reading, zipping and names for files.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * A blank path gives false without touching the file system.
     */
    public static boolean isFileExists(String path) {
        return StringUtils.isNotBlank(path) && new File(path).exists();
    }

    /**
     * Delegates to isFileExists, so both names give the same answer, as does exists below.
     */
    public static boolean isFileExist(String path) {
        return isFileExists(path);
    }

    public static boolean exists(String path) {
        return isFileExists(path);
    }

    /**
     * Creates the directory and its parents; true when it exists afterwards.
     */
    public static boolean createDir(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing directory is true at once; mkdirs returns false when the path already
        // exists, so a plain file at path makes both tests false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Creates the file and its parent directories; true when the file exists afterwards.
     */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        // An existing directory at this path gives false instead of being replaced.
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        // The parent is null for a bare name, which is then created relative to the working
        // directory.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared in between; exists still reports
            // success then.
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return false;
        }
    }

    /**
     * Deletes one file or empty directory.
     */
    public static boolean delete(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        // A missing file counts as deleted; a non-empty directory makes delete return false.
        return !file.exists() || file.delete();
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(String path) {
        // Unlike delete, a blank path reports true here.
        if (StringUtils.isBlank(path)) {
            return true;
        }
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // listFiles is null on an I/O error; then only the directory's own delete is tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored; a child that stays makes the directory non-empty,
                    // so the final delete reports false.
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Deletes everything inside the directory and keeps the directory itself.
     */
    public static void clearDirectory(String path) {
        if (StringUtils.isBlank(path)) {
            return;
        }
        // listFiles is null when the path is missing or not a directory, so nothing is deleted
        // then.
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteRecursively(child);
        }
    }

    public static boolean copyFile(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        // This also creates dest's parent directories; an existing dest file is then truncated by
        // FileOutputStream and overwritten.
        if (!createFile(dest)) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return false;
        } finally {
            // Both streams are closed whichever way the try ends.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Reads the whole file dir/fileName as text; null when it cannot be read.
     */
    public static String readFile(String dir, String fileName) {
        // With a null dir, File(String, String) resolves fileName on its own.
        File file = new File(dir, fileName);
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are decoded with the platform default charset, unlike readLines, which takes
            // one.
            return out.toString();
        } catch (IOException e) {
            // A missing file also lands here, since FileNotFoundException is an IOException.
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Lines come without their terminators; an unknown charsetName surfaces as
     * UnsupportedEncodingException, which is an IOException.
     */
    public static List<String> readLines(String path, String charsetName) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charsetName));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            closeQuietly(reader);
        }
        return lines;
    }

    /**
     * Adds the file, or a directory with its content, to the zip under basePath.
     */
    public static void addToZip(ZipOutputStream zipOutputStream, File file, String basePath) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        // Example: basePath "logs" and file a.txt give entry "logs/a.txt" with the '/' separator;
        // each nested directory adds one segment.
        String entryName = StringUtils.isEmpty(basePath) ? file.getName() : basePath + File.separator + file.getName();
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(zipOutputStream, child, entryName);
                }
            }
            // Directories get no entry of their own, so an empty directory does not appear in the
            // zip.
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The entry is opened only after the file is, so an unreadable file adds no entry.
            zipOutputStream.putNextEntry(new ZipEntry(entryName));
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                zipOutputStream.write(buffer, 0, len);
            }
            // The zip stream stays open so the caller can add more files and finish it.
            zipOutputStream.closeEntry();
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The extension of the last path segment of a path or url, without the dot and query; "" when
     * there is none.
     */
    public static String getExtension(String url) {
        String name = lastSegment(url);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * The file name in the url, made safe; defaultExt is added when it has no extension.
     */
    public static String getFileNameFromUrl(String url, String defaultExt) {
        String name = getSafeFileName(lastSegment(url));
        if (StringUtils.isBlank(name)) {
            // A url ending in a slash has an empty last segment, so the md5 hex of the whole url
            // names the file instead.
            name = md5(url);
        }
        // defaultExt is appended as given, dot included only if the caller supplies it: "abc" with
        // ".jpg" gives "abc.jpg".
        if (name.lastIndexOf('.') < 0 && defaultExt != null) {
            name += defaultExt;
        }
        return name;
    }

    /**
     * Replaces every character that is not a letter, digit, '.', '-' or '_' with '_'.
     */
    public static String getSafeFileName(String name) {
        if (name == null) {
            return "";
        }
        // Non-ASCII letters are replaced too, since the class lists only A-Z, a-z and 0-9.
        return name.replaceAll("[^A-Za-z0-9._\\-]", "_");
    }

    /**
     * A file name built from the md5 of the key, with the extension added.
     */
    public static String buildFileName(String key, String ext) {
        // The same key always gives the same name; ext is appended as given, so the caller
        // supplies its dot.
        return md5(key) + (ext == null ? "" : ext);
    }

    /**
     * Java-serializes the object to a Base64 string; null when it cannot be serialized.
     */
    public static String serializeToString(Object object) {
        if (object == null) {
            return null;
        }
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.flush();
            // NO_WRAP keeps the string on one line; deserializeFromString decodes with the same
            // flag.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return null;
        } finally {
            closeQuietly(oos);
        }
    }

    public static Object deserializeFromString(String str) throws IOException, ClassNotFoundException {
        if (StringUtils.isEmpty(str)) {
            // Both null and "" give null without decoding.
            return null;
        }
        ObjectInputStream ois = null;
        try {
            // A malformed Base64 string makes Base64.decode throw IllegalArgumentException, which
            // is not caught here.
            ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            return ois.readObject();
        } finally {
            closeQuietly(ois);
        }
    }

    /**
     * Example: "a/b.png?x=1#f" gives "b.png"; a string with no slash is returned whole.
     */
    private static String lastSegment(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Null hashes as "", and BigInteger formatted with %032x keeps leading zeros, so the digest
     * always gives 32 hex digits.
     */
    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (Exception e) {
            // Fallback when MD5 or UTF-8 is unavailable; a hashCode can be negative, so the name
            // may start with '-'.
            return String.valueOf(text == null ? 0 : text.hashCode());
        }
    }

    /**
     * Null is skipped so callers can close streams whose opening failed.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
