package com.sohu.ai.ui.fragment;

import static com.sohu.ai.ui.fragment.SearchAIChatTest.END;
import static com.sohu.ai.ui.fragment.SearchAIChatTest.ask;
import static com.sohu.ai.ui.fragment.SearchAIChatTest.texts;
import static com.sohu.ai.ui.fragment.SearchAIChatTest.waitFor;
import static com.sohu.ai.ui.fragment.SearchAIChatTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sohu.ai.host.AppStart;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.ai.ui.login.LoginFlowTest;
import com.sohu.ai.ui.util.DensityUtils;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A logged-out user's chat from the start, against the stand-in server: a tap on the input focuses
 * it and opens the keyboard, two typed questions get both streamed answers, and a long press on a
 * question offers copy, whose tap copies it. (Its own class: the app starts once per test JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAIChatInputTest {

    @Test
    public void loggedOutUserTypesTwoQuestionsAndCopiesOne() throws Exception {
        MainActivity activity = LoginFlowTest.startWithStandIn();
        View root = activity.getWindow().getDecorView();
        View chat = AppStart.find(root, "last_rounds_rcycler");
        assertFalse(SohuUserManager.getInstance().isLogin());
        EditText input = (EditText) AppStart.find(root, "edit_text");
        input.performClick();
        assertTrue(input.hasFocus());
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        ask(root, "why is the sky blue");
        assertTrue(texts(chat).toString(), waitFor(chat, "\u201cwhy is the sky blue\u201d", END));
        ask(root, "how do bees fly");
        // The second answer, whole, below its question (the first has scrolled up).
        assertTrue(texts(chat).toString(), waitUntil(() -> texts(chat).stream()
                .anyMatch(t -> t.contains("\u201chow do bees fly\u201d") && t.contains(END))));
        assertTrue(texts(chat).toString(), texts(chat).contains("how do bees fly"));

        // A long press on the question's bubble (an answer is on screen) offers copy; a tap on it,
        // as the popup lays it out, copies the question.
        ((View) AppStart.findText(chat, "how do bees fly").getParent()).performLongClick();
        AppStart.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View copy = (View) AppStart.findText(popup.getContentView(), "复制").getParent();
        assertEquals(DensityUtils.dpToPx(62f), copy.getWidth());
        int[] at = new int[2];
        copy.getLocationInWindow(at);
        View window = popup.getContentView().getRootView();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + copy.getWidth() / 2f, at[1] + copy.getHeight() / 2f, 0));
        }
        AppStart.idle();
        assertEquals("how do bees fly", activity.getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }
}
