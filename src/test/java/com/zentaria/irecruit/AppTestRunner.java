package com.zentaria.irecruit;

import com.zentaria.irecruit.jni.JniManager;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import stubserver.ApiStandIn;

/**
 * Robolectric as the app's host, with the API stand-in running on a free port of this machine.
 * JniManager is left to the JVM's own class loader, so its native methods reach the native stand-in
 * (target/native/libirecruitcommon.so) instead of Robolectric's no-op natives; the stand-in server is shared
 * with the sandbox, so a test can look at what reached it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final ApiStandIn SERVER = startServer();

    private static ApiStandIn startServer() {
        try {
            ApiStandIn server = ApiStandIn.start(0);
            System.setProperty("irecruit.commonUrl", server.url());
            System.setProperty("irecruit.hostOverride", server.url());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("API stand-in did not start", e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(AppTestRunner.class)
                .doNotAcquireClass(JniManager.class)
                .doNotAcquirePackage("stubserver")
                .build();
    }

    /**
     * The app's requests still open when a test ends are cancelled: an answer that came later would reach the next
     * test's app (through the sandbox's classes, as the app's own queue and filter).
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        Object app = RuntimeEnvironment.getApplication();
        if (app != null) try {
            Object queue = app.getClass().getMethod("getRequestQueue").invoke(app);
            Class<?> filter = Class.forName("com.android.volley.RequestQueue$RequestFilter", false, app.getClass().getClassLoader());
            queue.getClass().getMethod("cancelAll", filter).invoke(queue,
                    Proxy.newProxyInstance(filter.getClassLoader(), new Class<?>[]{filter}, (p, m, a) -> "apply".equals(m.getName()) ? Boolean.TRUE : null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
