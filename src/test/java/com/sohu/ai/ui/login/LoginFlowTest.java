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

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.ai.control.http.DomainReplacer;
import com.sohu.ai.R;
import com.sohu.ai.host.AppStart;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.ai.ui.settings.SettingsActivity;
import com.sohu.passport.common.RequestExecutor;
import com.sohu.passport.sdk.PassportSDKUtil;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Login from the start: the side view's user row opens login, the number and the code log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private static String base;
    /** path -> the params of the last passport request sent there */
    public static final java.util.Map<String, java.util.Map<String, String>> sent =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** The stand-in server, the app's api host and the passport client pointed at it. */
    public static void pointAtStandIn() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server.StandInServer.main(new String[]{String.valueOf(port)});
        base = "http://127.0.0.1:" + port;
        DomainReplacer.getInstance().putDomainMap("standin",
                Collections.singletonMap("https://api.tv.video-service.example", base));
        // the app key is hidden in the code (left empty here): the stand-in takes any key
        com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools.APPKEY = "stand-in-key-0016";
        // the passport client has no host setting: its executor sends to the stand-in instead
        Field f = PassportSDKUtil.class.getDeclaredField("requestExecutor");
        f.setAccessible(true);
        RequestExecutor real = (RequestExecutor) f.get(PassportSDKUtil.getInstance());
        f.set(PassportSDKUtil.getInstance(), (RequestExecutor) (url, params, cookies) -> {
            sent.put(new URL(url).getPath(), params);
            return real.execute(base + new URL(url).getPath(), params, cookies);
        });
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
        MainActivity main = AppStart.startAndAgree().get();
        DomainReplacer.getInstance().putDomainMap("standin",
                Collections.singletonMap("https://api.tv.video-service.example", base));
        com.common.sdk.net.connect.http.OkhttpManager.setDomainReplacer(DomainReplacer.getInstance());
        return main;
    }

    /** The side view's user row, tapped while logged out, opens login. */
    public static LoginActivity openLogin(MainActivity main) {
        AppStart.find(main.getWindow().getDecorView(), "avatar_frame_layout").performClick();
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
    public void codeLoginFromTheSideViewKeepsTheUserAcrossStartsUntilLogout() throws Exception {
        MainActivity main = startWithStandIn();
        assertFalse(SohuUserManager.getInstance().isLogin());

        // the side view's user row opens login while logged out; the operator SDK knows no
        // operator, so the SMS code view is shown, not the one-tap view
        View side = main.getWindow().getDecorView();
        LoginActivity login = openLogin(main);
        assertFalse(PassportSdkManager.getInstance().supportsQuickLogin());
        assertTrue(AppStart.find(login.getWindow().getDecorView(), "loginCodeView").isShown());
        assertFalse(AppStart.find(login.getWindow().getDecorView(), "loginQuickView").isShown());

        // the zone opens the dialling codes from the stand-in; the one chosen is shown and sent
        AppStart.find(login.getWindow().getDecorView(), "phone_zone_view").performClick();
        PhoneZoneActivity zones = next(login, PhoneZoneActivity.class);
        RecyclerView list = (RecyclerView) AppStart.find(zones.getWindow().getDecorView(), "recyclerView");
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // 中国香港 +852
        shadowOf(login).receiveResult(zones.getIntent(), shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        assertEquals("852", ((TextView) AppStart.find(login.getWindow().getDecorView(), "tv_zone_code")).getText().toString());

        // a wrong code shows the code's error and logs nobody in; the sent one logs in
        logIn(login, "13800000012", true);
        assertEquals("852", sent.get("/sapi/login/mcode").get("phonecode"));
        assertTrue(SohuUserManager.getInstance().isLogin());
        assertEquals("13800000012@sohu.com", SohuUserManager.getInstance().getPassport());
        assertTrue(login.isFinishing());
        // the side view shows the user's nickname
        assertEquals("用户0012", ((TextView) AppStart.find(side, "widget_title")).getText().toString());

        // kept across a start: the stored user is read again
        SohuUserManager.getInstance().setUser(null);
        SohuUserManager.getInstance().initUserWhenAppCreated(RuntimeEnvironment.getApplication());
        assertEquals("13800000012@sohu.com", SohuUserManager.getInstance().getPassport());

        // logout from settings (opened from the side view), confirmed in its dialog
        AppStart.find(side, "image_view2").performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        AppStart.find(settings.getWindow().getDecorView(), "container").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_checkbox_second_btn).performClick();
        AppStart.idle();
        assertFalse(SohuUserManager.getInstance().isLogin());
        assertTrue(settings.isFinishing());
    }
}
