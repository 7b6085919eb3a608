/*
 * Stand-in for the HTTP-DNS client SDK's logger (not served by any registry); written from
 * MercureDns, its only caller.
 */
package httpdns.client.dns.cache;

import android.util.Log;

public class DnsLogger {

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
