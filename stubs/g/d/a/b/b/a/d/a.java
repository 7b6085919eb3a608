// Stand-in for the OkSocket client library (com.xuhao.didi and its obfuscated g.d.a.b packages; not
// served by any registry). Obfuscated names are kept as the app calls them.
// Thread helper.
package g.d.a.b.b.a.d;

public class a {
    /** Sleeps for the given ms. */
    public static void a(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }
}
