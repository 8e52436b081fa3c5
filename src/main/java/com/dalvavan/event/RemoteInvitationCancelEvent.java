/*
 * Event with no fields, so its type alone is the whole message.
 */
package com.dalvavan.event;

public class RemoteInvitationCancelEvent {
}
