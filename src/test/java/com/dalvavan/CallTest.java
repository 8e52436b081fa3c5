/*
 * Drives the calling flow under Robolectric, with TestSupport's server and real RTM and RTC
 * clients on both sides. setUp seeds preferences and AppUtils ids for subject S-1001, researcher
 * 2001 and channel CH-1. It then creates a Researcher RTM client subscribed to ECOA_S-1001, logs
 * the app's subject into RTM, and waits until the researcher sees that join. Screens are opened
 * through open, which records their controllers so tearDown closes them before logging the
 * researcher out and destroying the RtcEngine. Messages go through Researcher.send, which idles
 * the main looper so the app has reacted before the assertions; the researcher's own messages are
 * kept out of codes.
 */
package com.dalvavan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvavan.event.RemoteInvitationCancelEvent;
import com.dalvavan.event.ResetFloatPositionEvent;
import com.dalvavan.event.SignStatusEvent;
import com.dalvavan.mvp.entity.actionEntity.NewRtmActionEntity;
import com.dalvavan.mvp.ui.activity.agora.CallingActivity;
import com.dalvavan.mvp.ui.activity.agora.GroupVideoCallActivity;
import com.dalvavan.mvp.ui.activity.agora.NewGroupVideoCallActivity;
import com.dalvavan.mvp.ui.activity.agora.VideoChatActivity;
import com.dalvavan.mvp.ui.activity.agora.fragment.SurfaceViewFragment;
import com.dalvavan.mvp.ui.activity.agora.view.RtlLinearLayoutManager;
import com.dalvavan.mvp.ui.activity.agora.view.VideoFloatView;
import com.dalvavan.rtm.AgoraUtils;
import com.dalvavan.rtm.ChatManager;
import com.google.gson.Gson;
import com.lannonor.common.Const;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.DimenUtil;
import com.lannonor.utils.PreferenceUtils;
import com.lannonor.utils.RxBus;
import com.lzf.easyfloat.EasyFloat;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.UserInfo;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtm.MessageEvent;
import io.agora.rtm.PresenceEvent;
import io.agora.rtm.PublishOptions;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmConfig;
import io.agora.rtm.RtmConstants;
import io.agora.rtm.RtmEventListener;
import io.agora.rtm.SubscribeOptions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RTM login and messages, the calling screen, the three call screens and joinChannel,
 * with a second RtmClient and a second RtcEngine playing the researcher.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * Stored under Const.AGORA_APP_ID in setUp and passed to every client and engine this class
     * creates, so the app and the other users share one app id.
     */
    private static final String APP_ID = "stub-agora-app-id";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every URL the tests expect is built from this base. setUp also stores it as the dctFile host
     * and as the prefix of the pages for codes 3013 and 3014.
     */
    private final String base = app.getString(R.string.config_base_url);
    /**
     * Every controller made by open is kept here so tearDown can close it; activities built
     * directly with Robolectric are not added.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Researcher researcher;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.clearAppStack();
        TestSupport.login(TestSupport.SUBJECT_TOKEN);
        // The same account the lookup gives for SUBJECT_TOKEN, as the first test shows after
        // clearing it.
        AppUtils.setAccountId("1001");
        AppUtils.setSubjectId("S-1001", app);
        AppUtils.setResearcherId("2001", app);
        AppUtils.setRtcChannelId("CH-1", app);
        AppUtils.setDocId("D-1", app);
        AppUtils.setDocName("Consent Form", app);
        AppUtils.setFileId("consent-v1", app);
        // With this value empty the call screen fails to build, as the end of the watchdog test
        // shows.
        PreferenceUtils.setPrefString(app, Const.AGORA_APP_ID, APP_ID);
        // dctFile is a host-name key, so NetWorkConfigUtil.getBaseUrlByHostName("dctFile")
        // resolves to the test base.
        PreferenceUtils.setPrefString(app, "dctFile", base);
        // These keys are the ones NetWorkConfigUtil.getH5UrlByCode reads for codes 3013 and 3014.
        // The signed page gets the doc id appended, giving base + "/h5/signed?docId=D-1" with the
        // D-1 set above.
        PreferenceUtils.setPrefString(app, "3013", base + "/h5/signed?docId=");
        PreferenceUtils.setPrefString(app, "3014", base + "/h5/unsigned");
        // Camera, microphone and storage are granted before any screen opens, so the screens'
        // permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The researcher must exist and be subscribed before subjectOnline, which counts its
        // presence joins.
        researcher = new Researcher();
        subjectOnline();
    }

    @After
    public void tearDown() {
        // close takes each opened activity through to destroy before the RTM client and the engine
        // are torn down below.
        for (ActivityController<?> controller : opened) {
            controller.close();
        }
        researcher.client.logout(null);
        // Runs only after the activities are closed, so none of them still uses the engine.
        RtcEngine.destroy();
    }

    /** The researcher's side of RTM: subscribed to the subject's channel, keeps the codes the subject sends. */
    private static class Researcher implements RtmEventListener {
        /**
         * Built as a field so this listener is attached before login. User id 2001 matches the
         * researcher id set in setUp and the publisher id that onMessageEvent filters out.
         */
        final RtmClient client = RtmClient.create(new RtmConfig.Builder(APP_ID, "2001").eventListener(this).build());
        /**
         * The test thread reads both while the RTM callbacks write them, hence the copy-on-write
         * list and the volatile count.
         */
        final List<Integer> codes = new CopyOnWriteArrayList<>();
        volatile int joins;

        Researcher() {
            // ECOA_ plus the subject id is the channel the app publishes to, as
            // ChatManager.publishMessage in the message test shows.
            client.login("researcher-token", null);
            client.subscribe("ECOA_S-1001", new SubscribeOptions(), null);
        }

        void send(String json) {
            client.publish("ECOA_S-1001", json, new PublishOptions(), null);
            // Idling the main looper after publishing lets the app's handlers run, so tests can
            // assert straight after send.
            shadowOf(Looper.getMainLooper()).idle();
        }

        @Override
        public void onMessageEvent(MessageEvent event) {
            // Skips the researcher's own publications, so codes holds only the app's replies,
            // parsed from JSON as NewRtmActionEntity.
            if (!"2001".equals(event.getPublisherId())) {
                codes.add(new Gson().fromJson(event.getMessage().getData().toString(), NewRtmActionEntity.class).getCode());
            }
        }

        @Override
        public void onPresenceEvent(PresenceEvent event) {
            // Only remote joins count; subjectOnline compares the count before and after a login.
            if (event.getEventType() == RtmConstants.RtmPresenceEventType.REMOTE_JOIN) {
                joins++;
            }
        }

        @Override
        public void onConnectionStateChanged(String channel, RtmConstants.RtmConnectionState state, RtmConstants.RtmConnectionChangeReason reason) {
        }
    }

    /** Another user's RtcEngine and the events it gets. */
    private static class Engine extends IRtcEngineEventHandler {
        final List<Integer> joined = new CopyOnWriteArrayList<>();
        RtcEngine rtc;
        /**
         * Set by onJoinChannelSuccess and 0 until then. The group call test uses it as the key
         * into the app's remote canvases.
         */
        volatile int uid;

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            this.uid = uid;
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Records other users' uids; the joinChannel test reads the first one to look up the
            // account it joined with.
            joined.add(uid);
        }
    }

    /**
     * Creates a separate engine with its own handler and joins under a user account, so the app
     * sees it as a remote user with that account.
     */
    private Engine join(String channel, String account) {
        Engine engine = new Engine();
        engine.rtc = RtcEngine.create(app, APP_ID, engine);
        engine.rtc.joinChannelWithUserAccount("t", channel, account);
        return engine;
    }

    /** The app's own RTM login for the subject; done once the researcher sees it join the channel. */
    private void subjectOnline() {
        // The count is taken before logging in, so only a join caused by this login ends the wait,
        // even when the subject was already online.
        int joins = researcher.joins;
        AgoraUtils.rtmLogin(app, "S-1001");
        TestSupport.waitFor(() -> researcher.joins > joins);
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start, post-create, resume and visible; the looper is then idled so
        // work posted during start-up has run.
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void idleFor(long millis) {
        // Moves the paused main looper clock forward and fires the tasks due in that span, which
        // is how the timeout tests pass 9 s, 9 s and 1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String startedUrl(Activity activity) {
        // Takes the next started intent off the queue and reads its url extra; with nothing
        // started, getNextStartedActivity gives null and this throws.
        return shadowOf(activity).getNextStartedActivity().getStringExtra("url");
    }

    private static void answer(int button) {
        // Clicks a button on the latest dialog, which must be an androidx AlertDialog.
        TestSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    private static RecyclerView.Adapter<?> adapter(Activity activity, int id) {
        // Null until the screen sets an adapter, which is why the waits check for null first.
        return ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    /** Taps the view count times, 100 ms apart. */
    private static void tap(View view, int count) {
        // Runs the pending main-thread work before the touches are dispatched.
        shadowOf(Looper.getMainLooper()).idle();
        // Each tap is a down and an up 10 ms apart, at half the view's width and y 10. Taps start
        // 100 ms apart, so count 2 gives two quick taps, which the grid and dock answer
        // differently from a single tap.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < count; i++, t += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, view.getWidth() / 2f, 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rtmLoginFetchesTheAccountFirstThenSubscribesTheSubjectChannel() {
        // Clearing the account forces a lookup, and clearing the alias lets the next check show
        // that the alias was set from the fetched account.
        AppUtils.setAccountId("");
        PushAgent.getInstance(app).setAlias(null, null);
        subjectOnline();
        assertEquals("1001", AppUtils.getAccountId());
        assertEquals("1001", TestSupport.field(PushAgent.getInstance(app), "alias"));

        // A second login with another token and account must replace the RTM client's user id,
        // read by reflection from ChatManager's client config.
        TestSupport.login("tok-subject-2");
        AppUtils.setAccountId("1002");
        AgoraUtils.rtmLogin(app, "S-1002");
        TestSupport.waitFor(() -> "1002".equals(TestSupport.field(TestSupport.field(ChatManager.createInstance(app).getRtmClient(), "mConfig"), "userId")));
    }

    @Test
    public void rtmLoginUsesACachedAccountAtOnceAndStopsOnAnAccountError() {
        // A marker alias shows whether the login set an alias at all.
        PushAgent.getInstance(app).setAlias("none", null);
        subjectOnline();
        assertEquals("1001", TestSupport.field(PushAgent.getInstance(app), "alias"));

        // With an unknown token and no cached account, login must stop before RTM. The alias, the
        // researcher's join count and the empty account therefore stay as they were.
        TestSupport.login("tok-unknown");
        AppUtils.setAccountId("");
        PushAgent.getInstance(app).setAlias("none", null);
        int joins = researcher.joins;
        AgoraUtils.rtmLogin(app, "S-1001");
        TestSupport.settle(null);
        assertEquals("none", TestSupport.field(PushAgent.getInstance(app), "alias"));
        assertEquals(joins, researcher.joins);
        assertEquals("", AppUtils.getAccountId());
    }

    @Test
    public void rtmMessagesReachEveryOpenScreenAndPublishReachesTheSubjectChannel() {
        // Two calling screens are open at once, so a single message has to reach both.
        CallingActivity first = open(CallingActivity.class);
        CallingActivity second = open(CallingActivity.class);
        // Text that is not JSON is ignored without finishing either screen.
        researcher.send("not an action");
        assertFalse(first.isFinishing() || second.isFinishing());
        // Code 402 finishes both screens.
        researcher.send("{\"code\":402}");
        assertTrue(first.isFinishing() && second.isFinishing());

        // The app publishes to ECOA_ plus the id, the channel the researcher subscribed to, so
        // code 302 arrives in codes.
        ChatManager.publishMessage("S-1001", "{\"code\":302}");
        assertTrue(researcher.codes.contains(302));
    }

    @Test
    public void callingRingsShowsTheResearcherAndAcceptOpensTheCall() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 1000 ms duration so the ring player can prepare, and each
        // created player's shadow is collected so its state can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        CallingActivity calling = open(CallingActivity.class);
        assertEquals("研究者", ((TextView) calling.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Accepting starts NewGroupVideoCallActivity with the subject id, finishes the calling
        // screen and ends the ring player.
        TestSupport.click(calling.findViewById(R.id.ll_pick));
        Intent call = shadowOf(calling).getNextStartedActivity();
        assertEquals(NewGroupVideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("S-1001", call.getStringExtra("subjectId"));
        assertTrue(calling.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void callingClosesOnDeclineCancelAndTimeoutUnless103Arrives() {
        CallingActivity declined = open(CallingActivity.class);
        // Declining finishes the screen without starting a call screen.
        TestSupport.click(declined.findViewById(R.id.ll_cancel));
        assertTrue(declined.isFinishing());
        assertNull(shadowOf(declined).getNextStartedActivity());

        CallingActivity cancelled = open(CallingActivity.class);
        // A RemoteInvitationCancelEvent on the bus closes the screen with the cancelled toast once
        // the looper runs.
        RxBus.getInstance().post(new RemoteInvitationCancelEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertEquals(app.getString(R.string.video_chat_has_cancel), ShadowToast.getTextOfLatestToast());

        // Trace: after 9 s code 103 arrives, and after 9 s more, 18 s in all, the screen is still
        // open; one more second, 19 s in all, closes it.
        CallingActivity waiting = open(CallingActivity.class);
        idleFor(9000);
        researcher.send("{\"code\":103}");
        idleFor(9000);
        assertFalse(waiting.isFinishing());
        idleFor(1000);
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void newGroupCallShowsTheResearcherOnPageTwoAndEndsWhenHeLeaves() throws Exception {
        // The researcher's engine joins CH-1, the channel id set in setUp, before the screen
        // opens.
        Engine researcherEngine = join("CH-1", "2001");
        NewGroupVideoCallActivity call = open(NewGroupVideoCallActivity.class);
        // Two items and the clock at 00:01 show that both users are in and the call has started.
        TestSupport.waitFor(() -> adapter(call, R.id.recyclerView) != null && adapter(call, R.id.recyclerView).getItemCount() == 2);
        TestSupport.waitFor(() -> "00:01".equals(((TextView) call.findViewById(R.id.tvTime)).getText().toString()));

        ((ViewPager) call.findViewById(R.id.viewPager)).setCurrentItem(1);
        SurfaceViewFragment page2 = (SurfaceViewFragment) call.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SurfaceViewFragment).findFirst().get();
        // The app's engine keeps remote canvases by uid; the researcher's canvas must draw into
        // page two's texture view.
        java.util.Map<?, ?> remote = (java.util.Map<?, ?>) TestSupport.field(call.rtcEngine(), "mRemoteCanvases");
        assertSame(page2.getTextureView(), ((VideoCanvas) remote.get(researcherEngine.uid)).view);

        // When the researcher leaves, the list drops to one item and the screen finishes on the
        // 3014 page, since no SignStatusEvent(true) was posted.
        researcherEngine.rtc.leaveChannel();
        assertEquals(1, adapter(call, R.id.recyclerView).getItemCount());
        assertTrue(call.isFinishing());
        assertEquals(base + "/h5/unsigned", startedUrl(call));
    }

    @Test
    public void newGroupCallAnswersTheResearchersCodes() throws Exception {
        NewGroupVideoCallActivity call = open(NewGroupVideoCallActivity.class);
        View sign = call.findViewById(R.id.llSign);
        // A 304 with no signUrl leaves the sign button hidden. Any intent it started is then
        // dropped, so the later reads see only new ones.
        researcher.send("{\"code\":304,\"data\":{}}");
        assertEquals(View.GONE, sign.getVisibility());
        shadowOf(call).getNextStartedActivity();
        // With a signUrl the button shows and the page opens with REORDER_TO_FRONT; screen capture
        // starts only once 500 ms have passed.
        researcher.send("{\"code\":304,\"data\":{\"signUrl\":\"" + base + "/h5/sign\"}}");
        assertEquals(View.VISIBLE, sign.getVisibility());
        Intent page = shadowOf(call).getNextStartedActivity();
        assertEquals(base + "/h5/sign", page.getStringExtra("url"));
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertNull(TestSupport.field(call.rtcEngine(), "mScreenCapture"));
        idleFor(500);
        assertNotNull(TestSupport.field(call.rtcEngine(), "mScreenCapture"));
        // Code 201 stops the capture and publishes the camera again, without capture audio.
        researcher.send("{\"code\":201}");
        assertNull(TestSupport.field(call.rtcEngine(), "mScreenCapture"));
        ChannelMediaOptions options = (ChannelMediaOptions) TestSupport.field(call.rtcEngine(), "mMediaOptions");
        assertEquals(Boolean.TRUE, options.publishCameraTrack);
        assertEquals(Boolean.FALSE, options.publishScreenCaptureAudio);
        // Tapping the button opens the stored sign URL again.
        TestSupport.click(sign);
        assertEquals(base + "/h5/sign", startedUrl(call));

        // Code 300 opens a dialog. The replies trace as: signType 1 and positive gives 305,
        // signType 1 and negative 306, signType 0 and positive 303, no data and negative 302.
        researcher.send("{\"code\":300,\"data\":{\"signType\":1}}");
        answer(AlertDialog.BUTTON_POSITIVE);
        researcher.send("{\"code\":300,\"data\":{\"signType\":1}}");
        answer(AlertDialog.BUTTON_NEGATIVE);
        researcher.send("{\"code\":300,\"data\":{\"signType\":0}}");
        answer(AlertDialog.BUTTON_POSITIVE);
        researcher.send("{\"code\":300}");
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(305, 306, 303, 302), researcher.codes);

        // A capture started by a new 304 stops when a signed SignStatusEvent arrives, and the
        // camera track is published again.
        researcher.send("{\"code\":304,\"data\":{\"signUrl\":\"" + base + "/h5/sign\"}}");
        startedUrl(call);
        idleFor(500);
        RxBus.getInstance().post(new SignStatusEvent(true));
        assertNull(TestSupport.field(call.rtcEngine(), "mScreenCapture"));
        assertEquals(Boolean.TRUE, options.publishCameraTrack);

        // After signing, 402 ends the call on the signed page for doc D-1.
        researcher.send("{\"code\":402}");
        assertTrue(call.isFinishing());
        assertEquals(base + "/h5/signed?docId=D-1", startedUrl(call));
    }

    @Test
    public void newGroupCallWatchdogMuteSignedEndAndMissingAppId() {
        NewGroupVideoCallActivity call = open(NewGroupVideoCallActivity.class);
        ImageView voice = call.findViewById(R.id.ivVoice);
        // Each click on the voice row flips the icon between close_voice and open_voice.
        call.findViewById(R.id.llVoice).performClick();
        assertEquals(R.drawable.close_voice, shadowOf(voice.getDrawable()).getCreatedFromResId());
        call.findViewById(R.id.llVoice).performClick();
        assertEquals(R.drawable.open_voice, shadowOf(voice.getDrawable()).getCreatedFromResId());

        // The same 9 s, 103, 9 s trace keeps the call open. After a signed status and one more
        // second, 19 s in all, the screen has finished on the signed page.
        idleFor(9000);
        researcher.send("{\"code\":103}");
        idleFor(9000);
        assertFalse(call.isFinishing());
        RxBus.getInstance().post(new SignStatusEvent(true));
        idleFor(1000);
        assertTrue(call.isFinishing());
        assertEquals(base + "/h5/signed?docId=D-1", startedUrl(call));

        // With an empty app id, building the screen throws. It is built directly, not through
        // open, so no controller is left for tearDown.
        PreferenceUtils.setPrefString(app, Const.AGORA_APP_ID, "");
        assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(NewGroupVideoCallActivity.class).setup());
    }

    @Test
    public void groupCallSwitchesGridAndDockTogglesFullScreenAndPdfAndAnswersCodes() {
        Engine researcherEngine = join("CH-1", "2001");
        GroupVideoCallActivity call = open(GroupVideoCallActivity.class);
        RecyclerView grid = call.findViewById(R.id.grid_video_view_container);
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);

        // Two taps on the grid move one tile into the dock, leaving one in each, with the dock
        // laid out right to left.
        tap(grid, 2);
        assertEquals(1, grid.getAdapter().getItemCount());
        RecyclerView dock = call.findViewById(R.id.small_video_view_container);
        assertEquals(1, dock.getAdapter().getItemCount());
        assertTrue(dock.getLayoutManager() instanceof RtlLinearLayoutManager);
        // A third user joins the dock; with two items it switches to a plain LinearLayoutManager
        // and gains one item decoration.
        join("CH-1", "3001");
        assertEquals(2, dock.getAdapter().getItemCount());
        assertEquals(1, dock.getItemDecorationCount());
        assertEquals(LinearLayoutManager.class, dock.getLayoutManager().getClass());
        // Two taps on the dock put all three tiles back in the grid and hide the dock.
        tap(dock, 2);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertFalse(dock.isShown());

        // A single tap, followed by a second of idling, sets the full-screen system UI flag.
        tap(grid, 1);
        idleFor(1000);
        assertTrue((call.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        TextView title = call.findViewById(R.id.ovc_page_title);
        // The title shows the call clock until the PDF is toggled on. It then shows the document
        // name set in setUp and the grid is hidden; a second toggle brings the grid back.
        TestSupport.waitFor(() -> "00:01".equals(title.getText().toString()));
        View pdf = call.findViewById(R.id.pdf_preview);
        View toggle = call.findViewById(R.id.llViewPdf);
        TestSupport.click(toggle);
        assertEquals(View.VISIBLE, pdf.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("Consent Form", title.getText().toString());
        assertTrue(toggle.isShown());
        TestSupport.click(toggle);
        assertEquals(View.GONE, pdf.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());

        // The researcher leaving takes the grid from three tiles to two.
        researcherEngine.rtc.leaveChannel();
        assertEquals(2, grid.getAdapter().getItemCount());
        researcher.send("{\"code\":304,\"data\":{\"signUrl\":\"" + base + "/h5/sign\"}}");
        assertEquals(base + "/h5/sign", startedUrl(call));
        idleFor(500);
        researcher.send("{\"code\":201}");
        assertEquals(Boolean.FALSE, ((ChannelMediaOptions) TestSupport.field(call.rtcEngine(), "mMediaOptions")).publishScreenCaptureAudio);
        researcher.send("{\"code\":300}");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(researcher.codes.contains(303));
        // Here 402 opens the unsigned page, as no signed status was posted in this test.
        researcher.send("{\"code\":402}");
        assertTrue(call.isFinishing());
        assertEquals(base + "/h5/unsigned", startedUrl(call));
    }

    @Test
    public void videoChatFloatsTheResearcherCollapsesToTheSideAndReturns() {
        // The one-to-one chat uses the channel named by the subject id, not CH-1.
        Engine researcherEngine = join("S-1001", "2001");
        VideoChatActivity chat = open(VideoChatActivity.class);
        View small = chat.findViewById(R.id.ll_small);
        ViewGroup remote = chat.findViewById(R.id.remote_video_view_container);
        TestSupport.waitFor(() -> small.getVisibility() == View.VISIBLE);
        assertEquals(1, remote.getChildCount());

        // The first click, without overlay permission, opens the overlay settings. Once permission
        // is granted, the remote video moves into the floating window and the PDF shows.
        TestSupport.click(small);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(chat).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        TestSupport.click(small);
        VideoFloatView window = (VideoFloatView) EasyFloat.getFloatView("window");
        assertEquals(1, ((ViewGroup) window.findViewById(R.id.rl_small_remote_container)).getChildCount());
        assertEquals(0, remote.getChildCount());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.pdf_preview).getVisibility());

        // Dragging the float's frame left from x 120 to x 60 removes the window and leaves a
        // sideBar float; clicking that side bar brings the window back.
        View frame = (View) window.getParent();
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 10, 0));
        assertNull(EasyFloat.getFloatView("window"));
        EasyFloat.getFloatView("sideBar").performClick();
        assertNull(EasyFloat.getFloatView("sideBar"));
        window = (VideoFloatView) EasyFloat.getFloatView("window");

        shadowOf(Looper.getMainLooper()).idle();
        RxBus.getInstance().post(new ResetFloatPositionEvent());
        // The reset event puts the float's top margin at half the screen height, minus half the
        // window height, minus the status bar; for example 800, 200 and 24 give 400 - 100 - 24 =
        // 276.
        assertEquals(DimenUtil.getScreenHeight(chat) / 2 - window.getMeasuredHeight() / 2 - DimenUtil.getStatusBarHeight(app),
                ((ViewGroup.MarginLayoutParams) ((View) window.getParent()).getLayoutParams()).topMargin);
        // The full button closes the float and returns the remote view to the screen's container.
        TestSupport.click(window.findViewById(R.id.iv_full));
        assertNull(EasyFloat.getFloatView("window"));
        assertEquals(1, remote.getChildCount());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_video_outer).getVisibility());

        // The researcher leaving shows the ended toast, and the chat then finishes.
        researcherEngine.rtc.leaveChannel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.video_chat_has_end), ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(chat::isFinishing);
    }

    @Test
    public void videoChatEndOpensTheSignedPage() {
        VideoChatActivity chat = open(VideoChatActivity.class);
        // The two sign buttons open the in-page WebView. A file chooser request then starts a
        // picker, and the picked image Uri must reach the chooser callback.
        TestSupport.click(chat.findViewById(R.id.ll_sign_left));
        TestSupport.click(chat.findViewById(R.id.tv_sign_right));
        WebView signPage = chat.findViewById(R.id.webView);
        Uri[][] chosen = new Uri[1][];
        shadowOf(signPage).getWebChromeClient().onShowFileChooser(signPage, value -> chosen[0] = value, null);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri image = Uri.parse("content://media/external/images/media/5");
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, chosen[0]);

        // After a signed status, ending the call opens the signed page for doc D-1.
        RxBus.getInstance().post(new SignStatusEvent(true));
        chat.onCallClicked(null);
        assertTrue(chat.isFinishing());
        assertEquals(base + "/h5/signed?docId=D-1", startedUrl(chat));
    }

    @Test
    public void joinChannelFetchesTheRtcTokenThenJoinsAsTheSubject() {
        Engine researcherEngine = join("S-1001", "2001");
        Engine subject = new Engine();
        subject.rtc = RtcEngine.create(app, APP_ID, subject);
        // With an unknown token the RTC token fetch fails with the server's "token invalid" toast,
        // and nobody joins.
        TestSupport.login("tok-unknown");
        AgoraUtils.joinChannel(subject.rtc, "S-1001");
        TestSupport.waitFor(() -> "token invalid".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(researcherEngine.joined.isEmpty());

        // With the subject token the join succeeds, and the researcher sees the user account
        // S-1001.
        TestSupport.login(TestSupport.SUBJECT_TOKEN);
        AgoraUtils.joinChannel(subject.rtc, "S-1001");
        TestSupport.waitFor(() -> !researcherEngine.joined.isEmpty());
        UserInfo info = new UserInfo();
        researcherEngine.rtc.getUserInfoByUid(researcherEngine.joined.get(0), info);
        assertEquals("S-1001", info.userAccount);
    }
}
