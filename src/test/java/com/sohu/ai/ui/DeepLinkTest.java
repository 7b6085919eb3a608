package com.sohu.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.models.enums.AppEnterFrom;
import com.sohu.ai.system.SohuEntryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A foxling:// link opened by another app: Android resolves it to SohuDLActivity, which takes it. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void aDeepLinkStartsTheAppThroughSohuDLActivity() {
        AppStart.connectWifi();
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("foxling://action.cmd?action=1.1&enterid=9"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity only names the target; it does not start it.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(SohuDLActivity.class.getName(), target.activityInfo.name);

        // Making the intent explicit gives SohuDLActivity the same data it would get from the
        // system.
        view.setClassName(app, target.activityInfo.name);
        SohuDLActivity dl = Robolectric.buildActivity(SohuDLActivity.class, view).setup().get();
        AppStart.idle();
        // appPullLiveFrom is private, so it is read by reflection.
        assertEquals(AppEnterFrom.OTHER_APP,
                ReflectionHelpers.getField(SohuEntryManager.getInstance(), "appPullLiveFrom"));
        assertTrue(dl.isFinishing());
    }
}
