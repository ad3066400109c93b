package com.zentaria.irecruit;

import com.zentaria.irecruit.jni.JniManager;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Method;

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
            System.setProperty("http.proxyHost", "127.0.0.1"); // the stand-in's own host names (ApiStandIn.CHAT_FILES); local addresses direct
            System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(server.url()).getPort()));
            System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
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
     * A test's end (Users.endTest, in the sandbox): the screens it opened and the services it started are destroyed,
     * and the app's requests still open are cancelled, so that nothing of it reaches the next test's app.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Class.forName(Users.class.getName(), true, bootstrappedMethod.getDeclaringClass().getClassLoader()).getMethod("endTest").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
