/*
 * A Robolectric shadow for SofaMediaPlayer, applied where a test lists it in its Config, as
 * SofaMediaPlayerTest does. _setup hands the real player and its weak reference to
 * SofaEngineStandIn.setup. Each later call passes the same real player to SofaEngineStandIn.of and
 * forwards to what that returns, and _release ends with SofaEngineStandIn.release.
 */
package com.sohu.sofa.sofaplayer_java;

import android.net.ConnectivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Host binding: SofaMediaPlayer's native methods (its engine library can't load here) go to the
 * engine stand-in in stubs/ (SofaEngineStandIn). Natives not named here return their defaults.
 */
@Implements(value = SofaMediaPlayer.class, isInAndroidSdk = false)
public class ShadowSofaMediaPlayer {

    /**
     * Robolectric injects the shadowed player here. It is the key that every forwarded call passes
     * to SofaEngineStandIn.
     */
    @RealObject
    private SofaMediaPlayer real;

    @Implementation
    protected void _setup(Object weakRef) {
        SofaEngineStandIn.setup(real, weakRef);
    }

    @Implementation
    protected boolean _initialize_native(ConnectivityManager connectivityManager) {
        // Reports success without using the ConnectivityManager, so the player's Java side
        // continues as if initialization worked.
        return true;
    }

    @Implementation
    protected void _setDataSourceWithOptions(SofaDataSource dataSource, SofaMediaPlayerOptions options) {
        SofaEngineStandIn.of(real).setDataSource(dataSource);
    }

    @Implementation
    protected void _prepare() {
        SofaEngineStandIn.of(real).prepare();
    }

    @Implementation
    protected void _start() {
        SofaEngineStandIn.of(real).start();
    }

    @Implementation
    protected void _pause() {
        SofaEngineStandIn.of(real).pause();
    }

    @Implementation
    protected void _seekTo(long msec) {
        SofaEngineStandIn.of(real).seekTo(msec);
    }

    @Implementation
    protected void _stop() {
        SofaEngineStandIn.of(real).stop();
    }

    @Implementation
    protected boolean _isPlaying() {
        return SofaEngineStandIn.of(real).isPlaying();
    }

    @Implementation
    protected long _getCurrentPosition() {
        return SofaEngineStandIn.of(real).getCurrentPosition();
    }

    @Implementation
    protected String _getPlaySummaryInfo() {
        return SofaEngineStandIn.of(real).getPlaySummaryInfo();
    }

    @Implementation
    protected void _release() {
        // Release goes through the static release(real), not through of(real) like the other
        // calls.
        SofaEngineStandIn.release(real);
    }
}
