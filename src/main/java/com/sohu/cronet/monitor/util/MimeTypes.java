/*
 * Maps a Content-Type string to the index of the first known MIME prefix it contains.
 */
package com.sohu.cronet.monitor.util;

public class MimeTypes {

    private static final String[] mimePrefixes = {"image/", "video/", "audio/", "application/", "text/",
            "message/", "drawing/", "java/"};

    public static byte getMimeTypeIndex(String contentType) {
        if ((StringUtils.isNotBlank(contentType))) {
            String lowcContentType = contentType.toLowerCase();

            // Matches by substring, and the first hit in array order wins. For example,
            // "Text/HTML; charset=utf-8" lowercases to a string containing "text/", so the method
            // returns 4.
            for (int i = 0; i < mimePrefixes.length; i++) {
                if (lowcContentType.contains(mimePrefixes[i])) {
                    return (byte) i;
                }
            }
        }
        // 31 is returned for null, blank or unmatched input.
        return 31;
    }
}
