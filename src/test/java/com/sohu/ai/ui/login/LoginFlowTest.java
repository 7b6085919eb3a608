package com.sohu.ai.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.host.StandInHost;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.ai.ui.settings.SettingsActivity;
import com.sohu.ai.ui.view.UserDialogHelper;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Login from the start: the side view's login entry opens login, the number and the code log in,
 *  settings logs out. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private static String base;

    /** The stand-in server, the app's api and passport hosts pointed at it, the passport key set. */
    public static void pointAtStandIn() throws Exception {
        base = "http://127.0.0.1:" + StandInHost.start();
        // the key is not in the sources: its setting (the stand-in takes any key)
        System.setProperty("sohu.passport.key", "stand-in-key-0016");
        // the device lists the app's task on top, as a phone in use does (ToastUtils shows
        // toasts only then; the host's default task list is empty)
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setTasks(Collections.singletonList(top));
    }

    /** The first start with the stand-in behind the app; returns the home screen. */
    public static MainActivity startWithStandIn() throws Exception {
        pointAtStandIn();
        return AppStart.startAndAgree().get();
    }

    /** The side view (opened as a swipe from the left edge opens it) shows the login entry, the
     *  avatar; tapped while logged out, it opens login. */
    public static LoginActivity openLogin(MainActivity main) {
        View root = main.getWindow().getDecorView();
        ((DrawerLayout) AppStart.find(root, "drawer_layout")).openDrawer(GravityCompat.START, false);
        AppStart.idle();
        View entry = AppStart.find(root, "avatar_frame_layout");
        assertTrue("the login entry is not shown", entry.isShown());
        entry.performClick();
        return next(main, LoginActivity.class);
    }

    public static String sms(String mobile) throws Exception {
        try (InputStream in = new URL(base + "/stand-in/sms?mobile=" + mobile).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // lets posted timeouts run (the WebView of the sign step evaluates no script here)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        AppStart.idle();
    }

    /** Opens the activity the app last started, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppStart.idle();
        return activity;
    }

    /** Logs in through the code view of the login screen the app opened (a first try with a
     *  wrong code when wrongFirst). */
    public static void logIn(Activity login, String mobile, boolean wrongFirst) throws Exception {
        View root = login.getWindow().getDecorView();
        ((EditText) AppStart.find(root, "et_phone")).setText(mobile);
        ((android.widget.CheckBox) AppStart.find(AppStart.find(root, "loginCodeView"), "check_box")).setChecked(true);
        AppStart.find(root, "tv_msg_send").performClick();
        String[] code = new String[1];
        waitFor(() -> {
            try {
                code[0] = sms(mobile);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return !code[0].isEmpty();
        });
        assertFalse("no code sent", code[0].isEmpty());
        if (wrongFirst) {
            ((EditText) AppStart.find(root, "et_msg")).setText("000000".equals(code[0]) ? "111111" : "000000");
            AppStart.find(root, "btn_login").performClick();
            waitFor(() -> false);
            assertFalse(SohuUserManager.getInstance().isLogin());
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        }
        ((EditText) AppStart.find(root, "et_msg")).setText(code[0]);
        AppStart.find(root, "btn_login").performClick();
        waitFor(() -> SohuUserManager.getInstance().isLogin());
    }

    @Test
    public void codeLoginFromTheSideViewThenLogoutFromSettings() throws Exception {
        MainActivity main = startWithStandIn();
        View side = main.getWindow().getDecorView();
        // logged out, the side view shows the login entry (openLogin checks it), not the user's row
        assertFalse(SohuUserManager.getInstance().isLogin());
        // the back arrow (返回) leaves the login screen, as its close button does
        LoginActivity back = openLogin(main);
        AppStart.find(back.getWindow().getDecorView(), "iv_return").performClick();
        assertTrue(back.isFinishing());
        LoginActivity login = openLogin(main);
        assertFalse(AppStart.find(side, "widget_title").isShown());

        // the operator SDK knows no operator, so login shows the SMS code view, not the one-tap view
        View root = login.getWindow().getDecorView();
        assertFalse(PassportSdkManager.getInstance().supportsQuickLogin());
        assertTrue(AppStart.find(root, "loginCodeView").isShown());
        assertFalse(AppStart.find(root, "loginQuickView").isShown());

        // a +86 number of the wrong length is refused with its message, and no code is sent
        ((EditText) AppStart.find(root, "et_phone")).setText("1380000");
        AppStart.find(root, "tv_msg_send").performClick();
        assertEquals("手机号格式不正确，请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("", sms("1380000"));

        // the zone opens the dialling codes from the stand-in; the one chosen is shown and sent
        AppStart.find(root, "phone_zone_view").performClick();
        PhoneZoneActivity zones = next(login, PhoneZoneActivity.class);
        RecyclerView list = (RecyclerView) AppStart.find(zones.getWindow().getDecorView(), "recyclerView");
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // 中国香港 +852
        shadowOf(login).receiveResult(zones.getIntent(), shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        assertEquals("852", ((TextView) AppStart.find(root, "tv_zone_code")).getText().toString());

        // a wrong code shows the code's error and logs nobody in; the sent one logs in
        logIn(login, "13800000012", true);
        assertTrue(SohuUserManager.getInstance().isLogin());
        assertEquals("13800000012@sohu.com", SohuUserManager.getInstance().getPassport());
        // the stand-in keeps the zone that the code login sent as the user's area code
        assertEquals("852", SohuUserManager.getInstance().getAreacode());
        assertTrue(login.isFinishing());
        // the side view shows the user's nickname beside the settings button
        assertEquals("用户0012", ((TextView) AppStart.find(side, "widget_title")).getText().toString());
        assertTrue(AppStart.find(side, "image_view2").isShown());

        // logout from settings (opened from the side view), confirmed in a dialog that asks
        AppStart.find(side, "image_view2").performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        AppStart.find(settings.getWindow().getDecorView(), "container").performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("确定退出登录吗？", "取消", "退出登录"), AppStart.texts(dialog));
        AppStart.findText(dialog, "退出登录").performClick();
        AppStart.idle();
        assertFalse(SohuUserManager.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        assertTrue(AppStart.find(side, "avatar_frame_layout").isShown());
        assertFalse(AppStart.find(side, "widget_title").isShown());

        // a login run out without a message asks to log in again, with 取消 beside 确定
        new UserDialogHelper().showLoginInvalidDialog(main, 49999, null);
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("确定", "终端错误", "取消", "登录已失效，请重新登录"), AppStart.texts(dialog));
        AppStart.findText(dialog, "取消").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
