package com.sohu.ai.homepage.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.provider.Settings;

import com.sohu.ai.R;
import com.sohu.ai.host.AppStart;
import com.sohu.ai.host.StandInHost;
import com.sohu.ai.models.Version;
import com.sohu.ai.preference.AppSettings;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.preference.VersionPreference;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.ai.ui.homepage.dialog.DialogInstance;
import com.sohu.ai.ui.homepage.view.HomeDialogContainerView;
import com.sohu.ai.ui.homepage.view.HomePushGuideView;
import com.sohu.ai.ui.homepage.view.LoginInvalidDialogView;
import com.sohu.ai.ui.homepage.view.PrivacyUpdateView;
import com.sohu.ai.ui.homepage.view.UpgradeDialogView;
import com.sohu.passport.PrivacyAgreementUpdateEntry;
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.preferences.BaseUserPreference;
import com.sohu.sohuvideo.system.mmkv.MmkvManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.SettingsRoutes;

/**
 * The home dialogs on a later start (the agreement was given in an earlier run), in the order the
 * dialog manager queues them: the privacy update the earlier bootstrap stored, the push guide
 * (notifications off; it opens the notification settings), the upgrade of the stored version, and on the return to the foreground the
 * login-invalid dialog for the stored login, which the stand-in no longer knows. Closing each
 * shows the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeDialogsTest.EarlierRun.class)
public class HomeDialogsTest {

    /**
     * Stored as the privacy update text and later expected among the container's texts followed by
     * a newline.
     */
    static final String PRIVACY_TEXT = "隐私政策已更新，请阅读更新后的隐私政策。";
    /**
     * One JSON string serves as both the stored version and the bootstrap's
     * upgrade_version_checker, so both sources describe 9.1.0; upgrade 1 and a non-empty url are
     * what isDataCorrect accepts.
     */
    static final String VERSION = "{\"latestver\":\"9.1.0\",\"updateurl\":\"http://127.0.0.1:1/a.apk\","
            + "\"upgrade\":1,\"updatetip\":\"New version 9.1.0\"}";

    /** The app as an earlier run left it stored (host set-up before the start runs). */
    public static class EarlierRun extends SohuApplication {
        @Override
        public void onCreate() {
            // Initialises MMKV first, ahead of the stores written below.
            MmkvManager.getInstance(this, true);
            AppSettings settings = new AppSettings(this);
            // Marks the agreement as already given, so the start does not wait on the privacy
            // agreement.
            settings.setAppShowProtocol(false);
            PrivacyAgreementUpdateEntry update = new PrivacyAgreementUpdateEntry();
            // Version 2000 is the value the test reads back from AdPrivacyPreferenceTools once the
            // update dialog has shown.
            update.setVersion(2000);
            update.setText(PRIVACY_TEXT);
            settings.setPrivacyUpdateVersion(update);
            VersionPreference.getInstance().setVersion(new com.google.gson.Gson().fromJson(VERSION, Version.class));
            SohuUser user = new SohuUser();
            user.setPassport("13800000099@sohu.com");
            user.setAuth_token("token-of-an-earlier-login");
            new BaseUserPreference(this).updateSohuUser(user);
            // super.onCreate runs only after the stores are filled, so the app's start sees them
            // as an earlier run would have left them.
            super.onCreate();
        }
    }

    @Test
    public void eachDialogShowsInTheManagersOrder() throws Exception {
        StandInHost.start();
        SettingsRoutes.setBootstrapData("{\"upgrade_version_checker\":" + VERSION + "}");
        // With notifications disabled, the push guide is among the dialogs queued.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .setNotificationsEnabled(false);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Builds MainActivity directly from the launch intent instead of using
        // AppStart.startAndAgree, since the agreement is already stored and there is nothing to
        // tap.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class, launch).setup();
        AppStart.idle();
        AppStart.idle();
        // the user leaves and comes back: the stored login is checked with the stand-in
        start.pause().stop();
        AppStart.idle();
        start.restart().resume();
        MainActivity home = start.get();
        HomeDialogContainerView container = (HomeDialogContainerView) AppStart.find(
                home.getWindow().getDecorView(), "dialog_container");
        // Waits at most 50 rounds of 100 ms plus an idle until four dialogs are queued; the order
        // check below fails if fewer arrive.
        for (int i = 0; i < 50 && container.getWaitQueen().size() < 4; i++) {
            Thread.sleep(100);
            AppStart.idle();
        }
        List<Class<?>> order = new ArrayList<>();
        // getWaitQueen holds the dialogs in the manager's order; the list built here is compared
        // with the expected order.
        for (DialogInstance dialog : container.getWaitQueen()) {
            order.add(dialog.getClass());
        }
        assertEquals(List.of(PrivacyUpdateView.class, HomePushGuideView.class, UpgradeDialogView.class,
                LoginInvalidDialogView.class), order);

        assertTrue(AppStart.texts(container).toString(), AppStart.texts(container).contains(PRIVACY_TEXT + "\n"));
        assertEquals(2000, AdPrivacyPreferenceTools.getPrivacyUpdateVersionLocal(home)); // shown once per version
        AppStart.find(container, "tv_close_dialog").performClick();

        // Closing the privacy update takes it out of the queue, so index 0 is now the push guide
        // and must be the one showing.
        assertTrue(container.isShowing(container.getWaitQueen().get(0)));
        assertTrue(AppStart.texts(container).contains(home.getString(R.string.push_guide_open)));
        // 去开启 opens the system's notification settings of the app (a device has that page)
        ComponentName settingsPage = new ComponentName("com.android.settings", "com.android.settings.NotificationSettings");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(settingsPage);
        // Implicit activity intents only match filters that include CATEGORY_DEFAULT, so without
        // it the settings intent would not resolve.
        IntentFilter filter = new IntentFilter(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(settingsPage, filter);
        AppStart.find(container, "btn_dialog_first").performClick();
        // The click must start that settings page with the app's package name as
        // EXTRA_APP_PACKAGE.
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(home.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // After the push guide, the container shows the upgrade dialog with the stored updatetip
        // and the upgrade title.
        assertTrue(AppStart.texts(container).toString(), AppStart.texts(container).contains("New version 9.1.0"));
        assertTrue(AppStart.texts(container).contains(home.getString(R.string.upgrade_new_version_title)));
        AppStart.find(container, "auto_login_view").performClick();

        // The login-invalid dialog is a separate Dialog outside the container, so it is found
        // through ShadowDialog.
        Dialog invalid = ShadowDialog.getLatestDialog();
        assertTrue(invalid.isShowing());
        assertTrue(AppStart.texts(invalid.getWindow().getDecorView()).contains("登录已失效，请重新登录"));
    }
}
