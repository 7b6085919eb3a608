package com.sohu.ai.database.room.search;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The history store the chat and its side list rest on (AiSearchDatabase and its two DAOs, as
 * AiSearchDaoHelper uses them). Room refuses the main thread, so each call runs on a worker.
 */
@RunWith(RobolectricTestRunner.class)
public class AiSearchDatabaseTest {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        worker.shutdownNow();
    }

    private <T> T off(Callable<T> call) throws Exception {
        return worker.submit(call).get();
    }

    private static AiSearchSession session(String id, long time) {
        AiSearchSession s = new AiSearchSession();
        s.setSessionId(id);
        s.setSessionTitle("title " + id);
        s.setDateTitle("2026-12-17");
        s.setTimestamp(time);
        return s;
    }

    private static AiSearchQaInfo qa(String questionId, String sessionId, long time) {
        AiSearchQaInfo q = new AiSearchQaInfo();
        q.setQuestionId(questionId);
        q.setSessionId(sessionId);
        q.setPromptJsonStr("{\"content\":\"q " + questionId + "\"}");
        q.setAnswerJsonStr("{\"questionId\":\"" + questionId + "\"}");
        q.setTimestamp(time);
        return q;
    }

    private static List<String> sessionIds(List<AiSearchSession> sessions) {
        List<String> ids = new ArrayList<>();
        for (AiSearchSession s : sessions) ids.add(s.getSessionId());
        return ids;
    }

    private static List<String> questionIds(List<AiSearchQaInfo> qas) {
        List<String> ids = new ArrayList<>();
        if (qas != null) for (AiSearchQaInfo q : qas) ids.add(q.getQuestionId());
        return ids;
    }

    private void sessionsComeNewestFirstAndReplaceById() throws Exception {
        AiSearchSessionDao dao = AiSearchDatabase.Companion.getDatabase(context).sessionDao();
        off(() -> {
            dao.insertSessions(Arrays.asList(session("old", 1000), session("new", 3000), session("mid", 2000)));
            // Asked again: the same id with a later time moves to the top.
            dao.insertSessions(Arrays.asList(session("old", 4000)));
            return null;
        });
        assertEquals(Arrays.asList("old", "new", "mid"), sessionIds(off(() -> dao.getRecentSessions(100))));
        assertEquals(Arrays.asList("old", "new"), sessionIds(off(() -> dao.getRecentSessions(2))));
        assertEquals(3, (int) off(dao::deleteAllSessions));
        assertEquals(0, off(() -> dao.getRecentSessions(100)).size());
    }

    /** One test for both tables: the database is a process-wide singleton. */
    @Test
    public void historyStore() throws Exception {
        sessionsComeNewestFirstAndReplaceById();
        qasOfASessionAreKeptTrimmedAndCleared();
    }

    private void qasOfASessionAreKeptTrimmedAndCleared() throws Exception {
        AiSearchQaDao dao = AiSearchDatabase.Companion.getDatabase(context).qaDao();
        off(() -> {
            List<AiSearchQaInfo> list = new ArrayList<>();
            for (int i = 0; i < 12; i++) list.add(qa("a" + i, "A", 1000 + i));
            dao.insertQaList(list);
            dao.insertQa(qa("b0", "B", 500));
            return null;
        });
        // Only the newest ten of a session stay (AiSearchDaoHelper.saveQAList).
        assertEquals(2, (int) off(() -> dao.deleteOldQas("A", 10)));
        List<String> restored = questionIds(off(() -> dao.getRecentQas("A", 10)));
        assertEquals(10, restored.size());
        assertEquals("a11", restored.get(0));
        assertEquals("a2", restored.get(9));

        // The answer is blanked but the question stays; an update of an unknown id changes nothing.
        off(() -> dao.clearAnswerJson("a11"));
        assertEquals("", off(() -> dao.getRecentQas("A", 1)).get(0).getAnswerJsonStr());
        assertEquals(0, (int) off(() -> dao.updateQa(qa("nope", "A", 1))));

        // QAs of sessions no longer listed go (checkRemainQA).
        assertEquals(1, (int) off(() -> dao.deleteQasNotInSessions(Arrays.asList("A"))));
        assertEquals(0, questionIds(off(() -> dao.getRecentQas("B", 10))).size());
        assertEquals(1, (int) off(() -> dao.deleteQaByQuestionId("a11")));
    }
}
