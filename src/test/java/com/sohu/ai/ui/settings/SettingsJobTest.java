package com.sohu.ai.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.host.AppStart;
import com.sohu.ai.host.StandInHost;
import com.sohu.ai.system.LogFileHelper;
import com.sohu.ai.ui.dialog.PrivacyTipDialog;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.ai.ui.personalcenter.view.PersonCenterItemView;
import com.sohu.sohuvideo.sdk.android.storage.SHStorageBusinessLayerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.SettingsRoutes;

/**
 * From the start: the side view's settings button opens settings; its rows open the privacy
 * settings (whose personal info row asks for the basic privacy agreement) and the about page
 * (copyright); three taps on the logo there offer the log report, which opens the log collection
 * page, whose upload row sends the log files to the stand-in; in a debug build the last row opens
 * the device info page. The start's delayed clean-up empties the temporary pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Test
    public void settingsPrivacyCopyrightAndLogUploadFromTheStart() throws Exception {
        int port = StandInHost.start();
        // a left-over temporary picture, which the start's delayed clean-up removes
        File tempPic = new File(SHStorageBusinessLayerUtil.getTempPicSavePath(RuntimeEnvironment.getApplication()), "left.jpg");
        tempPic.getParentFile().mkdirs();
        assertTrue(tempPic.createNewFile());

        MainActivity main = AppStart.startAndAgree().get();

        // Side view -> settings
        AppStart.find(main.getWindow().getDecorView(), "image_view2").performClick();
        SettingsActivity settings = (SettingsActivity) AppStart.openNext(main);
        View settingsRoot = settings.getWindow().getDecorView();
        assertEquals(settings.getString(com.sohu.ai.R.string.settings_item_privacy),
                ((PersonCenterItemView) AppStart.find(settingsRoot, "person_item3")).getItemName());

        // Settings -> privacy settings
        AppStart.find(settingsRoot, "person_item3").performClick();
        Activity privacy = AppStart.openNext(settings);
        assertTrue(privacy instanceof SettingsPrivacyActivity);
        TextView protocol = (TextView) AppStart.find(privacy.getWindow().getDecorView(), "privacy_protocol_tv");
        assertTrue(protocol.getText().toString().contains("《隐私政策》"));

        // The personal info list asks for the basic privacy agreement first, then opens the page
        AppStart.find(privacy.getWindow().getDecorView(), "item_collect_personal_info").performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof PrivacyTipDialog && tip.isShowing());
        AppStart.find(tip.getWindow().getDecorView(), "nextBtn").performClick();
        assertTrue(shadowOf(privacy).getNextStartedActivity().toUri(0).contains("personal_message_app"));

        // Settings -> about (copyright), no upgrade offered; the rows share one ClickProxy, which
        // drops a tap within a second of the last one.
        privacy.finish();
        Thread.sleep(1100);
        AppStart.find(settingsRoot, "person_item1").performClick();
        Activity copyright = AppStart.openNext(settings);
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
        Activity collector = AppStart.openNext(copyright);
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

        // The device info row opens the device info page in a debug build (the debug log mode on)
        LogUtils.setDebugMode(true);
        Thread.sleep(1100);
        AppStart.find(settingsRoot, "person_item5").performClick();
        Activity info = AppStart.openNext(settings);
        assertTrue(info instanceof PhoneBaseInfoActivity);
        String listed = ((ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(listed, listed.contains("model: ") && listed.contains("UA: SohuFoxlingMobile/"));

        // The start's delayed clean-up (15 s after the start) empties the temporary pictures
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        for (int i = 0; i < 50 && tempPic.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(tempPic.exists());
    }

    /** Builds the activity that the given one has just started, as the system would. */
}
