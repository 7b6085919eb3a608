/*
 * Names three kinds of preload content: picture, blurred picture and streamed video.
 */
package com.sohu.ai.ui.template.vlayout.preload;

public enum PreloadType {

    TYPE_PIC,
    TYPE_BLUR_PIC,
    TYPE_STREAM_VIDEO;
}
