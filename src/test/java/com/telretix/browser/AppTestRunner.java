package com.telretix.browser;

import android.support.v4.content.FileProvider;

import com.telretix.browser.manager.ConfigManager;
import com.telretix.browser.utils.CustomToast;
import com.telretix.browser.utils.RepeatGuard;

import org.greenrobot.eventbus.EventBus;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * Robolectric's runner with the app's backend stand-in (stubs/server) running on a free loopback
 * port; the system properties "browser.server" and "browser.wechat" point config.AppConfig and the
 * WeChat login (wxapi.WXApiHelper) at it before the app starts.
 * The server's classes stay outside Robolectric's sandbox, so a test reads the one server that
 * runs (StubServer.received()). All tests share one sandbox, as a JVM loads the app's native
 * library for one class loader only; a test's own shadows of framework classes still apply. Before
 * each test the singletons that would hold the previous test's app object or screens let go of
 * them (on a device the app object lives as long as its process), and the double-tap guard
 * forgets the previous test's last tap. An uncaught exception on a worker thread is printed: without a default handler the app's
 * CrashHandler would end the test JVM.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        try {
            System.setProperty("browser.server", StubServer.start());
            System.setProperty("browser.wechat", StubServer.start());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** The class loader of the first test serves every test: one sandbox loads the app's native library once. */
    private static InstrumentationConfiguration classLoaderConfig;

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        synchronized (AppTestRunner.class) {
            if (classLoaderConfig == null) {
                classLoaderConfig = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                        .doNotAcquirePackage("server.").build();
            }
            return classLoaderConfig;
        }
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            ReflectionHelpers.setStaticField(CustomToast.class, "instance", null);
            ReflectionHelpers.setStaticField(RepeatGuard.class, "lastTime", 0L);
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            ((List<?>) ReflectionHelpers.getField(ConfigManager.getInstance(), "observers")).clear();
            // The file provider keeps the roots of the first test's data folder.
            ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        }
    }
}
