package com.lorvivio.app.electrician;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubs.backend.BackendServer;

/**
 * Robolectric with the backend stand-in: the stand-in runs once per JVM, outside the sandboxes,
 * so a test and the app's https calls see the same server state.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Called for every test class this runner builds, before any test runs.
        BackendServer.ensureStarted();
    }

    /**
     * Stops the sign-in screens' timers, then lets the app's background work finish while this
     * test's application still exists (Journey, as the test's own sandbox loaded it).
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // Journey must come from the test's own sandbox loader. The runner's own Journey class
            // has separate statics that the app never touched.
            Class<?> journey = bootstrappedMethod.getDeclaringClass().getClassLoader()
                    .loadClass(Journey.class.getName());
            // Timers stop before background work is drained, and both happen before
            // super.afterTest tears the application down.
            for (String step : new String[] {"stopSignIns", "finishBackgroundWork"}) {
                Method run = journey.getDeclaredMethod(step);
                run.setAccessible(true);
                run.invoke(null);
            }
        } catch (ReflectiveOperationException e) {
            // A missing or failing step fails the run rather than being skipped.
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Kept out of instrumentation, so the server classes load once outside every sandbox and
        // are shared by all tests.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.backend")
                .build();
    }
}
