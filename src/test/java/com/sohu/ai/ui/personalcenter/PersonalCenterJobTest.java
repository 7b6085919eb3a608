package com.sohu.ai.ui.personalcenter;

import static com.sohu.ai.host.AppStart.find;
import static com.sohu.ai.ui.login.LoginFlowTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.ai.ui.login.LoginFlowTest;
import com.sohu.ai.ui.settings.AccountActivity;
import com.sohu.ai.ui.settings.LoginMobileReplaceActivity;
import com.sohu.ai.ui.settings.SettingsActivity;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logged in: the personal info page from the side view, then account (from settings): the bound
 *  mobile changed with a code, and the deletion page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterJobTest {

    private static String right(Activity activity, String item) {
        return ((TextView) find(find(activity.getWindow().getDecorView(), item), "tv_right")).getText().toString();
    }

    @Test
    public void personalInfoShowsTheUserAndTheMobileIsChangedWithACode() throws Exception {
        MainActivity main = LoginFlowTest.startWithStandIn();
        LoginFlowTest.logIn(LoginFlowTest.openLogin(main), "13800000034", false);

        // the side view's title opens the personal info page with the user's nickname
        find(main.getWindow().getDecorView(), "widget_title").performClick();
        PersonalInfoActivity info = next(main, PersonalInfoActivity.class);
        assertEquals("用户0034", right(info, "first_item_view"));

        // its settings row opens settings, whose account row opens account with the bound mobile
        find(info.getWindow().getDecorView(), "second_item_view").performClick();
        SettingsActivity settings = next(info, SettingsActivity.class);
        find(settings.getWindow().getDecorView(), "person_item2").performClick();
        AccountActivity account = next(settings, AccountActivity.class);
        LoginFlowTest.waitFor(() -> "13800000034".equals(SohuUserManager.getInstance().getCreMobile()));
        assertEquals("13800000034", right(account, "account_cre_mobile"));
        assertEquals(SohuUserManager.getInstance().getShowUid(), right(account, "account_myid"));

        // the mobile row opens the change page: the code goes to the new mobile
        find(account.getWindow().getDecorView(), "account_cre_mobile").performClick();
        LoginMobileReplaceActivity replace = next(account, LoginMobileReplaceActivity.class);
        View root = replace.getWindow().getDecorView();
        ((EditText) find(root, "replace_password_input")).setText("13900000000");
        ((EditText) find(root, "replace_code_input")).setText("13800000056");
        find(root, "subtitle_text").performClick();
        String[] code = new String[1];
        LoginFlowTest.waitFor(() -> {
            try {
                code[0] = LoginFlowTest.sms("13800000056");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return !code[0].isEmpty();
        });
        ((EditText) find(root, "phone_input")).setText(code[0]);

        // a wrong original mobile is refused with the code's message; the right one changes it
        ShadowToast.reset();
        find(root, "login_title_text").performClick();
        LoginFlowTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(replace.getString(com.sohu.ai.R.string.login_change_bind_mobile_not_match),
                ShadowToast.getTextOfLatestToast());
        Thread.sleep(1000); // the button takes one tap a second (ClickProxy, wall clock)
        ((EditText) find(root, "replace_password_input")).setText("13800000034");
        ((EditText) find(root, "phone_input")).setText(code[0]);
        ShadowToast.reset();
        find(root, "login_title_text").performClick();
        LoginFlowTest.waitFor(replace::isFinishing);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), replace.isFinishing());
        assertEquals(replace.getString(com.sohu.ai.R.string.lg_change_mobile_success),
                ShadowToast.getTextOfLatestToast());

        // shown when account is opened again
        LoginFlowTest.waitFor(() -> "13800000056".equals(SohuUserManager.getInstance().getCreMobile()));
        find(settings.getWindow().getDecorView(), "person_item2").performClick();
        AccountActivity again = next(settings, AccountActivity.class);
        assertEquals("13800000056", right(again, "account_cre_mobile"));

        // account deletion is the server's web page, opened from its row
        find(again.getWindow().getDecorView(), "account_cancellation").performClick();
        Bundle web = shadowOf(again).getNextStartedActivity().getExtras();
        assertTrue(web.keySet().stream().anyMatch(k -> String.valueOf(web.get(k)).contains("/cancel/tips.html")));
    }
}
