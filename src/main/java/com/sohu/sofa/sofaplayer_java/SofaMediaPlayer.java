/*
 * Wraps a native media engine for Android playback: Java calls go to private native methods, and
 * the engine reports back through static callbacks that receive a weak reference to the player.
 * Those callbacks either feed static log and traffic listeners directly or post a Message to the
 * per-player EventHandler. The handler runs on the looper chosen at construction, caches video
 * geometry, maps errors to unified codes and fires the notify callbacks. Static helpers load the
 * native library once, initialise global services, probe device decoders and manage preload and
 * cache work. Native methods can only be reached after globalInitialize has loaded the library. A
 * player then takes a data source, prepare and start; prepare also opens a DRM session for
 * widevine sources, and stop releases it.
 */
package com.sohu.sofa.sofaplayer_java;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.sofa.sofaplayer_java.drm.SofaDrmSessionManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.net.CronetEngine;
import org.json.JSONObject;

public class SofaMediaPlayer extends AbstractMediaPlayer {
    private static final String TAG = "SofaMediaPlayer";
    /**
     * EventHandler drops every message while this handle is 0; the Java code here only reads it.
     */
    private long mNativeMediaPlayer;
    /**
     * Raw geometry from events 400, 401 and 402. The public getters may swap width/height and SAR
     * when auto-rotate applies, and reset() zeroes all of these.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mVideoRotate;

    /**
     * Per-MIME cache, keyed by "video/hevc" or "video/avc", for the fast smooth resolution-change
     * probe. Only the probe thread writes it; isSupportFastSmoothChangeResolution reads it.
     */
    private static final ConcurrentHashMap<String, Boolean> mSurportFastChangeRe = new ConcurrentHashMap<String, Boolean>();
    /**
     * Shared evaluators for normal and 4K decoding speed. The 4K one is started only from the
     * normal one's completion callback, and getCodecMaxSpeedLevel picks between them by
     * VideoLevel.
     */
    private static final CodecPerformance codecPerformance = new CodecPerformance("codec_info");
    private static final CodecPerformance codecPerformance_4k = new CodecPerformance("codec_info_4k");
    /**
     * A "name,rank;" list of decoder candidates. DefaultMediaCodecSelector writes it when it is
     * given this player, and syncMonitor copies it into the monitor.
     */
    private String mediacodecNames = null;
    private SofaMediaPlayerMonitor monitor;
    /**
     * Last source and options passed to any setDataSource variant. The options drive auto-rotate,
     * pre-render and render-type handling, and the source's widevine flag decides whether prepare
     * opens a DRM session.
     */
    private SofaDataSource curDataSource;
    private SofaMediaPlayerOptions curOptions;
    /**
     * Created in widevinePrepare only for widevine sources. The listener also keeps the key
     * request time and last error for the play summary.
     */
    private SofaDrmSessionManager drmSessionManager;
    private DrmSessionManagerListenerImpl drmSessionManagerListener;

    /**
     * Width/height ratio multiplied by SAR, recomputed on events 400 and 401; it stays 0 until a
     * positive size arrives.
     */
    private float mDisplayAspectRatio;

    /**
     * Null only when neither the constructing thread nor the process has a Looper, in which case
     * native events for this player are discarded.
     */
    private EventHandler mEventHandler;

    private SurfaceHolder mSurfaceHolder;

    /**
     * Must be set through setHdrSurfaceView before changeRenderMode, which dereferences it.
     */
    public HdrSurfaceView mHdrSurfaceView;


    /**
     * Native entry point that unwraps the weak reference. A collected player drops the event;
     * otherwise the same what code and Bundle go to notifyOnUrlWillOpen.
     */
    @CalledByNative
    private static void onNativeInvoke(Object weakThiz, int what, Bundle args) {
        @SuppressWarnings("unchecked")
        WeakReference<SofaMediaPlayer> weakPlayer = (WeakReference<SofaMediaPlayer>) weakThiz;
        SofaMediaPlayer player = weakPlayer.get();
        if (player == null) {
            return;
        }

        player.notifyOnUrlWillOpen(what, args);
    }

    /**
     * Native asks which decoder name to use for a MIME type. Returns null for a missing or
     * non-WeakReference argument or a collected player. Otherwise it returns the player's own
     * selector result, or DefaultMediaCodecSelector's when none is set; the default ignores
     * profile and level.
     */
    private static String onSelectCodec(Object weakThiz, String mimeType, int profile, int level) {
        if (weakThiz == null || !(weakThiz instanceof WeakReference<?>)) {
            return null;
        }

        @SuppressWarnings("unchecked")
        WeakReference<SofaMediaPlayer> weakPlayer = (WeakReference<SofaMediaPlayer>) weakThiz;
        SofaMediaPlayer player = weakPlayer.get();
        if (player == null) {
            return null;
        }

        OnMediaCodecSelectListener listener = player.mOnMediaCodecSelectListener;
        if (listener == null) {
            listener = DefaultMediaCodecSelector.sInstance;
        }

        return listener.onMediaCodecSelect(player, mimeType, profile, level);
    }


    /**
     * Runs on whatever thread native calls from. Events 602 and 2001 with a payload go straight to
     * the static listeners on that thread, before the player reference is even checked. If the
     * matching listener is null they fall through to the handler, whose switch has no case for
     * them. All other events are queued on the player's EventHandler, so listener callbacks run on
     * its looper.
     */
    private static void postEventFromNative(Object weakThiz, int what,
                                            int arg1, int arg2, Object obj) {
        //判断是否是网络质量回调
        if (what == 602 && obj != null && mNetworkTrafficUploadListener != null) {
            mNetworkTrafficUploadListener.onUpload((SofaMediaNetworkTrafficMonitor) obj);
            return;
        }

        //判断是否是日志回调
        if (what == 2001 && obj != null && mOnLogListener != null) {
            mOnLogListener.onLog(arg1, TAG, (String) obj);
            return;
        }


        if (weakThiz == null) return;

        @SuppressWarnings("unchecked")
        SofaMediaPlayer player = (SofaMediaPlayer) ((WeakReference) weakThiz).get();
        if (player == null) {
            return;
        }

        if (player.mEventHandler != null) {
            Message m = player.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            player.mEventHandler.sendMessage(m);
        }
    }


    private OnMediaCodecSelectListener mOnMediaCodecSelectListener;


    /*
     * Initalize cronet for dedicated download
     *
     * @param context       Global Context
     * @param dataDir       dir for cache
     * @param userAgent     user-agent string
     * @param config        cronet engine config, can be empty string, in JSON format
     * <p>
     * @return              Returns true if succesfully initailized.
     */
    public static boolean cronetInitialize(Context context, String dataDir, String userAgent, String config) {
        // Builds a CronetEngine from the context and shuts it down straight away. This happens
        // before the library check, so it runs even when false is returned.
        CronetEngine engine = new CronetEngine.Builder(context).build();
        if (engine != null) {
            engine.shutdown();
        }

        // The native cronet setup needs the loaded library; without it only the engine build and
        // shutdown above have run.
        if (!mIsLibLoaded) {
            return false;
        }

        _cronetInitialize(dataDir, userAgent, config);
        return true;
    }

    /*
     * Initalize cronet for dedicated download
     *
     * @param context       Global Context
     * @param dataDir       dir for cache
     * @param userAgent     user-agent string
     * <p>
     * @return              Always returns true
     */
    public static boolean cronetInitialize(Context context, String dataDir, String userAgent) {
        // Discards the full overload's result and passes a null config, so callers get true even
        // when the native library is not loaded.
        cronetInitialize(context, dataDir, userAgent, null);
        return true;
    }

