package com.android.sohu.sdk.common.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding and scaling.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /** The drawable resource decoded to a bitmap; null when it cannot be decoded. */
    public static Bitmap decodeResource(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (OutOfMemoryError | RuntimeException e) {
            LogUtils.e(TAG, "decodeResource failed: " + resId, e);
            return null;
        }
    }

    /** The bitmap scaled to width x height; the bitmap itself when it is null or recycled. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
