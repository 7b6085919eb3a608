package com.sohu.ai.homepage.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sohu.ai.R;
import com.sohu.ai.host.AppStart;
import com.sohu.ai.ui.homepage.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Back on the home screen: the first press shows the exit hint, a second within 2 s leaves. Split
 * screen is not supported: entering it closes the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeExitTest {

    @Test
    public void backTwiceOnTheHomeScreenLeavesAndSplitScreenClosesIt() throws Exception {
        MainActivity home = AppStart.startAndAgree().get();
        Thread.sleep(600); // presses within 500 ms of resume are ignored

        home.onBackPressed();
        List<String> texts = new ArrayList<>();
        AppStart.collectTexts(home.findViewById(android.R.id.content), texts);
        assertTrue(texts.toString(), texts.contains(home.getString(R.string.home_exit_hint)));
        assertFalse(shadowOf(home).isTaskMovedToBack());

        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());

        // the system puts the app into split screen and tells the activity
        shadowOf(home).setInMultiWindowMode(true);
        home.onMultiWindowModeChanged(true);
        assertTrue(home.isFinishing());
    }
}
