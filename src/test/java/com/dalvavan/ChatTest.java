/*
 * Drives the messaging helpers in HuanXinUtils and the ChatActivity screen under Robolectric,
 * sharing one Application and a static list of chat controllers. Every chat built through open()
 * is recorded so the @After hook can take it through pause, stop and destroy, and chats from one
 * test never answer file requests in a later one. Asynchronous client callbacks are captured with
 * Recorder proxies and waited on by method name. Started intents are read back from the
 * application's or activity's shadow rather than launched, and the file-attach test registers its
 * own media-store provider so image and video requests resolve to known paths.
 */
package com.dalvavan;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvavan.mvp.entity.base.BaseActionEntity;
import com.dalvavan.mvp.entity.chat.ChatParams;
import com.dalvavan.mvp.ui.activity.chat.ChatActivity;
import com.dalvavan.mvp.ui.activity.webview.WebViewActivity;
import com.dalvavan.mvp.ui.adapter.GalleryAdapter;
import com.dalvavan.utils.HuanXinUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.event.HuanXinGetFileEvent;
import com.hyphenate.easeui.event.HuanXinSendFileEvent;
import com.hyphenate.easeui.utils.RxBus;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;
import rx.Subscription;

import static com.dalvavan.TestSupport.hxLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat login and logout, opening a chat, the chat screen and its pickers, unread counts,
 * the image gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Static so the static open() helper can register chats; closeChats empties it after each
     * test, so no controller outlives its test.
     */
    private static final List<ActivityController<ChatActivity>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeChats() {
        for (ActivityController<ChatActivity> chat : opened) {
            // Taking each chat through pause, stop and destroy is what
            // eachAttachRequestSendsThePickedFileBack depends on when it expects a closed chat to
            // stop answering file requests.
            chat.pause().stop().destroy();
        }
        opened.clear();
    }

    private static ChatActivity open(Intent extras) {
        // The caller's intent supplies only extras; its component is overwritten with
        // ChatActivity, and setup() runs create, start and resume before the activity is returned.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), ChatActivity.class)).setup();
        opened.add(chat);
        return chat.get();
    }

    @Test
    public void loginRegistersThenLogsInAndLogoutsEndTheSession() throws Exception {
        // Login takes a bare id and the session user carries an "ecoa." prefix; the second login
        // of the same id goes through the path where registration fails because the account exists
        // and login still succeeds.
        HuanXinUtils.init(app);
        hxLogin("new-user");
        assertEquals("ecoa.new-user", EMClient.getInstance().getCurrentUser());
        HuanXinUtils.logout();
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        hxLogin("new-user"); // already registered: the failed registration still logs in
        assertEquals("ecoa.new-user", EMClient.getInstance().getCurrentUser());

        Recorder out = new Recorder();
        // Logout reports through a HuanXinLoginListener, so the session check waits for
        // onCompleted before reading isLoggedInBefore.
        HuanXinUtils.asyncLogOut(out.of(HuanXinUtils.HuanXinLoginListener.class));
        out.await("onCompleted");
        assertFalse(EMClient.getInstance().isLoggedInBefore());

        // An account created directly with a different password makes login fail; the first
        // onError argument is the client's message and no session remains.
        EMClient.getInstance().createAccount("ecoa.taken-user", "another password");
        Recorder refused = new Recorder();
        HuanXinUtils.login("taken-user", refused.of(HuanXinUtils.HuanXinListener.class));
        assertEquals("invalid password", refused.await("onError")[0]);
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void startChatWithParamsHandsEveryParamToTheChat() {
        // Group type maps to the chatType extra 2 and the conversation id gets the same "ecoa."
        // prefix as login ids; started from the Application context the intent carries
        // FLAG_ACTIVITY_NEW_TASK. The display name fills both chat_title and target_user_name, and
        // the return url and type pass through unchanged.
        ChatParams params = new ChatParams("peer", "Dr. Li", "researcher", "http://127.0.0.1/h5/task", "url");
        params.setChatType("group");
        params.setNeedGroupAck(true);
        HuanXinUtils.startChatWithParams(app, params);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(2, intent.getIntExtra("chatType", 0));
        assertEquals("ecoa.peer", intent.getStringExtra("conversationId"));
        assertEquals("Dr. Li", intent.getStringExtra("chat_title"));
        assertEquals("Dr. Li", intent.getStringExtra("target_user_name"));
        assertEquals("researcher", intent.getStringExtra("user_type"));
        assertTrue(intent.getBooleanExtra("need_group_ack", false));
        assertEquals("http://127.0.0.1/h5/task", intent.getStringExtra("return_param"));
        assertEquals("url", intent.getStringExtra("return_type"));
    }

    @Test
    public void chatParamsChooseTitleTypeAndFlagsAndInvalidOnesOpenNothing() {
        // Null params and an id of only spaces both start nothing.
        HuanXinUtils.startChatWithParams(app, null);
        HuanXinUtils.startChatWithParams(app, new ChatParams("  "));
        assertNull(shadowOf(app).getNextStartedActivity());

        // From a live ChatActivity the flags are exactly CLEAR_TOP with no NEW_TASK. Chatroom maps
        // to 3, an id that already has the prefix is not prefixed again, and with no name and a
        // blank custom title the title falls back to the fixed string asserted below.
        ChatActivity chat = open(new Intent());
        ChatParams room = new ChatParams("ecoa.room", null, "subject");
        room.setCustomTitle("  ");
        room.setChatType("chatroom");
        HuanXinUtils.startChatWithParams(chat, room);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertEquals(3, intent.getIntExtra("chatType", 0));
        assertEquals("ecoa.room", intent.getStringExtra("conversationId"));
        assertEquals("受试者", intent.getStringExtra("chat_title"));

        // This plain Activity is built without setup() and is not a chat screen, so unlike the
        // ChatActivity case the flags stay 0; single chat maps to 1 and the title falls back to
        // another fixed string.
        ChatParams titled = ChatParams.withReturn("titled-peer", null, null);
        HuanXinUtils.startChatWithParams(Robolectric.buildActivity(Activity.class).get(), titled);
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(0, intent.getFlags());
        assertEquals(1, intent.getIntExtra("chatType", 0));
        assertEquals("聊天", intent.getStringExtra("chat_title"));
        // Once set, the custom title wins over the target user name.
        titled.setCustomTitle("Study chat");
        titled.setTargetUserName("Dr. Wang");
        HuanXinUtils.startChatWithParams(app, titled);
        assertEquals("Study chat", shadowOf(app).getNextStartedActivity().getStringExtra("chat_title"));

        // startChat keeps the given id as is, without the prefix, and uses single-chat type 1 with
        // CLEAR_TOP from a chat.
        HuanXinUtils.startChat(chat, "plain-peer");
        intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertEquals(1, intent.getIntExtra("chatType", 0));
        assertEquals("plain-peer", intent.getStringExtra("conversationId"));
    }

    @Test
    public void chatTitleIsTheTitleElseTheNameElseResearcher() {
        // Title order: chat_title, else target_user_name, else a fixed researcher label.
        assertEquals("Visit 2", title(new Intent().putExtra("chat_title", "Visit 2").putExtra("target_user_name", "Dr. Li")));
        assertEquals("Dr. Li", title(new Intent().putExtra("target_user_name", "Dr. Li")));
        assertEquals("研究者", title(new Intent()));
    }

    private static String title(Intent extras) {
        // Each call opens a new chat, registered for teardown, and reads its title from midText.
        return ((TextView) open(extras).findViewById(R.id.midText)).getText().toString();
    }

    @Test
    public void backOpensTheReturnUrlWithTheTokenOrCloses() {
        String page = "http://127.0.0.1/h5/task";
        // With a saved token, back opens the return page with the token appended as the first
        // query parameter, using CLEAR_TOP|SINGLE_TOP, and the chat stays open.
        TestSupport.login("tok-chat");
        ChatActivity chat = open(new Intent().putExtra("return_type", "url").putExtra("return_param", page));
        TestSupport.click(chat.findViewById(R.id.back));
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page + "?token=tok-chat", web.getStringExtra("url"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, web.getFlags());
        assertFalse(chat.isFinishing());

        // An empty token leaves the return url unchanged.
        TestSupport.login("");
        chat = open(new Intent().putExtra("return_type", "url").putExtra("return_param", page));
        TestSupport.click(chat.findViewById(R.id.back));
        assertEquals(page, shadowOf(chat).getNextStartedActivity().getStringExtra("url"));

        // No return type, or any type other than url, makes back finish the chat without starting
        // anything.
        for (Intent closing : Arrays.asList(new Intent(),
                new Intent().putExtra("return_type", "default").putExtra("return_param", page))) {
            chat = open(closing);
            TestSupport.click(chat.findViewById(R.id.back));
            assertNull(shadowOf(chat).getNextStartedActivity());
            assertTrue(chat.isFinishing());
        }
    }

    /** The device's media store: one image and one video. */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can set both paths before the provider is registered; every query
         * returns one row with id 7, the chosen path as DATA and its file name as DISPLAY_NAME.
         */
        static String image;
        static String video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri alone decides the answer: any path containing "video" gets the video file,
            // every other query gets the image.
            String path = uri.getPath().contains("video") ? video : image;
            // Rows follow the caller's projection; RowBuilder.add(column, value) skips a column
            // the projection does not name.
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(MediaStore.MediaColumns._ID, 7L).add(MediaStore.MediaColumns.DATA, path);
            row.add(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Posts the chat's request; returns the one path sent back. */
    private static String request(List<HuanXinSendFileEvent> sent, String type) {
        // Clearing first and checking the count right after post() means the reply must arrive
        // during the post itself, and exactly once; the type string labels the failure message.
        sent.clear();
        RxBus.getInstance().post(new HuanXinGetFileEvent(type));
        assertEquals(type, 1, sent.size());
        assertEquals(type, sent.get(sent.size() - 1).getType());
        return sent.get(sent.size() - 1).getPath();
    }

    @Test
    public void eachAttachRequestSendsThePickedFileBack() throws Exception {
        List<HuanXinSendFileEvent> sent = new ArrayList<>();
        // Subscribed before any chat opens so replies from every chat are caught, and unsubscribed
        // in finally so later tests keep no listener.
        Subscription subscription = RxBus.getInstance().toObservable(HuanXinSendFileEvent.class).subscribe(sent::add);
        try {
            // The first chat is closed at once; if it still answered, each request would produce
            // two replies and request() would fail on the count.
            open(new Intent());
            closeChats(); // a closed chat no longer answers
            ChatActivity chat = open(new Intent().putExtra("conversationId", "ecoa.attach-peer"));
            // A camera request must yield a file that begins with the JPEG start-of-image marker
            // FF D8.
            byte[] jpeg = Files.readAllBytes(new File(request(sent, "camera")).toPath());
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);

            // Image and video requests resolve through the media store, here the Media provider
            // registered under MediaStore.AUTHORITY, so each reply equals the path set on it.
            File storage = Environment.getExternalStorageDirectory();
            storage.mkdirs();
            Media.image = new File(storage, "scan.png").getAbsolutePath();
            Media.video = new File(storage, "visit.mp4").getAbsolutePath();
            Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
            assertEquals(Media.image, request(sent, "image"));
            assertEquals(Media.video, request(sent, "video"));

            // A pdf and a txt file in external storage: the picker must list the first and never
            // the second.
            File pdf = new File(storage, "consent.pdf");
            Files.write(pdf.toPath(), new byte[]{'%', 'P', 'D', 'F'});
            Files.write(new File(storage, "notes.txt").toPath(), new byte[]{'x'});
            sent.clear();
            RxBus.getInstance().post(new HuanXinGetFileEvent("file"));
            // A file request starts a picker for a result; the picker is built from that same
            // intent so its list can be read and clicked.
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
            ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            ListAdapter names = list.getAdapter();
            // Every listed name is checked against notes.txt, and clicking consent.pdf makes the
            // picker finish with RESULT_OK and the chosen path.
            for (int i = 0; i < names.getCount(); i++) {
                assertFalse("notes.txt".equals(names.getItem(i)));
                if ("consent.pdf".equals(names.getItem(i))) {
                    list.performItemClick(null, i, 0);
                }
            }
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            Intent answer = shadowOf(picker).getResultIntent();
            // A cancelled result and an OK result naming a missing file both send nothing.
            shadowOf(chat).receiveResult(pick, Activity.RESULT_CANCELED, answer);
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().putExtra("result_file_path", new File(storage, "gone.pdf").getPath()));
            assertTrue(sent.isEmpty());
            // Only the real OK answer sends one file event, carrying the pdf's absolute path.
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, answer);
            assertEquals(1, sent.size());
            assertEquals("file", sent.get(0).getType());
            assertEquals(pdf.getAbsolutePath(), sent.get(0).getPath());
        } finally {
            subscription.unsubscribe();
        }
    }

    private static Object[] unread(String json) {
        // Parses the json into a BaseActionEntity and returns the arguments of the first onSuccess
        // call.
        Recorder answer = new Recorder();
        HuanXinUtils.handleGetIMUnreadCount(new Gson().fromJson(json, BaseActionEntity.class),
                answer.of(HuanXinUtils.UnreadCountCallback.class));
        return answer.await("onSuccess");
    }

    @Test
    public void unreadCountsNeedALoginAndCountOneUserOrAll() {
        // Without a session the handler reports an error message instead of counting.
        HuanXinUtils.logout();
        Recorder refused = new Recorder();
        HuanXinUtils.handleGetIMUnreadCount(new BaseActionEntity(), refused.of(HuanXinUtils.UnreadCountCallback.class));
        assertEquals("未登录环信服务", refused.await("onError")[0]);

        // Logging in as reader first creates that account; sender-b then sends two messages and
        // sender-c one, all to reader, before reader logs back in to own the unread counts.
        hxLogin("reader");
        hxLogin("sender-b");
        EMClient.getInstance().chatManager().sendMessage("ecoa.reader", 1, "one");
        EMClient.getInstance().chatManager().sendMessage("ecoa.reader", 1, "two");
        hxLogin("sender-c");
        EMClient.getInstance().chatManager().sendMessage("ecoa.reader", 1, "three");
        hxLogin("reader");

        // targetUserId matches with or without the prefix: sender-b gives 2, prefixed sender-c
        // gives 1, an unknown user 0, and no target sums every conversation to 3.
        assertEquals(Collections.singletonMap("unreadCount", 2), unread("{\"data\":{\"targetUserId\":\"sender-b\"}}")[0]);
        assertEquals(Collections.singletonMap("unreadCount", 1), unread("{\"data\":{\"targetUserId\":\"ecoa.sender-c\"}}")[0]);
        assertEquals(Collections.singletonMap("unreadCount", 0), unread("{\"data\":{\"targetUserId\":\"nobody\"}}")[0]);
        assertEquals(Collections.singletonMap("unreadCount", 3), unread("{\"data\":{}}")[0]);
    }

    @Test
    public void galleryShowsOneZoomablePagePerImageAndATapReturnsOk() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        host.setContentView(pager);
        GalleryAdapter adapter = new GalleryAdapter(host);
        adapter.setData(Arrays.asList("file:///a.jpg", "file:///b.jpg", "file:///c.jpg"));
        pager.setAdapter(adapter);
        // With item 1 current, the pager keeps one page on each side alive, so all three pages
        // exist and each is a PhotoDraweeView.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getChildCount());
        assertTrue(pager.getChildAt(2) instanceof PhotoDraweeView);
        // After the data shrinks to one image and the pager is notified, only one page may remain.
        adapter.setData(new ArrayList<>(Collections.singletonList("file:///d.jpg")));
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getChildCount());

        PhotoDraweeView page = (PhotoDraweeView) pager.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap, which must finish the host
        // with RESULT_OK.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
    }
}
