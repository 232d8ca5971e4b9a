/*
 * Starts a background lookup of each given host name, timing and logging each lookup.
 */
package com.telretix.browser.utils;

import com.telretix.browser.manager.ThreadManager;

import java.util.List;

public class DnsUtils {

    public static void resolveHosts(final List<String> hosts) {
        ThreadManager.runInBackground(new ResolveTask(hosts));
    }

}
