/*
 * Resolves each host name in the list in order on the calling thread and logs how many
 * milliseconds each lookup took. A host that fails to resolve has its exception logged, and the
 * loop moves on to the next one.
 */
package com.telretix.browser.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

final class ResolveTask implements Runnable {
    final List hosts;

    ResolveTask(List list) {
        hosts = list;
    }

    @Override
    public void run() {
        for (int i = 0; i < hosts.size(); i++) {
            long startTime = System.currentTimeMillis();
            try {
                // Elements are cast to String, so a non-string element throws ClassCastException,
                // which this loop does not catch.
                InetAddress.getByName((String) hosts.get(i));
                long endTime = System.currentTimeMillis();
                LogUtils.logInfo("DnsUtils",
                        (new StringBuilder("inetAddress.getByName(")).append((String) hosts.get(i))
                                .append("): ").append(String.valueOf(endTime - startTime)).toString());
            } catch (UnknownHostException e) {
                LogUtils.logException(e);
            }
        }
    }
}
