// Stand-in for the OkSocket client library (com.xuhao.didi and its obfuscated g.d.a.b packages; not
// served by any registry). Obfuscated names are kept as the app calls them.
// Entry point: a(info) gives the connection for that address (the same one on every call).
package g.d.a.b.a.b;

import com.xuhao.didi.socket.client.impl.ConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.e.c;

import java.util.HashMap;
import java.util.Map;

public class a {
    private static final Map<ConnectionInfo, c> MANAGERS = new HashMap<>();

    public static c a(ConnectionInfo info) {
        synchronized (MANAGERS) {
            c manager = MANAGERS.get(info);
            if (manager == null) {
                manager = new ConnectionManager(info);
                MANAGERS.put(info, manager);
            }
            return manager;
        }
    }
}
