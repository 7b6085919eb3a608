/*
 * Computes a file's MD5 by streaming it in 8 KB blocks and writes the 16 digest bytes as 32
 * lower-case hex characters.
 */
package com.sohu.sohuupload.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes of files.
 */
public class FileHashUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex MD5 of the file's content; null when the file is missing or unreadable.
     */
    public static String md5(File file) {
        // Directories and paths that don't exist give null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The mask drops sign extension: byte 0xA5 is -91, and -91 >> 4 is -6, which &
                // 0x0f makes 10, so 'a'; the low nibble 5 gives '5'.
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
