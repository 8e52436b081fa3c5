/*
 * Callbacks a call screen implements for call events: joining the channel, users joining or going
 * offline, first remote video decoded, and extra events.
 */
package com.dalvavan.mvp.ui.activity.agora.listener;

public interface DuringCallEventHandler extends AGEventHandler {
    void onExtraCallback(int type, Object... data);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    /**
     * 有用户加入频道
     */
    void onUserJoined(int userId);
}
