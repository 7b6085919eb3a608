package com.sohu.sohuvideo.sdk.android.tools;

/**
 * A crop direction parameter added to the picture crop url (value is the url parameter).
 */
public class PicCropDirection {

    public final String value;

    public PicCropDirection(String value) {
        this.value = value;
    }
}
