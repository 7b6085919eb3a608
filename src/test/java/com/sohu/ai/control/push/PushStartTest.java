package com.sohu.ai.control.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sohu.ai.database.room.search.AiSearchDatabase;
import com.sohu.ai.database.room.search.AiSearchQaInfo;
import com.sohu.ai.host.AppStart;
import com.sohu.ai.ui.homepage.MainActivity;
import com.sohu.sohuvideo.sohupush.SocketHelper;
import com.sohu.sohuvideo.sohupush.service.SocketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import server.PushServer;

/**
 * The push as the start sets it going: the gateway host is routed to the stand-in, the app starts
 * and agrees, the socket service the start asks for connects and registers, and an AI search
 * message from the stand-in updates the stored answer (that is what the receiver does with it);
 * when the stand-in drops the connection, the service is started again and registers again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushStartTest {

    /** Room refuses the main thread. */
    private static <T> T onDbThread(Callable<T> work) throws Exception {
        ExecutorService db = Executors.newSingleThreadExecutor();
        try {
            return db.submit(work).get();
        } finally {
            db.shutdown();
        }
    }

    @Test
    public void aMessageFromTheGatewayUpdatesTheStoredAnswer() throws Exception {
        PushServer server = new PushServer(0);
        System.setProperty("oksocket.route.gateway.example", "127.0.0.1:" + server.getPort());
        try {
            MainActivity home = AppStart.startAndAgree().get();
            Application app = RuntimeEnvironment.getApplication();

            // the service the start asked for, run as Android runs it
            Intent start = AppStart.waitFor(() -> {
                Intent i = shadowOf(app).getNextStartedService();
                return i != null && SocketService.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            });
            ServiceController<SocketService> service =
                    Robolectric.buildService(SocketService.class, start).create().startCommand(0, 1);
            AppStart.waitFor(() -> server.received.contains("/register"));
            AppStart.waitFor(() -> SocketHelper.getInstance().isConnected());

            AiSearchQaInfo qa = new AiSearchQaInfo();
            qa.setQuestionId("q1");
            qa.setSessionId("s1");
            qa.setTimestamp(1L);
            onDbThread(() -> {
                AiSearchDatabase.Companion.getDatabase(app).qaDao().insertQaList(Collections.singletonList(qa));
                return null;
            });

            server.send("AISearch_action",
                    "{\"data\":[{\"sessionId\":\"s1\",\"questionId\":\"q1\",\"apiData\":{\"isFinish\":1}}]}");
            String answer = AppStart.waitFor(() -> {
                List<AiSearchQaInfo> rows = onDbThread(
                        () -> AiSearchDatabase.Companion.getDatabase(app).qaDao().getRecentQas("s1", 10));
                String json = rows.get(0).getAnswerJsonStr();
                return json.isEmpty() ? null : json;
            });
            assertTrue(answer, answer.contains("\"isFinish\":1"));
            assertEquals(1, server.accepted);

            // the gateway drops the connection: the service is started again and connects again
            while (shadowOf(app).getNextStartedService() != null) {
                // only a start made after the drop counts
            }
            server.received.clear();
            server.dropConnections();
            Intent restart = AppStart.waitFor(() -> shadowOf(app).getNextStartedService());
            assertEquals(SocketService.class.getName(), restart.getComponent().getClassName());
            service.withIntent(restart).startCommand(0, 2);
            AppStart.waitFor(() -> server.received.contains("/register"));
            assertEquals(2, server.accepted);
        } finally {
            SocketHelper.getInstance().release();
            System.clearProperty("oksocket.route.gateway.example");
            server.close();
        }
    }
}
