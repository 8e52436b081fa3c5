// Stand-in for the Agora RTM SDK's event listener (not available here). Called on the thread of
// the RtmClient call that caused the event.
package io.agora.rtm;

/**
 * The RTM SDK's listener also has topic, lock, storage and token-expiry callbacks.
 */
public interface RtmEventListener {
    void onMessageEvent(MessageEvent event);

    void onPresenceEvent(PresenceEvent event);

    /** channelName is null: the stand-in reports only login and logout of the client. */
    void onConnectionStateChanged(String channelName, RtmConstants.RtmConnectionState state,
                                  RtmConstants.RtmConnectionChangeReason reason);
}
