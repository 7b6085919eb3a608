package com.sohu.sofa.sofaplayer_java;

/**
 * Play options handed to the native engine with the data source.
 */
public class SofaMediaPlayerOptions {
    private boolean mediacodecAutoRotate = false;
    private boolean enablePreRender = false;
    private boolean enableCronet = false;
    private int renderType = 0;

    /**
     * No auto-rotate, no pre-render, no cronet, plain render type 0.
     */
    public static SofaMediaPlayerOptions defaultOptions() {
        return new SofaMediaPlayerOptions();
    }

    public boolean isMediacodecAutoRotate() {
        return mediacodecAutoRotate;
    }

    public boolean isEnablePreRender() {
        return enablePreRender;
    }

    public boolean isEnableCronet() {
        return enableCronet;
    }

    /**
     * 200 means side-by-side frames, whose width the player halves.
     */
    public int getRenderType() {
        return renderType;
    }
}
