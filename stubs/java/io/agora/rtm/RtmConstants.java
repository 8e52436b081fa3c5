// Stand-in for the Agora RTM SDK's constants (not available here): the values the broker reports.
package io.agora.rtm;

public class RtmConstants {
    public enum RtmConnectionState { CONNECTED, DISCONNECTED }

    public enum RtmConnectionChangeReason { LOGIN_SUCCESS, LOGOUT }

    /**
     * The RTM SDK also has SNAPSHOT, INTERVAL, REMOTE_TIMEOUT and other types.
     */
    public enum RtmPresenceEventType { REMOTE_JOIN, REMOTE_LEAVE }
}
