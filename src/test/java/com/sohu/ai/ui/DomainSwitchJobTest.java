package com.sohu.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.common.sdk.net.connect.http.cronet.model.Request;
import com.common.sdk.net.connect.http.util.SohuRequestBuilder;
import com.sohu.ai.control.http.DomainReplacer;
import com.sohu.ai.host.AppStart;
import com.sohu.ai.models.switches.DomainSwitcher;
import com.sohu.ai.models.switches.SwitcherManager;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.ai.ui.settings.SettingsActivity;
import com.sohu.ai.ui.view.TestSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * After the start, the switches page (opened with the intent SettingsActivity sends from its
 * version row when its switches flag is on; this build has it off) opens the domain switches; turning the test domains on
 * stores the switches and rewrites a request's host as the switch's map says; the page opened
 * again shows them on; a plain switch of the special switches page is kept the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class DomainSwitchJobTest {

    @Test
    public void domainSwitchOnRewritesHostsAndIsKept() throws Exception {
        MainActivity main = AppStart.startAndAgree().get();
        AppStart.find(main.getWindow().getDecorView(), "image_view2").performClick();
        SettingsActivity settings = (SettingsActivity) AppStart.openNext(main);
        // What DebugSwitchTask does at the start of a build with the log switch on; this build has
        // it off ("false"), so the switch list is built here.
        SwitcherManager.initSwitchState(settings.getApplicationContext());

        Activity page = Robolectric.buildActivity(SwitchesPageActivity.class,
                new Intent(settings, SwitchesPageActivity.class)).setup().get();
        AppStart.find(page.getWindow().getDecorView(), "person_center_test_switches_page").performClick();
        Activity domains = AppStart.openNext(page);
        assertTrue(domains instanceof DomainSwitchesActivity);
        assertFalse(DomainSwitcher.isTestEnvironment());

        AppStart.find(domains.getWindow().getDecorView(), "test_all").performClick();
        assertTrue(DomainSwitcher.isTestEnvironment());
        assertTrue(SwitcherManager.getSwitchState("user_testaddress"));
        assertTrue(AdPrivacyPreferenceTools.getBooleanSetting(domains, "user_testaddress"));

        Request request = SohuRequestBuilder.buildGetRequest("https://usr.mb.hd.video-service.example/v7/user/info.json",
                new HashMap<>());
        DomainReplacer.getInstance().replaceDomain(request);
        assertTrue(request.baseUrl(), request.baseUrl().startsWith("https://api.tv.video-service.example/"));

        domains.finish();
        Activity again = Robolectric.buildActivity(DomainSwitchesActivity.class,
                new Intent(page, DomainSwitchesActivity.class)).setup().get();
        TestSwitcher row = findRow(again.getWindow().getDecorView(), "user_testaddress");
        assertTrue(row.isChecked());

        // A plain switch: the special switches page's upload timeout, turned to 2 minutes, is
        // stored and found on when the page is opened again.
        AppStart.find(page.getWindow().getDecorView(), "person_center_test_special_switches").performClick();
        Activity special = AppStart.openNext(page);
        assertTrue(special instanceof SpecialSwitchesActivity);
        assertTrue(((RadioButton) AppStart.find(special.getWindow().getDecorView(), "rb_upload_aifile_timeout30")).isChecked());
        AppStart.find(special.getWindow().getDecorView(), "rb_upload_aifile_timeout2").performClick();
        assertEquals(1, AdPrivacyPreferenceTools.getIntValue(special, "upload_ai_timeout_setting", 0));
        special.finish();
        Activity specialAgain = Robolectric.buildActivity(SpecialSwitchesActivity.class,
                new Intent(page, SpecialSwitchesActivity.class)).setup().get();
        assertTrue(((RadioButton) AppStart.find(specialAgain.getWindow().getDecorView(), "rb_upload_aifile_timeout2")).isChecked());
    }

    private static TestSwitcher findRow(View view, String key) {
        if (view instanceof TestSwitcher && key.equals(((TestSwitcher) view).getSwitcherImpl().getKey())) {
            return (TestSwitcher) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TestSwitcher found = findRow(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
