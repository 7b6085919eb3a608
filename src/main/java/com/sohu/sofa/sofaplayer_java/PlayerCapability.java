/*
 * Probes the device for 4K and HDR playback. getSupport4kType takes an AVC and an HEVC codec from
 * DefaultMediaCodecSelector and checks whether each accepts 3840x2160 on API 21+. It folds the two
 * answers into one enum and caches it in codec_4k. isSupportHDR first requires a regular-list
 * decoder for 4K HEVC Main10. It then reads the display's HDR types into static flags on API 24+
 * and returns the flag for the requested type. All cached state is static, so results are shared
 * by every caller in the process.
 */
package com.sohu.sofa.sofaplayer_java;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class PlayerCapability {
    public enum HDR_TYPE{
        HDR10,
        DOLBY_VISION
    }

    public enum CODEC_TYPE_RESULT{
        NONE,   //都不支持
        H264,   //只支持264
        H265,   //只支持265
        H264_H265  //媒体都支持
    }

    /**
     * Null until the first getSupport4kType call, then returned as is, since nothing shown clears
     * it.
     */
    public static CODEC_TYPE_RESULT codec_4k;

    public static CODEC_TYPE_RESULT getSupport4kType()
    {
        if(codec_4k!=null)
        {
            return codec_4k;
        }

        boolean supportKit_264 = false;
        boolean supportKit_265 = false;

        SofaMediaPlayer.DefaultMediaCodecSelector sifter = SofaMediaPlayer.DefaultMediaCodecSelector.sInstance;

        String mime_AVC = "video/avc";
        String mime_HEVC = "video/hevc";
        MediaCodecInfo codecInfo_264 = sifter.onMediaCodecSelect(null, mime_AVC);
        MediaCodecInfo codecInfo_265 = sifter.onMediaCodecSelect(null, mime_HEVC);


        // Below API 21 neither flag can become true, so NONE is cached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaCodecInfo.CodecCapabilities codecCapabilities = null;
            // Any exception counts as no 4K support for this codec, including the one thrown when
            // the selector returned null codec info.
            try {
                codecCapabilities = codecInfo_264.getCapabilitiesForType(mime_AVC);
            } catch (Exception e) {
                codecCapabilities = null;
            }
            if (codecCapabilities != null)
            {
                MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
                // 4K here means only that the decoder accepts a 3840x2160 frame size; frame rate
                // is not checked.
                if (videoCapabilities != null && videoCapabilities.isSizeSupported(3840, 2160))
                {
                    supportKit_264 = true;
                }
            }

            try {
                codecCapabilities = codecInfo_265.getCapabilitiesForType(mime_HEVC);
            } catch (Exception e) {
                codecCapabilities = null;
            }
            if (codecCapabilities != null)
            {
                MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
                if (videoCapabilities != null && videoCapabilities.isSizeSupported(3840, 2160))
                {
                    supportKit_265 = true;
                }
            }
        }

        // Example: AVC true and HEVC false gives H264, and both false gives NONE.
        if(supportKit_264 && supportKit_265)
        {
            codec_4k = CODEC_TYPE_RESULT.H264_H265;
        }
        else if(supportKit_264)
        {
            codec_4k = CODEC_TYPE_RESULT.H264;
        }
        else if(supportKit_265)
        {
            codec_4k =  CODEC_TYPE_RESULT.H265;
        }
        else{
            codec_4k = CODEC_TYPE_RESULT.NONE;
        }


        return codec_4k;
    }

    public static boolean isSupportHDR(Context context,HDR_TYPE hdr_type)
    {
        // HDR needs two things: a decoder in the regular codec list for 3840x2160 HEVC Main10, and
        // a display that reports the requested HDR type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaCodecList mediaCodecList=new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            MediaFormat format=MediaFormat.createVideoFormat("video/hevc",3840,2160);
            format.setInteger("profile", MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10);
            if(mediaCodecList.findDecoderForFormat(format)==null) {
                return false;  //设备cpu不支持解码，更不用问高动态范围支持
            }

            //能够解码，去查询是否hdr能力
            loadHdrCapability(context);
            // Answers from the static flags. Below API 24 the loader does nothing, so both flags
            // stay false and the answer is false.
            switch (hdr_type)
            {
                case HDR10:return HDR_CAPABILITY_HDR10;
                case DOLBY_VISION:return HDR_CAPABILITY_DOLBY_VISION;
            }
        }
        return false;
    }

    /**
     * Flags are only ever set to true and never reset, so a type reported once stays reported for
     * later calls.
     */
    private static boolean HDR_CAPABILITY_DOLBY_VISION = false;
    private static boolean HDR_CAPABILITY_HLG = false;
    private static boolean HDR_CAPABILITY_HDR10 = false;
    private static boolean HDR_CAPABILITY_HDR10_PLUS = false;
    private static void loadHdrCapability(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
            // Each known type sets its matching flag and unknown values are skipped; a null or
            // empty array leaves every flag as it was.
            int[] hdr_list = hdrCapabilities.getSupportedHdrTypes();
            if (hdr_list != null && hdr_list.length > 0)
            {
                for (int t:hdr_list)
                {
                    if(t == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION)
                    {
                        HDR_CAPABILITY_DOLBY_VISION = true;
                    }
                    else if(t == Display.HdrCapabilities.HDR_TYPE_HLG)
                    {
                        HDR_CAPABILITY_HLG = true;
                    }
                    else if(t == Display.HdrCapabilities.HDR_TYPE_HDR10)
                    {
                        HDR_CAPABILITY_HDR10 = true;
                    }
                    else if(t == Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS)
                    {
                        HDR_CAPABILITY_HDR10_PLUS = true;
                    }
                }
            }
        }
    }
}
