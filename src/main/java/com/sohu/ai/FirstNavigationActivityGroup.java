/*
 * Builds its layout in code as one FrameLayout that holds the splash fragment, and acts as its own
 * SplashPage. hideSplashPage ends the activity, and isSplashPageReallyShowing is true only while
 * the activity is not finishing and the fragment can be found by its tag.
 */
package com.sohu.ai;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.sohu.ai.homepage.dialog.HomePageSplashManager;
import com.sohu.ai.splash.SplashPage;
import com.sohu.ai.ui.fragment.SplashFragment;

/**
 * Warm-start splash page (PageId.FirstNavigationActivityGroup): opened by
 * IntentTools.buildFirstNavigationIntent when the launcher is shown again over a running app. It
 * shows the splash fragment and closes once the splash steps hide the splash.
 */
public class FirstNavigationActivityGroup extends FragmentActivity implements SplashPage {

    private HomePageSplashManager mSplashManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id is what the fragment transaction below uses to find the container, and what lets
        // the fragment manager put the restored fragment back after recreation.
        container.setId(R.id.main_splash_container);
        setContentView(container);
        mSplashManager = new HomePageSplashManager(this, this, this, this);
        // Only on the first creation: after a recreation the fragment manager restores the
        // existing fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            SplashFragment fragment = SplashFragment.newInstance();
            Bundle arguments = new Bundle();
            arguments.putInt(SplashFragment.PARAM_SPLASH_TYPE, SplashFragment.SPLASH_TYPE_NORMAL);
            fragment.setArguments(arguments);
            // commitAllowingStateLoss avoids an IllegalStateException if the activity's state has
            // already been saved.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_splash_container, fragment, SplashFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void loadContent() {
    }

    @Override
    public void hideSplashPage(boolean isFinalizing) {
        // Finishes the activity whatever the value of isFinalizing.
        finish();
    }

    @Override
    public boolean isSplashPageReallyShowing() {
        // The lookup depends on the same SplashFragment.TAG that was used when the fragment was
        // added.
        return !isFinishing() && getSupportFragmentManager().findFragmentByTag(SplashFragment.TAG) != null;
    }
}
