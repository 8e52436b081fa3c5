// Stand-in for the Agora RTM SDK's client (not available here): in-process broker shared by every
// RtmClient of the process.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One user of the in-process broker. Threading: every callback and event runs synchronously on the
 * thread that made the call, before the call returns.
 */
public class RtmClient {

    /** Logged-in clients of the process; also guards every client's channel map. */
    private static final List<RtmClient> ONLINE = new ArrayList<>();

    private final RtmConfig mConfig;
    /** Subscribed channel -> whether messages are delivered (SubscribeOptions.setWithMessage). */
    private final Map<String, Boolean> mChannels = new HashMap<>();

    private RtmClient(RtmConfig config) {
        mConfig = config;
    }

    /** Makes a new client on every call, so a second one can play another user. */
    public static RtmClient create(RtmConfig config) {
        // Declares no checked exception, unlike the RTM SDK's create.
        return new RtmClient(config);
    }

    /** Fails on a null or empty token; logging in again while online just succeeds. */
    public void login(String token, ResultCallback<Void> callback) {
        if (token == null || token.isEmpty()) {
            fail(callback, "login failed: empty token");
            return;
        }
        synchronized (ONLINE) {
            if (!ONLINE.contains(this)) {
                ONLINE.add(this);
            }
        }
        if (mConfig.eventListener != null) {
            // Goes straight to CONNECTED; the RTM SDK passes through CONNECTING first.
            mConfig.eventListener.onConnectionStateChanged(null, RtmConstants.RtmConnectionState.CONNECTED,
                    RtmConstants.RtmConnectionChangeReason.LOGIN_SUCCESS);
        }
        succeed(callback);
    }

    /** Leaves every subscribed channel and goes offline; succeeds even when already offline. */
    public void logout(ResultCallback<Void> callback) {
        List<String> channels;
        boolean wasOnline;
        synchronized (ONLINE) {
            wasOnline = ONLINE.remove(this);
            channels = new ArrayList<>(mChannels.keySet());
            mChannels.clear();
        }
        for (String channel : channels) {
            presence(channel, RtmConstants.RtmPresenceEventType.REMOTE_LEAVE);
        }
        if (wasOnline && mConfig.eventListener != null) {
            mConfig.eventListener.onConnectionStateChanged(null, RtmConstants.RtmConnectionState.DISCONNECTED,
                    RtmConstants.RtmConnectionChangeReason.LOGOUT);
        }
        succeed(callback);
    }

    public void subscribe(String channelName, SubscribeOptions options, ResultCallback<Void> callback) {
        boolean isNew;
        synchronized (ONLINE) {
            if (!ONLINE.contains(this)) {
                fail(callback, "subscribe failed: not logged in");
                return;
            }
            isNew = mChannels.put(channelName, options == null || options.withMessage) == null;
        }
        // Only the other subscribers hear of the join; the RTM SDK also sends the subscriber a
        // SNAPSHOT of who is present.
        if (isNew) {
            presence(channelName, RtmConstants.RtmPresenceEventType.REMOTE_JOIN);
        }
        succeed(callback);
    }

    public void unsubscribe(String channelName, ResultCallback<Void> callback) {
        synchronized (ONLINE) {
            if (!ONLINE.contains(this)) {
                fail(callback, "unsubscribe failed: not logged in");
                return;
            }
            if (mChannels.remove(channelName) == null) {
                fail(callback, "unsubscribe failed: not subscribed to " + channelName);
                return;
            }
        }
        presence(channelName, RtmConstants.RtmPresenceEventType.REMOTE_LEAVE);
        succeed(callback);
    }

    /**
     * Delivers the message to every logged-in client subscribed to the channel with messages,
     * the publisher included when it is one of them; the publisher need not be subscribed.
     */
    public void publish(String channelName, String message, PublishOptions options, ResultCallback<Void> callback) {
        List<RtmClient> receivers = new ArrayList<>();
        synchronized (ONLINE) {
            if (!ONLINE.contains(this)) {
                fail(callback, "publish failed: not logged in");
                return;
            }
            for (RtmClient client : ONLINE) {
                if (Boolean.TRUE.equals(client.mChannels.get(channelName))) {
                    receivers.add(client);
                }
            }
        }
        MessageEvent event = new MessageEvent(mConfig.userId, message);
        for (RtmClient client : receivers) {
            if (client.mConfig.eventListener != null) {
                client.mConfig.eventListener.onMessageEvent(event);
            }
        }
        succeed(callback);
    }

    /** Tells the other online subscribers of the channel that this user joined or left it. */
    private void presence(String channelName, RtmConstants.RtmPresenceEventType type) {
        List<RtmClient> receivers = new ArrayList<>();
        synchronized (ONLINE) {
            for (RtmClient client : ONLINE) {
                // Presence reaches every subscriber whatever its withMessage flag; there is no
                // withPresence option to turn it off, as there is in the RTM SDK.
                if (client != this && client.mChannels.containsKey(channelName)) {
                    receivers.add(client);
                }
            }
        }
        PresenceEvent event = new PresenceEvent(mConfig.userId, type);
        for (RtmClient client : receivers) {
            if (client.mConfig.eventListener != null) {
                client.mConfig.eventListener.onPresenceEvent(event);
            }
        }
    }

    private static void succeed(ResultCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private static void fail(ResultCallback<Void> callback, String reason) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(reason));
        }
    }
}
