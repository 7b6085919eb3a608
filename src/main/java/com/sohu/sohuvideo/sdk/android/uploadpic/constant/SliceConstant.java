package com.sohu.sohuvideo.sdk.android.uploadpic.constant;

/**
 * Constants of the sliced picture upload.
 */
public class SliceConstant {

    /** Default slice size in bytes (1 MiB): a file larger than this is uploaded in slices. */
    public static final int MIN_CHUNK = 1024 * 1024;
}
