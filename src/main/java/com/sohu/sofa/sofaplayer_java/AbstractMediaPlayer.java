/*
 * Holds at most one player event listener and delivers every player event to it through a
 * protected final notify method, one per listener callback. Each notify method reads the shared
 * volatile field, skips the call when no listener is set, and otherwise passes this player
 * followed by its own arguments unchanged. Listener callbacks all default to doing nothing, so an
 * event nobody overrides is dropped quietly. The notify methods catch nothing, so an exception
 * thrown by a listener reaches whichever subclass code raised the event.
 */
package com.sohu.sofa.sofaplayer_java;

import android.os.Bundle;

/**
 * Base of the player: holds the event listener and the notify methods that the event handler
 * calls on the listener's looper.
 */
public abstract class AbstractMediaPlayer implements IMediaPlayer {

    /**
     * Player events; every method has an empty default, so a listener overrides only what it
     * needs.
     */
    public interface OnPlayerEventListener {
        /**
         * Every callback takes the player as its first argument, which the notify methods fill
         * with this.
         */
        default void onPrepared(IMediaPlayer mp) {
        }

        default void onCompletion(IMediaPlayer mp) {
        }

        default void onLoopOnceCompletion(IMediaPlayer mp) {
        }

        default void onStoped(IMediaPlayer mp) {
        }

        default void onError(IMediaPlayer mp, int errorType, int errorCode, int uniformErrorCode) {
        }

        default void onInfo(IMediaPlayer mp, int what, int extra, String info) {
        }

        default void onPlayerStateChanged(IMediaPlayer mp, int state, int extra) {
        }

        default void onSeekComplete(IMediaPlayer mp) {
        }

        default void onSeekRealComplete(IMediaPlayer mp) {
        }

        default void onBufferingStart(IMediaPlayer mp, int reason, int extra) {
        }

        default void onBufferingEnd(IMediaPlayer mp) {
        }

        default void onBufferingUpdate(IMediaPlayer mp, int percent, long position) {
        }

        default void onPlayableDurationUpdate(IMediaPlayer mp, long duration) {
        }

        default void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen, float displayAspectRatio, int rotationDegrees) {
        }

        default void onVideoCodecCreated(IMediaPlayer mp) {
        }

        default void onAudioCodecCreated(IMediaPlayer mp) {
        }

        default void onFirstVideoFrameRendered(IMediaPlayer mp) {
        }

        default void onFirstVideoFrameRealRendered(IMediaPlayer mp) {
        }

        default void onFirstAudioFrameRendered(IMediaPlayer mp) {
        }

        default void onPreRendered(IMediaPlayer mp) {
        }

        default void onVideoDropFrame(IMediaPlayer mp, String info) {
        }

        default void onMediaRecoveryStart(IMediaPlayer mp, int reason) {
        }

        default void onMediaRecoveryEnd(IMediaPlayer mp) {
        }

        default void onChangeResolutionStart(IMediaPlayer mp, int resolution) {
        }

        default void onChangeResolutionCompletion(IMediaPlayer mp, int resolution, int result) {
        }

        default void onChangeResolutionVideoFlushFromKeyFrame(IMediaPlayer mp, int resolution) {
        }

        default void onAdaptiveBitrateCanChange(IMediaPlayer mp, int resolution) {
        }

        default void onScreenshotStart(IMediaPlayer mp) {
        }

        default void onScreenshotComplete(IMediaPlayer mp, String filePath, int result) {
        }

        default void onRecordStart(IMediaPlayer mp) {
        }

        default void onRecordComplete(IMediaPlayer mp) {
        }

        default void onRecordCancel(IMediaPlayer mp) {
        }

        default void onRecordError(IMediaPlayer mp, int error) {
        }

        default void onDidNetwork(IMediaPlayer mp, SofaMediaPlayerMonitor monitor) {
        }

        default void onDidCronetNetwork(IMediaPlayer mp, String info) {
        }

