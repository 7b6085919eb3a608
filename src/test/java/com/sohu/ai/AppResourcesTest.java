/*
 * Checks under Robolectric that the application context reports the package com.sohu.ai and that
 * its label matches the app_name string resource.
 */
package com.sohu.ai;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's manifest and aapt-built resources reach Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
    @Test
    public void appNameComesFromTheAppResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.sohu.ai", context.getPackageName());
        // The label comes from the package manager reading the manifest, so a mismatch shows the
        // manifest and the resources disagree.
        assertEquals(context.getString(R.string.app_name),
                context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString());
    }
}
