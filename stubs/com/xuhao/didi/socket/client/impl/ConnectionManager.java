// Stand-in for the OkSocket client library (com.xuhao.didi and its obfuscated g.d.a.b packages; not
// served by any registry). Obfuscated names are kept as the app calls them.
// The connection: a java.net.Socket to the server, a reader thread that reads frames (4-byte
// big-endian header = body length, then the body) and a writer thread that writes queued frames.
// Callbacks go to the registered receivers, through the options' thread token when one is set.
package com.xuhao.didi.socket.client.impl;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.c.b;
import com.xuhao.didi.socket.client.sdk.client.e.a;
import com.xuhao.didi.socket.client.sdk.client.e.c;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import g.d.a.b.a.a.a.d_2;

/**
 * Runs each connection as a Session: connect() starts one on its own thread unless the current one
 * is still open, and a failed connect closes that session and reports ACTION_CONNECTION_FAILED
 * without any disconnect callback. Once connected, send() queues frames for the writer only while
 * the session is connected and not closed, so anything sent before or after is dropped. Any read
 * or write error (including a body length that is negative or over the options' maximum), or
 * disconnect(), goes through Session.close. It runs at most once per session under its lock, wakes
 * the writer by queueing the session itself as a stop marker, closes the socket, and only after a
 * successful connect stops the pulse manager and reports the disconnect. Setting new options
 * detaches the old reconnection manager and attaches the new one to this connection.
 */
public class ConnectionManager implements c {
    public static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    public static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    public static final String ACTION_DISCONNECTION = "action_disconnection";
    public static final String ACTION_READ_COMPLETE = "action_read_complete";
    public static final String ACTION_WRITE_COMPLETE = "action_write_complete";

    private static final int HEADER_LENGTH = 4;

    private final ConnectionInfo info;
    private final List<b> receivers = new CopyOnWriteArrayList<>();
    private final d_2 pulseManager = new d_2(this);
    private volatile OkSocketOptions options = new OkSocketOptions.a().a();

    /** The current connection; replaced on every connect. */
    private volatile Session session;

    public ConnectionManager(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public synchronized c a(OkSocketOptions newOptions) {
        a old = options.getReconnectionManager();
        options = newOptions;
        a reconnection = newOptions.getReconnectionManager();
        if (old != null && old != reconnection) {
            old.j();
        }
        if (reconnection != null) {
            reconnection.attach(this);
        }
        return this;
    }

    @Override
    public synchronized void connect() {
        if (session != null && !session.closed) {
            return;
        }
        Session s = new Session();
        session = s;
        Thread t = new Thread(s::open, "OkSocket-connect " + info);
        t.start();
    }

    @Override
    public void disconnect() {
        close(null);
    }

    @Override
    public void disconnect(Exception e) {
        close(e);
    }

    private void close(Exception e) {
        Session s = session;
        if (s != null) {
            s.close(e);
        }
    }

    @Override
    public c send(ISendable sendable) {
        Session s = session;
        if (s != null && s.connected && !s.closed) {
            s.outbox.offer(sendable);
        }
        return this;
    }

    @Override
    public boolean h() {
        Session s = session;
        return s != null && s.connected && !s.closed;
    }

    @Override
    public void e(b receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    @Override
    public void g(b receiver) {
        receivers.remove(receiver);
    }

    @Override
    public d_2 f() {
        return pulseManager;
    }

    @Override
    public OkSocketOptions c() {
        return options;
    }

    @Override
    public ConnectionInfo d() {
        return info;
    }

    private interface Call {
        void on(b receiver);
    }

    private void dispatch(Call call) {
        OkSocketOptions.b token = options.getCallbackThreadModeToken();
        for (final b receiver : receivers) {
            Runnable r = () -> call.on(receiver);
            if (token != null) {
                token.a(new g.d.a.b.a.a.a.f.a.b(r));
            } else {
                r.run();
            }
        }
    }

    /**
     * The host's routing (a setting, like a hosts file): the system property
     * "oksocket.route.<host>" = "<ip>:<port>" sends every connection to that host there (e.g. the
     * push gateway to the stand-in on this machine). Without it the address is used as given.
     */
    static InetSocketAddress route(ConnectionInfo info) {
        String to = System.getProperty("oksocket.route." + info.getIp());
        if (to != null && to.lastIndexOf(':') > 0) {
            int colon = to.lastIndexOf(':');
            return new InetSocketAddress(to.substring(0, colon), Integer.parseInt(to.substring(colon + 1)));
        }
        return new InetSocketAddress(info.getIp(), info.getPort());
    }

    /** One connect attempt and, if it succeeds, the connection until it closes. */
    private final class Session {
        final BlockingQueue<Object> outbox = new LinkedBlockingQueue<>();
        final Socket socket = new Socket();
        volatile boolean connected;
        volatile boolean closed;

        void open() {
            try {
                socket.connect(route(info), options.m() * 1000);
            } catch (IOException | RuntimeException e) {
                synchronized (this) {
                    if (closed) {
                        return;
                    }
                    closed = true;
                }
                closeQuietly();
                dispatch(r -> r.b(info, ACTION_CONNECTION_FAILED, e));
                return;
            }
            synchronized (this) {
                if (closed) {
                    closeQuietly();
                    return;
                }
                connected = true;
            }
            new Thread(this::readLoop, "OkSocket-read " + info).start();
            new Thread(this::writeLoop, "OkSocket-write " + info).start();
            dispatch(r -> r.h(info, ACTION_CONNECTION_SUCCESS));
        }

        void readLoop() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (!closed) {
                    byte[] head = new byte[HEADER_LENGTH];
                    in.readFully(head);
                    int bodyLength = ByteBuffer.wrap(head).order(ByteOrder.BIG_ENDIAN).getInt();
                    if (bodyLength < 0 || bodyLength > options.getMaxReadDataBytes()) {
                        throw new IOException("bad frame body length " + bodyLength);
                    }
                    byte[] body = new byte[bodyLength];
                    in.readFully(body);
                    OriginalData data = new OriginalData();
                    data.setHeadBytes(head);
                    data.setBodyBytes(body);
                    dispatch(r -> r.f(info, ACTION_READ_COMPLETE, data));
                }
            } catch (IOException | RuntimeException e) {
                close(e);
            }
        }

        void writeLoop() {
            try {
                OutputStream out = socket.getOutputStream();
                while (true) {
                    Object item = outbox.take();
                    if (item == this) {
                        return;
                    }
                    ISendable sendable = (ISendable) item;
                    out.write(sendable.parse());
                    out.flush();
                    if (sendable instanceof IPulseSendable) {
                        dispatch(r -> r.a(info, (IPulseSendable) sendable));
                    } else {
                        dispatch(r -> r.g(info, ACTION_WRITE_COMPLETE, sendable));
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (IOException | RuntimeException e) {
                close(e);
            }
        }

        /** Closes once; a connected session then reports the disconnect with e. */
        void close(Exception e) {
            boolean wasConnected;
            synchronized (this) {
                if (closed) {
                    return;
                }
                closed = true;
                wasConnected = connected;
            }
            // The writer stops at this marker.
            outbox.offer(this);
            closeQuietly();
            if (wasConnected) {
                pulseManager.stop();
                dispatch(r -> r.e(info, ACTION_DISCONNECTION, e));
            }
        }

        private void closeQuietly() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
