package com.telretix.browser.download_refactor.whitelist;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * Hosts the user has allowed to download from off Wi-Fi in only-Wi-Fi mode, for the life of the
 * process.
 */
public class HostWhitelist {
    private static HostWhitelist instance;
    private final Set<String> hosts = new HashSet<String>();

    public static synchronized HostWhitelist getInstance() {
        if (instance == null) {
            instance = new HostWhitelist();
        }
        return instance;
    }

    public synchronized boolean contains(String url) {
        return hosts.contains(hostOf(url));
    }

    public synchronized void add(String url) {
        hosts.add(hostOf(url));
    }

    private static String hostOf(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? String.valueOf(url) : host;
    }
}
