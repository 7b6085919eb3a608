/*
 * Classifies a stream or file as not WebP, static WebP or animated WebP after reading it fully
 * into memory. getWebType2 reads through readStream, checks the RIFF/WEBP header with
 * isWebpHeader, then searches for an ANIM marker with hasAnimFrames. isWebpAnim2 opens a file
 * path, delegates to getWebType2 and closes the stream itself.
 */
package com.sohu.ai.image.webp;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class WebPicChecker {

    private static final byte[] RIFF_TAG = {0x52, 0x49, 0x46, 0x46}; // RIFF in ascii
    private static final byte[] WEBP_TAG = {0x57, 0x45, 0x42, 0x50}; // WEBP in ascii
    /**
     * Decodes the whole content as UTF-8 and returns true if the characters ANIM appear anywhere,
     * not only at a chunk header.
     */
    private static boolean hasAnimFrames(byte[] bytes) {
        boolean result = false;
        try {
            String s = new String(bytes, "UTF-8");
            result = s.contains("ANIM");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns 0, 1 or 2 as marked below. The stream is read to its end but not closed here.
     * Example: bytes starting RIFF, four size bytes, then WEBP, with ANIM later in the data, give
     * 2.
     */
    public static int getWebType2(InputStream is) {
        byte[] bytes = readStream(is);
        final String TAG = "WebPicChecker";
        try {
            LogUtils.e(TAG,"pppppp getWebType: "+new String(bytes,  "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(TAG, "getWebType(): ", e);
        }
        if (isWebpHeader(bytes)) {
            if (hasAnimFrames(bytes)) {
                return 2; // animated
            } else {
                return 1; // not animated
            }
        }
        return 0; // not webp
    }

    /**
     * Only offsets 0–3 and 8–11 are compared; the size field at 4–7 is ignored. Input shorter than
     * 12 bytes, including the empty array from readStream, returns false.
     */
    private static boolean isWebpHeader(byte[] bytes) {
        boolean result = false;
        if (bytes != null && bytes.length >= 12) {
            byte[] subRiff = new byte[]{bytes[0], bytes[1], bytes[2], bytes[3]};
            byte[] subWebp = new byte[]{bytes[8], bytes[9], bytes[10], bytes[11]};
            boolean isRiff = Arrays.equals(WebPicChecker.RIFF_TAG, subRiff);
            boolean isWebp = Arrays.equals(WebPicChecker.WEBP_TAG, subWebp);
            if (isRiff && isWebp) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads in 256-byte chunks until read returns -1. A null stream or any exception yields an
     * empty array, which callers then classify as not WebP. The caller still owns and closes the
     * input stream.
     */
    private static byte[] readStream(InputStream is) {
        if (is == null) {
            return new byte[0];
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byte[] buffer = new byte[256];
            byteArrayOutputStream = new ByteArrayOutputStream();
            int len;
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        } finally {
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * True only for type 2. A missing file is logged and gives false, and the stream is closed in
     * finally whatever the result.
     */
    public static boolean isWebpAnim2(String filePath) {
        FileInputStream inputStream = null;
        final String TAG = "WebPicChecker";
        try {
            inputStream = new FileInputStream(filePath);
            int webType = getWebType2(inputStream);
            if (webType == 2) {
                return true;
            }
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "isWebpAnim(): ", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                   LogUtils.e(TAG, "isWebpAnim(): ", e);
                }
            }
        }
        return false;
    }

}
