/*
 * Checks that AiSearchDaoHelper saves session lists and lists history through the real Room
 * database, on a worker thread. session() builds a session titled with its own id. rows() flattens
 * the listed items into strings, writing "date " plus the date title for any item without a
 * session title. The expected list therefore shows date headers and sessions in the order they are
 * listed.
 */
package com.sohu.ai.database.room.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.sohu.ai.models.AISearchHistorySessionUIItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/** The rules of AiSearchDaoHelper that the side view's session list rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiSearchDaoHelperTest {

    private static AiSearchSession session(String id, String date, long time) {
        AiSearchSession s = new AiSearchSession();
        s.setSessionId(id);
        s.setSessionTitle(id);
        s.setDateTitle(date);
        s.setTimestamp(time);
        return s;
    }

    private static List<String> rows(List<AISearchHistorySessionUIItem> items) {
        List<String> rows = new ArrayList<>();
        for (AISearchHistorySessionUIItem item : items) {
            // An item with no session title is taken to be a date header row.
            rows.add(item.getSessionTitle() != null ? item.getSessionTitle() : "date " + item.getDateTitle());
        }
        return rows;
    }

    /** One test: the database is a process-wide singleton. */
    @Test
    public void aNewListReplacesTheStoredOneAnEmptyOneKeepsItAndRowsComeNewestFirstUnderDates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Room refuses the main thread, so all helper calls run on a single-thread executor and
        // get() waits for them. The first save stores "gone", the second save replaces it with
        // three sessions, and the third, empty save leaves those three in place.
        List<String> listed = Executors.newSingleThreadExecutor().submit(() -> {
            AiSearchDaoHelper.INSTANCE.saveSessionList2(context, Arrays.asList(session("gone", "12-15", 100)));
            AiSearchDaoHelper.INSTANCE.saveSessionList2(context, Arrays.asList(
                    session("monday", "12-15", 1000), session("tuesday a", "12-16", 2000),
                    session("tuesday b", "12-16", 3000)));
            AiSearchDaoHelper.INSTANCE.saveSessionList2(context, Collections.emptyList());
            return rows(AiSearchDaoHelper.INSTANCE.getHistorySessions(context));
        }).get();
        // The newest date, 12-16, comes first, with tuesday b (3000) above tuesday a (2000), then
        // 12-15 with monday. "gone" is absent, which shows the second save replaced the first.
        assertEquals(Arrays.asList("date 12-16", "tuesday b", "tuesday a", "date 12-15", "monday"), listed);
    }
}
