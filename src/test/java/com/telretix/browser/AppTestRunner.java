package com.telretix.browser;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Robolectric's runner with the app's backend stand-in (stubs/server) running on a free loopback
 * port; the system property "browser.server" points config.AppConfig at it before the app starts.
 * An uncaught exception on a worker thread is printed: without a default handler the app's
 * CrashHandler would end the test JVM.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        try {
            System.setProperty("browser.server", StubServer.start());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
