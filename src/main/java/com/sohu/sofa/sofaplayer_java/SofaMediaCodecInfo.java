package com.sohu.sofa.sofaplayer_java;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.util.Log;

/**
 * A decoder candidate with its rank; DefaultMediaCodecSelector takes the highest rank and
 * rejects ranks under 600.
 */
public class SofaMediaCodecInfo {
    private static final String TAG = "SofaMediaCodecInfo";

    public static final int RANK_SECURE = 900;
    public static final int RANK_HARDWARE = 800;
    public static final int RANK_UNKNOWN = 400;
    public static final int RANK_SOFTWARE = 200;

    public MediaCodecInfo mCodecInfo;
    public int mRank;
    public String mMimeType;

    /**
     * Ranks by name: software decoders (OMX.google., c2.android.) low, other OMX. or c2. decoders
     * as hardware, secure decoders highest for DRM sources. A secure decoder for a clear source
     * gives null.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static SofaMediaCodecInfo setupCandidate(MediaCodecInfo codecInfo, String mimeType, boolean useDrm) {
        if (codecInfo == null) {
            return null;
        }
        String name = codecInfo.getName();
        if (name == null) {
            return null;
        }
        boolean secure = name.endsWith(".secure");
        if (secure && !useDrm) {
            return null;
        }
        int rank;
        if (name.startsWith("OMX.google.") || name.startsWith("c2.android.")) {
            rank = RANK_SOFTWARE;
        } else if (name.startsWith("OMX.") || name.startsWith("c2.")) {
            rank = secure ? RANK_SECURE : RANK_HARDWARE;
        } else {
            rank = RANK_UNKNOWN;
        }
        SofaMediaCodecInfo info = new SofaMediaCodecInfo();
        info.mCodecInfo = codecInfo;
        info.mRank = rank;
        info.mMimeType = mimeType;
        return info;
    }

    /**
     * Logs the profile/level pairs that the decoder declares for mimeType.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void dumpProfileLevels(String mimeType) {
        try {
            MediaCodecInfo.CodecCapabilities caps = mCodecInfo.getCapabilitiesForType(mimeType);
            StringBuilder sb = new StringBuilder();
            if (caps != null && caps.profileLevels != null) {
                for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels) {
                    if (pl != null) {
                        sb.append(pl.profile).append('-').append(pl.level).append(' ');
                    }
                }
            }
            Log.i(TAG, mCodecInfo.getName() + " " + mimeType + " rank=" + mRank + " profileLevels=" + sb);
        } catch (Throwable e) {
            Log.i(TAG, "profile-level: exception " + e);
        }
    }
}
