package com.zentaria.irecruit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zentaria.irecruit.app.App;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** What a user does between screens: wait for the app to settle, and follow the screen it opened. */
public final class Users {
    private static int startId;
    /** The services running, one instance a class, as Android keeps them. */
    private static final Map<Class<?>, ServiceController<?>> SERVICES = new LinkedHashMap<>();
    /** The screens created and not yet destroyed, with the last lifecycle step each took. */
    private static final Map<Activity, String> SCREENS = new LinkedHashMap<>();

    private Users() {
    }

    /**
     * Runs the main looper, with the stand-in server's replies arriving and the services the app started running
     * (as Android runs them), for up to the given real time.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            closeFinished();
            runStartedServices();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Opens a screen as Android does, and makes it the task's top and root activity (what ActivityManager reports). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        front(new ComponentName(RuntimeEnvironment.getApplication(), type));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void front(ComponentName screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = screen;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Destroys the screens the app finished, as Android does; one in front leaves it to the screen it started. */
    private static void closeFinished() {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        new LinkedHashMap<>(SCREENS).forEach((screen, step) -> {
            if (!screen.isFinishing()) return;
            Intent next = shadowOf(screen).peekNextStartedActivity();
            if (next != null && next.getComponent() != null && !manager.getRunningTasks(1).isEmpty()
                    && screen.getComponentName().equals(manager.getRunningTasks(1).get(0).topActivity)) {
                front(next.getComponent());
            }
            close(screen, step);
        });
    }

    /** Starts the activity that the given one asked for last, as Android would; null if it asked for none. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the services the app started or stopped as Android does: the first start of a class creates its one
     * instance, every start reaches it as onStartCommand, a stop destroys it.
     */
    private static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<?> running = intent.getComponent() == null ? null : SERVICES.remove(serviceClass(intent));
            if (running != null) {
                running.destroy();
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Intent start = intent;
            if (start.getComponent() != null) {
                SERVICES.computeIfAbsent(serviceClass(start), type -> Robolectric.buildService(type.asSubclass(Service.class), start).create())
                        .withIntent(start).startCommand(0, ++startId);
            }
        }
    }

    private static Class<?> serviceClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pauses, stops and destroys a screen, from the lifecycle step it took last, and takes its window away. */
    private static void close(Activity screen, String step) {
        android.app.Instrumentation host = InstrumentationRegistry.getInstrumentation();
        if ("resumed".equals(step)) {
            host.callActivityOnPause(screen);
        }
        if (!"created".equals(step)) {
            host.callActivityOnStop(screen);
        }
        host.callActivityOnDestroy(screen);
        if (screen.getWindow().getDecorView().isAttachedToWindow()) { // its window goes, as Android removes it
            screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
        }
    }

    /** Follows the screens of the app (HostApp registers it), so that the test's end can close them. */
    static Application.ActivityLifecycleCallbacks screens() {
        return new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) { SCREENS.put(a, "created"); }
            public void onActivityStarted(Activity a) { SCREENS.put(a, "started"); }
            public void onActivityResumed(Activity a) { SCREENS.put(a, "resumed"); }
            public void onActivityPaused(Activity a) { SCREENS.put(a, "started"); }
            public void onActivityStopped(Activity a) { SCREENS.put(a, "created"); }
            public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            public void onActivityDestroyed(Activity a) { SCREENS.remove(a); }
        };
    }

    /**
     * ButterKnife takes one click until the main looper runs its re-enable task; a test that ends before that (its
     * looper is reset) would leave the next test's first click ignored.
     */
    private static void clicksAgain() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A test's end (AppTestRunner), as when the app's task and process end: its requests still open are cancelled, so
     * that a late answer does not reach the next test's app (nor a screen closed here); its running services are
     * destroyed and its screens paused, stopped and destroyed, last first, so that what they registered does not live
     * on; ButterKnife takes clicks again.
     */
    public static void endTest() {
        ArrayList<Map.Entry<Activity, String>> open = new ArrayList<>(new LinkedHashMap<>(SCREENS).entrySet());
        ArrayList<ServiceController<?>> running = new ArrayList<>(SERVICES.values());
        SCREENS.clear(); // whatever a screen's end throws, the next test starts with none of this one's
        SERVICES.clear();
        if (RuntimeEnvironment.getApplication() instanceof App) {
            ((App) RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
        }
        for (ServiceController<?> service : running) {
            service.destroy();
            if (EventBus.getDefault().isRegistered(service.get())) {
                EventBus.getDefault().unregister(service.get()); // as the process's end takes it off the bus
            }
        }
        Collections.reverse(open);
        open.forEach(screen -> close(screen.getKey(), screen.getValue()));
        clicksAgain();
    }
}
