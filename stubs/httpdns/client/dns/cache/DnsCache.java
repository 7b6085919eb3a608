/*
 * Stand-in for the HTTP-DNS client SDK's address cache (not served by any registry); written
 * from MercureDns, its only caller. Nothing fills it here, so lookups fall back to system DNS.
 */
package httpdns.client.dns.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Addresses resolved per host; expired records are not returned.
 */
public class DnsCache {

    private static final DnsCache INSTANCE = new DnsCache();

    private final Map<String, DnsRecord[]> records = new ConcurrentHashMap<>();

    public static DnsCache getInstance() {
        return INSTANCE;
    }

    public void putRecords(String host, DnsRecord[] hostRecords) {
        if (host != null && hostRecords != null) {
            records.put(host, hostRecords);
        }
    }

    /**
     * The host's records still valid, or null when there are none.
     */
    public DnsRecord[] getRecords(String host) {
        DnsRecord[] all = host == null ? null : records.get(host);
        if (all == null) {
            return null;
        }
        List<DnsRecord> valid = new ArrayList<>();
        for (DnsRecord record : all) {
            if (record != null && !record.isExpired()) {
                valid.add(record);
            }
        }
        return valid.isEmpty() ? null : valid.toArray(new DnsRecord[0]);
    }
}
