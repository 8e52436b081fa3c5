/*
 * Opens PdfPreviewActivity on a three-page document served by the local test server and checks
 * paging, the sign bar, the signing flow and page-change messages. setUp starts the server, logs a
 * subject in, stores the file and sign page bases plus the file, document and researcher ids,
 * grants storage permissions, then launches with subjectStatus 1 and waits for the counter to read
 * (1/3). Every test therefore begins with the document loaded on page one, then drives the arrow
 * and sign buttons and reads the counter, visibility and started intents.
 */
package com.dalvavan;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavan.customerView.PdfPreview;
import com.dalvavan.event.SignStatusEvent;
import com.dalvavan.mvp.ui.activity.common.PdfPreviewActivity;
import com.dalvavan.mvp.ui.activity.webview.CustomerWebView;
import com.dalvavan.mvp.ui.activity.webview.WebViewActivity;
import com.dalvavan.rtm.ChatManager;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.MessageEvent;
import io.agora.rtm.PresenceEvent;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmConfig;
import io.agora.rtm.RtmConstants;
import io.agora.rtm.RtmEventListener;
import io.agora.rtm.SubscribeOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The document viewer with a document of three pages from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<PdfPreviewActivity> controller;
    private PdfPreviewActivity activity;
    private PdfPreview preview;
    private TextView page;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login(TestSupport.SUBJECT_TOKEN);
        PreferenceUtils.setPrefString(app, "dctFile", "http://127.0.0.1:18080");
        // The value stored under key 3012 is the base the sign url must start with, and the doc id
        // D-1 set below must appear in that url.
        PreferenceUtils.setPrefString(app, "3012", "http://127.0.0.1:18080/h5/sign");
        AppUtils.setFileId("consent-v1", app);
        AppUtils.setDocId("D-1", app);
        AppUtils.setDocName("Consent Form", app);
        AppUtils.setResearcherId("2001", app);
        // Granted before launch so the activity does not have to ask for storage access.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, PdfPreviewActivity.class).putExtra("subjectStatus", 1);
        controller = Robolectric.buildActivity(PdfPreviewActivity.class, intent).setup();
        activity = controller.get();
        preview = activity.findViewById(R.id.pdf_preview);
        page = activity.findViewById(R.id.tv_pdf_page);
        // The counter reaching (1/3) marks the document as loaded; no test starts before that.
        TestSupport.waitFor(() -> "(1/3)".equals(page.getText().toString()));
    }

    @Test
    public void showsTheDownloadedDocumentWithItsName() {
        assertEquals("Consent Form.pdf", ((TextView) activity.findViewById(R.id.midText)).getText().toString());
    }

    @Test
    public void arrowsStepThroughThePagesAndStopAtTheEnds() {
        View last = activity.findViewById(R.id.ll_last);
        View next = activity.findViewById(R.id.ll_next);
        View signBar = activity.findViewById(R.id.ll_sign_container);
        // The back arrow is disabled on page 1 and the forward arrow on page 3; the sign bar shows
        // only on the last page and hides again on moving back.
        assertFalse(last.isEnabled());
        assertTrue(next.isEnabled());
        assertEquals(View.GONE, signBar.getVisibility());
        TestSupport.click(next);
        assertEquals("(2/3)", page.getText().toString());
        assertTrue(last.isEnabled());
        TestSupport.click(next);
        assertEquals("(3/3)", page.getText().toString());
        assertFalse(next.isEnabled());
        assertEquals(View.VISIBLE, signBar.getVisibility());
        TestSupport.click(last);
        assertEquals("(2/3)", page.getText().toString());
        assertEquals(View.GONE, signBar.getVisibility());
    }

    @Test
    public void signingNeedsTheCheckBoxThenOpensTheSignPage() {
        // Without the read box ticked, sign shows the read-completed hint and starts nothing.
        TestSupport.click(activity.findViewById(R.id.tv_sign_right));
        TestSupport.waitFor(() -> app.getString(R.string.hint_read_completed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Ticking ll_sign_left first, then signing, opens the web sign page with docId and
        // subjectStatus in its query.
        TestSupport.click(activity.findViewById(R.id.ll_sign_left));
        TestSupport.click(activity.findViewById(R.id.tv_sign_right));
        Intent sign = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), sign.getComponent().getClassName());
        String url = sign.getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/h5/sign?") && url.contains("docId=D-1") && url.contains("subjectStatus=1"));

        // setSubjectStatus(1, true) moves signing into an embedded CustomerWebView in the
        // container instead of a new screen.
        preview.setSubjectStatus(1, true);
        TestSupport.click(activity.findViewById(R.id.tv_sign_right));
        ViewGroup embedded = activity.findViewById(R.id.ll_customer_web_view_container);
        assertEquals(View.VISIBLE, embedded.getVisibility());
        assertTrue(embedded.getChildAt(0) instanceof CustomerWebView);

        // A positive SignStatusEvent hides the embedded page and returns to page one.
        RxBus.getInstance().post(new SignStatusEvent(true));
        assertEquals(View.GONE, embedded.getVisibility());
        assertEquals("(1/3)", page.getText().toString());

        // Once the activity is destroyed the event has no effect: the counter stays at page two.
        TestSupport.click(activity.findViewById(R.id.ll_next));
        controller.destroy();
        RxBus.getInstance().post(new SignStatusEvent(true));
        assertEquals("(2/3)", page.getText().toString());
    }

    @Test
    public void pageChangesArePublishedToTheResearcherWhileUnsigned() {
        // The app's RTM client logs in, and a second client acting as researcher 2001, the id
        // saved in setUp, subscribes to channel ECOA_2001 and records message payloads.
        ChatManager.createInstance(app).init();
        ChatManager.createInstance(app).getRtmClient().login("rtm-token", null);
        List<String> received = new ArrayList<>();
        RtmClient researcher = RtmClient.create(new RtmConfig.Builder("stub-agora-app-id", "2001").eventListener(new RtmEventListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                received.add(event.getMessage().getData().toString());
            }

            @Override
            public void onPresenceEvent(PresenceEvent event) {
            }

            @Override
            public void onConnectionStateChanged(String channelName, RtmConstants.RtmConnectionState state, RtmConstants.RtmConnectionChangeReason reason) {
            }
        }).build());
        researcher.login("researcher-token", null);
        researcher.subscribe("ECOA_2001", new SubscribeOptions(), null);

        preview.setSubjectStatus(1, true);
        TestSupport.click(activity.findViewById(R.id.ll_next));
        TestSupport.waitFor(() -> received.contains("{\"action\":\"TODOPAGE\",\"page\":2}"));

        // With status 3 the next page change publishes nothing, so after settling there is still
        // one message.
        preview.setSubjectStatus(3, true);
        TestSupport.click(activity.findViewById(R.id.ll_next));
        TestSupport.settle(activity);
        assertEquals(1, received.size());
        researcher.logout(null);
    }
}
