/*
 * Robolectric tests of the push client, with a local PushServer as the gateway. SocketService is
 * started with a SocketInfo that points at that server, and the tests read the broadcasts and
 * service starts that the shadow application records. setUp takes the app's receiver off and opens
 * the server. tearDown releases the SocketHelper singleton, destroys the service and closes the
 * server, so no connection carries into the next test. The last two tests call ProtocolHelper
 * directly: an encoded frame is split into its 4-byte header and its body, then parsed back, and
 * each kind of bad frame must give one exact exception class.
 */
package com.sohu.sohuvideo.sohupush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sohu.sohuvideo.sohupush.bean.MsgResponseModel;
import com.sohu.sohuvideo.sohupush.exception.ParseException;
import com.sohu.sohuvideo.sohupush.exception.SocketException;
import com.sohu.sohuvideo.sohupush.protocol.ProtocolHelper;
import com.sohu.sohuvideo.sohupush.protocol.proto.PulseBean;
import com.sohu.sohuvideo.sohupush.service.SocketService;

import com.sohu.ai.host.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.Collections;

import org.robolectric.annotation.Config;
import server.PushServer;

/** The push connection against the stand-in gateway, and the frame rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTest {

    /**
     * This name is both unregistered in setUp and set as receiverClassName, so the tests can still
     * check that a broadcast is addressed to it by component while nothing receives it.
     */
    private static final String RECEIVER = "com.sohu.ai.control.push.SocketPushMessageReceiver";

    private Application app;
    private PushServer server;
    private ServiceController<SocketService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The push layer alone: the app's receiver (declared in the manifest) needs the app's
        // start (see com.sohu.ai.control.push.PushStartTest), so it is taken off here.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // The match is by class name because the receiver instance is only reachable through
            // the shadow's list of registered receivers.
            if (w.broadcastReceiver.getClass().getName().equals(RECEIVER)) {
                app.unregisterReceiver(w.broadcastReceiver);
            }
        }
        // Port 0 is passed, and the port actually bound is read back with getPort wherever a
        // SocketInfo or the port table needs it.
        server = new PushServer(0);
    }

    @After
    public void tearDown() throws Exception {
        // SocketHelper is a process-wide singleton, so it must be released here or its connection
        // would be seen by the next test.
        SocketHelper.getInstance().release();
        if (service != null) {
            service.destroy();
        }
        server.close();
    }

    private SocketInfo info() {
        SocketInfo info = new SocketInfo();
        info.ip = "127.0.0.1";
        info.port = server.getPort();
        info.app = "app";
        info.platform = "6";
        info.token = "token";
        info.uid = "uid";
        info.version = "1.0";
        info.vendor = "vendor";
        info.passport = ""; // a guest, as SohuUserManager gives it
        info.receiverClassName = RECEIVER;
        return info;
    }

    private void startService(Intent intent) {
        service = Robolectric.buildService(SocketService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Each poll scans every broadcast recorded so far and returns the first with the action, or
     * null while none has it. An earlier broadcast with the same action therefore also satisfies a
     * later call.
     */
    private Intent broadcast(String action) throws Exception {
        return AppStart.waitFor(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(i.getAction())) {
                    return i;
                }
            }
            return null;
        });
    }

    @Test
    public void messageFromTheGatewayIsBroadcastToTheReceiver() throws Exception {
        startService(new Intent().putExtra("socket_info", info()));
        // register receipt (payload type 2, code 200) is taken
        assertEquals(RECEIVER, broadcast("com.sohu.sohuvideo.sohupush.register.success").getComponent().getClassName());

        server.send("AISearch_action", "{\"title\":\"done\"}");
        Intent got = broadcast("com.sohu.sohuvideo.sohupush.ai.search.notify.received");
        MsgResponseModel model = (MsgResponseModel) got.getSerializableExtra("message");
        assertEquals("/downstream", model.serviceName);
        assertEquals("AISearch_action", model.payload.service);
        assertEquals("{\"title\":\"done\"}", model.payload.content);
        assertEquals(RECEIVER, got.getComponent().getClassName());

        // a malformed frame is reported, and the connection goes on
        server.sendRaw(new byte[]{0, 0, 0, 3, 0, 1, 0});
        broadcast("com.sohu.sohuvideo.sohupush.exception");
        assertTrue(SocketHelper.getInstance().isConnected());
    }

    @Test
    public void droppedConnectionIsMadeAgain() throws Exception {
        // ports is a static array shared by every test; the clone is copied back in finally so a
        // failure here cannot leave it pointing at this test's server.
        int[] saved = SocketServiceManager.ports.clone();
        // every gateway port points at the stand-in
        Arrays.fill(SocketServiceManager.ports, server.getPort());
        try {
            SocketServiceManager.getInstance().init2(app, info(), 10);
            // init2 only records a start request; Robolectric does not run it, so the recorded
            // intent is built into the service here.
            startService(shadowOf(app).getNextStartedService());
            AppStart.waitFor(() -> server.received.contains("/register"));

            // Each call pops one recorded start, so the loop empties the queue and the next start
            // seen must come after the drop.
            while (shadowOf(app).getNextStartedService() != null) {
                // only a start made after the drop counts
            }
            server.dropConnections();
            Intent restart = AppStart.waitFor(() -> shadowOf(app).getNextStartedService());
            assertEquals(SocketService.class.getName(), restart.getComponent().getClassName());
            // The restart intent is delivered to the same service instance with a new startId, as
            // a second onStartCommand.
            service.withIntent(restart).startCommand(0, 2);
            // the new connection registers again once its connect callback has run
            AppStart.waitFor(() -> server.accepted >= 2 && Collections.frequency(server.received, "/register") >= 2);
        } finally {
            System.arraycopy(saved, 0, SocketServiceManager.ports, 0, saved.length);
        }
    }

    @Test
    public void framesDecodeAsTheyWereEncoded() throws Exception {
        byte[] frame = ProtocolHelper.encodePacket((byte) 0, (byte) 1, "/downstream", new byte[0]);
        MsgResponseModel m = ProtocolHelper.parseMessage(Arrays.copyOf(frame, 4), Arrays.copyOfRange(frame, 4, frame.length));
        assertEquals(frame.length - 4, m.packageLength);
        assertEquals(1, m.codecType);
        assertEquals("/downstream", m.serviceName);
        assertNotNull(m.payload);

        // the pulse: a timestamp frame whose low 42 bits are the time of sending
        long before = System.currentTimeMillis();
        byte[] ping = new PulseBean().parse();
        MsgResponseModel p = ProtocolHelper.parseMessage(Arrays.copyOf(ping, 4), Arrays.copyOfRange(ping, 4, ping.length));
        assertEquals("/hb/ping", p.serviceName);
        assertEquals(0, p.codecType);
        // The mask keeps the low 42 bits; 2^42 ms is about 139 years, so current epoch
        // milliseconds fit with no loss.
        long time = p.timestamp & ((1L << 42) - 1);
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    @Test
    public void malformedFramesAreRejected() {
        byte[] frame = ProtocolHelper.encodePacket((byte) 0, (byte) 1, "/push", new byte[]{1, 2});
        byte[] body = Arrays.copyOfRange(frame, 4, frame.length);
        // body shorter than the header says
        assertThrows(ParseException.class, Arrays.copyOf(frame, 4), Arrays.copyOf(body, body.length - 1));
        // header not 4 bytes
        assertThrows(SocketException.class, new byte[]{0, 9}, body);
        // payload that is no protobuf
        assertThrows(ParseException.class, Arrays.copyOf(frame, 4), body);
    }

    /**
     * Only Exception is caught. The AssertionError from fail is an Error, so it escapes and fails
     * the test. Classes are compared exactly, so a subclass of the expected type also fails.
     */
    private static void assertThrows(Class<? extends Exception> type, byte[] head, byte[] body) {
        try {
            ProtocolHelper.parseMessage(head, body);
            fail("no " + type.getSimpleName());
        } catch (Exception e) {
            assertEquals(type, e.getClass());
        }
    }
}
