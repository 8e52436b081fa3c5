package com.dalvavan.rtm;

/**
 * Holder ChatManager keeps for received messages; messages are handed on at once, so it holds none.
 */
public class RtmMessagePool {
}
