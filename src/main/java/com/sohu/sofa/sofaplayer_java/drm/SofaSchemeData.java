package com.sohu.sofa.sofaplayer_java.drm;

import android.util.Base64;

/**
 * DRM init data of one stream: the PSSH box, its container MIME type and the license server.
 */
public class SofaSchemeData {
    public final byte[] psshData;
    public final String mimeType;
    public final String licenseServerUrl;

    /**
     * pssh is the Base64 text of the PSSH box; null or text that is not Base64 gives null data.
     */
    public SofaSchemeData(String pssh, String mimeType, String licenseServerUrl) {
        byte[] data = null;
        if (pssh != null) {
            try {
                data = Base64.decode(pssh, Base64.DEFAULT);
            } catch (IllegalArgumentException ignored) {
                // not Base64
            }
        }
        this.psshData = data;
        this.mimeType = mimeType;
        this.licenseServerUrl = licenseServerUrl;
    }
}
