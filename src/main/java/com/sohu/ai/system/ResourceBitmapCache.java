/*
 * Decodes three drawable resources on first request and keeps each in a static field, so later
 * calls return the same Bitmap.
 */
package com.sohu.ai.system;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.sohu.sdk.common.toolbox.BitmapUtils;
import com.sohu.ai.R;

public class ResourceBitmapCache {

    private static Bitmap playRecordBitmap;
    /**
     * The context is used only on the first successful decode; if decoding yields null, the field
     * stays null and the next call decodes again.
     */
    public static Bitmap getPlayRecordBitmap(Context context) {
        if (playRecordBitmap == null) {
            playRecordBitmap = BitmapUtils.decodeResource(context, R.drawable.bg_play_record);
        }
        return playRecordBitmap;
    }

    private static Bitmap defaultDetailBitmap;
    public static Bitmap getDefaultDetailBitmap(Context context) {
        if (defaultDetailBitmap == null) {
            defaultDetailBitmap = BitmapUtils.decodeResource(context, R.drawable.bg_default_detail);
        }
        return defaultDetailBitmap;
    }

    private static Bitmap defaultWhiteBitmap;
    public static Bitmap getDefaultWhiteBitmap(Context context) {
        if (defaultWhiteBitmap == null) {
            defaultWhiteBitmap = BitmapUtils.decodeResource(context, R.drawable.bg_default_white);
        }
        return defaultWhiteBitmap;
    }
}
