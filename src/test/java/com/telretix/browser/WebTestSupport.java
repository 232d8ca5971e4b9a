package com.telretix.browser;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The requests the stub server was sent and the services the app started, for the web tests.
 */
public final class WebTestSupport {

    private WebTestSupport() {
    }

    /** The next start of the service the app asked for, past others, waiting for it if need be. */
    public static Intent startedService(Class<?> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        AppLauncher.waitUntil(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (next.getComponent().getClassName().equals(service.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The first request, as "METHOD /path {query} body", that starts with the prefix and holds the part. */
    public static String find(String prefix, String part) {
        for (StubServer.Received request : StubServer.received()) {
            String line = request.toString();
            if (line.startsWith(prefix) && line.contains(part)) {
                return line;
            }
        }
        return null;
    }
}
