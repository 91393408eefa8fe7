/*
 * Configures Robolectric for the app's tests. One H2Server, started lazily and shared across all
 * test classes, is visible both to the app and to the test code.
 */
package com.dalverex.h2;

import com.h2.server.H2Server;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Runs the app under Robolectric against the server stand-in, which is started once on this
 * machine before the app first reads its address. The stand-in is shared with the tests (its
 * classes are kept out of the sandbox), so a test can read what the app sent. The app is created
 * when a test first asks for it (robolectric.lazyApplication, set by the build), on a phone
 * without Play services.
 */
public class H2TestRunner extends RobolectricTestRunner {

    /**
     * Static and loaded outside the sandbox, so every test class and the app see the same
     * instance.
     */
    private static H2Server server;

    public H2TestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    public static synchronized H2Server server() {
        if (server == null) {
            try {
                // Port 0 lets the system choose a free port, and getUrl then carries the chosen
                // one.
                server = new H2Server().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Published as a system property, which the app reads for its address, only after the
            // server is running.
            System.setProperty("h2.server.url", server.getUrl());
        }
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without these exclusions each sandbox would load its own copies, giving a second static
        // server and Gson classes that differ from the ones the tests hold.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.h2.server")
                .doNotAcquirePackage("com.google.gson")
                .doNotAcquireClass(H2TestRunner.class)
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return PhoneWithoutPlayServices.class;
    }

    /** Before the app starts: its ad-id service (the Facebook SDK binds it) can't be bound. */
    public static class PhoneWithoutPlayServices extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            // Runs before super.beforeTest, which is where Robolectric sets up the application.
            AppTestSupport.phoneWithoutPlayServices();
            super.beforeTest(method);
        }
    }
}
