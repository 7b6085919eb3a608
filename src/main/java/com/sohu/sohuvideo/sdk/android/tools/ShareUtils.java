package com.sohu.sohuvideo.sdk.android.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.share.ShareManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers shared by the share clients: share type by image size, bitmap checks and size limits,
 * saving the shared image to a file.
 */
public class ShareUtils {

    private static final String TAG = "ShareUtils";

    /** Share types as the clients use them. */
    public static final int SHARE_TYPE_LINK = 0;
    public static final int SHARE_TYPE_IMAGE = 1;
    public static final int SHARE_TYPE_GIF = 2;

    /** Largest animated image sent as such (10M, the WeChat large image limit). */
    private static final long MAX_GIF_SIZE = 10 * 1024 * 1024;

    /** The from values of shares made by the live (Qianfan) pages and by the game SDK. */
    public static final String FROM_QIANFAN = "qianfan";
    public static final String FROM_GAME_SDK = "gamesdk";

    /** Recommended WeChat share thumbnail size in px. */
    private static final int WEIXIN_SHARE_WIDTH = 150;
    private static final int WEIXIN_SHARE_HEIGHT = 150;

    /**
     * Share type 3 (choose by size) resolved from the image file size: no image gives a link
     * share, an image up to the animated-image limit is sent as GIF/emoji, a larger one as a still
     * image.
     */
    public static int getRealShareType(long imgFileSize, ShareManager.ShareType shareType) {
        int type;
        if (imgFileSize <= 0) {
            type = SHARE_TYPE_LINK;
        } else if (imgFileSize <= MAX_GIF_SIZE) {
            type = SHARE_TYPE_GIF;
        } else {
            type = SHARE_TYPE_IMAGE;
        }
        LogUtils.d(TAG, "getRealShareType: size=" + imgFileSize + ", shareType=" + shareType + ", type=" + type);
        return type;
    }

    public static boolean notValid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    public static boolean isFromQianfan(String from) {
        return FROM_QIANFAN.equals(from);
    }

    public static boolean isFromGameSdk(String from) {
        return FROM_GAME_SDK.equals(from);
    }

    public static int getWinXinShareWidth() {
        return WEIXIN_SHARE_WIDTH;
    }

    public static int getWinXinShareHeight() {
        return WEIXIN_SHARE_HEIGHT;
    }

    /**
     * Writes the bitmap as JPEG under the app's pictures directory; the file path, or null when
     * it cannot be written.
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        if (context == null || notValid(bitmap)) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The bitmap scaled down until its pixel data fits maxByteCount (so it can be passed between
     * processes).
     */
    public static Bitmap getLegalBmpForTrans(Bitmap bitmap, int maxByteCount) {
        if (notValid(bitmap)) {
            return bitmap;
        }
        Bitmap result = bitmap;
        while (!notValid(result) && result.getByteCount() > maxByteCount) {
            result = scale(result, Math.sqrt((double) maxByteCount / result.getByteCount()));
        }
        return result;
    }

    /**
     * A thumbnail whose PNG data fits maxCompressedBytes and whose pixel data fits maxByteCount.
     */
    public static Bitmap getLegalThumbBmp(Bitmap bitmap, int maxCompressedBytes, int maxByteCount) {
        Bitmap result = getLegalBmpForTrans(bitmap, maxByteCount);
        while (!notValid(result) && compressedSize(result) > maxCompressedBytes
                && result.getWidth() > 1 && result.getHeight() > 1) {
            result = scale(result, 0.8);
        }
        return result;
    }

    private static Bitmap scale(Bitmap bitmap, double ratio) {
        ratio = Math.min(ratio, 0.95);
        int width = Math.max(1, (int) (bitmap.getWidth() * ratio));
        int height = Math.max(1, (int) (bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static int compressedSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.size();
    }
}