    /*
     * Initalize widevine
     * <p>
     * @return              Returns false if the native library is not loaded yet
     */
    public static boolean drmInitialize(String userAgent, int servicecert_len, String custom_data, boolean useLocalData) {
        // Returns false without touching native code when the library has not been loaded.
        if (!mIsLibLoaded) {
            return false;
        }

        _drmInitialize(userAgent, servicecert_len, custom_data, useLocalData);
        return true;
    }

    /*
     * 全局环境初始化
     */

    public static boolean globalInitialize(Context context) {
        return globalInitialize(context, sLocalLibLoader);
    }

    /**
     * load so from other apk
     */
    public static boolean globalInitializeFromApkLoad() {
        return globalInitializeFromApkLoad(sLocalLibLoader);
    }

    /**
     * Loads the library only until a load succeeds, but calls _globalInitialize on every call. If
     * loading throws, the error reaches the caller and no native initialisation runs.
     */
    public static boolean globalInitialize(Context context, SofaLibLoader libLoader) {
        if (!mIsLibLoaded) {
            loadLibrariesOnce(libLoader);
        }

        _globalInitialize(context);

        return mIsLibLoaded;
    }

    /**
     * Same flow as globalInitialize, but native code receives this class's ClassLoader instead of
     * a Context.
     */
    public static boolean globalInitializeFromApkLoad(SofaLibLoader libLoader) {
        if (!mIsLibLoaded) {
            loadLibrariesOnce(libLoader);
        }

        _globalInitializeWithJarClassLoader(SofaMediaPlayer.class.getClassLoader());
        return mIsLibLoaded;
    }

    /*
     * GIF Tools
     */
    public enum GifCompressMode {
        FRAME_RETAIN,
        FRAME_DELETE,
        FRAME_ALL
    }

    public static int gifCompress(String gifInputUrl, String gifOutputUrl,
                                  GifCompressMode compressMode,
                                  int rateOrDeleteFrameNumber) {
        // Same as the five-argument form with scale fixed at 1.0.
        return gifCompress(gifInputUrl, gifOutputUrl, compressMode, rateOrDeleteFrameNumber, 1.f);
    }

    public static int gifCompress(String gifInputUrl, String gifOutputUrl,
                                  GifCompressMode compressMode,
                                  int rateOrDeleteFrameNumber, float scale) {
        // Rejects empty paths and a non-positive scale. A rate below 1 is also rejected unless the
        // mode is FRAME_ALL, where the number is not checked: FRAME_ALL with 0 passes,
        // FRAME_DELETE with 0 throws.
        if (TextUtils.isEmpty(gifInputUrl)
                || TextUtils.isEmpty(gifOutputUrl)
                || (compressMode != GifCompressMode.FRAME_ALL
                && rateOrDeleteFrameNumber < 1)
                || scale <= 0
        ) {
            throw new IllegalArgumentException(
                    "please check inputUrl,outputUrl; rate must >=1 ;scale must > 0");
        }
        return _compressGif(gifInputUrl, gifOutputUrl, compressMode.ordinal(), rateOrDeleteFrameNumber, scale);
    }


    public static int gifGetFrameCount(String gifUrl) {
        // The suffix check is case-sensitive: "clip.gif" passes, "clip.GIF" throws
        // IllegalArgumentException.
        if (TextUtils.isEmpty(gifUrl) || !gifUrl.endsWith(".gif")) {
            throw new IllegalArgumentException("please check gifUrl,not gif file");
        }
        return _getGifFrameCount(gifUrl);
    }

    /*
     * 全局静态方法
     */

    /**
     * 获取播放器版本号
     */
    public static String getVersion() {
        return _getVersion();
    }

    /**
     * Static listeners shared by every player. postEventFromNative calls them on the native
     * callback thread, and evaluateCodecPerformance and widevinePrepare hand the log listener on.
     */
    private static OnLogListener mOnLogListener;
    private static OnNetworkTrafficUploadListener mNetworkTrafficUploadListener;

    public static void setOnLogListener(OnLogListener listener) {
        mOnLogListener = listener;
    }

    public static void setOnNetworkTrafficMonitorListener(OnNetworkTrafficUploadListener listener) {
        mNetworkTrafficUploadListener = listener;
    }

    /**
     * 设置日志打印等级
     */
    public static final int SOFA_LOG_UNKNOWN = 0;
    public static final int SOFA_LOG_DEFAULT = 1;
    public static final int SOFA_LOG_VERBOSE = 2;
    public static final int SOFA_LOG_DEBUG = 3;
    public static final int SOFA_LOG_INFO = 4;
    public static final int SOFA_LOG_WARN = 5;
    public static final int SOFA_LOG_ERROR = 6;
    public static final int SOFA_LOG_FATAL = 7;
    public static final int SOFA_LOG_SILENT = 8;
    /**
     * Starts at -1, outside the accepted range, until setLogLevel succeeds.
     */
    public static volatile int sLogLevel = -1;

    public static int getLogLevel() {
        return sLogLevel;
    }

    public static void setLogLevel(int level) {
        // Values outside 0 to 8 are ignored silently; for example 9 leaves both this field and the
        // native level unchanged.
        if (level < SOFA_LOG_UNKNOWN || level > SOFA_LOG_SILENT) {
            return;
        }
        sLogLevel = level;
        _setLogLevel(sLogLevel);
    }

    /**
     * 开启/关闭核心部分状态日志
     */
    public static void toggleLog(int decoder, int state) {
        _toggleLog(decoder, state);
    }

    @Override
    public int getCurrentMediaPlayerStatus() {
        return _getCurrentState();
    }

    /**
     * Default loader, used when callers pass no loader or a null one.
     */
    private static final SofaLibLoader sLocalLibLoader = new SofaLibLoader() {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };

    private static volatile boolean mIsLibLoaded = false;

    /**
     * Marks the library loaded only after loadLibrary returns. If it throws, the flag stays false
     * and a later call tries again.
     */
    private static void loadLibrariesOnce(SofaLibLoader libLoader) {
        if (!mIsLibLoaded) {
            SofaLibLoader loader = (libLoader == null ? sLocalLibLoader : libLoader);

            loader.loadLibrary("sofaplayer");

            mIsLibLoaded = true;
        }
    }

    /**
     * One probe thread per MIME type. This class never removes entries, so the probe starts at
     * most once per MIME in the process.
     */
    static ConcurrentHashMap<String, Thread> fetchCodecInfo = new ConcurrentHashMap<>();

    public SofaMediaPlayer(Context context) {
        initPlayer(context);
    }

    private void initPlayer(Context context) {
        Looper looper;

        // Events are delivered on the constructing thread's looper when it has one, otherwise on
        // the main looper.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        /*
         * Native setup requires a weak reference to our object. It's easier to
         * create it here than in C++.
         */
        _setup(new WeakReference<SofaMediaPlayer>(this));

        // The ConnectivityManager is handed to native only after _setup has registered the weak
        // reference.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        _initialize_native(connectivityManager);
    }

    private native boolean _initialize_native(ConnectivityManager connectivityManager);

    /**
     * 展示比例
     *
     * @return 展示比例 Note: 在收到onVideoSizeChanged消息之前返回错误数值
     */
    @Override
    public float getDisplayAspectRatio() {
        // Inverts the stored ratio when width and height are reported swapped. A 1920x1080 stream
        // with rotation 90 under auto-rotate gives 1/1.778 = 0.5625. Before any size event the
        // stored ratio is 0, and its inverse would be Infinity.
        return isWHReverse() ? 1.0f / mDisplayAspectRatio : mDisplayAspectRatio;
    }

