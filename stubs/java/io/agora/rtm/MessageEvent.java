// Stand-in for the Agora RTM SDK's message event (not available here).
package io.agora.rtm;

/**
 * No channel name or custom type, unlike the RTM SDK's event, so a custom type set in
 * PublishOptions never reaches receivers here.
 */
public class MessageEvent {
    private final String publisherId;
    private final Message message;

    MessageEvent(String publisherId, String data) {
        this.publisherId = publisherId;
        this.message = new Message(data);
    }

    /** The user id in the publisher's RtmConfig. */
    public String getPublisherId() {
        return publisherId;
    }

    public Message getMessage() {
        return message;
    }

    public static class Message {
        private final Object data;

        Message(Object data) {
            this.data = data;
        }

        /** The published text (a String). */
        public Object getData() {
            return data;
        }
    }
}
