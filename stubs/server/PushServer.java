package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the push gateway, which can't be reached from here. A TCP server on this machine
 * (127.0.0.1) speaking the app's push frames: a 4-byte big-endian length of what follows, then
 * msgType (1 byte), codecType (1 byte, 1 = protobuf payload, 0 = 8-byte timestamp), the service
 * name length (4 bytes) and name, then the body. It answers "/register" with a receipt (payload
 * field 2 = 2 for a receipt, field 1 = code 200) and "/hb/ping" with "/hb/pong", and sends a
 * message it is given under "/downstream" (payload field 20 = service, field 19 = content).
 * The app is pointed at it through the SocketInfo it starts the push with (ip and port).
 * StandInServer starts one on its port + 1. Alone: java -cp target/classes server.PushServer [port],
 * then type "service content" lines to send, or "drop" to drop the connections.
 */
public class PushServer {

    private final ServerSocket serverSocket;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    /** Service names of the frames received, in order ("/register", "/hb/ping", ...). */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /** Number of connections accepted so far. */
    public volatile int accepted;

    public PushServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "push-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                clients.add(s);
                accepted++;
                Thread t = new Thread(() -> serve(s), "push-stand-in-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int length = in.readInt();
                byte[] body = new byte[length];
                in.readFully(body);
                ByteBuffer b = ByteBuffer.wrap(body);
                b.get(); // msgType
                b.get(); // codecType
                byte[] name = new byte[b.getInt()];
                b.get(name);
                String service = new String(name, StandardCharsets.UTF_8);
                if (service.equals("/register")) {
                    write(s, frame(1, "/register", payload(200, 2, null, null)));
                } else if (service.equals("/hb/ping")) {
                    write(s, frame(0, "/hb/pong", ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array()));
                }
                received.add(service);
            }
        } catch (IOException e) {
            clients.remove(s);
        }
    }

    /** Sends a downstream message of the given service to every connected client. */
    public void send(String service, String content) throws IOException {
        byte[] f = frame(1, "/downstream", payload(200, 0, service, content));
        for (Socket s : clients) {
            write(s, f);
        }
    }

    /** Sends raw bytes as they are (e.g. a malformed frame). */
    public void sendRaw(byte[] bytes) throws IOException {
        for (Socket s : clients) {
            write(s, bytes);
        }
    }

    /** Drops every connection, as the gateway does when it goes away. */
    public void dropConnections() {
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
    }

    public void close() throws IOException {
        dropConnections();
        serverSocket.close();
    }

    private static synchronized void write(Socket s, byte[] bytes) throws IOException {
        OutputStream out = s.getOutputStream();
        out.write(bytes);
        out.flush();
    }

    /** One frame: length, msgType 0, codecType, name length, name, body. */
    public static byte[] frame(int codecType, String service, byte[] body) {
        byte[] name = service.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(4 + 6 + name.length + body.length);
        b.putInt(6 + name.length + body.length);
        b.put((byte) 0).put((byte) codecType).putInt(name.length).put(name).put(body);
        return b.array();
    }

    /** The protobuf payload: 1 code, 2 message type, 19 content bytes, 20 service. */
    private static byte[] payload(int code, int type, String service, String content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        varintField(out, 1, code);
        if (type != 0) {
            varintField(out, 2, type);
        }
        if (content != null) {
            bytesField(out, 19, content.getBytes(StandardCharsets.UTF_8));
        }
        if (service != null) {
            bytesField(out, 20, service.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static void varintField(ByteArrayOutputStream out, int field, long value) {
        varint(out, field << 3);
        varint(out, value);
    }

    private static void bytesField(ByteArrayOutputStream out, int field, byte[] value) {
        varint(out, (field << 3) | 2);
        varint(out, value.length);
        out.write(value, 0, value.length);
    }

    private static void varint(ByteArrayOutputStream out, long v) {
        while ((v & ~0x7FL) != 0) {
            out.write((int) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }

    public static void main(String[] args) throws IOException {
        PushServer server = new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : 9090);
        System.out.println("push stand-in on 127.0.0.1:" + server.getPort());
        java.io.BufferedReader console = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null) {
            int space = line.indexOf(' ');
            if (space > 0) {
                server.send(line.substring(0, space), line.substring(space + 1));
            } else if (line.equals("drop")) {
                server.dropConnections();
            }
        }
    }
}
