/*
 * Measures how many video frames per second the decoder chosen by the player's codec selector can
 * produce for an H.264 clip and then an H.265 clip, stores each rate in SharedPreferences, and
 * turns a stored rate into a playback speed ceiling. startEvaluate starts a ReadThread that feeds
 * compressed samples into a MediaCodec, while a DecoderThread drains and counts the decoded
 * frames. When the first clip ends, the DecoderThread starts a second ReadThread for the H.265
 * clip if that codec is still unmeasured. Both runs decode into one offscreen SurfaceTexture on a
 * 1x1 EGL pbuffer, kept in outer fields until teardown. A separate static flag caches whether
 * Widevine L1 is reported.
 */
package com.sohu.sofa.sofaplayer_java;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.sohu.sofa.sofaplayer_java.drm.SofaFrameworkMediaDrm;

import java.nio.ByteBuffer;
import java.util.HashMap;

@SuppressLint("NewApi")
public class CodecPerformance {
    private static final String TAG = "CodecPerformance";
    /**
     * Name of the SharedPreferences file that holds the measured rates; each rate is stored under
     * its CodecType name, so instances built with different names keep separate results.
     */
    private String SP_NAME = "";

    /**
     * Shared by all instances: -1 means not known yet, 1 means level L1 was found, and 0 means any
     * other result. Volatile because the background check in checkoutIsSupportWidevine writes it
     * from another thread.
     */
    private static volatile int isSupportWidevine = -1;


    public enum CodecType {
        H264, H265
    }

    public enum VideoLevel {
        NORMAL, HIGH, SUPER, ORIGINAL, LEVEL_4k
    }

    /**
     * Set when a measurement run starts and cleared by the worker threads when the run finishes or
     * fails; while it is set, startEvaluate refuses to start another run.
     */
    private boolean isEvaluating = false;

    private SofaMediaPlayer.OnLogListener mOnLogListener = null;

    public interface PerformListener {
        void onComplete();
    }

    private PerformListener mPerformListener = null;

    public CodecPerformance(String SP_NAME) {
        this.SP_NAME = SP_NAME;
    }

    private void LOGD(String msg) {
        if (mOnLogListener != null) {
            mOnLogListener.onLog(Log.DEBUG, TAG, msg);
        }
    }

    private void LOGE(String msg) {
        if (mOnLogListener != null) {
            mOnLogListener.onLog(Log.ERROR, TAG, msg);
        }
    }


    /**
     * Per-codec decode rate in frames per second, loaded from and mirrored into SharedPreferences.
     * 0 means not measured yet (the default for a missing key), -1 means measurement failed, and a
     * positive value is the measured rate. The map is empty until the first sync.
     */
    private HashMap<CodecType, Float> codecInfo = new HashMap<>();

