package com.sohu.sofa.sofaplayer_java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's Java side over the engine stand-in: its events reach the listener on the player's
 * looper (prepared, seek complete, then on stop the play summary with the Java items and stopped),
 * and events that arrive after release are dropped. (Nothing in the app starts this player: the
 * answer's videos open the video app.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.sohu.sofa.sofaplayer_java",
        shadows = ShadowSofaMediaPlayer.class)
public class SofaMediaPlayerTest {

    private final List<String> events = new ArrayList<>();

    private SofaMediaPlayer player() throws Exception {
        SofaMediaPlayer player = new SofaMediaPlayer(RuntimeEnvironment.getApplication());
        player.setOnPlayerEventListener(new AbstractMediaPlayer.OnPlayerEventListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                events.add("prepared");
            }

            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                events.add("seek " + mp.getCurrentPosition());
            }

            @Override
            public void onPlaySummaryReport(IMediaPlayer mp, String summary) {
                // The engine's summary with the Java side's items merged in.
                events.add("summary " + (summary.contains("1.mp4") && summary.contains("isSupportAV1")));
            }

            @Override
            public void onStoped(IMediaPlayer mp) {
                events.add("stopped");
            }
        });
        player.setDataSource("http://127.0.0.1/v/1.mp4");
        return player;
    }

    @Test
    public void playsThroughItsStates() throws Exception {
        SofaMediaPlayer player = player();
        player.prepare();
        shadowOf(Looper.getMainLooper()).idle();
        player.start();
        assertTrue(player.isPlaying());
        player.seekTo(5000);
        player.pause();
        assertFalse(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("prepared", "seek 5000", "summary true", "stopped"), events);
    }

    @Test
    public void eventsAfterReleaseAreDropped() throws Exception {
        SofaMediaPlayer player = player();
        player.prepare();
        player.release();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }
}
