/*
 * Stand-in for the HTTP-DNS client SDK's cache record (not served by any registry); written
 * from MercureDns, its only caller.
 */
package httpdns.client.dns.cache;

/**
 * One resolved address of a host, valid until its expiry time.
 */
public class DnsRecord {

    public final String host;
    public final String ip;
    public final long expireAt;

    public DnsRecord(String host, String ip, long ttlSeconds) {
        this.host = host;
        this.ip = ip;
        this.expireAt = System.currentTimeMillis() + ttlSeconds * 1000L;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expireAt;
    }

    @Override
    public String toString() {
        return host + "=" + ip;
    }
}
