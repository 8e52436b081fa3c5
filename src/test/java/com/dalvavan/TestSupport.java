/*
 * Static helpers shared by the Robolectric tests. startServer launches StubServer once per JVM on
 * the port taken from the app's base URL, and login writes the token preference the app reads as
 * its session. waitFor is the core loop: it drains the main looper and sleeps in 10 ms steps until
 * a condition holds, and settle, hxLogin and assertSubjectOnline build on it to wait for network
 * and SDK callbacks that finish on the main thread. clearAppStack and field read private fields by
 * name through reflection, so they depend on those names staying as they are.
 */
package com.dalvavan;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.dalvavan.mvp.ui.activity.agora.CallingActivity;
import com.dalvavan.mvp.ui.activity.webview.CustomerWebView;
import com.dalvavan.utils.HuanXinUtils;
import com.hyphenate.chat.EMClient;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import io.agora.rtm.PublishOptions;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmConfig;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the backend stand-in on the app's configured port, the stored login, and waiting
 * for work that ends on the main thread.
 */
public class TestSupport {
    /**
     * Tests compare this token as a literal too, such as the tok-subject-1 in WebTest's JSON, so
     * changing it means changing those strings.
     */
    public static final String SUBJECT_TOKEN = "tok-subject-1";
    /**
     * Static and guarded by the lock of the synchronized startServer, so the server is started
     * once per JVM however many tests call it.
     */
    private static boolean sServerStarted;

    public static synchronized void startServer() throws Exception {
        if (!sServerStarted) {
            String base = RuntimeEnvironment.getApplication().getString(com.lannonor.R.string.config_base_url);
            StubServer.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
            // Set only after start returns, so a start that throws leaves the flag false and the
            // next caller tries again.
            sServerStarted = true;
        }
    }

    /**
     * Forgets the screens earlier tests left open, so the app counts as not started.
     */
    public static void clearAppStack() throws Exception {
        // Reads AppManager's private mActivityStack by name; if that field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field stack = com.dalvavan.utils.AppManager.class.getDeclaredField("mActivityStack");
        stack.setAccessible(true);
        ((java.util.List<?>) stack.get(com.dalvavan.utils.AppManager.getAppManager())).clear();
    }

    /**
     * A private field of a stand-in: the state the app's calls leave there.
     */
    public static Object field(Object target, String name) {
        try {
            // getDeclaredField searches only the object's own class, not its superclasses, so a
            // field inherited from a parent is reported as missing.
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            // Wrapped as an AssertionError so a wrong field name fails the test directly, without
            // throws clauses at every call site.
            throw new AssertionError(e);
        }
    }

    /**
     * Logs the app's RTM client out, so that only the login under test subscribes the subject again.
     */
    public static void rtmOffline() {
        RtmClient client = com.dalvavan.rtm.ChatManager.createInstance(RuntimeEnvironment.getApplication()).getRtmClient();
        // A null client means RTM was never set up, so there is nothing to log out.
        if (client != null) {
            client.logout(null);
        }
    }

    public static void login(String token) {
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
    }

    /**
     * Runs the main looper until the condition holds, failing after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time because background threads keep running between passes;
        // the condition is checked once more after the deadline before the assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs only the tasks already queued on the main looper; the sleep gives
            // background threads time to post their results before the next pass.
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
        // Without the idle, a second click on a debounced view in the same test would be dropped.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets requests and timers started by the screen finish for a second.
     */
    public static void settle(Activity activity) {
        // The condition only becomes true with time, so every call costs a full second however
        // quickly the screen finishes.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static void hxLogin(String id) {
        // The chat login is asynchronous; waiting for onCompleted keeps one hxLogin from
        // overlapping the next.
        Recorder done = new Recorder();
        HuanXinUtils.login(id, done.of(HuanXinUtils.HuanXinListener.class));
        done.await("onCompleted");
    }

    /**
     * A chat message from the researcher (account 2001) that waits unread for the subject (account
     * 1001); nobody is logged in to chat afterwards.
     */
    public static void unreadChatMessage() {
        // Order matters: the subject logs in first and the researcher last, so the message below
        // is sent as 2001.
        hxLogin("1001");
        hxLogin("2001");
        // ecoa.1001 is the subject's chat account, formed by the same prefix rule
        // getHxLoginAccount applies (42 becomes ecoa.42).
        EMClient.getInstance().chatManager().sendMessage("ecoa.1001", 1, "hello");
        // Logging out leaves the message unread, waiting for the subject's next chat login.
        HuanXinUtils.logout();
    }

    /**
     * What the subject of SUBJECT_TOKEN has once logged in: the ids from the stand-in are stored,
     * the researcher's RTM client (returned, logged in) reaches an open screen through
     * ECOA_S-1001, and the page's getIMUnreadCount answers with a count.
     */
    public static RtmClient assertSubjectOnline(WebView page) {
        Application app = RuntimeEnvironment.getApplication();
        // Login stores the ids asynchronously, so the test waits on the channel id and then checks
        // the other ids without waiting.
        waitFor(() -> "CH-1".equals(AppUtils.getRtcChannelId(app)));
        assertEquals("S-1001", AppUtils.getSubjectId(app));
        assertEquals("2001", AppUtils.getResearcherId(app));
        assertEquals("STUDY-01", AppUtils.getStudyId(app));
        assertEquals("TENANT-01", AppUtils.getTenantId(app));

        // This screen's isFinishing is what shows that the researcher's message reached the app,
        // so it must be open before publishing starts.
        CallingActivity calling = Robolectric.buildActivity(CallingActivity.class).setup().get();
        RtmClient researcher = RtmClient.create(new RtmConfig.Builder("stub-agora-app-id", "2001").build());
        researcher.login("researcher-token", null);
        // Publishes again on every pass, so a message sent before the subject has subscribed does
        // not leave the wait hanging.
        waitFor(() -> {
            researcher.publish("ECOA_S-1001", "{\"code\":402}", new PublishOptions(), null);
            return calling.isFinishing();
        });

        // The unread count needs a chat login, so the bridge call waits until the app's own chat
        // login has finished.
        waitFor(EMClient.getInstance()::isLoggedInBefore);
        ((CustomerWebView.JSApi) shadowOf(page).getJavascriptInterface("ReactNativeWebView"))
                .postMessage("{\"action\":\"getIMUnreadCount\",\"data\":{\"callBackId\":\"im\"}}");
        // String.valueOf keeps a null last URL, before anything was loaded, from throwing; the
        // callback id im ties the answer to this request.
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:exeCallBack('im'"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("{\"unreadCount\":"));
        // Returned still logged in so the caller can later check that a logged-out subject ignores
        // it; the caller must log it out.
        return researcher;
    }
}