    /**
     * Persists one rate under the codec's enum name. Mode 0 is Context.MODE_PRIVATE, and apply()
     * writes asynchronously, so codecInfo is what this instance keeps reading. A null context
     * skips the write.
     */
    private void saveCodecInfoLocal(Context context, CodecType codecType, float value) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME,
                    0x0000);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat(codecType.name(), value);
            editor.apply();
        }
    }

    /**
     * Fills codecInfo with both stored rates, using 0 for a missing key so a fresh install reads
     * as not measured. With a null context the map stays empty.
     */
    private void syncCodecInfoFromLocal(Context context) {
        if (context != null) {

            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME,
                    0x0000);
            float codecH264Speed = sharedPreferences.getFloat(CodecType.H264.name(), 0);
            float codecH265Speed = sharedPreferences.getFloat(CodecType.H265.name(), 0);
            codecInfo.put(CodecType.H264, codecH264Speed);
            codecInfo.put(CodecType.H265, codecH265Speed);
        }
    }

    /**
     * Resolves the level once per process. A locally stored level other than the string NONE
     * decides at once: L1 gives 1 and anything else gives 0. Otherwise a background thread asks
     * SofaMediaPlayer and stores the answer later, so getIsSupportWidevine reads 0 until that
     * thread finishes. A null context leaves the flag unchanged.
     */
    public void checkoutIsSupportWidevine(final Context context) {
        if (context == null) {
            return;
        }
        if (isSupportWidevine == -1) {
            String sofaWidevineLevel = SofaFrameworkMediaDrm.getWidevineLevelFromLocal(context);
            if (!sofaWidevineLevel.equals("NONE")) {
                isSupportWidevine = sofaWidevineLevel.equals("L1") ? 1 : 0;
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    isSupportWidevine = SofaMediaPlayer.isSupportWidevineL1(context) ? 1 : 0;
                }
            }, "checkoutWidevine").start();
        }
    }


    /**
     * 根据解码速度获取支持的最高倍速
     */
    public float getCodecMaxSpeedLevel(Context context, CodecType codecType, VideoLevel videoLevel) {
        // Stays 0 when the scaled rate is below 30 frames per second, meaning no speed level is
        // supported.
        float currentLevel = 0f;
        //codecInfo为空同步一次local数据
        if (codecInfo.isEmpty()) {
            syncCodecInfoFromLocal(context);
        }

        // -1 is the failure marker, stored when no decoder could be created or decoding threw.
        if (codecInfo.get(codecType) != null && codecInfo.get(codecType) == -1) {
            LOGE("getCodecMaxSpeedLevel Evaluat error");
            return -1f;
        }

        // 0 is the not-measured default, so the caller must wait until startEvaluate completes.
        if (codecInfo.get(codecType) != null && codecInfo.get(codecType) == 0) {
            LOGE("getCodecMaxSpeedLevel is Evaluat now ,please wait");
            return -1f;
        }

        //每秒可以解码帧数
        float codecSpeedLevel = codecInfo.get(codecType);

        // 1080p 1920*1080 2073600
        // 720p 1280*720 921600
        // 540p 960*540 518400
        // 360p 640*360 230400
        switch (videoLevel) {
            // The stored rate is treated as the rate for 1920x1080 frames and multiplied by the
            // ratio of pixel counts: SUPER x2.25, HIGH x4, NORMAL x9. For example, 40 fps scales
            // to 90 for SUPER, 160 for HIGH and 360 for NORMAL, while ORIGINAL and LEVEL_4k keep
            // 40.
            case SUPER:
                codecSpeedLevel = codecSpeedLevel * 1920 * 1080 / (1280 * 720);
                break;
            case HIGH:
                codecSpeedLevel = codecSpeedLevel * 1920 * 1080 / (960 * 540);
                break;
            case NORMAL:
                codecSpeedLevel = codecSpeedLevel * 1920 * 1080 / (640 * 360);
                break;
            case LEVEL_4k:
            case ORIGINAL:
            default:
                break;
        }

        LOGD("getCodecSpeedLevel count per second" + codecSpeedLevel + " codecType:" + codecType + " videoLevel:" + videoLevel);

        // Maps the scaled rate to a speed multiplier: 90 gives 3, 65 gives 2, 45 gives 1.5, 37
        // gives 1.25, 32 gives 1, and 29 leaves 0. With 40 fps and ORIGINAL the result is 1.5.
        if (codecSpeedLevel >= 80) {
            currentLevel = 3f;
        } else if (codecSpeedLevel >= 60) {
            currentLevel = 2f;
        } else if (codecSpeedLevel >= 40) {
            currentLevel = 1.5f;
        } else if (codecSpeedLevel >= 35) {
            currentLevel = 1.25f;
        } else if (codecSpeedLevel >= 30) {
            currentLevel = 1f;
        }

        LOGD("getCodecMaxSpeedLevel level:" + currentLevel + " codecType:" + codecType + " videoLevel:" + videoLevel);

        return currentLevel;
    }

    /**
     * Reports 0 while the level is still unknown, so callers see only 0 or 1.
     */
    public int getIsSupportWidevine() {
        return isSupportWidevine == -1 ? 0 : isSupportWidevine;
    }

    public void setPerformListener(PerformListener performListener) {
        this.mPerformListener = performListener;
    }

    public void setmOnLogListener(SofaMediaPlayer.OnLogListener onLogListener) {
        this.mOnLogListener = onLogListener;
    }

    private String h264Path;
    private String h265Path;

    /**
     * Measures only when both stored rates are 0; otherwise it calls onComplete at once without
     * measuring. Both paths must be non-empty even though only the H.264 clip is read first,
     * because DecoderThread later starts the H.265 run from h265Path.
     */
    public void startEvaluate(Context context, String h264TestPath, String h265TestPath) {

        h264Path = h264TestPath;
        h265Path = h265TestPath;
        if (TextUtils.isEmpty(h264Path) || TextUtils.isEmpty(h265Path)) {
            LOGE("test video path is Empty");
            return;
        }
        LOGD("startEvaluate h264 path:" + h264Path + " h265 path:" + h265Path);

        if (isEvaluating) {
            LOGE("is Evaluat now ,please wait");
            return;
        }
        //codecInfo为空同步一次local数据
        if (codecInfo.isEmpty()) {
            syncCodecInfoFromLocal(context);
        }

        Float hevcSpeedFloat = codecInfo.get(CodecType.H265);

        Float avcSpeedFloat = codecInfo.get(CodecType.H264);

        if (hevcSpeedFloat != null && hevcSpeedFloat == 0 && avcSpeedFloat != null && avcSpeedFloat == 0) {
            // Set on the calling thread before the worker starts, so any second call returns early
            // until a worker clears the flag.
            isEvaluating = true;
            ReadThread readThread = new ReadThread(context, h264Path);
            readThread.setName("CodecPerformance");
            readThread.start();
        } else {
            LOGE("already evaluate");
            LOGE(SP_NAME + " codec info" + codecInfo.toString());
            if (null != mPerformListener) {
                mPerformListener.onComplete();
            }
        }
    }


    /**
     * Opens one clip, configures a decoder for its first video track and feeds every sample to it
     * until end of stream, while a DecoderThread it starts handles the output. One instance is
     * created per clip.
     */
    private class ReadThread extends Thread {

        private MediaCodec decoder;
        private MediaExtractor extractor;
        private DecoderThread decoderThread;
        private String path;
        private Context context;

        public ReadThread(Context context, String path) {
            this.path = path;
            this.context = context;
        }

        @Override
        public void run() {
            try {
                // extractor解析mp4文件
                extractor = new MediaExtractor();
                extractor.setDataSource(path);
                // Stays H264 when the video track's MIME type is neither AVC nor HEVC.
                CodecType codecType = CodecType.H264;
                if (extractor != null) {
                    int trackCount = extractor.getTrackCount();
                    LOGD("TrackCount:" + trackCount);
                    for (int i = 0; i < trackCount; i++) {
                        MediaFormat format = extractor.getTrackFormat(i);

                        String mime = format.getString(MediaFormat.KEY_MIME);
                        if (mime.startsWith("video/")) {
                            if (mime.startsWith(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                                codecType = CodecPerformance.CodecType.H264;
                            } else if (mime.startsWith(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                                codecType = CodecPerformance.CodecType.H265;
                            }
                            extractor.selectTrack(i);
                            // selector MediaCodecName
                            String mediaCodecName = SofaMediaPlayer.DefaultMediaCodecSelector.sInstance.onMediaCodecSelect(null, mime, 0, 0);

                            // An empty codec name leaves decoder null, which is handled below as a
                            // failed measurement.
                            if (!TextUtils.isEmpty(mediaCodecName)) {
                                try {
                                    if (decoder == null) {
                                        decoder = MediaCodec.createByCodecName(mediaCodecName);

                                    }
                                    // The SurfaceTexture and its Surface are created once and kept
                                    // in outer fields, so the H.265 run reuses the surface made
                                    // for the H.264 run. The EGL context must be current on this
                                    // thread before the texture name is generated.
                                    if (surfaceTexture == null) {
                                        eglHelper.createEglContext();
                                        int textureId = eglHelper.createExternalTextureId();
                                        surfaceTexture = new SurfaceTexture(textureId);
                                        decoderSurface = new Surface(surfaceTexture);
                                    }
                                    // Output goes to the offscreen Surface; DecoderThread releases
                                    // each output buffer with render false, so frames are counted
                                    // but never shown.
                                    decoder.configure(format, decoderSurface, null, 0);
                                } catch (Error | Exception e) {
                                    if (decoder != null) {
                                        try {
                                            decoder.reset();
                                            decoder.release();
                                            decoder = null;
                                        } catch (Exception e1) {
                                            LOGE("release error" + e1.getMessage());
                                        }
                                    }
                                    LOGE("createByCodecName error " + e.getMessage() + " codec:" + mediaCodecName);
                                }
                            }
                            // Only the first video track is used; any later tracks are skipped.
                            break;
                        }
                    }
                }

                // With no usable decoder, this codec and any codec not measured yet are marked
                // failed, so startEvaluate will not measure them again.
                if (decoder == null) {
                    //low level
                    if (codecInfo.get(CodecType.H264) != null && codecInfo.get(CodecType.H264) == 0) {
                        codecInfo.put(CodecType.H264, -1f);
                        saveCodecInfoLocal(context, CodecType.H264, -1f);
                    }
                    codecInfo.put(CodecType.H265, -1f);
                    saveCodecInfoLocal(context, CodecType.H265, -1f);
                    extractor.release();
                    releaseEglSurfaces();
                    isEvaluating = false;
                    if (null != mPerformListener) {
                        mPerformListener.onComplete();
                    }
                    LOGE("Can't find video info!");
                    return;
                }

                decoder.start();

                // 获取解码的inputBuffers任务队列
                ByteBuffer[] inputBuffers = decoder.getInputBuffers();
                // 启动解码输出线程
                if (decoderThread == null) {
                    // The drain thread gets the same decoder and the codec type found above, and
                    // it owns stopping and releasing that decoder once decoding ends.
                    decoderThread = new DecoderThread(context, decoder, codecType);
                    decoderThread.start();
                }

                // Feeds until end of stream or until this thread is interrupted. The
                // 1000-microsecond timeout keeps the loop polling when no input buffer is free.
                while (!Thread.interrupted()) {
                    int inIndex = decoder.dequeueInputBuffer(1000);
                    if (inIndex >= 0) {
                        // 直接返回codec内部的buffer，避免多余的拷贝
                        ByteBuffer buffer = inputBuffers[inIndex];
                        // 读取一帧数据到inputBuffer
                        int sampleSize = extractor.readSampleData(buffer, 0);
                        // A negative size means the extractor has no more samples. An empty buffer
                        // flagged END_OF_STREAM makes the decoder flush, and DecoderThread stops
                        // when that flag shows up on output.
                        if (sampleSize < 0) {
                            LOGD("InputBuffer BUFFER_FLAG_END_OF_STREAM");
                            //读取mp4结束
                            decoder.queueInputBuffer(inIndex, 0, 0, 0L,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            break;
                        } else {
                            // Each sample keeps its presentation time from the container, and
                            // advance moves to the next sample of the selected track.
                            decoder.queueInputBuffer(inIndex, 0, sampleSize,
                                    extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Only the extractor is released here; the decoder is left to DecoderThread, which
                // may still be draining.
                extractor.release();
            } catch (Exception e) {
                if (extractor != null) {
                    extractor.release();
                }
                //low level
                if (codecInfo.get(CodecType.H264) != null && codecInfo.get(CodecType.H264) == 0) {
                    codecInfo.put(CodecType.H264, -1f);
                    saveCodecInfoLocal(context, CodecType.H264, -1f);
                }
                codecInfo.put(CodecType.H265, -1f);
                saveCodecInfoLocal(context, CodecType.H265, -1f);
                if (decoderThread != null) {
                    // The drain thread stops and releases the decoder, then finishes the
                    // evaluation.
                    decoderThread.interrupt();
                    return;
                }
                // With no drain thread started, this thread cleans up and reports completion
                // itself.
                releaseDecoder(decoder);
                decoder = null;
                releaseEglSurfaces();
                isEvaluating = false;
                if (null != mPerformListener) {
                    mPerformListener.onComplete();
                }
            }
        }
    }

    /**
     * Drains decoded frames, counts them and computes the rate when end of stream appears;
     * afterwards it either starts the H.265 run or finishes the whole evaluation.
     */
    private class DecoderThread extends Thread {
        private MediaCodec decoder;

        private CodecType codecType;
        private Context context;

        DecoderThread(Context context, MediaCodec decoder, CodecType codecType) {
            this.decoder = decoder;
            this.codecType = codecType;
            this.context = context;
        }

        @Override
        public void run() {

            try {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int count = 0;
                // -1 means no frame has come out yet, so timing starts at the first decoded frame
                // rather than when decoding began.
                long startTime = -1;
                while (!Thread.interrupted()) {
                    int outIndex = decoder.dequeueOutputBuffer(info, 1000);
                    // Negative indexes are status codes and are not counted; only real output
                    // buffer indexes count as frames.
                    switch (outIndex) {
                        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                            LOGD("INFO_OUTPUT_BUFFERS_CHANGED");
                            break;
                        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                            LOGD("New format " + decoder.getOutputFormat());
                            break;
                        case MediaCodec.INFO_TRY_AGAIN_LATER:
                            break;
                        default:
                            if (startTime == -1) {
                                startTime = System.currentTimeMillis();
                            }
                            ++count;
                            // Released with render false, so the frame is dropped and its buffer
                            // goes back to the decoder.
                            decoder.releaseOutputBuffer(outIndex, false);
                            break;
                    }
                    // info is reused across calls, so this tests the flags of the most recently
                    // dequeued buffer.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {

                        // Frames divided by elapsed milliseconds, times 1000, gives frames per
                        // second: 300 frames in 5000 ms gives 60.
                        float maxFrame = (float) count / (System.currentTimeMillis() - startTime) * 1000;
                        LOGD("OutputBuffer BUFFER_FLAG_END_OF_STREAM count:" + count + " time: " + (System.currentTimeMillis() - startTime));
                        codecInfo.put(codecType, maxFrame);
                        saveCodecInfoLocal(context, codecType, maxFrame);
                        break;
                    }
                }
                // Reached after end of stream or after an interrupt; either way the decoder is
                // stopped and released here.
                decoder.stop();
                decoder.release();
                decoder = null;
            } catch (Exception | Error e) {
                LOGE("DecoderThread error :" + e.getMessage());
                codecInfo.put(codecType, -1f);
                saveCodecInfoLocal(context, codecType, -1f);
                releaseDecoder(decoder);
                decoder = null;
            }
            // An H.265 value of 0 means it has not been measured, so a new ReadThread measures it
            // while the EGL surface stays alive. Otherwise the shared surface is released and the
            // run ends.
            if (codecInfo.get(CodecType.H265) != null && codecInfo.get(CodecType.H265) == 0) {
                ReadThread readThread = new ReadThread(context, h265Path);
                readThread.setName("CodecPerformance");
                readThread.start();
            } else {
                releaseEglSurfaces();
                LOGD("endEvaluate");
                isEvaluating = false;

                if (null != mPerformListener) {
                    mPerformListener.onComplete();
                }
            }
        }
    }

    /**
     * Offscreen decoder output shared by both runs; the first ReadThread creates these and only
     * releaseEglSurfaces clears them.
     */
    SurfaceTexture surfaceTexture;
    Surface decoderSurface;
    EglHelper eglHelper = new EglHelper();

    /** Releases the decoder, if any; a failing release is only logged. */
    private void releaseDecoder(MediaCodec decoder) {
        if (decoder != null) {
            try {
                decoder.release();
            } catch (Exception e1) {
                LOGE("release error" + e1.getMessage());
            }
        }
    }

    /** Releases the EGL context, then the decoder's output surface and its SurfaceTexture. */
    private void releaseEglSurfaces() {
        eglHelper.destroyEglContext();
        if (decoderSurface != null) {
            decoderSurface.release();
        }
        decoderSurface = null;
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = null;
    }

    /**
     * Holds one EGL display, a 1x1 pbuffer surface, an OpenGL ES 2 context and one texture name,
     * enough to back a SurfaceTexture without a window.
     */
    private static class EglHelper {

        private EGLDisplay eglDisplay;
        private EGLSurface eglSurface;
        private EGLContext eglContext;
        private final int[] tex = new int[1];

        /**
         * Makes the new context current on the calling thread with eglMakeCurrent, so GL calls
         * such as createExternalTextureId must run on that same thread afterwards.
         */
        public void createEglContext() {
            //1.获取Dialplay
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            //2.初始化
            EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
            //3.选择配置
            int[] attributes = new int[]{
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] num_config = new int[1];
            // Asks for at most one config with 8 bits per RGBA channel, ES 2 rendering and pbuffer
            // support, and uses the first one returned.
            EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, configs.length,
                    num_config, 0);
            EGLConfig eglConfig = configs[0];
            //4.创建EglContext
            int[] ctxAttribs = new int[]{
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL14.EGL_NONE
            };
            eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
                    ctxAttribs, 0);
            //5.创建Surface
            int[] surfaceAttribs = new int[]{
                    EGL14.EGL_WIDTH, 1,
                    EGL14.EGL_HEIGHT, 1,
                    EGL14.EGL_NONE
            };
            // A 1x1 pbuffer is enough because nothing is drawn; the surface exists only so the
            // context can be made current.
            eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs, 0);
            //6.绑定EglContext和Surface到display
            EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        }

        /**
         * Needs a current EGL context; the texture is bound to the external OES target that a
         * SurfaceTexture requires.
         */
        public int createExternalTextureId() {
            GLES20.glGenTextures(1, tex, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
            return tex[0];
        }

        /**
         * Synchronized, and it acts only when all three handles are set, so a second call does
         * nothing. The handles are cleared so a later createEglContext starts fresh.
         */
        public synchronized void destroyEglContext() {
            Log.e(TAG, "destroyEglContext");
            if (eglContext != null && eglDisplay != null && eglSurface != null) {
                //销毁surface
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
                //销毁eglContext
                EGL14.eglDestroyContext(eglDisplay, eglContext);
                GLES20.glDeleteTextures(1, tex, 0);
                eglContext = null;
                eglSurface = null;
                eglDisplay = null;
            }
        }
    }
}
