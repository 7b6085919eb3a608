package com.sohu.ai.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.host.StandInHost;
import com.sohu.ai.system.LogFileHelper;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.ai.ui.personalcenter.view.PersonCenterItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.SettingsRoutes;

/**
 * From the start: the side view's settings button opens settings; its rows open the privacy
 * settings and the about page (copyright); three taps on the logo there offer the log report, which
 * opens the log collection page, whose upload row sends the log files to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void settingsPrivacyCopyrightAndLogUploadFromTheStart() throws Exception {
        int port = StandInHost.start();

        MainActivity main = AppStart.startAndAgree().get();

        // Side view -> settings
        AppStart.find(main.getWindow().getDecorView(), "image_view2").performClick();
        SettingsActivity settings = (SettingsActivity) open(main);
        View settingsRoot = settings.getWindow().getDecorView();
        assertEquals(settings.getString(com.sohu.ai.R.string.settings_item_privacy),
                ((PersonCenterItemView) AppStart.find(settingsRoot, "person_item3")).getItemName());

        // Settings -> privacy settings
        AppStart.find(settingsRoot, "person_item3").performClick();
        Activity privacy = open(settings);
        assertTrue(privacy instanceof SettingsPrivacyActivity);
        TextView protocol = (TextView) AppStart.find(privacy.getWindow().getDecorView(), "privacy_protocol_tv");
        assertTrue(protocol.getText().toString().contains("《隐私政策》"));

        // Settings -> about (copyright), no upgrade offered; the rows share one ClickProxy, which
        // drops a tap within a second of the last one.
        privacy.finish();
        Thread.sleep(1100);
        AppStart.find(settingsRoot, "person_item1").performClick();
        Activity copyright = open(settings);
        assertTrue(copyright instanceof CopyrightActivity);
        TextView version = (TextView) AppStart.find(copyright.getWindow().getDecorView(), "tv_version");
        assertTrue(version.getText().toString().contains("1.0.0"));

        // Three taps on the logo -> log report dialog -> log collection page
        View logo = AppStart.find(copyright.getWindow().getDecorView(), "copyright_logo");
        for (int i = 0; i < 3; i++) {
            logo.performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.sohu.ai.R.id.dlg_second_btn).performClick();
        Activity collector = open(copyright);
        assertTrue(collector instanceof LogCollectorActivity);

        // A log file to send, then the upload row
        File log = new File(LogFileHelper.getLogDirPath(), "settings-job.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "a line of log\n".getBytes(StandardCharsets.UTF_8));
        AppStart.find(collector.getWindow().getDecorView(), "view_upload_net").performClick();
        for (int i = 0; i < 100 && !SettingsRoutes.uploads.containsKey(log.getName()); i++) {
            Thread.sleep(100);
        }
        assertEquals("a line of log\n", new String(SettingsRoutes.uploads.get(log.getName()), StandardCharsets.UTF_8));
        assertFalse(SettingsRoutes.uploadParams.get(log.getName()).get("appVersion").isEmpty());
    }

    /** Builds the activity that the given one has just started, as the system would. */
    private static Activity open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        AppStart.idle();
        return activity;
    }
}
