/*
 * Fresco calls process on each decoded bitmap and caches the result under
 * getPostprocessorCacheKey; the key joins the uri and the size, so two sizes of one image are
 * cached apart and a repeated request at one size reuses the scaled bitmap.
 */
package com.common.sdk.net.connect.fresco;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Scales the decoded image to the given size. The result is cached under the image and the size,
 * so the same image at the same size is scaled once.
 */
public class CachedPostprocessor extends BasePostprocessor {

    private final int width;
    private final int height;
    private final String uri;

    public CachedPostprocessor(int width, int height, Uri uri) {
        this(width, height, uri != null ? uri.toString() : "");
    }

    public CachedPostprocessor(int width, int height, String uri) {
        this.width = width;
        this.height = height;
        // A null uri becomes "", so all null-uri processors of one size share one key.
        this.uri = uri != null ? uri : "";
    }

    @Override
    public String getName() {
        return "CachedPostprocessor";
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        // A non-positive size, or a bitmap already at the size, goes to the base class, which
        // returns an unscaled copy.
        if (width <= 0 || height <= 0
                || (sourceBitmap.getWidth() == width && sourceBitmap.getHeight() == height)) {
            return super.process(sourceBitmap, bitmapFactory);
        }
        return bitmapFactory.createScaledBitmap(sourceBitmap, width, height, true);
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey(uri + "@" + width + "x" + height);
    }
}
