/*
 * Holds one process-wide RTM client for the logged-in account and forwards incoming channel
 * messages to the app's RxBus. createInstance keeps a single ChatManager, and init creates the
 * client once per account, replacing it when the account changes. The static subscribe and
 * publishMessage act through that shared instance, so createInstance and init must already have
 * produced a client before either is called. Every channel name passes through wrapUserId before
 * subscribe, unsubscribe or publish.
 */
package com.dalvavan.rtm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lannonor.common.Const;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.RxBus;
import com.dalvavan.event.RtmMsgReceiveEvent;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.MessageEvent;
import io.agora.rtm.PresenceEvent;
import io.agora.rtm.PublishOptions;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmConfig;
import io.agora.rtm.RtmConstants;
import io.agora.rtm.RtmEventListener;
import io.agora.rtm.SubscribeOptions;

public class ChatManager {

    private static final String TAG = "AGORA_RTM";
    private Context mContext;
    /**
     * Static. It is set before create, so if create throws, later init calls for the same account
     * still return early.
     */
    private static boolean isInit = false;
    /** The account the client was created for; another account gets a new client. */
    private static String mUserId;
    private static ChatManager mInstance;
    private RtmMessagePool mMessagePool = new RtmMessagePool();
    private RtmClient mRtmClient;
    /**
     * Each received message is posted to RxBus as an RtmMsgReceiveEvent carrying the payload as a
     * string; presence and connection-state events are only logged.
     */
    private RtmEventListener eventListener = new RtmEventListener() {
        @Override
        public void onMessageEvent(MessageEvent event) {
            String msg = "Message received from " + event.getPublisherId() + " Message: " + event.getMessage().getData() + "\n";
            Log.d(TAG, "onMessageEvent:" + msg);
            RxBus.getInstance().post(new RtmMsgReceiveEvent(event.getMessage().getData().toString()));
        }
        @Override
        public void onPresenceEvent(PresenceEvent event) {
            String info = "receive presence event, user: " + event.getPublisherId()
                    + " event: " + event.getEventType() + "\n";
            Log.d(TAG, "onPresenceEvent:" + info);
        }
        @Override
        public void onConnectionStateChanged(String channelName, RtmConstants.RtmConnectionState state, RtmConstants.RtmConnectionChangeReason reason) {
            String content = "Connection state changed to " + state +
                    ", Reason: " + reason + "\n";
            Log.d(TAG, "onConnectionStateChanged:" + content);
        }
    };

    public RtmClient getRtmClient() {
        return mRtmClient;
    }

    public ChatManager(Context context) {
        this.mContext = context;
    }

    /**
     * Lazily creates the single instance; the context from the first call is kept and later
     * arguments are ignored.
     */
    public static ChatManager createInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ChatManager(context);
        }
        return mInstance;
    }

    /**
     * Builds the RTM client from the cached app ID and the current account ID. It does nothing
     * when logged out or when already set up for the same account.
     */
    public void init() {
        String appId = AppUtils.getCacheApolloConfig(mContext, Const.AGORA_APP_ID);
        Log.i(TAG, "appId:" + appId);
        try {
            if (!AppUtils.isLogin()) { Log.i(ChatManager.TAG, "rtm sdk 用户未登录"); return; }
            if (isInit && TextUtils.equals(mUserId, AppUtils.getAccountId())) { Log.i(ChatManager.TAG, "rtm sdk 已经初始化"); return; }
            // When the account has changed, the previous client is logged out before it is
            // replaced by a new one.
            if (mRtmClient != null) { mRtmClient.logout(null); }
            isInit = true;
            mUserId = AppUtils.getAccountId();
            mRtmClient = RtmClient.create(new RtmConfig.Builder(appId, AppUtils.getAccountId()).eventListener(eventListener).build());
        } catch (Exception e) {
            Log.i(ChatManager.TAG, "onConnectionStateChanged err:" + e.getMessage().toString());
            Log.e(ChatManager.TAG, Log.getStackTraceString(e));
            // Rethrows as an unchecked exception carrying the stack trace, so a client-creation
            // failure reaches the caller, such as the login runnable in AgoraUtils.
            throw new RuntimeException("NEED TO check rtm sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Instance flags written from the static subscribe callback through mInstance: isSubscribe
     * turns true on the first successful subscribe, and isFirstSend is cleared at the same time.
     */
    boolean isFirstSend = true;
    boolean isSubscribe = false;

    /**
     * Re-subscribes to a channel with messages included, by unsubscribing first and then
     * subscribing whatever the unsubscribe result was. Calling it again for the same channel
     * therefore leaves a single fresh subscription.
     */
    public static void subscribe(String channelName) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                SubscribeOptions option = new SubscribeOptions();
                option.setWithMessage(true);
                // Subscribe success or failure is only logged; callers get no result back.
                ChatManager.mInstance.mRtmClient.subscribe(wrapUserId(channelName), option, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void responseInfo) {
                        ChatManager.mInstance.isSubscribe = true;
                        Log.i(ChatManager.TAG, "subscribe success:" + channelName);
                        if (ChatManager.mInstance.isFirstSend) {
                            ChatManager.mInstance.isFirstSend = false;
                        }
                    }
                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        Log.i(ChatManager.TAG, "subscribe fail:" + errorInfo.getErrorReason());
                    }
                });
            }
        };
        mInstance.mRtmClient.unsubscribe(wrapUserId(channelName), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.i(TAG, "unsubscribe success:" + channelName);
                task.run();
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i(TAG, "unsubscribe fail:" + errorInfo.getErrorReason());
                task.run();
            }
        });
    }

    /**
     * Publishes a text message to the prefixed channel; the outcome is only logged and not
     * reported to the caller.
     */
    public static void publishMessage(String channelName, String message) {
        PublishOptions option = new PublishOptions();
        option.setCustomType("");
        mInstance.mRtmClient.publish(wrapUserId(channelName), message, option, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.i(TAG, "publish success:" + message);
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i(TAG, "publish fail:" + errorInfo.getErrorReason());
            }
        });
    }

    /**
     * Prefixes the channel name to form the RTM channel actually used; for example "1001" becomes
     * "ECOA_1001".
     */
    public static String wrapUserId(String channelName) {
        String userId = "ECOA_" + channelName;
        Log.d(TAG, "wrapUserId:" + userId);
        return userId;
    }
}
