/*
 * Unit checks on Version's comparison and validation helpers. Each case is built by a helper that
 * fills every field except the version string and the upgrade type.
 */
package com.sohu.ai.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules UpgradeManager.isUpgradeAvailable rests on: complete data and a newer version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionRuleTest {

    /**
     * Fixes url and tip to non-empty values, so each case differs only in the latest version and
     * the upgrade type.
     */
    private static Version version(String latest, Integer upgrade) {
        Version v = new Version();
        v.setLatestver(latest);
        v.setUpdateurl("http://127.0.0.1/upgrade/app.apk");
        v.setUpdatetip("tip");
        v.setUpgrade(upgrade);
        return v;
    }

    @Test
    public void onlyANewerVersionIsAnUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(version("9.1.0", 1).isHigherVersionThanRunning(app));
        // Not newer than the running version (1.0.0, code 1000000), or unreadable
        assertFalse(version("1.0.0", 1).isHigherVersionThanRunning(app));
        assertFalse(version("9", 1).isHigherVersionThanRunning(app));
        assertTrue(version("9.1.0", 2).isHigherVersion(version("9.0.9", 2)));
        // Equal versions are not higher: the comparison is strict.
        assertFalse(version("9.1.0", 2).isHigherVersion(version("9.1.0", 2)));
    }

    @Test
    public void incompleteDataOrNoUpgradeTypeIsRejected() {
        assertTrue(version("9.1.0", 1).isDataCorrect());
        // An upgrade type of 0 or null makes the data incorrect, even with a newer version.
        assertFalse(version("9.1.0", 0).isDataCorrect());
        assertFalse(version("9.1.0", null).isDataCorrect());
        Version noUrl = version("9.1.0", 1);
        // An empty url alone is enough to reject the data.
        noUrl.setUpdateurl("");
        assertFalse(noUrl.isDataCorrect());
    }
}