    /**
     * Non-blocking probe: returns the cached answer when one exists, otherwise starts a background
     * thread (once per MIME) and returns false. With useHevc true, the first call starts the
     * thread and gives false; a call while it runs gives false again; a call after it cached TRUE
     * gives true.
     */
    public static boolean isSupportFastSmoothChangeResolution(boolean useHevc) {
        final String mime;
        if (useHevc) {
            mime = "video/hevc";
        } else {
            mime = "video/avc";
        }

        if (mSurportFastChangeRe.containsKey(mime)) {
            boolean result = mSurportFastChangeRe.get(mime);
            Log.i(TAG, "isSupportFastSmoothChangeResolution:" + result);
            return result;
        }

        // A thread already registered for this MIME means a probe is running or finished, so no
        // second thread is started.
        if (fetchCodecInfo.get(mime) == null) {
            Thread t = new Thread(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    Log.i(TAG, "isSupportFastSmoothChangeResolution:fetch begin type:" + mime);
                    // Passing no player means the selector does not consider DRM and records codec
                    // names on no player.
                    MediaCodecInfo mci = DefaultMediaCodecSelector.sInstance.onMediaCodecSelect(null, mime);
                    if (mci == null) {
                        Log.i(TAG, "isSupportFastSmoothChangeResolution:null" + mime);
                        mSurportFastChangeRe.put(mime, Boolean.FALSE);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    }

                    // Performance points need API 29; earlier devices are cached as unsupported.
                    if (Build.VERSION.SDK_INT >= 29) {
                        // a codec reporting no performance points counts as UHD capable
                        boolean preferUHD_24 = true;
                        try {
                            int maxSupportedInstance = mci.getCapabilitiesForType(mime).getMaxSupportedInstances();
                            List<MediaCodecInfo.VideoCapabilities.PerformancePoint> videoPerformancePoint = mci.getCapabilitiesForType(mime).getVideoCapabilities().getSupportedPerformancePoints();
                            if (videoPerformancePoint != null && videoPerformancePoint.size() > 0) {
                                preferUHD_24 = false;
                                for (MediaCodecInfo.VideoCapabilities.PerformancePoint p : videoPerformancePoint) {
                                    if (p.covers(MediaCodecInfo.VideoCapabilities.PerformancePoint.UHD_24)) {
                                        preferUHD_24 = true;
                                        break;
                                    }
                                }
                            }

                            // Needs both at least 16 concurrent instances and UHD_24 coverage. For
                            // example, 32 instances with a point covering UHD_24 caches TRUE,
                            // while 8 instances caches FALSE whatever the points say.
                            if (maxSupportedInstance >= 16 && preferUHD_24) {
                                mSurportFastChangeRe.put(mime, Boolean.TRUE);
                            } else {
                                mSurportFastChangeRe.put(mime, Boolean.FALSE);
                            }
                        } catch (Exception e) {
                            // Any failure while reading capabilities caches FALSE, so the MIME
                            // does not stay uncached.
                            mSurportFastChangeRe.put(mime, Boolean.FALSE);
                        }
                    } else {
                        mSurportFastChangeRe.put(mime, Boolean.FALSE);
                    }
                    Log.i(TAG, "isSupportFastSmoothChangeResolution:fetch result:" + mSurportFastChangeRe.get(mime) + " type:" + mime);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, "SofaMediaPlayer.GetMediaCodecInfo");

            fetchCodecInfo.put(mime, t);
            t.start();
        }

        return false;
    }

    public static boolean isSupportWidevineL1(Context context) {
        return SofaDrmSessionManager.isSupportWidevineL1(context);
    }

    /**
     * No codec is queried: apart from the hardware string check, the answer depends only on API
     * level and profile. API 28+ gives true for any profile; API 24-27 only for 261 or 263; API
     * 21-23 only for 263; below 21, false. For example, API 26 with 261 gives true, and API 22
     * with 261 gives false.
     */
    public static boolean isSupportH265(int profile) {

        CPUInfo currentCPUInfo = CPUInfo.getInstance();
        //SPRD SC9853 chip does not support h265
        if ("Spreadtrum SC9853".equals(currentCPUInfo.getHardware())) {
            return false;
        }

        boolean need4k = false;
        if (Build.VERSION.SDK_INT >= 28) {
            need4k = true;
        } else if (Build.VERSION.SDK_INT >= 24) {
            need4k = profile == 263 ||
                    profile == 261;
        } else if (Build.VERSION.SDK_INT >= 21) {
            need4k = profile == 263;
        }

        return need4k;
    }

    public SofaMediaPlayerMonitor getMonitor() {
        return this.monitor;
    }

    /**
     * Does nothing below API 17. Starts the normal evaluation and the widevine check. When the
     * normal evaluation completes, the 4K evaluation starts only on API 28+ and only if both 4K
     * paths are non-empty, so the two-path overload never runs it.
     */
    public static void evaluateCodecPerformance(Context context, String filePath264, String filePath265,
                                                String filePath264_4k, String filePath265_4k) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

        codecPerformance.setmOnLogListener(mOnLogListener);
        codecPerformance_4k.setmOnLogListener(mOnLogListener);

        codecPerformance.setPerformListener(new CodecPerformance.PerformListener() {
            @Override
            public void onComplete() {
                if (Build.VERSION.SDK_INT >= 28) {
                    if (!TextUtils.isEmpty(filePath264_4k) && !TextUtils.isEmpty(filePath265_4k)) {
                        codecPerformance_4k.startEvaluate(context, filePath264_4k, filePath265_4k);
                    }
                }
            }
        });

