// Stand-in for the Agora RTM SDK's presence event (not available here): a user subscribed to or
// left a channel.
package io.agora.rtm;

public class PresenceEvent {
    private final String channelName;
    private final String publisherId;
    private final RtmConstants.RtmPresenceEventType eventType;

    PresenceEvent(String channelName, String publisherId, RtmConstants.RtmPresenceEventType eventType) {
        this.channelName = channelName;
        this.publisherId = publisherId;
        this.eventType = eventType;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public RtmConstants.RtmPresenceEventType getEventType() {
        return eventType;
    }
}
