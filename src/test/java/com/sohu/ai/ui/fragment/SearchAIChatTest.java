package com.sohu.ai.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.ai.R;
import com.sohu.ai.control.http.DomainReplacer;
import com.sohu.ai.database.room.search.AiSearchDaoHelper;
import com.sohu.ai.database.room.search.AiSearchDatabase;
import com.sohu.ai.database.room.search.AiSearchQaDao;
import com.sohu.ai.database.room.search.AiSearchQaInfo;
import com.sohu.ai.ui.mvvm.viewModel.SearchAIChatViewModel;
import androidx.lifecycle.ViewModelProvider;
import com.sohu.ai.models.AISearchHistorySessionUIItem;
import com.sohu.ai.host.AppStart;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.ai.ui.login.LoginFlowTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The home screen's chat and its history from the start, against the stand-in server, for a user
 * logged in through the side view: an empty question is refused; two questions, each in its own
 * session, are answered and kept in Room; the side view lists both sessions (newest first, under
 * a date header), tapping the older one restores its Q&A, and a session's popup deletes it from
 * the stand-in's list. (A logged-out user's chat: SearchAIChatInputTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAIChatTest {

    static final String END = "(This answer comes from the stand-in server.)";

    @Test
    public void twoChatsAnsweredListedInTheSideViewReopenedAndDeleted() throws Exception {
        MainActivity activity = LoginFlowTest.startWithStandIn();
        View root = activity.getWindow().getDecorView();
        // A logged-in user (the side view's user row): the side view lists the server's sessions only then.
        LoginFlowTest.logIn(LoginFlowTest.openLogin(activity), "13800000022", false);

        View chat = AppStart.find(root, "last_rounds_rcycler");
        // An empty question is not sent (the input's IME action): the input stays open, the list empty.
        EditText input = (EditText) AppStart.find(root, "edit_text");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppStart.idle();
        assertTrue(input.isEnabled() && texts(chat).isEmpty());
        ask(root, "why is the sky blue");
        assertTrue(texts(chat).toString(), waitFor(chat, "\u201cwhy is the sky blue\u201d", END));
        assertTrue(texts(chat).contains("why is the sky blue"));
        // Once the whole answer has been shown, the Q&A is kept in Room.
        assertTrue(savedInRoom(activity, "why is the sky blue"));

        // A new session from the side view, then the second question.
        DrawerLayout drawer = (DrawerLayout) AppStart.find(root, "drawer_layout");
        drawer.openDrawer(GravityCompat.START, false);
        AppStart.idle();
        AppStart.find(root, "share_title").performClick();
        drawer.closeDrawer(GravityCompat.START, false); // the end of the close animation
        AppStart.idle();
        assertTrue(texts(chat).toString(), !texts(chat).contains("why is the sky blue"));
        ask(root, "how do bees fly");
        assertTrue(texts(chat).toString(), waitFor(chat, "\u201chow do bees fly\u201d", END));
        assertTrue(savedInRoom(activity, "how do bees fly"));

        // The side view lists both sessions, newest first under a date header.
        drawer.openDrawer(GravityCompat.START, false);
        AppStart.idle();
        RecyclerView sessions = (RecyclerView) AppStart.find(AppStart.find(root, "side_view"), "last_rounds_rcycler");
        waitFor(sessions, "how do bees fly", "why is the sky blue");
        List<String> listed = texts(sessions);
        int bees = listed.indexOf("how do bees fly");
        int sky = listed.indexOf("why is the sky blue");
        assertTrue(listed.toString(), bees > 0 && sky > bees);
        // The list is kept in Room as well (read off the main thread, as Room requires).
        List<AISearchHistorySessionUIItem> stored = Executors.newSingleThreadExecutor()
                .submit(() -> AiSearchDaoHelper.INSTANCE.getHistorySessions(RuntimeEnvironment.getApplication())).get();
        assertTrue("how do bees fly".equals(stored.get(1).getSessionTitle())
                && "why is the sky blue".equals(stored.get(2).getSessionTitle()));

        // Tapping the older session restores its question and answer.
        View row = sessions.findContainingItemView(AppStart.findText(sessions, "why is the sky blue"));
        row.performClick();
        assertTrue(texts(chat).toString(), waitFor(chat, "\u201cwhy is the sky blue\u201d", END));
        assertTrue(!texts(chat).contains("how do bees fly"));

        // The other session's popup deletes it: the side view lists again what the stand-in now has.
        drawer.openDrawer(GravityCompat.START, false);
        AppStart.idle();
        sessions.findContainingItemView(AppStart.findText(sessions, "how do bees fly")).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("删除", AppStart.texts(popup.getContentView()).get(0));
        AppStart.find(popup.getContentView(), "layout_delete_session").performClick();
        // While it deletes, the loading dialog offers 取消.
        ImageView cancel = ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn);
        assertTrue(cancel.isShown() && cancel.getDrawable().getIntrinsicWidth() > 0);
        assertEquals("取消", cancel.getContentDescription());
        assertTrue(texts(sessions).toString(), waitUntil(() -> AppStart.findText(sessions, "how do bees fly") == null));
        assertNotNull(AppStart.findText(sessions, "why is the sky blue"));
        DomainReplacer.getInstance().removeDomainMap("standin");
    }

    /** Waits until the current session's newest stored Q&A (Room, read off the main thread) has the question. */
    private static boolean savedInRoom(MainActivity activity, String question) throws Exception {
        SearchAIChatViewModel model = new ViewModelProvider(activity.getSupportFragmentManager()
                .findFragmentByTag(SearchAIChatFragment.class.getName())).get(SearchAIChatViewModel.class);
        AiSearchQaDao dao = AiSearchDatabase.Companion.getDatabase(activity).qaDao();
        for (int i = 0; i < 300; i++) {
            List<AiSearchQaInfo> qas = Executors.newSingleThreadExecutor()
                    .submit(() -> dao.getRecentQas(model.getSessionId(), 1)).get();
            if (qas != null && !qas.isEmpty() && qas.get(0).getPromptJsonStr().contains(question)
                    && qas.get(0).getAnswerJsonStr().contains(END.substring(1, 20))) {
                return true;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    /** Taps the input, types the question as the keyboard does and taps send once it shows (not stop). */
    static void ask(View root, String question) throws InterruptedException {
        EditText edit = (EditText) AppStart.find(root, "edit_text");
        edit.performClick();
        edit.onCreateInputConnection(new EditorInfo()).commitText(question, 1);
        ImageView send = (ImageView) AppStart.find(root, "enter_image_view");
        Drawable.ConstantState sendImage = root.getContext().getDrawable(R.drawable.ai_send_click_btn_bg).getConstantState();
        assertTrue(waitUntil(() -> sendImage.equals(send.getDrawable().getConstantState())));
        send.performClick();
    }

    /** Runs the main looper while the server answers, until the view shows all the texts. */
    static boolean waitFor(View view, String... wanted) throws InterruptedException {
        return waitUntil(() -> {
            String all = String.join("\n", texts(view));
            boolean shown = true;
            for (String text : wanted) {
                shown &= all.contains(text);
            }
            return shown;
        });
    }

    /** Runs the main looper (and its clock) until done. */
    static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

}
