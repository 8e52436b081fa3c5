// Stand-in for the Agora RTM SDK's presence event (not available here): a user subscribed to or
// left a channel.
package io.agora.rtm;

/**
 * No channel name here, unlike the RTM SDK's PresenceEvent.
 */
public class PresenceEvent {
    private final String publisherId;
    private final RtmConstants.RtmPresenceEventType eventType;

    PresenceEvent(String publisherId, RtmConstants.RtmPresenceEventType eventType) {
        this.publisherId = publisherId;
        this.eventType = eventType;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public RtmConstants.RtmPresenceEventType getEventType() {
        return eventType;
    }
}
