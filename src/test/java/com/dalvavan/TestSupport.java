package com.dalvavan;

import android.app.Activity;
import android.os.Looper;

import com.lannonor.utils.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the backend stand-in on the app's configured port, the stored login, and waiting
 * for work that ends on the main thread.
 */
public class TestSupport {
    public static final String SUBJECT_TOKEN = "tok-subject-1";
    private static boolean sServerStarted;

    public static synchronized void startServer() throws Exception {
        if (!sServerStarted) {
            String base = RuntimeEnvironment.getApplication().getString(com.lannonor.R.string.config_base_url);
            StubServer.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
            sServerStarted = true;
        }
    }

    /**
     * Forgets the screens earlier tests left open, so the app counts as not started.
     */
    public static void clearAppStack() throws Exception {
        java.lang.reflect.Field stack = com.dalvavan.utils.AppManager.class.getDeclaredField("mActivityStack");
        stack.setAccessible(true);
        ((java.util.List<?>) stack.get(com.dalvavan.utils.AppManager.getAppManager())).clear();
    }

    /**
     * A private field of a stand-in: the state the app's calls leave there.
     */
    public static Object field(Object target, String name) {
        try {
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void login(String token) {
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
    }

    /**
     * Runs the main looper until the condition holds, failing after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Clicks and lets the click settle: Butterknife's debounced clicks re-enable on the main looper.
     */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets requests and timers started by the screen finish for a second.
     */
    public static void settle(Activity activity) {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
