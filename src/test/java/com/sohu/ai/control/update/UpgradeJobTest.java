package com.sohu.ai.control.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.host.StandInHost;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.ai.ui.homepage.view.UpgradeDialogView;
import com.sohu.ai.ui.settings.CopyrightActivity;
import com.sohu.ai.ui.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.SettingsRoutes;
import server.UpgradeRoutes;

/**
 * From the start: after the agreement, the return to the foreground fetches the start-up settings
 * (bootstrap). While the stand-in's newest version is the running one (1.0.0), settings' 关于我们
 * opens the about page and its 检查更新 answers that this is the newest version, offering and
 * downloading nothing. Once the stand-in has a newer version, 检查更新 shows the upgrade dialog
 * and, on wifi, downloads the APK the stand-in serves (the stored file is the served one and
 * passes the code's APK check); 立即更新 hands it to the installer as a content:// URI.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

    @Test
    public void onlyANewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        File apk = newerApk();
        System.setProperty("standin.upgrade.apk", apk.getPath());
        System.setProperty("standin.upgrade.version", "1.0.0"); // the running version
        int port = StandInHost.start();
        String url = "http://127.0.0.1:" + port + UpgradeRoutes.APK_PATH;
        SettingsRoutes.setBootstrapData("{\"upgrade_version_checker\":{\"latestver\":\"1.0.0\",\"updateurl\":\"" + url
                + "\",\"updateurl64\":\"" + url + "\",\"upgrade\":1,\"updatetip\":\"Version 1.0.0\"}}");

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
        // Settings' 关于我们 offers no upgrade for the running version: it opens the about page,
        // whose 检查更新 asks the stand-in and answers that this is the newest version.
        MainActivity main = first.get();
        AppStart.find(main.getWindow().getDecorView(), "image_view2").performClick();
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        first.pause().stop(); // the home screen stops under the settings screen, as on a device
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        AppStart.idle();
        AppStart.find(settings.getWindow().getDecorView(), "person_item1").performClick();
        Activity about = AppStart.openNext(settings);
        assertEquals(CopyrightActivity.class, about.getClass());
        AppStart.find(about.getWindow().getDecorView(), "check_app_update").performClick();
        ActivityController<UpdateActivity> noUpdate = Robolectric.buildActivity(UpdateActivity.class,
                shadowOf(about).getNextStartedActivity()).setup();
        View page = noUpdate.get().getWindow().getDecorView();
        AppStart.waitFor(() -> AppStart.findText(page, "已是最新版本"));
        assertFalse(AppStart.texts(page).contains("立即更新"));
        assertTrue(UpgradeRoutes.rangesSeen().isEmpty()); // nothing downloaded
        // 确定 closes it; Android then ends the finished page.
        AppStart.findText(page, "确定").performClick();
        AppStart.idle();
        assertTrue(noUpdate.get().isFinishing());
        noUpdate.pause().stop().destroy();

        // The stand-in now has a newer version: 检查更新 (a later tap; quicker ones are ignored)
        // shows the upgrade dialog, and on wifi the APK downloads.
        System.setProperty("standin.upgrade.version", "9.1.0");
        Thread.sleep(800);
        AppStart.find(about.getWindow().getDecorView(), "check_app_update").performClick();
        Activity update = AppStart.openNext(about);
        assertEquals(UpdateActivity.class, update.getClass());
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

        // 立即更新 hands the downloaded APK to the installer through the app's file provider.
        AppStart.findText(dialog, "立即更新").performClick();
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(update.getPackageName() + ".sohu.ai.provider", install.getData().getAuthority());
        assertEquals(new File(path).getName(), install.getData().getLastPathSegment());
    }

    /** The served APK: a package of this app one version up (9.1.0), made by aapt as the build makes the app's own. */
    private static File newerApk() throws Exception {
        File dir = Files.createTempDirectory("upgrade").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.sohu.ai\" android:versionCode=\"9001000\" android:versionName=\"9.1.0\" />");
        File apk = new File(dir, "app.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return apk;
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
