/*
 * Runs the app's first two starts the way the launcher does: launch builds MainActivity from the
 * package's launch intent and lets the main looper settle, and chatShown reports whether the chat
 * fragment was added under its class name. The first start must show the agreement and no chat
 * until the agreement is tapped. The second start, in the same test and so on the same stored
 * state, must skip the agreement and show the chat at once.
 */
package com.sohu.ai.ui.homepage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.ui.fragment.SearchAIChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start as the manifest joins it: SohuApplication, then the launcher MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity launch() {
        // The intent comes from the package manager, so the launch goes through the activity the
        // manifest marks as the launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs the work posted during setup before the caller inspects the screen.
        AppStart.idle();
        return activity;
    }

    private static boolean chatShown(MainActivity activity) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag(SearchAIChatFragment.class.getName()) != null;
    }

    @Test
    public void firstStartAsksForAgreementThenTheHomeScreenAndTheSecondStartSkipsIt() {
        AppStart.connectWifi();
        assertTrue(RuntimeEnvironment.getApplication() instanceof SohuApplication);

        MainActivity first = launch();
        View agree = AppStart.find(first.getWindow().getDecorView(), "fourthTextView");
        assertTrue(agree != null && agree.isShown());
        assertFalse(chatShown(first));
        first.onBackPressed(); // back before the home screen exists leaves the agreement up
        assertTrue(agree.isShown());

        agree.performClick();
        AppStart.idle();
        assertTrue(chatShown(first));
        first.finish();

        MainActivity second = launch();
        View agreeAgain = AppStart.find(second.getWindow().getDecorView(), "fourthTextView");
        // The agreement view may be absent or only hidden, and either counts as skipped.
        assertFalse(agreeAgain != null && agreeAgain.isShown());
        assertTrue(chatShown(second));
    }
}
