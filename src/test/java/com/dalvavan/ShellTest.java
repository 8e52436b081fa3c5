/*
 * Covers the app's entry and utility screens: splash start-up, the main, debug and privacy
 * screens, language choice, push-notification clicks, the external entry activities and dependency
 * injection. setUp starts the local test server and clears the app's activity stack before each
 * test, and tearDown restores the default Locale that the language test changes. Each test builds
 * an activity, acts on it through clicks or intent extras, then reads the next started intent,
 * toasts, preferences or finishing state.
 */
package com.dalvavan;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavan.mvp.ui.activity.MainActivity;
import com.dalvavan.mvp.ui.activity.MfrMessageActivity;
import com.dalvavan.mvp.ui.activity.PrivacyPolicyActivity;
import com.dalvavan.mvp.ui.activity.agora.CallingActivity;
import com.dalvavan.mvp.ui.activity.splash.SplashActivity;
import com.dalvavan.mvp.ui.activity.webview.WebViewActivity;
import com.dalvavan.test.DebugActivity;
import com.dalvavan.utils.LanguageUtils;
import com.lannonor.common.Const;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the main / debug / privacy screens, language, push clicks, WeChat and
 * Meizu entries, injection.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured at construction so tearDown can undo any Locale.setDefault made by a test.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.clearAppStack();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private Intent started(android.app.Activity activity) {
        // Pops the next intent the activity started, or null when it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startCachesConfigLogsTheSubjectInToRtmAndChatAndOpensMain() {
        // With the login token and a pending chat message prepared, splash must finish by itself,
        // having cached the AGORA_APP_ID config value and started MainActivity; a web page opened
        // afterwards shows the subject online, and the returned client is logged out to end that
        // session.
        TestSupport.rtmOffline();
        TestSupport.login(TestSupport.SUBJECT_TOKEN);
        TestSupport.unreadChatMessage();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(splash::isFinishing);
        assertEquals("stub-agora-app-id", AppUtils.getCacheApolloConfig(app, Const.AGORA_APP_ID));
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "http://127.0.0.1:18080/h5/home")).setup().get();
        TestSupport.assertSubjectOnline(page.findViewById(R.id.webView)).logout(null);
    }

    @Test
    public void startHandsCustomDataToThePushScheme() {
        // A customData extra sends splash to WebViewActivity with that value as the url, not to
        // MainActivity.
        Intent intent = new Intent(app, SplashActivity.class).putExtra("customData", "http://127.0.0.1:18080/h5/task");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        TestSupport.waitFor(splash::isFinishing);
        Intent next = started(splash);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/h5/task", next.getStringExtra("url"));
    }

    @Test
    public void mainShowsLoginStateAndItsButtonsWork() {
        // The login label follows the login state and is re-read on resume, so pause then resume
        // picks up the token saved in between.
        PreferenceUtils.setPrefString(app, Const.H5_LOGIN_URL, "http://127.0.0.1:18080/h5/login");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Button login = main.findViewById(R.id.bt_login);
        assertEquals("未登录", login.getText().toString());
        TestSupport.login(TestSupport.SUBJECT_TOKEN);
        controller.pause().resume();
        assertEquals("已登录", login.getText().toString());

        // Clicking it opens the stored H5 login url in a web view.
        TestSupport.click(login);
        Intent web = started(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/h5/login", web.getStringExtra("url"));

        // Clear logs out: success toast, label reset and isLogin false.
        TestSupport.click(main.findViewById(R.id.bt_clear));
        TestSupport.waitFor(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未登录", login.getText().toString());
        assertFalse(AppUtils.isLogin());

        TestSupport.click(main.findViewById(R.id.h5_debug));
        assertEquals(CallingActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void debugScreenKeepsTheUrlAndEditsShowHeader() {
        // The input starts from the saved debugUrl; add and remove header append and strip the
        // showHeader=1 query.
        PreferenceUtils.setPrefString(app, "debugUrl", "http://h/p");
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        EditText input = debug.findViewById(R.id.et_input);
        assertEquals("http://h/p", input.getText().toString());

        TestSupport.click(debug.findViewById(R.id.bt_add_header));
        assertEquals("http://h/p?showHeader=1", input.getText().toString());
        TestSupport.click(debug.findViewById(R.id.bt_remove_header));
        assertEquals("http://h/p", input.getText().toString());

        // Confirm opens the typed url and saves it as the new debugUrl.
        input.setText("http://h/q");
        TestSupport.click(debug.findViewById(R.id.bt_confirm));
        assertEquals("http://h/q", started(debug).getStringExtra("url"));
        assertEquals("http://h/q", PreferenceUtils.getPrefString(app, "debugUrl", ""));

        // Clear empties the saved value; confirming an empty url then shows a toast and starts
        // nothing.
        TestSupport.click(debug.findViewById(R.id.bt_clear));
        assertEquals("", PreferenceUtils.getPrefString(app, "debugUrl", "x"));
        TestSupport.click(debug.findViewById(R.id.bt_confirm));
        TestSupport.waitFor(() -> "url不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(debug));

        TestSupport.click(debug.findViewById(R.id.back));
        assertTrue(debug.isFinishing());
    }

    @Test
    public void privacyScreenShowsPolicyOrAgreement() {
        // Without extras the screen shows the privacy title and loads the policy page; isUser true
        // switches to the user agreement title and a url ending in type=FWXY.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(app.getString(R.string.privacy), ((TextView) policy.findViewById(R.id.midText)).getText().toString());
        assertEquals("http://127.0.0.1:18080/app-tools-h5/privacyPolicy?appId=ecoaApp",
                shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());

        Intent intent = new Intent(app, PrivacyPolicyActivity.class).putExtra("isUser", true);
        PrivacyPolicyActivity agreement = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.user_privacy), ((TextView) agreement.findViewById(R.id.midText)).getText().toString());
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("&type=FWXY"));
        TestSupport.click(agreement.findViewById(R.id.back));
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void languageIsSavedElseTakenFromTheSystem() {
        // With no saved choice the language is language_country of the default locale; a saved
        // choice then wins over the system locale.
        Locale.setDefault(Locale.CHINA);
        assertEquals("zh_CN", LanguageUtils.getCurrentLanguage());
        Locale.setDefault(Locale.US);
        assertEquals("en_US", LanguageUtils.getCurrentLanguage());
        LanguageUtils.setCurrentLanguage("zh_CN", app);
        assertEquals("zh_CN", LanguageUtils.getCurrentLanguage());
        // Saving en_US and then forcing Chinese qualifiers still gives a new activity an English
        // locale, so the saved language overrides the device configuration.
        LanguageUtils.setCurrentLanguage("en_US", app);
        RuntimeEnvironment.setQualifiers("zh-rCN");
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Locale.ENGLISH, next.getResources().getConfiguration().getLocales().get(0));
    }

    private MfrMessageActivity openFromPush(String custom) {
        // Wraps the value in a push body json under custom and drains the looper so work queued
        // during start-up runs before any assertion.
        Intent intent = new Intent(app, MfrMessageActivity.class).putExtra("body", "{\"custom\":\"" + custom + "\"}");
        MfrMessageActivity activity = Robolectric.buildActivity(MfrMessageActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pushClickOpensThePayloadForALoggedInUser() {
        // Logged out, a push click starts nothing and finishes.
        MfrMessageActivity notLoggedIn = openFromPush("http://h/task");
        assertNull(started(notLoggedIn));
        assertTrue(notLoggedIn.isFinishing());

        TestSupport.login(TestSupport.SUBJECT_TOKEN);
        // An empty payload starts nothing even when logged in.
        MfrMessageActivity empty = openFromPush("");
        assertNull(started(empty));

        // With no MainActivity running, and none can be since setUp cleared the stack, the click
        // relaunches splash with the payload as customData.
        MfrMessageActivity notRunning = openFromPush("http://h/task");
        Intent splash = started(notRunning);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("http://h/task", splash.getStringExtra("customData"));
        assertTrue(notRunning.isFinishing());

        // Once a MainActivity exists, the payload opens directly in a web view.
        Robolectric.buildActivity(MainActivity.class).setup();
        MfrMessageActivity running = openFromPush("http://h/task");
        Intent web = started(running);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h/task", web.getStringExtra("url"));
    }

    @Test
    public void weChatAndMeizuEntriesStartAndEnd() {
        // Each of the three WXEntryActivity classes finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(com.dalvavan.wxapi.WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(com.dalvavan.test.wxapi.WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(com.dalvavan.uat.wxapi.WXEntryActivity.class).setup().get().isFinishing());
        // The push MESSAGE broadcast must resolve to MfrMzMessageReceiver in the manifest, and
        // calling onReceive directly must not throw.
        Intent push = new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName());
        assertEquals("com.dalvavan.push.MfrMzMessageReceiver",
                app.getPackageManager().queryBroadcastReceivers(push, 0).get(0).activityInfo.name);
        new com.dalvavan.push.MfrMzMessageReceiver().onReceive(app, push);
    }

    @Test
    public void screensAreInjectedThroughTheApplicationComponent() {
        // The application's component hands back the same Application, and each listed screen must
        // build through setup() with its injected dependencies.
        assertTrue(((com.dalvavan.app.Application) app).getApplicationComponent().getApplication() == app);
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(MainActivity.class, DebugActivity.class,
                PrivacyPolicyActivity.class, CallingActivity.class)) {
            assertNotNull(Robolectric.buildActivity(screen).setup().get());
        }
    }
}