        default void onSeiInfo(IMediaPlayer mp, int size, int type, String data) {
        }

        default void onPlaySummaryReport(IMediaPlayer mp, String summary) {
        }

        default void onUrlWillOpen(IMediaPlayer mp, int what, Bundle args) {
        }
    }

    /**
     * Volatile so a listener set on one thread is seen by notify calls running on another; a new
     * listener replaces the old, so only one is ever held.
     */
    private volatile OnPlayerEventListener mOnPlayerEventListener;

    /**
     * Null removes the listener.
     */
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        // No lock is taken: a notify call already past its read keeps calling the listener it
        // read, even after this clears or replaces it.
        mOnPlayerEventListener = listener;
    }

    protected final void notifyOnPrepared() {
        // The field is read once into a local so the null check and the call see the same listener
        // even if another thread clears it in between.
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    /**
     * Distinct from notifyOnLoopOnceCompletion below; each forwards only to its own callback,
     * never both.
     */
    protected final void notifyOnCompletion() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    protected final void notifyOnLoopOnceCompletion() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onLoopOnceCompletion(this);
        }
    }

    /**
     * Delivers to onStoped under that exact spelling; a listener must override onStoped to receive
     * it.
     */
    protected final void notifyOnStoped() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onStoped(this);
        }
    }

    /**
     * The three codes are forwarded in the same order, errorType then errorCode then
     * uniformErrorCode, with no mapping between them.
     */
    protected final void notifyOnError(int errorType, int errorCode, int uniformErrorCode) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onError(this, errorType, errorCode, uniformErrorCode);
        }
    }

    /**
     * info reaches the listener without a null check, so listeners must handle whatever the caller
     * passes.
     */
    protected final void notifyOnInfo(int what, int extra, String info) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onInfo(this, what, extra, info);
        }
    }

    /**
     * state and extra are passed as raw ints; no state is stored here, so the listener sees every
     * change the subclass reports, repeated or not.
     */
    protected final void notifyOnPlayerStateChanged(int state, int extra) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onPlayerStateChanged(this, state, extra);
        }
    }

    protected final void notifyOnSeekComplete() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onSeekComplete(this);
        }
    }

    /**
     * Separate from notifyOnSeekComplete above; raising one does not raise the other.
     */
    protected final void notifyOnSeekRealComplete() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onSeekRealComplete(this);
        }
    }

    /**
     * reason and extra are forwarded untouched; nothing here pairs a start with a later
     * notifyOnBufferingEnd.
     */
    protected final void notifyOnBufferingStart(int reason, int extra) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onBufferingStart(this, reason, extra);
        }
    }

    protected final void notifyOnBufferingEnd() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onBufferingEnd(this);
        }
    }

    /**
     * percent and position are not range-checked here; the listener receives exactly what the
     * caller passes.
     */
    protected final void notifyOnBufferingUpdate(int percent, long position) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onBufferingUpdate(this, percent, position);
        }
    }

    /**
     * This one is named without the On that the other notify methods carry; it calls
     * onPlayableDurationUpdate.
     */
    protected final void notifyPlayableDurationUpdate(long duration) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onPlayableDurationUpdate(this, duration);
        }
    }

    /**
     * All six values are forwarded in order; this class does not compute the aspect ratio or
     * normalize the rotation.
     */
    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen, float displayAspectRatio, int rotationDegrees) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onVideoSizeChanged(this, width, height, sarNum, sarDen, displayAspectRatio, rotationDegrees);
        }
    }

    protected final void notifyOnVideoCodecCreated() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onVideoCodecCreated(this);
        }
    }

    /**
     * Audio codec creation has its own callback, separate from the video one above; each is raised
     * only by its own notify method.
     */
    protected final void notifyOnAudioCodecCreated() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onAudioCodecCreated(this);
        }
    }

    protected final void notifyOnFirstVideoFrameRendered() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onFirstVideoFrameRendered(this);
        }
    }

    /**
     * Separate from notifyOnFirstVideoFrameRendered; a listener wanting both must override both
     * callbacks.
     */
    protected final void notifyOnFirstVideoFrameRealRendered() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onFirstVideoFrameRealRendered(this);
        }
    }

    protected final void notifyOnFirstAudioFrameRendered() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onFirstAudioFrameRendered(this);
        }
    }

    protected final void notifyOnPreRendered() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onPreRendered(this);
        }
    }

    /**
     * The drop details arrive as one string, forwarded without parsing.
     */
    protected final void notifyOnVideoDropFrame(String info) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onVideoDropFrame(this, info);
        }
    }

    protected final void notifyOnMediaRecoveryStart(int reason) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onMediaRecoveryStart(this, reason);
        }
    }

    /**
     * Nothing here checks that a recovery start came first.
     */
    protected final void notifyOnMediaRecoveryEnd() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onMediaRecoveryEnd(this);
        }
    }

    /**
     * resolution is an opaque int here; the start, completion, flush and bitrate notify methods
     * all forward it unchanged.
     */
    protected final void notifyOnChangeResolutionStart(int resolution) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onChangeResolutionStart(this, resolution);
        }
    }

    /**
     * result is forwarded next to resolution with no check of success or failure.
     */
    protected final void notifyOnChangeResolutionCompletion(int resolution, int result) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onChangeResolutionCompletion(this, resolution, result);
        }
    }

    /**
     * Its name uses a lowercase on, unlike its neighbors; callers must use this exact spelling.
     */
    protected final void notifyonChangeResolutionVideoFlushFromKeyFrame(int resolution) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onChangeResolutionVideoFlushFromKeyFrame(this, resolution);
        }
    }

    protected final void notifyOnAdaptiveBitrateCanChange(int resolution) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onAdaptiveBitrateCanChange(this, resolution);
        }
    }

    protected final void notifyOnScreenshotStart() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onScreenshotStart(this);
        }
    }

    /**
     * filePath and result go to the listener together; nothing here checks that the file exists.
     */
    protected final void notifyOnScreenshotComplete(String filePath, int result) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onScreenshotComplete(this, filePath, result);
        }
    }

    /**
     * Start, complete, cancel and error each forward to their own callback; no recording state is
     * tracked here.
     */
    protected final void notifyOnRecordStart() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onRecordStart(this);
        }
    }

    protected final void notifyOnRecordComplete() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onRecordComplete(this);
        }
    }

    protected final void notifyOnRecordCancel() {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onRecordCancel(this);
        }
    }

    protected final void notifyOnRecordError(int error) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onRecordError(this, error);
        }
    }

    /**
     * The monitor object is passed on as the same reference, so the listener sees the caller's
     * instance.
     */
    protected final void notifyOnDidNetwork(SofaMediaPlayerMonitor monitor) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onDidNetwork(this, monitor);
        }
    }

    /**
     * This method's name and the callback it calls, onDidCronetNetwork, are spelled differently,
     * so a search for one will not find the other.
     */
    protected final void notifyOnDidCornetNetwork(String info) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onDidCronetNetwork(this, info);
        }
    }

    /**
     * size, type and data keep their argument order; the string is not checked against size.
     */
    protected final void notifySeiInfo(int size, int type, String data) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onSeiInfo(this, size, type, data);
        }
    }

    /**
     * The summary string is forwarded as is, with no parsing here.
     */
    protected final void notifyOnPlaySummaryReport(String summary) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onPlaySummaryReport(this, summary);
        }
    }

    /**
     * The Bundle is the caller's own object, so changes the listener makes to it are visible to
     * the caller afterwards.
     */
    protected final void notifyOnUrlWillOpen(int what, Bundle args) {
        OnPlayerEventListener listener = mOnPlayerEventListener;
        if (listener != null) {
            listener.onUrlWillOpen(this, what, args);
        }
    }
}
