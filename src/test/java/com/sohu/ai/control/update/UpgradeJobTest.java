package com.sohu.ai.control.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.host.StandInHost;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.ai.ui.homepage.view.UpgradeDialogView;
import com.sohu.ai.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import server.SettingsRoutes;
import server.UpgradeRoutes;

/**
 * From the start: after the agreement, the return to the foreground fetches the start-up settings
 * (bootstrap) with the stand-in's newer version; settings then offer the upgrade on the about row,
 * whose upgrade page asks the stand-in's version check and, on wifi,
 * downloads the APK the stand-in serves; the stored file is the served one and passes the code's
 * APK check.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

    @Test
    public void newerVersionFoundFromSettingsAndApkDownloaded() throws Exception {
        // The served APK: the app's own resource package (a real package of this app).
        File apk = File.createTempFile("upgrade", ".apk");
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("standin.upgrade.apk", apk.getPath());
        System.setProperty("standin.upgrade.version", "9.1.0");
        int port = StandInHost.start();
        String url = "http://127.0.0.1:" + port + UpgradeRoutes.APK_PATH;
        SettingsRoutes.setBootstrapData("{\"upgrade_version_checker\":{\"latestver\":\"9.1.0\",\"updateurl\":\"" + url
                + "\",\"updateurl64\":\"" + url + "\",\"upgrade\":1,\"updatetip\":\"New version 9.1.0\"}}");

        ActivityController<MainActivity> first = AppStart.startAndAgree();
        // The user leaves the app and comes back: the return to the foreground fetches the
        // start-up settings (bootstrap), which carry the newest version.
        first.pause().stop();
        AppStart.idle();
        first.restart().resume();
        for (int i = 0; i < 50 && UpgradeManager.getInstance().getVersionInfo() == null; i++) {
            Thread.sleep(100);
            AppStart.idle();
        }
        assertNotNull(UpgradeManager.getInstance().getVersionInfo());
        // Settings shows the upgrade on its about row; tapping it opens the upgrade page, which
        // asks the stand-in's version check and shows the dialog; on wifi the APK downloads.
        MainActivity main = first.get();
        AppStart.find(main.getWindow().getDecorView(), "image_view2").performClick();
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        first.pause().stop(); // the home screen stops under the settings screen, as on a device
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        AppStart.idle();
        AppStart.find(settings.getWindow().getDecorView(), "person_item1").performClick();
        Intent toUpdate = shadowOf(settings).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), toUpdate.getComponent().getClassName());
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, toUpdate).setup().get();

        for (int i = 0; i < 100 && UpgradeManager.getInstance().getDownloadedApkPath() == null; i++) {
            Thread.sleep(100);
            AppStart.idle();
        }
        UpgradeDialogView dialog = findDialog(update.getWindow().getDecorView());
        assertTrue(dialog.isShown());
        List<String> texts = new ArrayList<>();
        AppStart.collectTexts(dialog, texts);
        assertTrue(texts.toString(), texts.contains("Version 9.1.0")); // the tip of the stand-in's version check
        assertTrue(UpgradeManager.getInstance().isUpgradeAvailable());

        String path = UpgradeManager.getInstance().getDownloadedApkPath();
        assertNotNull(path);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(path).toPath()));
        assertTrue(UpgradeManager.getInstance().isValidApk(path));
    }

    private static UpgradeDialogView findDialog(View view) {
        if (view instanceof UpgradeDialogView) {
            return (UpgradeDialogView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                UpgradeDialogView found = findDialog(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
