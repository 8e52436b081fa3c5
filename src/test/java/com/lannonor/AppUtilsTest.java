/*
 * Robolectric tests for static helpers in AppUtils and CacheUtils, run against the local server
 * that setUp starts. The checkLogin test walks four states in order, each depending on the token
 * the step before left: no token, a known token, an unknown token and an unreachable account
 * endpoint. The other tests cover query string building, the token cookies, and which stored
 * values each cache clear removes or keeps.
 */
package com.lannonor;

import android.webkit.CookieManager;

import com.dalvavan.Recorder;
import com.dalvavan.TestSupport;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.CacheUtils;
import com.lannonor.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Login check, URL helpers, cookies and the cache clears.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void checkLoginAsksTheServerAndClearsAnInvalidLogin() {
        Recorder noToken = new Recorder();
        // With no token stored the callback is read without await, so it must be recorded before
        // checkLogin returns.
        AppUtils.checkLogin(app, noToken.of(AppUtils.CheckLoginEvent.class));
        assertEquals("onNotLogin", noToken.calls.get(0));

        TestSupport.login(TestSupport.SUBJECT_TOKEN);
        Recorder valid = new Recorder();
        AppUtils.checkLogin(app, valid.of(AppUtils.CheckLoginEvent.class));
        valid.await("onLogin");
        assertTrue(AppUtils.isLogin());

        // A token the server does not accept: checkLogin answers onNotLogin and also clears the
        // stored login.
        TestSupport.login("tok-subject-2");
        Recorder kicked = new Recorder();
        AppUtils.checkLogin(app, kicked.of(AppUtils.CheckLoginEvent.class));
        kicked.await("onNotLogin");
        assertFalse(AppUtils.isLogin());

        TestSupport.login(TestSupport.SUBJECT_TOKEN);
        // Points the account lookup at port 1, where nothing listens, so the request fails; a
        // network error is handled like an invalid token and clears the login.
        PreferenceUtils.setPrefString(app, "getAccountInfoByToken", "http://127.0.0.1:1");
        Recorder error = new Recorder();
        AppUtils.checkLogin(app, error.of(AppUtils.CheckLoginEvent.class));
        error.await("onNotLogin");
        assertFalse(AppUtils.isLogin());
    }

    @Test
    public void urlHelpers() {
        // getUrlParams gives an empty string, not null, both for a missing key and for a URL with
        // no query.
        assertEquals("2", AppUtils.getUrlParams("http://h/p?a=1&b=2", "b"));
        assertEquals("", AppUtils.getUrlParams("http://h/p?a=1", "b"));
        assertEquals("", AppUtils.getUrlParams("http://h/p", "a"));
        // LinkedHashMap keeps insertion order, so the query reads showHeader then token; a plain
        // HashMap could order them either way.
        HashMap<String, Object> params = new LinkedHashMap<>();
        params.put("showHeader", 1);
        params.put("token", "t");
        assertEquals("http://h/p?showHeader=1&token=t", AppUtils.appendParams("http://h/p", params));
        // An existing query is extended with & instead of a second ?; an empty URL stays empty and
        // a null map leaves the URL unchanged.
        assertEquals("http://h/p?a=1&showHeader=1&token=t", AppUtils.appendParams("http://h/p?a=1", params));
        assertEquals("", AppUtils.appendParams("", params));
        assertEquals("http://h/p", AppUtils.appendParams("http://h/p", null));
        PreferenceUtils.setPrefString(app, "dctFile", "http://files.test");
        assertEquals("http://files.test/file/getFile?fileId=F1", AppUtils.getFileUrlById("F1"));
        assertEquals("ecoa.42", AppUtils.getHxLoginAccount("42"));
    }

    @Test
    public void cookiesCarryTheTokenForDctAndDctFile() {
        TestSupport.login(TestSupport.SUBJECT_TOKEN);
        PreferenceUtils.setPrefString(app, "dct", "http://dct.test");
        PreferenceUtils.setPrefString(app, "dctFile", "http://files.test");
        AppUtils.setCookies(app);
        // Cookies are set asynchronously, so the test waits until the files domain has one before
        // checking both domains.
        TestSupport.waitFor(() -> CookieManager.getInstance().getCookie("http://files.test") != null);
        assertTrue(CookieManager.getInstance().getCookie("http://dct.test").contains("token=tok-subject-1"));
        assertTrue(CookieManager.getInstance().getCookie("http://files.test").contains("token=tok-subject-1"));
    }

    @Test
    public void clearsResetLoginAndFileState() {
        TestSupport.login(TestSupport.SUBJECT_TOKEN);
        AppUtils.setDocId("D-1", app);
        AppUtils.setSubjectStatus(2, app);
        // clearFileCache touches only file and document state: the document id goes back to empty
        // and the status to -999, while the token stays.
        CacheUtils.clearFileCache(app);
        assertEquals("", AppUtils.getDocId(app));
        assertEquals(-999, AppUtils.getSubjectStatus(app));
        assertTrue(AppUtils.isLogin());

        AppUtils.setAccountId("1001");
        PreferenceUtils.setPrefString(app, "key_privacy_version", "3");
        // clearLoginInfo drops the token and account id but keeps the privacy version.
        CacheUtils.clearLoginInfo(app);
        assertFalse(AppUtils.isLogin());
        assertEquals("", AppUtils.getAccountId());
        assertEquals("3", PreferenceUtils.getPrefString(app, "key_privacy_version", ""));

        CacheUtils.clearCache(app);
        // The default x is not returned, so clearCache leaves the key stored as an empty string
        // rather than removing it.
        assertEquals("", PreferenceUtils.getPrefString(app, "key_privacy_version", "x"));
    }
}
