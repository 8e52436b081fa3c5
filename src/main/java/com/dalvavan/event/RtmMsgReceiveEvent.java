/*
 * Immutable event wrapping one message string as received; nothing here parses it.
 */
package com.dalvavan.event;

/**
 * Carries one received RTM message text, a NewRtmActionEntity as JSON.
 */
public class RtmMsgReceiveEvent {
    String message;

    public RtmMsgReceiveEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
