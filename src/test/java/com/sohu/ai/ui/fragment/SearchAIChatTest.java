package com.sohu.ai.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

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
import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import server.StandInServer;

/**
 * The home screen's chat from the start: an empty question is refused; two questions typed in the
 * input bar and sent with its send button, each in its own session, get the stand-in server's
 * streamed answers and are kept in Room; the side view then lists both sessions (newest first,
 * under a date header), and tapping the older one restores its Q&A.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAIChatTest {

    private static final String END = "(This answer comes from the stand-in server.)";

    @Test
    public void twoChatsAnsweredListedInTheSideViewAndReopened() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        StandInServer.main(new String[]{String.valueOf(port)});
        DomainReplacer.getInstance().putDomainMap("standin",
                Collections.singletonMap("https://api.tv.video-service.example", "http://127.0.0.1:" + port));

        MainActivity activity = AppStart.startAndAgree().get();
        View root = activity.getWindow().getDecorView();
        // A signed-in user: the side view lists the server's sessions only then.
        SohuUser user = new SohuUser();
        user.setPassport("chat@stand-in");
        user.setUid("1");
        user.setNickname("chat");
        user.setAuth_token("token");
        SohuUserManager.getInstance().setUser(user);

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

    private static void ask(View root, String question) {
        EditText edit = (EditText) AppStart.find(root, "edit_text");
        edit.setText(question);
        AppStart.find(root, "enter_image_view").performClick();
    }

    /** Runs the main looper while the server answers, until the view shows all the texts. */
    private static boolean waitFor(View view, String... wanted) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String all = String.join("\n", texts(view));
            boolean shown = true;
            for (String text : wanted) {
                shown &= all.contains(text);
            }
            if (shown) {
                return true;
            }
        }
        return false;
    }

    private static List<String> texts(View view) {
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
