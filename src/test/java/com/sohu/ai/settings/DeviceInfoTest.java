/*
 * Checks DeviceConstants' getters against values set through Robolectric's Build and Settings
 * shadows. It also checks that a preference bridge refusing private data makes those getters
 * return empty or placeholder values. The Before step clears the static caches, so each test reads
 * fresh values. The After step removes the bridge, so it does not reach later tests.
 */
package com.sohu.ai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.sohu.sohuvideo.sdk.android.SohuVideoBridgeManager;
import com.sohu.sohuvideo.sdk.android.interfaces.SohuVideoBridge;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** The device values PhoneBaseInfoActivity lists, read through DeviceConstants. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** DeviceConstants keeps what it read in static fields; another test class may have filled them. */
    @Before
    public void noCachedValues() throws Exception {
        // Resets the four cached fields by reflection; if a name no longer exists,
        // NoSuchFieldException fails the test early.
        for (String name : new String[]{"mAndroidId", "mDeviceModel", "mManuFacturer", "mVersionRelease"}) {
            Field field = DeviceConstants.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void noBridge() {
        // Clears the bridge that nothingPrivateIsReadWithoutConsent sets on the shared manager
        // instance.
        SohuVideoBridgeManager.getInstance().setPreferenceToolsBradge(null);
    }

    @Test
    public void deviceValuesAreListed() {
        // The shadows are set before any getter runs, because the values are cached once they are
        // read.
        ShadowBuild.setModel("Model-X");
        ShadowBuild.setManufacturer("Maker");
        ShadowBuild.setVersionRelease("15");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals("Model-X", DeviceConstants.getDeviceModel(context));
        assertEquals("Maker", DeviceConstants.getManufacturer(context));
        assertEquals("15", DeviceConstants.getSystemVersion(context));
        assertEquals("a1b2c3", DeviceConstants.getAndroidId(context));
        // Only the prefix of the user agent is checked.
        assertTrue(DeviceConstants.getAiAppUserAgent(context).startsWith("SohuFoxlingMobile/"));
    }

    /** Before the privacy terms are agreed no private value is read. */
    @Test
    public void nothingPrivateIsReadWithoutConsent() {
        // All three checks refuse, so every getter guarded by one of them has to fall back.
        SohuVideoBridgeManager.getInstance().setPreferenceToolsBradge(new SohuVideoBridge.PreferenceToolsBridge() {
            @Override
            public boolean canReadPrivateData(Context c) {
                return false;
            }

            @Override
            public boolean canReadUidAndNetStatus(Context c) {
                return false;
            }

            @Override
            public boolean hasOaidPermission(com.sohu.sohuvideo.sdk.android.enums.OaidUseType useType) {
                return false;
            }
        });
        assertEquals("", DeviceConstants.getDeviceModel(context));
        assertEquals("", DeviceConstants.getAndroidId(context));
        // getMnc falls back to -2 rather than an empty string when reading is refused.
        assertEquals("-2", DeviceConstants.getMnc(context));
    }
}