        codecPerformance.startEvaluate(context, filePath264, filePath265);
        codecPerformance.checkoutIsSupportWidevine(context);
    }

    public static void evaluateCodecPerformance(Context context, String filePath264, String filePath265
    ) {
        evaluateCodecPerformance(context, filePath264, filePath265, null, null);
    }

    /**
     * LEVEL_4k reads the 4K evaluator and every other level reads the normal one, with the same
     * arguments.
     */
    public static float getCodecMaxSpeedLevel(Context context,
                                              CodecPerformance.CodecType codecType,
                                              CodecPerformance.VideoLevel videoLevel) {
        if (videoLevel == CodecPerformance.VideoLevel.LEVEL_4k) {
            return codecPerformance_4k.getCodecMaxSpeedLevel(context, codecType, videoLevel);
        } else {
            return codecPerformance.getCodecMaxSpeedLevel(context, codecType, videoLevel);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static ArrayList<String> getAV1CodecName() {
        ArrayList<String> codecNameList = new ArrayList<>();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return codecNameList;
        }

        final String mimeType = "video/av01";

        MediaCodecInfo mci = null;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            mci = MediaCodecList.getCodecInfoAt(i);

            if (mci.isEncoder()) {
                continue;
            }

            String types[] = mci.getSupportedTypes();
            if (types != null) {
                for (String type : types) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        codecNameList.add(mci.getName());
                    }
                }
            }
        }

        return codecNameList;
    }


    @Override
    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // A bare path gets disk caching turned off and default options, replacing any earlier
        // source and options.
        curDataSource = new SofaDataSource()
                .setPath(path)
                .setOpenDiskCache(false)
                .setUseDiskCache(false);

        curOptions = SofaMediaPlayerOptions.defaultOptions();

        _setDataSourceWithOptions(curDataSource, curOptions);
    }

    @Override
    public void setDataSource(SofaDataSource dataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Options are reset to defaults too, so earlier settings such as auto-rotate do not carry
        // over.
        curOptions = SofaMediaPlayerOptions.defaultOptions();
        curDataSource = dataSource;

        _setDataSourceWithOptions(curDataSource, curOptions);
    }

    @Override
    public void setDataSourceWithOptions(SofaDataSource dataSource, SofaMediaPlayerOptions options) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        this.curDataSource = dataSource;
        this.curOptions = options;

        _setDataSourceWithOptions(dataSource, options);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // The holder is remembered. An HdrSurfaceHolder supplies a front and a back surface; any
        // other holder supplies one, and null passes two nulls to native.
        this.mSurfaceHolder = sh;

        if (sh instanceof HdrSurfaceHolder) {
            HdrSurfaceHolder hdrSurfaceHolder = (HdrSurfaceHolder) sh;

            _setVideoSurface(hdrSurfaceHolder.getFrontSurface(), hdrSurfaceHolder.getBackSurface());
        } else {
            _setVideoSurface(sh != null ? sh.getSurface() : null, null);
        }
    }

    @Override
    public void setDisplayChanged(SurfaceHolder sh) {
        // Only HDR holders re-send their surfaces here; any other holder, including null, is
        // ignored.
        if (sh instanceof HdrSurfaceHolder) {
            HdrSurfaceHolder hdrSurfaceHolder = (HdrSurfaceHolder) sh;

            _setVideoSurface(hdrSurfaceHolder.getFrontSurface(), hdrSurfaceHolder.getBackSurface());
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // Forgets any holder remembered by setDisplay, since output now goes to a bare Surface
        // with no back surface.
        mSurfaceHolder = null;
        _setVideoSurface(surface, null);
    }


    /**
     * Sends the getter values, so listeners see rotation-adjusted width, height, SAR and ratio
     * rather than the raw fields.
     */
    private void sendSizeChangeNotify() {
        notifyOnVideoSizeChanged(getVideoWidth(), getVideoHeight(), getVideoSarNum(), getVideoSarDen(),
                getDisplayAspectRatio(), getVideoRotationDegrees());
    }

    @Override
    public int getVideoSarNum() {
        return isWHReverse() ? mVideoSarDen : mVideoSarNum;
    }

    @Override
    public int getVideoSarDen() {
        return isWHReverse() ? mVideoSarNum : mVideoSarDen;
    }

    @Override
    public int getVideoWidth() {
        return isWHReverse() ? mVideoHeight : mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return isWHReverse() ? mVideoWidth : mVideoHeight;
    }

    private boolean isWHReverse() {
        // True only with auto-rotate on and rotation 90 or 270; with 180, or without auto-rotate,
        // raw values are returned.
        return (isAutoRotate() && (mVideoRotate == 90 || mVideoRotate == 270));
    }

    @Override
    public int getVideoRotationDegrees() {
        // With auto-rotate on this reports 0 whatever the stream rotation; otherwise it reports
        // the degrees from event 402.
        return isAutoRotate() ? 0 : mVideoRotate;
    }

    @Override
    public boolean isAutoRotate() {
        // Before any data source is set curOptions is null, so auto-rotate counts as off.
        if (this.curOptions != null) {
            return this.curOptions.isMediacodecAutoRotate();
        }
        return false;
    }

    @Override
    public boolean isPreRender() {
        if (this.curOptions != null) {
            return curOptions.isEnablePreRender();
        }
        return false;
    }

    @Override
    public void setVolumeFactor(float left) {
        _setVolumeFactor(left);
    }

    public void setRenderRatio(float ratio) {
        _setRenderRatio(ratio);
    }

    public void setRenderFov(float fov) {
        _setRenderFov(fov);
    }

    public void setPoseRotate(float angleXDegree, float angleYDegree, float angleZDegree, float Tx, float Ty,
                              float Tz, float s) {
        _setPoseRotate(angleXDegree, angleYDegree, angleZDegree, Tx, Ty, Tz, s);
    }

    @Override
    public float getPlayRate() {
        return _getPlayRate();
    }

    @Override
    public void setPlayRate(float rate) {
        _setPlayRate(rate);
    }

    @Override
    public void prepare() throws IllegalStateException {
        // DRM setup follows native prepare and happens only for widevine sources. The session
        // callbacks later push the session id and key-loaded state to native.
        _prepare();
        widevinePrepare();
    }


    @Override
    public void start() throws IllegalStateException {
        _start();
    }

    @Override
    public void stop() throws IllegalStateException {
        // The DRM session is released before native stop.
        widevineRelease();

        _stop();
    }


    @Override
    public long getDuration() {
        return _getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return _getCurrentPosition();
    }

    @Override
    public void setCurrentResolutionType(int type) {
        _setCurrentResolutionType(type);
    }

    @Override
    public int getCurrentResolutionType() {
        return _getCurrentResolutionType();
    }

    @Override
    public void seekTo(long position) throws IllegalStateException {
        _seekTo(position);
    }

    @Override
    public void seekAccurateTo(long position) throws IllegalStateException {
        _seekAccurateTo(position);
    }

    @Override
    public int getCurrentAudioStreamIndex() {
        return _getCurrentAudioStreamIndex();
    }

    @Override
    public int getAudioStreamCount() {
        return _getAudioStreamCount();
    }

    @Override
    public int changeAudioStream(int avStreamIndex) {
        return _changeAudioStream(avStreamIndex);
    }

    @Override
    public int changeRenderMode(IMediaPlayer.RENDER_TYPE newRenderType, int resolution, String url, String extraOption, boolean useCronet) {
        // Needs setHdrSurfaceView and a prior setDataSource, because both mHdrSurfaceView and
        // curOptions are dereferenced. The view switches first; native then gets the resolution,
        // the url, the options' cronet flag and the new render type's ordinal.
        this.mHdrSurfaceView.changeToResolution(newRenderType);
        return _changeResolutionWithEnableCronet(resolution, url, "", this.curOptions.isEnableCronet(), newRenderType.ordinal());
    }

    @Override
    public int changeResolutionWithEnableCronet(int resolution, String url, boolean useCronet) {
        // Every resolution-change overload sends the SDR ordinal. This one and the four-argument
        // form take the cronet flag from the caller; changeResolution reads it from curOptions,
        // which must be set.
        return _changeResolutionWithEnableCronet(resolution, url, "", useCronet, IMediaPlayer.RENDER_TYPE.SDR.ordinal());
    }

    @Override
    public int changeResolution(int resolution, String url) {
        return _changeResolutionWithEnableCronet(resolution, url, "", this.curOptions.isEnableCronet(), IMediaPlayer.RENDER_TYPE.SDR.ordinal());
    }

    @Override
    public int changeResolutionWithEnableCronet(int resolution, String url, String extraOption, boolean useCronet) {
        return _changeResolutionWithEnableCronet(resolution, url, extraOption, useCronet, IMediaPlayer.RENDER_TYPE.SDR.ordinal());
    }

    @Override
    public void pause() throws IllegalStateException {
        _pause();
    }

    @Override
    public void setLoop(int loop) {
        _setLoop(loop);
    }

    @Override
    public boolean isAvailable() {
        int pState = _getCurrentState();
        // True only for native states -1, 0 and 7; any other state gives false.
        return (pState == -1 || pState == 0 || pState == 7);
    }

    @Override
    public boolean isPlaying() {
        return _isPlaying();
    }

    @Override
    public void setPlayId(String playid) {
        _setPlayId(playid);
    }

    @Override
    public void setMute(boolean mute) {
        _setMute(mute);
    }

    /**
     * 设置自适应码率切换
     *
     * @param on 是否打开自动码率切换
     */
    @Override
    public void setEnableAdaptiveBitrate(boolean on) {
        _setEnableAdaptiveBitrate(on);
    }

    @Override
    public void startScreenshot(String filePath) {
        _startScreenshot(filePath);
    }

    @Override
    public void startScreenshotWithFixedScale(String filePath, int scale) {
        _startScreenshotWithFixedScale(filePath, scale);
    }

    public String getPlaySummaryInfo() {
        return _getPlaySummaryInfo();
    }

    @Override
    public String getCurrentSpeedInfo() {
        return _getCurrentSpeedInfo();
    }

    @Override
    public String getDataSourceAndOptionsDescription() {
        return _getDataSourceAndOptionsDescription();
    }

    @Override
    public double getCurrentVideoFrameTimestamp() {
        return _getCurrentVideoFrameTimestamp();
    }

    @Override
    public void startRecord(SofaRecordParams recordParams) {
        _startRecord(recordParams);
    }

    @Override
    public void stopRecord() {
        _stopRecord();
    }

    @Override
    public void cancelRecord() {
        _cancelRecord();
    }

    @Override
    public boolean isRecording() {
        return _isRecording();
    }

    @Override
    public long getCurrentPlayedDuration() {
        return _getCurrentPlayedDuration();
    }

    @Override
    public long getCurrentCatonDuration() {
        return _getCurrentCatonDuration();
    }

    @Override
    public void setBlind(boolean isBlind) {
        _setBlind(isBlind);
    }

    @Override
    public boolean isSeeking() {
        return _isSeeking();
    }

    @Override
    public boolean isBuffering() {
        return _isBuffering();
    }

    @Override
    public void setFsr(boolean onoff) {
        _setFsr(onoff);
    }

    @Override
    public boolean isFindAudio() {
        return _isFindAudio();
    }

    @Override
    public boolean isFindVideo() {
        return _isFindVideo();
    }

    @Override
    public void forceRender() {
        _forceRender();
    }

    @Override
    public long getPlayableDuration() {
        return _getPlayableDuration();
    }

    @Override
    public void setSegments(long[] offsets, int num_of_segments, int current_segment_index) {
        _setSegments(offsets, num_of_segments, current_segment_index);
    }

    public void init() {
        _init();
    }

    public void reset() {
        // Clears only the Java-side cached geometry, so getDisplayAspectRatio gives 0 and the size
        // getters give 0 until the next size event.
        mVideoWidth = 0;
        mVideoHeight = 0;
        mVideoSarNum = 0;
        mVideoSarDen = 0;
        mDisplayAspectRatio = 0;
        mVideoRotate = 0;
    }

    @Override
    public void release() {
        _release();
    }

    public void setSessionId() {
        // Needs drmSessionManager from widevinePrepare; the DRM listener calls this when a key
        // response finishes.
        _setSessionId(drmSessionManager.getSessionId());
    }

    public void drmSessionKeyLoaded() {
        _drmSessionKeyLoaded();
    }


    /*
     * 内部方法
     */

    private native void _setMute(boolean onoff);

    /**
     * The WeakReference passed here is the type the static callbacks cast weakThiz back to.
     */
    private native void _setup(Object weakRef);

    private native void _setPlayId(String playid);

    private native void _start();

    private native void _stop();

    private native void _pause();

    private native void _prepare();

    private native boolean _isPlaying();

    private native boolean _isSeeking();

    private native boolean _isBuffering();

    private native boolean _isRecording();

    private native void _seekAccurateTo(long msec);

    private native void _seekTo(long msec);

    private native void _release();

    private native void _setLoop(int loopCount);

    private native long _getDuration();

    private native long _getCurrentPosition();

    private native int _getCurrentResolutionType();

    private native void _setCurrentResolutionType(int resolutionType);

    private native int _changeAudioStream(int avStreamIndex);

    private native int _getCurrentAudioStreamIndex();

    private native int _getAudioStreamCount();


    private native int _changeResolutionWithEnableCronet(int checkNetworkType, String url, String data, boolean useCronet, int newRenderType);
    private native void _setDataSourceWithOptions(SofaDataSource sofaDataSource, SofaMediaPlayerOptions playOption);

    private native void _setVolumeFactor(float left);

    private native void _setRenderRatio(float ratio);

    private native void _setRenderFov(float fov);

    private native void _setPoseRotate(float angleXDegree, float angleYDegree, float angleZDegree,
                                       float Tx, float Ty, float Tz, float s);

    private native void _setPlayRate(float rate);

    private native float _getPlayRate();


    private native void _setEnableAdaptiveBitrate(boolean on);

    private native void _startScreenshot(String filePath);

    private native void _startScreenshotWithFixedScale(String filePath, int scale);

    private native String _getPlaySummaryInfo();

    private native String _getCurrentSpeedInfo();

    private native String _getDataSourceAndOptionsDescription();

    private native double _getCurrentVideoFrameTimestamp();

    private native void _startRecord(SofaRecordParams recordParams);

    private native void _stopRecord();

    private native void _cancelRecord();

    private native void _setBlind(boolean isBlind);

    private native long _getCurrentPlayedDuration();

    private native long _getCurrentCatonDuration();

    /**
     * back is null except when an HdrSurfaceHolder supplies a second surface.
     */
    private native void _setVideoSurface(Surface front, Surface back);

    private native void _setFsr(boolean onoff);

    private native boolean _isFindAudio();

    private native boolean _isFindVideo();

    private native void _forceRender();

    private native long _getPlayableDuration();

    private native void _setSegments(long[] offsets, int num_of_segments, int current_segment_index);

    private native void _init();

    private native int _getCurrentState();

    private static native String _getVersion();

    private static native void _toggleLog(int decoder, int state);

    private static native void _setLogLevel(int logLevel);

    private static native void _drmInitialize(String device_token, int service_cert_len, String service_cert, boolean inlocal);

    private static native void _cronetInitialize(String cacheDir, String userAgent, String cronetConfig);

    private native void _syncMonitor(SofaMediaPlayerMonitor monitor);

    private native void _setSessionId(byte[] sessionId);

    private native void _drmSessionKeyLoaded();

    private static native int _compressGif(String inputPath, String outputPath, int compressMode, int max_fps_or_delete_frame_index, float scale);

    private static native int _getGifFrameCount(String inputPath);

    private static native void _checkAndRemoveCache(String director, long maxSize, float clearRatio, int clearStrategy, long lastCheckClearTIme);

    private static native void _cancelPreloadTask(String target);

    private static native void _startPreloadTask(int maxDownloadCount, int maxCheckCount);

    private static native void _stopPreloadTask();

    private static native void _flushPreloadTask();

    private static native void _getRecentDownloadSpeed(SofaMediaPlayerNetworkInfo networkinfo, int downloadIndex);

    private static native void _globalInitialize(Context context);

    private static native void _globalInitializeWithJarClassLoader(ClassLoader jarClassLoader);

    private static native void _pushPreloadTask(SofaPreloadItem sofaPreloadItem);

    private static native String _getOfflineDrmUrl(SofaDataSource dataSource);


    @Override
    public SofaMediaPlayerMonitor syncMonitor() {
        // Creates the monitor on first use and reuses it after that. Native fills it; then the
        // duration and the last codec candidate list are added before its sub-items are
        // initialised.
        if (this.monitor == null) {
            this.monitor = new SofaMediaPlayerMonitor();
        }
        _syncMonitor(this.monitor);
        this.monitor.setDuration(this.getDuration());
        this.monitor.setMediacodecNames(this.mediacodecNames);
        this.monitor.initSofaMediaPlayerMonitorSubItem();
        return this.monitor;
    }

    /**
     * Asks the default selector for "video/hevc" with no player, so DRM is off. The answer is true
     * only if some decoder ranks at least 600, since lower ranks yield null. The SC9853 hardware
     * string returns false first.
     */
    public static boolean isHasH265Codec() {
        CPUInfo currentCPUInfo = CPUInfo.getInstance();
        //SPRD SC9853 chip does not support h265
        if ("Spreadtrum SC9853".equals(currentCPUInfo.getHardware())) {
            return false;
        }
        return !TextUtils.isEmpty(DefaultMediaCodecSelector.sInstance.onMediaCodecSelect(null, "video/hevc", 0, 0));
    }

    /**
     * True when at least one name has a vendor prefix: it starts with "OMX." or "c2." but not with
     * "OMX.google." or "c2.android.". ["c2.android.av1.decoder"] gives false; adding
     * "OMX.vendor.av1.decoder" gives true; an empty list gives false.
     */
    private static boolean isHardwareCodec(ArrayList<String> codecNameList) {
        for (String name : codecNameList) {
            if (!(name.startsWith("OMX.google.") || name.startsWith("c2.android."))
                    && (name.startsWith("OMX.") || name.startsWith("c2."))) {
                return true;
            }
        }

        return false;
    }

    // Appends AV1, DRM and widevine details to the play summary
    private String addExtraDataToSummary(String summary) {
        // Needs a non-null monitor; the stop handler ensures this by calling syncMonitor first.
        // The DRM fields come from the listener set up in widevinePrepare and are copied only for
        // widevine sources.
        ArrayList<String> av1CodecNames = getAV1CodecName();
        monitor.setIsSupportAV1(isHardwareCodec(av1CodecNames) ? 1 : 0);
        monitor.setAv1CodecName(SofaMediaPlayer.joinString(",", av1CodecNames));
        if (curDataSource != null && curDataSource.isWidevine()) {
            monitor.setDrmLicenseConnectTime(drmSessionManagerListener.keyRequestTime);
            monitor.setLastError(drmSessionManagerListener.lastError);
            monitor.setErrorCode(drmSessionManagerListener.errorCode);
        }
        monitor.setIsSupportWideVine(codecPerformance.getIsSupportWidevine());
        return monitor.addItemToSummary(summary);
    }

    @NBSInstrumented
    private static class EventHandler extends Handler {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private final WeakReference<SofaMediaPlayer> mWeakPlayer;

        public EventHandler(SofaMediaPlayer mp, Looper looper) {
            super(looper);
            mWeakPlayer = new WeakReference<SofaMediaPlayer>(mp);

        }

        /**
         * Turns a native error group and code into a unified code, then reports the group, the
         * possibly replaced code and the unified code to notifyOnError. Group -13 stays -13.
         * Groups -8 and -4 give 40000 plus a network or HTTP code. Group -6 gives 60000 plus 1004,
         * 1005 or 1030 when the code is that negative value, else 60000. Any other group g gives
         * abs(g) + 10000; for example -3 gives 10003.
         */
        private void uniformErrorCode(SofaMediaPlayer player, int pErrorType, int pErrorCode) {
            // native and HTTP error codes mapped to uniform error codes
            HashMap<Integer, Integer> codeMap = new HashMap<>();
            codeMap.put(541478725, 2001);
            codeMap.put(1094995529, 2002);
            codeMap.put(1313558101, 2003);
            codeMap.put(808465656, 2004);
            codeMap.put(605, 2005);
            codeMap.put(1179536969, 2006);
            codeMap.put(3015, 3015);
            codeMap.put(400, 4400);
            codeMap.put(403, 4403);
            codeMap.put(404, 4404);
            codeMap.put(500, 5500);
            codeMap.put(502, 5502);
            codeMap.put(503, 5503);
            codeMap.put(504, 5504);
            codeMap.put(701, 701);
            codeMap.put(702, 702);
            // Refreshes the monitor first, so the cronet info and HTTP fields read below reflect
            // the latest native state.
            player.syncMonitor();
            String cronetNetWorkInfoString = player.getMonitor().getCronetNetworkInfo();
            int eCode = -13;

            if (pErrorType == -13) {
                eCode = -13;
            } else if (pErrorType == -8 || pErrorType == -4) {
                int errorCode = 0;
                int netError = 0;
                int quicError = 0;
                int httpErrorCode = 0;

                try {
                    // With cronet info present, both keys must exist; a missing key throws, and
                    // the catch maps only the original code. Without that info, the monitor's HTTP
                    // error is used and the QUIC error is 0.
                    if (cronetNetWorkInfoString != null && !cronetNetWorkInfoString.isEmpty()) {
                        JSONObject json = new JSONObject(cronetNetWorkInfoString);
                        netError = json.getInt("net_error");
                        quicError = json.getInt("quic_error");
                    } else {
                        netError = player.getMonitor().getHttpERROR();
                        quicError = 0;
                    }

                    httpErrorCode = player.getMonitor().getHttpCode();
                    // An HTTP status of 400-417, either sign, takes priority. A mapped status
                    // gives its entry: 404 gives 4404 and eCode 44404. An unmapped one such as 410
                    // gives 4999 and eCode 44999.
                    if (Math.abs(httpErrorCode) >= 400
                            && Math.abs(httpErrorCode) <= 417) {
                        errorCode = codeMap.containsKey(Math.abs(httpErrorCode)) ? codeMap.get(Math.abs(httpErrorCode)) : 4999;// server_other
                    } else {
                        // Otherwise a non-zero net error wins, then a non-zero QUIC error, and
                        // each also replaces pErrorCode. Only when both are 0 is the original code
                        // looked up: -701 maps to 701 and gives eCode 40701, while an unmapped
                        // code leaves errorCode 0 and gives eCode 40000.
                        if (netError != 0) {
                            pErrorCode = netError;
                            errorCode = pErrorCode;
                        } else if (quicError == 0) {
                            if (codeMap.containsKey(Math.abs(pErrorCode))) {
                                errorCode = codeMap.get(Math.abs(pErrorCode));
                            }
                        } else {
                            pErrorCode = quicError;
                            errorCode = pErrorCode;
                        }

                    }
                } catch (Exception e) {
                    Log.e(TAG, "getMonitor getCronetNetworkInfo error");
                    if (codeMap.containsKey(Math.abs(pErrorCode))) {
                        errorCode = codeMap.get(Math.abs(pErrorCode));
                    }
                }

                // Group -8 also uses 40000 as its base, so -8 and -4 share one range; a net error
                // of -105 gives 40000 + 105 = 40105.
                eCode = Math.abs(-4) * 10000 + Math.abs(errorCode);

            } else if (pErrorType == -6) {
                int errorCode = 0;
                if (pErrorCode == -1004
                        || pErrorCode == -1005
                        || pErrorCode == -1030) {
                    errorCode = pErrorCode;
                }
                eCode = Math.abs(pErrorType) * 10000 + Math.abs(errorCode);
            } else {
                eCode = Math.abs(pErrorType) + 10000;
            }
            player.notifyOnError(pErrorType, pErrorCode, eCode);
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            SofaMediaPlayer player = mWeakPlayer.get();
            // Drops the message once the player has been collected or while its native handle is
            // 0; the instrumentation exit hook still runs on this path.
            if (player == null || player.mNativeMediaPlayer == 0) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }

            switch (msg.what) {
                case 100://准备播放

                    player.notifyOnPrepared();

                    break;
                case 103://播放完毕

                    player.notifyOnCompletion();

                    break;
                case 102: {//播放器停止


                    // The monitor is synced before the summary is built from it. The cached
                    // geometry is reset after the report and before listeners hear of the stop.
                    player.syncMonitor();
                    player.notifyOnPlaySummaryReport(player.addExtraDataToSummary(player.getPlaySummaryInfo()));
                    player.reset();
                    player.notifyOnStoped();

                    break;
                }
                case 1000: {
                    // arg1 carries the error group and arg2 the code, the same layout the DRM
                    // listener posts.
                    int pErrorGroup = msg.arg1;
                    int pErrorType = msg.arg2;
                    uniformErrorCode(player, pErrorGroup, pErrorType);
                    break;
                }
                case 101: {

                    player.notifyOnSeekComplete();

                    break;
                }
                case 200: {
                    player.notifyOnPlayerStateChanged(msg.arg1, msg.arg2);
                    break;
                }
                case 500: {

                    player.notifyOnBufferingStart(msg.arg1, msg.arg2);
                    break;
                }
                case 501: {

                    player.notifyOnBufferingEnd();
                    break;
                }
                case 502: {

                    // Negative percent or position values from native are clamped to 0. The
                    // position arrives in a 32-bit int, so it can be at most Integer.MAX_VALUE.
                    int percent = msg.arg1;
                    if (percent < 0) {
                        percent = 0;
                    }
                    long position = msg.arg2;
                    if (position < 0) {
                        position = 0;
                    }

                    player.notifyOnBufferingUpdate(percent, position);
                    break;
                }
                case 407: {

                    player.notifyOnVideoCodecCreated();
                    break;
                }
                case 408: {

                    player.notifyOnAudioCodecCreated();
                    break;
                }
                case 400: { // 解析视频时

                    // Render type 200 halves the reported width before caching it; 3840x1080 is
                    // stored as 1920x1080, giving a ratio of 1.778.
                    if (player.curOptions.getRenderType() == 200) {
                        msg.arg1 = msg.arg1 / 2;
                    }

                    player.mVideoWidth = msg.arg1;
                    player.mVideoHeight = msg.arg2;

                    // The ratio is rebuilt from the size and then the SAR, so events 400 and 401
                    // work in either order. For example, 720x576 with SAR 16:15 gives 1.25 * 16 /
                    // 15 = 1.333.
                    if (player.mVideoWidth > 0 && player.mVideoHeight > 0) {
                        player.mDisplayAspectRatio = (float) player.mVideoWidth / player.mVideoHeight;
                    }

                    if (player.mVideoSarNum > 0 && player.mVideoSarDen > 0) {
                        player.mDisplayAspectRatio = player.mDisplayAspectRatio * player.mVideoSarNum / player.mVideoSarDen;
                    }

                    player.sendSizeChangeNotify();
                    break;
                }
                case 401: {

                    // Render type 200 halves the SAR numerator here as well, so SAR 2:1 is stored
                    // as 1:1.
                    if (player.curOptions.getRenderType() == 200) {
                        msg.arg1 = msg.arg1 / 2;
                    }

                    player.mVideoSarNum = msg.arg1;
                    player.mVideoSarDen = msg.arg2;

                    if (player.mVideoWidth > 0 && player.mVideoHeight > 0) {
                        player.mDisplayAspectRatio = (float) player.mVideoWidth / player.mVideoHeight;
                    }

                    if (player.mVideoSarNum > 0 && player.mVideoSarDen > 0) {
                        player.mDisplayAspectRatio = player.mDisplayAspectRatio * player.mVideoSarNum / player.mVideoSarDen;
                    }

                    player.sendSizeChangeNotify();

                    break;
                }
                case 402: {
                    player.mVideoRotate = msg.arg1;

                    // Rotation 0 sends no size notification. A non-zero rotation re-sends the
                    // current size, so listeners get the dimensions and rotation as now reported.
                    if (player.mVideoRotate != 0) {
                        player.sendSizeChangeNotify();
                    }
                    break;
                }
                case 403: {
                    Log.i(TAG, "SOFA_ENGINE_EVENT_VIDEO_RENDERING_START");
                    player.notifyOnFirstVideoFrameRendered();
                    break;
                }
                case 404: {

                    player.notifyOnFirstAudioFrameRendered();
                    break;
                }
                case 450: {

                    player.notifyOnMediaRecoveryStart(msg.arg1);
                    break;
                }
                case 451: {

                    player.notifyOnMediaRecoveryEnd();
                    break;
                }
                case 120: {
                    player.notifyOnScreenshotStart();
                    break;
                }
                case 121: {
                    String filepath = null;

                    if (msg.obj != null) {
                        filepath = (String) msg.obj;
                    }

                    player.notifyOnScreenshotComplete(filepath, msg.arg1);

                    break;
                }
                case 405:
                    player.notifyOnSeekRealComplete();
                    break;
                case 406:
                    //manually seek. video decoder has finished
                    if (!player.isFindVideo()) {
                        player.notifyOnSeekRealComplete();
                    }
                    break;
                case 415:
                    player.notifyOnFirstVideoFrameRealRendered();
                    break;
                case 140:
                    player.notifyOnChangeResolutionStart(msg.arg1);
                    break;
                case 141:
                    player.notifyOnChangeResolutionCompletion(msg.arg1, msg.arg2);
                    break;
                case 142:
                    player.notifyonChangeResolutionVideoFlushFromKeyFrame(msg.arg1);
                    break;
                case 411:
                    if (null != msg.obj) {
                        player.notifyOnVideoDropFrame((String) msg.obj);
                    }
                    break;
                case 600:
                    if (null != msg.obj) {
                        player.notifyOnDidNetwork((SofaMediaPlayerMonitor) msg.obj);
                    }
                    break;
                case 601:
                    if (null != msg.obj) {
                        player.notifyOnDidCornetNetwork((String) msg.obj);
                    }
                    break;
                case 506:
                    // arg1 is clamped to 0 when negative before being widened to long.
                    long duration = msg.arg1;

                    if (duration < 0) {
                        duration = 0;
                    }

                    player.notifyPlayableDurationUpdate(duration);
                    break;
                case 603:
                    int seiSize = msg.arg1;
                    int seiType = msg.arg2;
                    // SEI text is optional; null is passed on when the message carries no object.
                    String seiData = null;
                    if (msg.obj != null) {
                        seiData = (String) msg.obj;
                    }
                    player.notifySeiInfo(seiSize, seiType, seiData);
                    break;
                case 108:
                    player.notifyOnRecordStart();
                    break;
                case 110:
                    player.notifyOnRecordComplete();
                    break;
                case 109:
                    player.notifyOnRecordCancel();
                    break;
                case 1001:
                    player.notifyOnRecordError(msg.arg1);
                    break;
                case 2000:
                    String infoStr = null;
                    if (msg.obj != null) {
                        infoStr = (String) msg.obj;
                    }
                    player.notifyOnInfo(msg.arg1, msg.arg2, infoStr);
                    break;
                case 143:
                    player.notifyOnPreRendered();
                    break;
                case 130:
                    player.notifyOnLoopOnceCompletion();
                    break;
                case 13001:
                    player.notifyOnAdaptiveBitrateCanChange(msg.arg1);
                    break;
                default:
                    // Really knows nothing, just ignore
                    break;
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * Picks the highest-ranked decoder for a MIME type from MediaCodecList. Ranks come from
     * SofaMediaCodecInfo.setupCandidate, and a best rank below 600 means no codec is returned.
     */
    public static class DefaultMediaCodecSelector implements OnMediaCodecSelectListener {
        public static final DefaultMediaCodecSelector sInstance = new DefaultMediaCodecSelector();

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public String onMediaCodecSelect(SofaMediaPlayer mp, String mimeType, int profile, int level) {
            // profile and level are not used; the result is the chosen codec's name, or null.
            MediaCodecInfo mci = onMediaCodecSelect(mp, mimeType);
            return mci != null ? mci.getName() : null;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public MediaCodecInfo onMediaCodecSelect(SofaMediaPlayer mp, String mimeType) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                return null;
            }

            if (TextUtils.isEmpty(mimeType)) {
                return null;
            }

            boolean useDrm = false;

            // Only a player whose data source is widevine turns DRM on; a null player never does.
            if (mp != null && mp.curDataSource != null) {
                useDrm = mp.curDataSource.isWidevine();
            }

            ArrayList<SofaMediaCodecInfo> candidateCodecList = new ArrayList<SofaMediaCodecInfo>();
            int numCodecs;
            MediaCodecInfo[] codecInfos = null;

            // With DRM on and API 21+, the ALL_CODECS list is read as an array; otherwise the
            // older index-based API is used.
            if (useDrm && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MediaCodecList mcl = new MediaCodecList(MediaCodecList.ALL_CODECS);
                codecInfos = mcl.getCodecInfos();
                numCodecs = codecInfos.length;
            } else {
                numCodecs = MediaCodecList.getCodecCount();
            }

            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo mci = null;

                // A codec whose info cannot be fetched is skipped, and the scan goes on.
                try {
                    if (useDrm && codecInfos != null) {
                        mci = codecInfos[i];
                    } else {
                        mci = MediaCodecList.getCodecInfoAt(i); //IllegalArgumentException
                    }

                } catch (Exception e) {
                    continue;
                }


                if (mci.isEncoder()) {
                    continue;
                }

                String types[] = mci.getSupportedTypes();
                if (types == null) {
                    continue;
                }

                for (String type : types) {
                    if (TextUtils.isEmpty(type)) {
                        continue;
                    }

                    if (type.equalsIgnoreCase(mimeType)) {
                        // setupCandidate may reject a codec by returning null; each accepted
                        // candidate also logs its profile levels.
                        SofaMediaCodecInfo candidate = SofaMediaCodecInfo.setupCandidate(mci, mimeType, useDrm);
                        if (candidate != null) {
                            candidateCodecList.add(candidate);
                            candidate.dumpProfileLevels(mimeType);
                        }
                    }
                }
            }

            if (candidateCodecList.isEmpty()) {
                return null;
            }
            // Builds "name,rank;" for every candidate and keeps the first one with the highest
            // rank, since a tie does not replace it. Candidates A at 600 and B at 800 give
            // "A,600;B,800;" and select B.
            String names = new String();
            SofaMediaCodecInfo retInfo = candidateCodecList.get(0);
            for (SofaMediaCodecInfo info : candidateCodecList) {
                names = String.format(Locale.US, "%s%s,%d;", names, info.mCodecInfo.getName(), info.mRank);
                if (info.mRank > retInfo.mRank) {
                    retInfo = info;
                }
            }

            Log.i(TAG, String.format(Locale.US, "select_mcc mime_type=%s names=%s", mimeType, names));
            // The list is recorded on the player even when the best rank is too low and null is
            // returned.
            if (mp != null) {
                mp.mediacodecNames = names;
            }

            // A best rank of 599 returns null even though candidates exist.
            if (retInfo.mRank < 600) {
                // no candidate ranked high enough
                return null;
            }

            return retInfo.mCodecInfo;
        }
    }

    public interface OnMediaCodecSelectListener {
        String onMediaCodecSelect(SofaMediaPlayer mp, String mimeType, int profile, int level);
    }


    public void setHdrSurfaceView(HdrSurfaceView hdrSurfaceView) {
        this.mHdrSurfaceView = hdrSurfaceView;
    }

    /**
     * getValue, not the ordinal, is sent to native, so SOFA_CACHE_CLEAR_ALL sends 100.
     */
    public enum SofaCacheClearPolicy {
        SOFA_CACHE_CLEAR_KEEP_RATIO(0),
        SOFA_CACHE_CLEAR_EXCEPT_RECENT_PAST(1),
        SOFA_CACHE_CLEAR_ALL(100);

        private final int value;

        SofaCacheClearPolicy(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static void checkAndRemoveCache(String path, long maxSize, float removeRatio, SofaCacheClearPolicy strategy, long blackTTL) {
        // strategy must not be null, because its value is read before the native call.
        _checkAndRemoveCache(path, maxSize, removeRatio, strategy.getValue(), blackTTL);
    }


    public static void cancelPreloadTask(String url) {
        _cancelPreloadTask(url);
    }

    public static void startPreloadTask() {
        // Uses 3 for both the download limit and the check limit.
        _startPreloadTask(3, 3);
    }

    public static void startPreloadTask(int maxDownloadCount, int maxCheckCount) {
        _startPreloadTask(maxDownloadCount, maxCheckCount);
    }


    public static void stopPreloadTask() {
        _stopPreloadTask();
    }

    public static void pushPreloadTask(SofaPreloadItem preloadItem) {
        _pushPreloadTask(preloadItem);
    }



    public static void flushPreloadTask() {
        _flushPreloadTask();
    }

    public static SofaMediaPlayerNetworkInfo getRecentDownloadSpeed(int downloadIndex) {
        // Returns null without calling native when the library is not loaded; otherwise it returns
        // a new object filled in by native for the given index.
        if (!mIsLibLoaded) {
            return null;
        }

        SofaMediaPlayerNetworkInfo networkinfo = new SofaMediaPlayerNetworkInfo();
        _getRecentDownloadSpeed(networkinfo, downloadIndex);
        return networkinfo;
    }



    public static String getOfflineDrmUrl(SofaDataSource dataSource) {
        return _getOfflineDrmUrl(dataSource);
    }


    private void widevinePrepare() {
        // Builds a new listener and session manager on each prepare of a widevine source, bound to
        // the calling thread's looper. It then requests a session with the source's extra data and
        // license URL. The session callbacks reach native through setSessionId and
        // drmSessionKeyLoaded.
        if (this.curDataSource != null && this.curDataSource.isWidevine()) {
            this.drmSessionManagerListener = new DrmSessionManagerListenerImpl(this);
            this.drmSessionManager = new SofaDrmSessionManager(this.drmSessionManagerListener, Looper.myLooper());
            drmSessionManager.setOnLogListener(mOnLogListener);
            this.drmSessionManager.createAndAcquireSession(this.curDataSource.getDrmExtraData(), this.curDataSource.getDrmLicenseUrl());
        }

    }

    private void widevineRelease() {
        // Releases only when a manager exists and the current source is still widevine.
        if (this.curDataSource != null && this.drmSessionManager != null && this.curDataSource.isWidevine()) {
            this.drmSessionManager.release();
        }

    }


    // 建立SessionId
    private static class DrmSessionManagerListenerImpl implements SofaDrmSessionManager.DrmSessionManagerListener {
        /**
         * A strong reference to the player, unlike EventHandler's weak one. The three fields below
         * are read by addExtraDataToSummary.
         */
        private final SofaMediaPlayer player;
        private long keyRequestTime;
        private int lastError;
        private int errorCode;

        public DrmSessionManagerListenerImpl(SofaMediaPlayer player) {
            this.player = player;
            this.keyRequestTime = 0;
        }

        @Override
        public void onDrmSessionManagerError(int errorCode) {
            // Errors become event 1000 on the player's handler. An expired license is sent as
            // group -4 with code -701, which uniformErrorCode maps to 40701 when no network or
            // HTTP error is recorded. Any other error is sent as group -13 and reported as -13.
            // Nothing is sent or recorded when the handler is null.
            if (player.mEventHandler != null) {
                Message m;
                if (errorCode == SofaDrmSessionManager.SOFA_DRM_SESSION_LICENSE_EXPIRED) {
                    m = player.mEventHandler.obtainMessage(1000, -4, -701);
                    this.lastError = -701;
                } else {
                    m = player.mEventHandler.obtainMessage(1000, -13, errorCode);
                    this.lastError = -13;
                }
                this.errorCode = errorCode;
                player.mEventHandler.sendMessage(m);
            }
        }

        @Override
        public void onDrmSessionManagerKeyRequestTime(long time) {
            this.keyRequestTime = time;
        }

        @Override
        public void onDrmSessionManagerKeyResponseFinish() {
            // The session id reaches native before key-loaded is signalled.
            player.setSessionId();
            player.drmSessionKeyLoaded();

        }


    }


    public interface OnLogListener {
        void onLog(int level, String tag, String msg);
    }

    public interface OnNetworkTrafficUploadListener {
        void onUpload(SofaMediaNetworkTrafficMonitor monitor);
    }

    /**
     * Puts the delimiter only between items: ["a","b"] with "," gives "a,b", and an empty list
     * gives an empty string. A null list throws.
     */
    public static String joinString(CharSequence delimiter, ArrayList<String> string) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < string.size(); i++) {
            if (i > 0) {
                sb.append(delimiter);
            }
            sb.append(string.get(i));
        }
        return sb.toString();
    }
}
