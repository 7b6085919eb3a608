// Stand-in for the OkSocket client library (com.xuhao.didi and its obfuscated g.d.a.b packages; not
// served by any registry). Obfuscated names are kept as the app calls them.
// A connection callback ready to run, handed to OkSocketOptions.b.
package g.d.a.b.a.a.a.f.a;

public class b implements Runnable {
    private final Runnable action;

    public b(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }
}
