/*
 * Robolectric tests that drive WebViewActivity as a page would. Each test opens the activity on
 * the server's task page, feeds JSON action messages to the JSApi object registered as
 * ReactNativeWebView, and checks the effects: started intents, stored preferences, RxBus events,
 * toasts and javascript:exeCallBack URLs loaded back into the WebView. setUp starts the server and
 * stores the login and home page URLs the actions read. open rebinds the activity, webView and
 * shadowWebView fields, so a test that reopens the page works on the new instance from then on.
 */
package com.dalvavan;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvavan.event.LoginSuccessEvent;
import com.dalvavan.event.SignStatusEvent;
import com.dalvavan.mvp.ui.activity.agora.CallingActivity;
import com.dalvavan.mvp.ui.activity.common.PdfPreviewActivity;
import com.dalvavan.mvp.ui.activity.webview.CustomerWebView;
import com.dalvavan.mvp.ui.activity.webview.WebViewActivity;
import com.hyphenate.chat.EMClient;
import com.lannonor.common.Const;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.PreferenceUtils;
import com.lannonor.utils.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import io.agora.rtm.PublishOptions;
import io.agora.rtm.RtmClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WebViewActivity and the page's JS actions through the ReactNativeWebView bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * Must match the port in the app's config_base_url, because startServer listens there and
     * every URL in these tests points at it.
     */
    private static final String BASE = "http://127.0.0.1:18080";
    private final Application app = RuntimeEnvironment.getApplication();
    private WebViewActivity activity;
    private WebView webView;
    private ShadowWebView shadowWebView;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // These keys hold the pages the actions open: openLogin, LoginInvalid and loginOut go to
        // the login URL, loginSuccess to the home URL under key 3011.
        PreferenceUtils.setPrefString(app, Const.H5_LOGIN_URL, BASE + "/h5/login");
        PreferenceUtils.setPrefString(app, "3011", BASE + "/h5/home");
        open(BASE + "/h5/task");
    }

    /**
     * Rebinds the fields right after create, before start and resume, and returns the controller
     * so a caller can drive later lifecycle steps; the previous activity is left as it was.
     */
    private ActivityController<WebViewActivity> open(String url) {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", url)).create();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
        shadowWebView = shadowOf(webView);
        return controller.start().resume().visible();
    }

    /**
     * Calls the bridge directly, as the page's postMessage would, and then runs what the action
     * posted to the main thread so its effects show by the next line.
     */
    private void post(String json) {
        ((CustomerWebView.JSApi) shadowWebView.getJavascriptInterface("ReactNativeWebView")).postMessage(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Consumes the next started intent, so successive calls return later intents and null once
        // none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pageOpensWithItsToolbarProgressErrorViewAndHistory() {
        // Built without start or resume to show that the page URL is loaded during create, with a
        // trailing ? when no parameters are added.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", BASE + "/h5/task")).create();
        assertEquals(BASE + "/h5/task?", shadowOf((WebView) controller.get().findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith("; -trialos-app; TmsApp/1.0"));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());

        // Calls the client callbacks directly, as the WebView engine would, to check that the
        // progress bar and error view follow them.
        shadowWebView.getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(60, ((android.widget.ProgressBar) activity.findViewById(R.id.pgBar)).getProgress());
        shadowWebView.getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", BASE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_error_view).getVisibility());

        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // true means the app handles the URL itself: a host outside the server goes to an
        // ACTION_VIEW intent, while a URL on the server is loaded in the same WebView.
        assertTrue(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "https://outside.example/page"));
        Intent outside = started();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://outside.example/page", outside.getDataString());
        shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, BASE + "/h5/next");
        assertEquals(BASE + "/h5/next", shadowWebView.getLastLoadedUrl());

        // Back first steps through the WebView history and finishes the activity only when there
        // is none left.
        shadowWebView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowWebView.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // showHeader and showShare in the page URL turn on the toolbar and its right button, both
        // hidden for the plain task page.
        open(BASE + "/h5/doc?showHeader=1&showShare=1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_inner_right).getVisibility());
    }

    @Test
    public void getSystemInfoAnswersTheCallback() {
        // Grants the permission and sets ANDROID_ID so the answer is fixed: device-1 comes back as
        // deviceId inside exeCallBack with the page's callBackId cb1.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-1");
        post("{\"action\":\"getSystemInfo\",\"data\":{\"callBackId\":\"cb1\"}}");
        assertEquals("javascript:exeCallBack('cb1','{\"deviceId\":\"device-1\"}')", shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void loginInvalidClearsTheLoginAndOffersTheLoginPage() {
        TestSupport.login(TestSupport.SUBJECT_TOKEN);
        List<LoginSuccessEvent> events = new ArrayList<>();
        // Subscribed before posting and cancelled right after, since post has already run the main
        // looper; the first event must carry isLogin false.
        rx.Subscription subscription = RxBus.getInstance().toObservable(LoginSuccessEvent.class).subscribe(events::add);
        post("{\"action\":\"LoginInvalid\"}");
        RxBus.cancelSubscription(subscription);
        assertFalse(AppUtils.isLogin());
        assertFalse(events.get(0).isLogin());
        // The app's dialog is the androidx AlertDialog; its positive button opens the login page
        // and finishes the current one.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TestSupport.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(BASE + "/h5/login", started().getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openLoginOpensTheLoginPage() {
        post("{\"action\":\"openLogin\"}");
        assertEquals(BASE + "/h5/login", started().getStringExtra("url"));
        // Unlike LoginInvalid, openLogin leaves the current page open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginSuccessLogsTheSubjectInAndLoginOutLogsEverythingOut() {
        // Prepares what assertSubjectOnline checks later: no RTM session left from earlier tests,
        // and a chat message waiting for the subject's unread count.
        TestSupport.rtmOffline();
        TestSupport.unreadChatMessage();
        post("{\"action\":\"loginSuccess\",\"data\":{\"token\":\"tok-subject-1\"}}");
        assertEquals("tok-subject-1", AppUtils.getToken());
        // The home URL gets the token as a query parameter, in the format appendParams produces.
        assertEquals(BASE + "/h5/home?token=tok-subject-1", started().getStringExtra("url"));
        assertTrue(activity.isFinishing());
        // Polled rather than read once, because the toast can appear after the home intent has
        // started.
        TestSupport.waitFor(() -> app.getString(R.string.login_success).equals(ShadowToast.getTextOfLatestToast()));
        RtmClient researcher = TestSupport.assertSubjectOnline(webView);

        // A fresh page is needed because the previous one finished after loginSuccess.
        open(BASE + "/h5/task");
        post("{\"action\":\"loginOut\"}");
        assertFalse(AppUtils.isLogin());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertEquals(BASE + "/h5/login", started().getStringExtra("url"));
        assertTrue(activity.isFinishing());
        // After loginOut the subject must ignore ECOA_S-1001: the same 402 message that closed a
        // calling screen during login now leaves a new one open.
        CallingActivity calling = Robolectric.buildActivity(CallingActivity.class).setup().get();
        researcher.publish("ECOA_S-1001", "{\"code\":402}", new PublishOptions(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(calling.isFinishing());
        // The researcher client from assertSubjectOnline is still logged in, so the test logs it
        // out itself.
        researcher.logout(null);
    }

    @Test
    public void goBackAndCloseCloseThePage() {
        post("{\"action\":\"goBack\"}");
        assertTrue(activity.isFinishing());
        // Reopened because goBack has already finished the first page.
        open(BASE + "/h5/task");
        post("{\"action\":\"close\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadSavesTheServerFileToDownloads() throws Exception {
        TestSupport.login(TestSupport.SUBJECT_TOKEN);
        // dctFile is the base the file URL is built on, with /file/getFile?fileId= added, as
        // AppUtilsTest checks.
        PreferenceUtils.setPrefString(app, "dctFile", BASE);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File saved = File.createTempFile("download", ".pdf");
        // The first download's MediaStore row is expected at id 1 and the second at id 2; each
        // supplier sends that row's output to a local file.
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(
                Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), () -> {
                    try {
                        return new FileOutputStream(saved);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
        post("{\"action\":\"download\",\"data\":{\"fileId\":\"consent-v1\",\"name\":\"consent.pdf\"}}");
        TestSupport.waitFor(() -> "下载成功,请至文件管理中查看下载文档".equals(ShadowToast.getTextOfLatestToast()));
        // The saved download must be byte-for-byte the consent-v1 file under
        // stubs/server/data/files that the server sends.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/consent-v1.pdf").toPath()), Files.readAllBytes(saved.toPath()));

        // Every write throws, so the second download fails while saving and must end with the
        // failure toast.
        FileOutputStream full = new FileOutputStream(saved) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                throw new IOException("disk full");
            }
        };
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(
                Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "2"), () -> full);
        post("{\"action\":\"download\",\"data\":{\"fileId\":\"consent-v1\",\"name\":\"consent.pdf\"}}");
        TestSupport.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Settles and reads the toast again, so any later toast replacing the failure one would
        // fail the test.
        TestSupport.settle(activity);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callPhoneOpensTheDialer() {
        // The number travels in the title field and becomes a tel: URI on an ACTION_DIAL intent,
        // which opens the dialer without placing a call.
        post("{\"action\":\"callPhone\",\"data\":{\"title\":\"10086\"}}");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void nativePdfPreviewStoresTheDocumentAndOpensIt() {
        // The ids are stored in AppUtils preferences rather than in the intent; only subjectStatus
        // travels as an extra.
        post("{\"action\":\"dctOpenNativePdfPreview\",\"data\":{\"fileId\":\"consent-v1\",\"docId\":\"D-1\",\"docName\":\"Consent Form\",\"subjectStatus\":2}}");
        Intent preview = started();
        assertEquals(PdfPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getIntExtra("subjectStatus", 0));
        assertEquals("consent-v1", AppUtils.getFileId(app));
        assertEquals("D-1", AppUtils.getDocId(app));
        assertEquals("Consent Form", AppUtils.getDocName(app));
    }

    @Test
    public void signSuccessTellsTheAppAndCloses() {
        List<SignStatusEvent> events = new ArrayList<>();
        rx.Subscription subscription = RxBus.getInstance().toObservable(SignStatusEvent.class).subscribe(events::add);
        // The subscription is open before the message, so the event sent while the action runs is
        // caught.
        post("{\"action\":\"dctPatientSignSuccess\"}");
        RxBus.cancelSubscription(subscription);
        assertTrue(events.get(0).isHasSigned());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadCountNeedsAChatLogin() {
        // Logs chat out so the count cannot be read; the error text comes back through the same
        // exeCallBack path a count would take.
        com.dalvavan.utils.HuanXinUtils.logout();
        post("{\"action\":\"getIMUnreadCount\",\"data\":{\"callBackId\":\"cb2\"}}");
        TestSupport.waitFor(() -> shadowWebView.getLastLoadedUrl().startsWith("javascript:exeCallBack('cb2'"));
        assertTrue(shadowWebView.getLastLoadedUrl().contains("未登录环信服务"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theFileChooserHandsThePickedImageToThePage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A one-element array lets the lambda store the result, since a local it captures must be
        // effectively final.
        Uri[][] chosen = new Uri[1][];
        shadowWebView.getWebChromeClient().onShowFileChooser(webView, (ValueCallback<Uri[]>) value -> chosen[0] = value, null);
        // The chooser starts ACTION_PICK for a result; receiveResult returns an OK result carrying
        // the image URI, which must reach the callback as a one-element array.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/5");
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, chosen[0]);
    }
}
