/*
 * Declares the player operations: choosing a data source (a path, a SofaDataSource, or one with
 * SofaMediaPlayerOptions), binding output to a SurfaceHolder or Surface, transport and seek
 * control, switching audio stream, resolution or render mode, recording and screenshots, and
 * reading video size, positions and playback statistics.
 */
package com.sohu.sofa.sofaplayer_java;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The player API that SofaMediaPlayer implements over the native engine.
 */
public interface IMediaPlayer {

    /**
     * Output path of the video; the ordinal is what the native side receives.
     */
    enum RENDER_TYPE {
        /**
         * SDR is ordinal 0 and HDR ordinal 1, so reordering or inserting constants changes the
         * number the native side gets for an existing type.
         */
        SDR,
        HDR
    }

    int getCurrentMediaPlayerStatus();

    float getDisplayAspectRatio();

    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(SofaDataSource dataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Pairs the source with its options in one call, so the auto-rotate, pre-render, cronet and
     * render type settings reach the player together with the source.
     */
    void setDataSourceWithOptions(SofaDataSource dataSource, SofaMediaPlayerOptions options) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDisplay(SurfaceHolder sh);

    void setDisplayChanged(SurfaceHolder sh);

    void setSurface(Surface surface);

    int getVideoSarNum();

    int getVideoSarDen();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoRotationDegrees();

    boolean isAutoRotate();

    boolean isPreRender();

    void setVolumeFactor(float left);

    float getPlayRate();

    void setPlayRate(float rate);

    void prepare() throws IllegalStateException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    long getDuration();

    long getCurrentPosition();

    void setCurrentResolutionType(int type);

    int getCurrentResolutionType();

    void seekTo(long position) throws IllegalStateException;

    void seekAccurateTo(long position) throws IllegalStateException;

    int getCurrentAudioStreamIndex();

    int getAudioStreamCount();

    int changeAudioStream(int avStreamIndex);

    /**
     * Takes the same resolution, url, extraOption and useCronet arguments as the four-argument
     * changeResolutionWithEnableCronet, plus the render type to switch to.
     */
    int changeRenderMode(RENDER_TYPE newRenderType, int resolution, String url, String extraOption, boolean useCronet);

    int changeResolutionWithEnableCronet(int resolution, String url, boolean useCronet);

    int changeResolution(int resolution, String url);

    int changeResolutionWithEnableCronet(int resolution, String url, String extraOption, boolean useCronet);

    void pause() throws IllegalStateException;

    void setLoop(int loop);

    boolean isAvailable();

    boolean isPlaying();

    void setPlayId(String playid);

    void setMute(boolean mute);

    void setEnableAdaptiveBitrate(boolean on);

    void startScreenshot(String filePath);

    void startScreenshotWithFixedScale(String filePath, int scale);

    String getCurrentSpeedInfo();

    String getDataSourceAndOptionsDescription();

    double getCurrentVideoFrameTimestamp();

    void startRecord(SofaRecordParams recordParams);

    void stopRecord();

    void cancelRecord();

    boolean isRecording();

    long getCurrentPlayedDuration();

    long getCurrentCatonDuration();

    void setBlind(boolean isBlind);

    boolean isSeeking();

    boolean isBuffering();

    void setFsr(boolean onoff);

    boolean isFindAudio();

    boolean isFindVideo();

    void forceRender();

    long getPlayableDuration();

    void setSegments(long[] offsets, int num_of_segments, int current_segment_index);

    void release();

    /**
     * Gives the monitor whose network fields the native engine fills; its addItemToSummary then
     * merges the Java-side items into the play summary.
     */
    SofaMediaPlayerMonitor syncMonitor();
}
