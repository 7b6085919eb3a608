/*
 * Wraps Fresco in a single shared instance that sets up the image pipeline and then starts image
 * loads into DraweeViews, prefetches images and looks them up in the caches. initialize builds two
 * bounded thread pools for the custom network fetcher, a disk cache config and memory-trim
 * handling, and passes the finished config to Fresco.initialize; the Fresco calls in the other
 * methods need that to have run first. Most view requests go through overloads that build an
 * ImageRequest and wrap it in a controller. They end in startImageRequest(DraweeView,
 * DraweeController), where the frescoEnable flag is checked. When a pool rejects a task,
 * Wait2AddPolicy passes it to queueFullWhenOffer, which fails the pending fetch through its
 * callback.
 */
package com.common.sdk.net.connect.http;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.fresco.CachedPostprocessor;
import com.common.sdk.net.connect.fresco.CustomRequestLoggingListener;
import com.common.sdk.net.connect.fresco.MyDefaultBitmapMemoryCacheParamsSupplier;
import com.common.sdk.net.connect.http.center.tools.CacheUtils;
import com.common.sdk.net.connect.http.image.BaseSohuControllerListener;
import com.common.sdk.net.connect.interfaces.IQueueFull;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import com.facebook.common.logging.FLog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageRequestManager implements IQueueFull<Runnable> {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ImageRequestManager instance;

    /**
     * Only stored and returned here; set through setShowImageSizeToast.
     */
    private boolean isShowImageSizeToast = false;
    /**
     * Checked by the cache queries, prefetches and view requests; when false they return null or
     * false, or do nothing, instead of calling Fresco.
     */
    private boolean frescoEnable = true;
    private static final String TAG = "ImageRequestManager";

    /**
     * General network pool: core and max are equal, so it runs at most 5 threads, and up to 500
     * tasks can wait before further submissions are rejected.
     */
    private static final int CORE_SIZE = 5;
    private static final int MAX_SIZE = 5;
    private static final int QUEUE_SIZE = 500;

    /**
     * Second, smaller pool given to the network fetcher next to the general one: 3 threads and at
     * most 20 waiting tasks before rejection.
     */
    private static final int GIF_CORE_SIZE = 3;
    private static final int GIF_MAX_SIZE = 3;
    private static final int GIF_QUEUE_SIZE = 20;

    /**
     * Private so that instances come only from getInstance.
     */
    private ImageRequestManager() {

    }

    /**
     * Turns null or blank input into an empty string, so the Uri.parse calls that follow always
     * get a non-null argument; any other string passes through unchanged and is not trimmed.
     */
    private String checkUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return "";
        }
        return url;
    }

    /**
     * Default listener for the view overloads; isAutoPlay is true when called from
     * startImageRequest(DraweeView, Uri) and false when called from startGifRequest(DraweeView,
     * Uri).
     */
    private ControllerListener getDefaultControllerListener(DraweeView draweeView, Uri uri, boolean isAutoPlay) {
        return new BaseSohuControllerListener(draweeView, uri, isAutoPlay);
    }

    /**
     * The first, unlocked check skips the class lock once the instance exists; the second check
     * inside the lock stops two racing threads from each creating an instance.
     */
    public static ImageRequestManager getInstance() {
        if (instance == null) {
            synchronized (ImageRequestManager.class) {
                if (instance == null) {
                    instance = new ImageRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets Fresco's global log threshold, and messages below it are dropped: 3 in debug lets far
     * more FLog output through than 7 otherwise.
     */
    public static void setDebug(boolean isDebug) {
        if (isDebug) {
            FLog.setMinimumLoggingLevel(3);
        } else {
            FLog.setMinimumLoggingLevel(7);
        }
    }

    /**
     * Clears the pipeline's in-memory caches for every image; the disk cache is kept.
     */
    public void clearMemoryCache() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * Removes only this uri's memory-cache entries, so the next load of it has to come again from
     * disk or the network.
     */
    public void evictMemoryCache(Uri uri) {
        Fresco.getImagePipeline().evictFromMemoryCache(uri);
    }

    /**
     * Builds the encoded cache key with the pipeline's key factory, which is the custom one if
     * initialize was given one, and asks the main disk cache for it. The file comes back only when
     * the image is already on disk; otherwise, or when disabled or given null, the result is null.
     */
    public File getImageCachedFile(String imageUrl) {
        if (!frescoEnable) {
            return null;
        }
        if (imageUrl == null) {
            return null;
        }
        final ImageRequest request = ImageRequest.fromUri(Uri.parse(imageUrl));
        CacheKey cacheKey = ImagePipelineFactory.getInstance().getImagePipeline().getCacheKeyFactory().getEncodedCacheKey(
                request, null);
        com.facebook.binaryresource.BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(
                cacheKey);
        if (resource != null) {
            return ((com.facebook.binaryresource.FileBinaryResource) resource).getFile();
        }
        return null;
    }

    /**
     * Sizes the bitmap memory cache from ActivityManager through
     * MyDefaultBitmapMemoryCacheParamsSupplier, then runs the full initialize; call it once,
     * before any request method.
     */
    public void initialize(Context context, boolean isDebug, String appId, CacheKeyFactory cacheKeyFactory) {
        Supplier<MemoryCacheParams> memoryCacheParamsSupplier = new MyDefaultBitmapMemoryCacheParamsSupplier(
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        initialize(context, memoryCacheParamsSupplier, isDebug, appId, cacheKeyFactory);
    }

    /**
     * Looks only at the decoded bitmap cache, not at disk; a blank url is checked as an empty Uri.
     */
    public boolean isInBitmapMemoryCache(String uriStr) {
        if (!frescoEnable) {
            return false;
        }
        uriStr = checkUrl(uriStr);
        return Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(uriStr));
    }

    public boolean isShowImageSizeToast() {
        return isShowImageSizeToast;
    }

    /**
     * Downloads and decodes into the bitmap memory cache without any view; the caller gets no
     * result or completion signal.
     */
    public void prefetchToBitmapCache(String uriStr) {
        if (!frescoEnable) {
            return;
        }
        uriStr = checkUrl(uriStr);

        ImagePipeline pipeline = Fresco.getImagePipeline();
        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uriStr));
        builder.setRotationOptions(RotationOptions.autoRotate());
        ImageRequest imageRequest = builder.build();
        pipeline.prefetchToBitmapCache(imageRequest, null);
    }

    /**
     * Fetches only the encoded bytes into the disk cache, without decoding them.
     */
    public void prefetchToDiskCache(String uriStr) {
        if (!frescoEnable) {
            return;
        }
        uriStr = checkUrl(uriStr);

        ImagePipeline pipeline = Fresco.getImagePipeline();
        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uriStr));
        builder.setRotationOptions(RotationOptions.autoRotate());
        ImageRequest imageRequest = builder.build();
        pipeline.prefetchToDiskCache(imageRequest, null);
    }

    public void setFrescoEnable(boolean frescoEnable) {
        this.frescoEnable = frescoEnable;
    }

    public void setShowImageSizeToast(boolean isDebug) {
        this.isShowImageSizeToast = isDebug;
    }

    public Uri startGifRequest(DraweeView draweeView, String uriStr) {
        return startGifRequest(draweeView, uriStr, null);
    }

    public Uri startImageRequest(DraweeView draweeView, String uriStr) {
        return startImageRequest(draweeView, uriStr, null);
    }

    /**
     * Synchronous memory-only lookup: fetchImageFromBitmapCache does not go to disk or the
     * network, so getResult is read at once. Returns null on a cache miss, when disabled, or when
     * the cached image is not a CloseableBitmap.
     */
    public Bitmap startImageRequestCacheOnly(String uriStr) {

        if (!frescoEnable) {
            return null;
        }

        Bitmap cachedBitmap = null;
        uriStr = checkUrl(uriStr);

        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uriStr));
        builder.setRotationOptions(RotationOptions.autoRotate());

        ImageRequest imageRequest = builder.build();

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchImageFromBitmapCache(imageRequest, null);
        CloseableReference<CloseableImage> imageReference = null;
        try {
            imageReference = dataSource.getResult();
            // A null result means the image is not in the bitmap cache.
            if (imageReference != null) {
                CloseableImage image = imageReference.get();
                if (image instanceof com.facebook.imagepipeline.image.CloseableBitmap) {
                    cachedBitmap = ((com.facebook.imagepipeline.image.CloseableBitmap) image).getUnderlyingBitmap();
                }
            }
        } finally {
            // Closing both in finally releases the pipeline's reference whether or not a bitmap
            // was found.
            dataSource.close();
            CloseableReference.closeSafely(imageReference);
        }

        return cachedBitmap;
    }

    /***
     * 在地址后追加时间戳参数，绕过缓存加载图片。
     */
    public void startImageRequestNoCache(DraweeView draweeView, String uriStr) {

        uriStr = checkUrl(uriStr);

        long time = System.currentTimeMillis();
        if (uriStr.contains("?")) {
            uriStr = uriStr + "&t=" + time;
        } else {
            uriStr = uriStr + "?t=" + time;
        }

        startImageRequest(draweeView, uriStr);
    }

    /**
     * Progressive rendering lets partial scans of a progressive JPEG show while it downloads; no
     * controller listener is attached here, unlike startImageRequest(DraweeView, Uri).
     */
    public void startProgressiveRequest(DraweeView draweeview, String uriStr) {

        uriStr = checkUrl(uriStr);

        Uri uri = Uri.parse(uriStr);
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        builder.setProgressiveRenderingEnabled(true);
        builder.setRotationOptions(RotationOptions.autoRotate());
        ImageRequest request = builder.build();

        PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco
                .newDraweeControllerBuilder();
        draweeControllerBuilder.setImageRequest(request);
        // Passing the view's current controller lets Fresco reuse it instead of building a new
        // one.
        draweeControllerBuilder.setOldController(draweeview.getController());

        startImageRequest(draweeview, draweeControllerBuilder.build());
    }

    @Override
    public void queueFullWhenOffer(Runnable runnable) {
        if (runnable instanceof MyFutureTask) {
            MyFutureTask myFutureTask = (MyFutureTask) runnable;
            Runnable realRunnable = myFutureTask.getRealRunnable();
            if (realRunnable instanceof ImageRunnable) {
                ImageRunnable imageRunnable = (ImageRunnable) realRunnable;
                NetworkFetcher.Callback mCallback = imageRunnable.getCallback();
                if (mCallback != null) {
                    RuntimeException mRuntimeException = new RuntimeException("队列满");
                    mCallback.onFailure(mRuntimeException);
                } else {
                    LogUtils.d("NETIMAGE", "callback is null");
                }
            } else {
                LogUtils.d("NETIMAGE", "Not ImageRunnable : "
                        + realRunnable);
            }
        } else {
            LogUtils.d("NETIMAGE", "Not MyFutureTask : " + runnable);
        }
    }

    /**
     * Blank strings become an empty Uri here, so unlike the Uri overload this path does not return
     * null for missing input.
     */
    public Uri startGifRequest(DraweeView draweeView, String uriStr, ControllerListener listener) {
        uriStr = checkUrl(uriStr);
        return startGifRequest(draweeView, Uri.parse(uriStr), listener);
    }

    public Uri startImageRequest(DraweeView draweeView, String uriStr, ControllerListener listener) {
        uriStr = checkUrl(uriStr);
        // Debug-only diagnostics: a url whose extension is jpg, jpeg or png, in any case, is
        // logged together with the caller's stack trace; the request itself is unchanged.
        if (LogUtils.isDebug()) {
            String ext = FileUtils.getExtension(uriStr);
            if (StringUtils.isNotBlank(ext)) {
                if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")
                        || ext.equalsIgnoreCase("png")) {// 调试信息
                    LogUtils.d(TAG, "dev--foundJpg: " + uriStr);
                    LogUtils.logStackTrace("--foundJpg--");
                }
            }
        }
        return startImageRequest(draweeView, Uri.parse(uriStr), listener);
    }

    /**
     * The order matters: the pools and the fetcher are built first because the pipeline config
     * takes the fetcher, and Fresco.initialize runs last with the finished config.
     */
    public void initialize(Context context, Supplier<MemoryCacheParams> bitmapCacheParamsSupplier,
                           boolean isDebug, String appId, CacheKeyFactory cacheKeyFactory) {
        setDebug(isDebug);
        // Built on every call but attached only when appId is "41", below.
        Set<RequestListener> listeners = new HashSet<>();
        listeners.add(new CustomRequestLoggingListener());

        // One handler instance serves both pools, so rejections from either end in
        // queueFullWhenOffer.
        Wait2AddPolicy abortPolicy = new Wait2AddPolicy();

        MyThreadPoolExecutor mNetExecutor = new MyThreadPoolExecutor(
                CORE_SIZE,
                MAX_SIZE,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(QUEUE_SIZE),
                abortPolicy);

        MyThreadPoolExecutor mGifExecutor = new MyThreadPoolExecutor(
                GIF_CORE_SIZE,
                GIF_MAX_SIZE,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(GIF_QUEUE_SIZE),
                abortPolicy);

        // The fetcher receives both pools; which download runs on which pool is decided inside
        // MyHttpUrlConnectionNetworkFetcher.
        NetworkFetcher networkFetcher = new MyHttpUrlConnectionNetworkFetcher(mNetExecutor, mGifExecutor, context);

        final MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
        // Compares the suggested trim ratio with those of the three low-memory trim types rather
        // than comparing the enum itself. On a match the whole bitmap counting memory cache is
        // cleared; other trim types leave it alone.
        memoryTrimmableRegistry.registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType trimType) {
                double suggestedTrimRatio = trimType.getSuggestedTrimRatio();

                if (MemoryTrimType.OnCloseToDalvikHeapLimit
                        .getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground
                        .getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground
                        .getSuggestedTrimRatio() == suggestedTrimRatio) {
                    ImagePipelineFactory.getInstance().getBitmapCountingMemoryCache().clear();
                    LogUtils.d(TAG, "LOW MEMORY, CLEAR MEMORY CACHES");
                }
            }
        });

        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // cache dir is used in that case.
        File file = context.getExternalFilesDir(null);
        if (file == null) {
            file = context.getCacheDir();
        }
        String dirName = CacheUtils.getImageCacheName();
        // Caps the disk cache at 104857600 bytes, which is 100 × 1024 × 1024, under the directory
        // named by CacheUtils.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryName(dirName)
                .setBaseDirectoryPath(file)
                .setMaxCacheSize(104857600L)
                .build();

        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
        // ARGB_8888 keeps 4 bytes per pixel; with downsampling enabled the decoder can shrink
        // images to the request's resize options.
        configBuilder.setNetworkFetcher(networkFetcher)
                .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)
                .setDownsampleEnabled(true)
                // Java heap buffers: only the Java memory chunk pool is served with the pipeline.
                .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
                // Java transcoder: the native one (native-imagetranscoder) is not served either.
                .setImageTranscoderType(com.facebook.imagepipeline.core.ImageTranscoderType.JAVA_TRANSCODER)
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry);
        // The logging listener is attached only for appId "41"; otherwise no request listeners are
        // set here.
        if ("41".equals(appId)) {
            configBuilder.setRequestListeners(listeners);
        }
        // When null, Fresco's default key factory stays in place; getImageCachedFile uses
        // whichever factory ends up set.
        if (cacheKeyFactory != null) {
            configBuilder.setCacheKeyFactory(cacheKeyFactory);
        }

        initialize(context, configBuilder.build());
    }

    public Uri startGifRequest(DraweeView draweeView, Uri uri) {
        // Uses the default listener with auto-play off, but the builder below still sets
        // setAutoPlayAnimations(true).
        return startGifRequest(draweeView, uri, getDefaultControllerListener(draweeView, uri, false));
    }

    public Uri startGifRequest(DraweeView draweeView, Uri uri, ControllerListener listener) {

        // A null uri returns null without touching the view; otherwise the same uri is returned.
        if (uri == null) {
            return null;
        }

        PipelineDraweeControllerBuilder controllerBuilder =
                (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .setControllerListener(listener);

        startImageRequest(draweeView, controllerBuilder.build());

        return uri;
    }

    /**
     * Builds a request post-processed by CachedPostprocessor with the given width and height. It
     * sets the controller itself instead of going through startImageRequest(DraweeView,
     * DraweeController), so it checks the view and the flag here; no controller listener is
     * attached.
     */
    public void startImageRequest(DraweeView draweeView, Uri uri, final int width, final int height) {

        if (draweeView == null || !frescoEnable) {
            LogUtils.e(TAG, "draweeView is null or fresco not enable");
            return;
        }

        Postprocessor imagePostprocessor = new CachedPostprocessor(width, height, uri);

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(imagePostprocessor);

        builder.setRotationOptions(RotationOptions.autoRotate());

        ImageRequest imageRequest = builder.build();

        PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder();

        draweeControllerBuilder.setImageRequest(imageRequest);
        draweeControllerBuilder.setOldController(draweeView.getController());

        draweeView.setController(draweeControllerBuilder.build());
    }

    public void startProgressiveRequest(DraweeView draweeview, String uriStr, int width, int height) {

        uriStr = checkUrl(uriStr);

        Uri uri = Uri.parse(uriStr);

        // Unlike the Uri-based resize overload, the postprocessor here receives the url string,
        // not the parsed Uri.
        Postprocessor imagePostprocessor = new CachedPostprocessor(width, height, uriStr);

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        builder.setProgressiveRenderingEnabled(true);
        builder.setPostprocessor(imagePostprocessor);
        builder.setRotationOptions(RotationOptions.autoRotate());

        ImageRequest request = builder.build();

        PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco
                .newDraweeControllerBuilder();
        draweeControllerBuilder.setImageRequest(request);
        draweeControllerBuilder.setOldController(draweeview.getController());
        startImageRequest(draweeview, draweeControllerBuilder.build());
    }


    public void startImageRequest(DraweeView draweeView, String uriStr, int width, final int height) {
        // A blank string becomes an empty Uri before the call is passed on.
        startImageRequest(draweeView, Uri.parse(checkUrl(uriStr)), width, height);
    }

    public void startImageRequest(DraweeView draweeView, DraweeController draweeController) {

        // Final step for most view requests: a null controller or view, or a disabled flag, is
        // logged as an error and the view keeps its current controller.
        if (draweeController == null || draweeView == null || !frescoEnable) {
            LogUtils.e(TAG, "controller or draweeView is null or fresco not enable: controller="
                    + draweeController + ", view = " + draweeView);
            return;
        }

        draweeView.setController(draweeController);
    }

    public void startImageRequest(DraweeView draweeView, Uri uri) {
        // Attaches the auto-play default listener; the returned Uri is dropped.
        startImageRequest(draweeView, uri, getDefaultControllerListener(draweeView, uri, true));
    }

    public Uri startImageRequest(DraweeView draweeView, Uri uri, ControllerListener listener) {

        if (uri == null) {
            return null;
        }

        // Built from the uri alone, so no resize, postprocessor or auto-rotation is set and the
        // old controller is not passed.
        PipelineDraweeControllerBuilder controllerBuilder =
                (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setControllerListener(listener);

        startImageRequest(draweeView, controllerBuilder.build());

        return uri;
    }

    public static void initialize(Context context, ImagePipelineConfig config) {
        // Catching both Exception and Error means a failing Fresco.initialize is only logged, and
        // the caller gets no exception from here.
        try {
            Fresco.initialize(context, config);
        } catch (Exception | Error e) {
            LogUtils.e(TAG, e);
        }
    }

    public void startImageRequest(DraweeView draweeView, Uri uri,
                                  com.facebook.imagepipeline.common.ResizeOptions resizeOptions) {
        startImageRequest(draweeView, uri, resizeOptions, null);
    }

    public void startImageRequest(DraweeView draweeView, Uri uri,
                                  com.facebook.imagepipeline.common.ResizeOptions resizeOptions, Postprocessor postprocessor) {
        startImageRequest(draweeView, uri, resizeOptions, postprocessor, null);
    }

    public void startImageRequest(DraweeView draweeView, Uri uri,
                                  com.facebook.imagepipeline.common.ResizeOptions resizeOptions,
                                  Postprocessor postprocessor,
                                  com.facebook.drawee.backends.pipeline.info.ImageOriginListener imageOriginListener) {

        startImageRequest(draweeView, uri, resizeOptions, postprocessor, imageOriginListener,
                getDefaultControllerListener(draweeView, uri, !isBlurProcessor(postprocessor)));
    }

    public void startImageRequest(DraweeView draweeView, Uri uri,
                                  com.facebook.imagepipeline.common.ResizeOptions resizeOptions,
                                  Postprocessor postprocessor,
                                  com.facebook.drawee.backends.pipeline.info.ImageOriginListener imageOriginListener,
                                  ControllerListener listener) {

        // Null uri or view returns without logging, unlike the final step; resize and
        // postprocessor are set only when given, while the listener is set even when null.
        if (uri == null) {
            return;
        }
        if (draweeView == null) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (resizeOptions != null) {
            builder.setResizeOptions(resizeOptions);
        }
        if (postprocessor != null) {
            builder.setPostprocessor(postprocessor);
        }

        builder.setRotationOptions(RotationOptions.autoRotate());
        ImageRequest imageRequest = builder.build();

        PipelineDraweeControllerBuilder draweeControllerBuilder =
                Fresco.newDraweeControllerBuilder();

        draweeControllerBuilder.setImageRequest(imageRequest);
        draweeControllerBuilder.setOldController(draweeView.getController());
        if (imageOriginListener != null) {
            draweeControllerBuilder.setImageOriginListener(imageOriginListener);
        }
        draweeControllerBuilder.setControllerListener(listener);

        startImageRequest(draweeView, draweeControllerBuilder.build());
    }

    /**
     * Logs the executor and the rejected task, then reports it through queueFullWhenOffer; the
     * task itself is not run.
     */
    public class Wait2AddPolicy implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable runnable,
                                      ThreadPoolExecutor mThreadPoolExecutor) {
            LogUtils.e("NETIMAGE",
                    "Thread pool is full or been shutdown, runnable "
                    + runnable + " is rejected, please increase queue size "
                    + mThreadPoolExecutor);
            queueFullWhenOffer(runnable);
        }
    }

    private boolean isBlurProcessor(Postprocessor postprocessor) {
        return false;
    }

    /**
     * Fetches the decoded image without a view. The data source is not returned, so only
     * dataSubscriber sees the result, and UiThreadImmediateExecutorService delivers its callbacks
     * on the UI thread. Returns the parsed Uri, or null when disabled.
     */
    public Uri startImageRequest(String uri, DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber) {
        if (!frescoEnable) {
            return null;
        }
        uri = checkUrl(uri);
        Uri imageUri = Uri.parse(uri);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(imageUri);
        builder.setRotationOptions(RotationOptions.autoRotate());
        ImageRequest imageRequest = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource
                = imagePipeline.fetchDecodedImage(imageRequest, null);
        dataSource.subscribe(dataSubscriber, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());

        return imageUri;
    }

    public void startImageRequest(String uri, ImageRequest imageRequest,
                                  DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber) {
        if (!frescoEnable) {
            return;
        }
        uri = checkUrl(uri);
        Uri imageUri = Uri.parse(uri);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        // Fetches the caller's prebuilt request as it is, so its own resize, postprocessor and
        // rotation settings apply.
        DataSource<CloseableReference<CloseableImage>> dataSource
                = imagePipeline.fetchDecodedImage(imageRequest, null);
        dataSource.subscribe(dataSubscriber, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
    }

}
