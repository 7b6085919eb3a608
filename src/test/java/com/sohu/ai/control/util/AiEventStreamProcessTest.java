/*
 * Checks how AiEventStreamProcess handles streamed answer events and how SearchAIChatModel merges
 * a new answer into the one already shown. process() builds a process for session s and question
 * q. Its listener appends each error and close callback to calls, and the fake source appends
 * "cancel" when it is cancelled, so each test compares the whole ordered callback log as one
 * string. Tests feed events straight into onEvent and end the stream with onClosed or onFailure,
 * so no request is sent.
 */
package com.sohu.ai.control.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.cronet.model.Request;
import com.sohu.ai.channel.constant.AISearchConstants;
import com.sohu.ai.models.SearchAIAnswerInfo;
import com.sohu.ai.models.SearchAIAnswerText;
import com.sohu.ai.models.SearchAIChatModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.sse.EventSource;

/**
 * The rules the chat's answer stream rests on: packets combined and merged into the shown answer,
 * broken order and acks refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiEventStreamProcessTest {

    /**
     * This is a per-method instance field, so every test starts with an empty log.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * request() returns null because the code under test only needs cancel() to be observable
     * here.
     */
    private final EventSource source = new EventSource() {
        @Override public okhttp3.Request request() { return null; }
        @Override public void cancel() { calls.add("cancel"); }
    };

    private AiEventStreamProcess process() {
        AiEventStreamProcess p = new AiEventStreamProcess(new Request.Builder().url("http://127.0.0.1/ai/search/stream").build(), "s", "q",
                new OkhttpManager(), new Handler(Looper.getMainLooper()), false);
        // onOpen2 records nothing, so calls holds only errors and closes.
        p.setListener(new AiEventStreamProcess.StreamListener() {
            @Override public void onOpen2(String sessionId, String questionId) { }
            @Override public void onError(String sessionId, String questionId, int code,
                                          AiEventStreamProcess.SSEAnswerStatus status) {
                calls.add("error " + code + " " + status);
            }
            @Override public void onClosed2(String sessionId, String questionId, int code,
                                            AiEventStreamProcess.SSEAnswerStatus status) {
                calls.add("closed " + code + " " + status);
            }
        });
        return p;
    }

    private static String packet(int index, String text, int finish) {
        // The item's content is JSON nested inside a JSON string, so its quotes are escaped twice.
        // For example, packet(0, "Hel", 0) gives an item whose content decodes to
        // {"answer":"Hel"}.
        String content = "{\\\"answer\\\":\\\"" + text + "\\\"}";
        // The same finish flag goes on both the packet and its single item, and eventIndex gives
        // each packet its place in the stream.
        return "{\"sessionId\":\"s\",\"questionId\":\"q\",\"messageType\":0,\"eventIndex\":" + index
                + ",\"isFinish\":" + finish + ",\"items\":[{\"showType\":1,\"isFinish\":" + finish
                + ",\"content\":\"" + content + "\"}]}";
    }

    @Test
    public void textPacketsAreJoinedIntoOneItemAndTheFinishedStreamClosesWithCode0() {
        AiEventStreamProcess p = process();
        // The ack carries apiResult with status 200. Without apiResult, the ack is reported as an
        // error (see the third test).
        p.onEvent(source, "q-ack", "message", "{\"messageType\":1,\"apiResult\":{\"status\":200}}");
        p.onEvent(source, "q-0", "message", packet(0, "Hel", 0));
        p.onEvent(source, "q-1", "message", packet(1, "lo", 1));
        // Packets 0 and 1 join into a single text item: "Hel" followed by "lo" reads "Hello".
        assertEquals(1, p.getAnswerInfo().getItems().size());
        assertEquals("Hello", ((SearchAIAnswerText) p.getAnswerInfo().getItems().get(0).getRealContentReadOnly()).getAnswer());
        // The last event id follows the id of the last packet that was accepted.
        assertEquals("q-1", p.getLastEventId());
        // The last packet had isFinish 1, so closing is reported as code 0 with status FINISH.
        p.onClosed(source);
        assertEquals("[closed 0 FINISH]", calls.toString());
    }

    @Test
    public void aNewPacketMergedIntoTheShownAnswerKeepsItsTextAndTheShownState() {
        SearchAIAnswerInfo old = JSON.parseObject(packet(0, "Hel", 0), SearchAIAnswerInfo.class);
        SearchAIAnswerText shown = new SearchAIAnswerText();
        shown.setLastAnswerPreprocessed("Hel");
        // The old item carries the text state already shown, lastAnswerPreprocessed "Hel".
        old.getItems().get(0).setTextInfo(shown);
        SearchAIChatModel chat = new SearchAIChatModel("s", "q", AISearchConstants.SearchAIChatProvider.ANSWER_WHATEVER,
                null, JSON.parseObject(packet(1, "Hello", 1), SearchAIAnswerInfo.class));
        // The merge takes the answer "Hello" from the new packet and keeps "Hel" as
        // lastAnswerPreprocessed from the old item.
        chat.mergeOldAnswerData(old);
        SearchAIAnswerText merged = chat.getAnswerData().getItems().get(0).getTextInfo();
        assertEquals("Hello", merged.getAnswer());
        assertEquals("Hel", merged.getLastAnswerPreprocessed());
    }

    @Test
    public void anAckWithoutResultOrAStreamThatFailsBeforeTheAckIsAnError() {
        // Two separate processes write to the same log. An ack with no apiResult gives code -3,
        // and a failure before any ack gives -1, both while the status is still WAITING_RESPONSE.
        process().onEvent(source, "q-ack", "message", "{\"messageType\":1}");
        process().onFailure(source, new java.io.IOException("reset"), null);
        assertEquals("[error -3 WAITING_RESPONSE, error -1 WAITING_RESPONSE]", calls.toString());
    }

    @Test
    public void blankOrUnparsablePacketsAndPacketsAfterStopAreDropped() {
        AiEventStreamProcess p = process();
        // Blank data and data that is not JSON are dropped without any callback. After stop(), a
        // finished packet and onClosed also produce nothing, leaving the answer info null and the
        // log empty.
        p.onEvent(source, "x", "message", " ");
        p.onEvent(source, "x", "message", "not json");
        p.stop();
        p.onEvent(source, "q-0", "message", packet(0, "Hi", 1));
        p.onClosed(source);
        assertNull(p.getAnswerInfo());
        assertEquals("[]", calls.toString());
    }
}
