/*
 * Resolves host names for OkHttp. It first asks DnsCache for records and turns each record's ip
 * into an InetAddress tagged with the requested host name. It falls back to the system resolver
 * when the cache yields no addresses. As an enum, INSTANCE is the single resolver.
 */
package com.sohu.mercure.httpdns.HttpDnsAPI;

import android.util.Log;

import httpdns.client.dns.cache.DnsCache;
import httpdns.client.dns.cache.DnsLogger;
import httpdns.client.dns.cache.DnsRecord;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public enum MercureDns implements Dns {
    INSTANCE;
    private final static String TAG = "MercureDNS";
    private final static Dns SYSTEM = Dns.SYSTEM;

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        DnsLogger.error(TAG, "looking up for :" + hostname);

        List<InetAddress> inetAddressList = null;
        try {
            DnsRecord[] records = DnsCache.getInstance().getRecords(hostname);
            if (records != null && records.length > 0) {
                DnsLogger.error(TAG, "DNSCache get result:" + records.length + ", list:" + Arrays.toString(records));
                inetAddressList = new ArrayList<>();
                for (DnsRecord record : records) {
                    // getByName parses the ip literal, or resolves it if it is a name, and
                    // getByAddress re-labels those bytes with the requested hostname.
                    inetAddressList.add(InetAddress.getByAddress(hostname, InetAddress.getByName(record.ip).getAddress()));
                }
            }
        } catch (Throwable e) {
            // If a record fails partway through, the addresses already added are kept, and the
            // system lookup runs only if none were added.
            Log.e(TAG, "ERROR when getDomainServerIp", e);
        }
        if (inetAddressList == null || inetAddressList.size() == 0) {
            // Dns.SYSTEM throws UnknownHostException for an unresolvable host, and that exception
            // propagates to the caller.
            inetAddressList = SYSTEM.lookup(hostname);
        }

        if (null == inetAddressList || inetAddressList.size() == 0) {
            DnsLogger.error(TAG, "looking up for :" + hostname + ", result= empty");
        } else {
            DnsLogger.error(TAG, "looking up for :" + hostname + ", result=" + inetAddressList.get(0).toString());
        }
        return inetAddressList;
    }
}
