/*
 * Fans engine callbacks out to a list of registered handlers: each override loops over the list
 * and calls the matching DuringCallEventHandler method, while mute, volume and connection-loss
 * events go through extra as numbered onExtraCallback calls. Handlers can be added and removed at
 * any time, and one that is an AGEventHandler but not a DuringCallEventHandler gets no events.
 */
package com.dalvavan.mvp.ui.activity.agora.model;

import com.dalvavan.mvp.ui.activity.agora.listener.AGEventHandler;
import com.dalvavan.mvp.ui.activity.agora.listener.DuringCallEventHandler;

import io.agora.rtc2.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine's event handler: hands each event to every added DuringCallEventHandler, on the
 * thread the engine calls it on. onExtraCallback types: 6 remote video muted (uid, muted),
 * 7 remote audio muted (uid, muted), 8 speaker volumes (AudioVolumeInfo[]),
 * 13 media error (AppError code).
 */
public class MyEngineEventHandler extends IRtcEngineEventHandler {

    /**
     * Copy-on-write, so a handler may remove itself while an event is being handed out.
     */
    private final CopyOnWriteArrayList<AGEventHandler> mHandlers = new CopyOnWriteArrayList<>();

    /**
     * Adds a handler only if the same object is not already listed, so a handler registered twice
     * still gets each event once.
     */
    public void addEventHandler(AGEventHandler handler) {
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeEventHandler(AGEventHandler handler) {
        mHandlers.remove(handler);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        // Iterates a snapshot of the list, so handlers added during the loop wait for the next
        // event.
        for (AGEventHandler handler : mHandlers) {
            if (handler instanceof DuringCallEventHandler) {
                ((DuringCallEventHandler) handler).onJoinChannelSuccess(channel, uid, elapsed);
            }
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Only the uid is passed on; elapsed is dropped.
        for (AGEventHandler handler : mHandlers) {
            if (handler instanceof DuringCallEventHandler) {
                ((DuringCallEventHandler) handler).onUserJoined(uid);
            }
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (AGEventHandler handler : mHandlers) {
            if (handler instanceof DuringCallEventHandler) {
                ((DuringCallEventHandler) handler).onUserOffline(uid, reason);
            }
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (AGEventHandler handler : mHandlers) {
            if (handler instanceof DuringCallEventHandler) {
                ((DuringCallEventHandler) handler).onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        // data becomes {uid, muted}, boxed as Integer and Boolean.
        extra(6, uid, muted);
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        extra(7, uid, muted);
    }

    /**
     * totalVolume is not passed on; handlers get only the per-speaker array.
     */
    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        // Wrapped so the array arrives whole as data[0], not spread over data.
        extra(8, new Object[]{speakers});
    }

    @Override
    public void onConnectionLost() {
        // Sends type 13 with the single value AppError.NO_CONNECTION_ERROR as data[0].
        extra(13, AppError.NO_CONNECTION_ERROR);
    }

    /**
     * Varargs: extra(6, 12, true) hands every handler type 6 with data {12, true}.
     */
    private void extra(int type, Object... data) {
        for (AGEventHandler handler : mHandlers) {
            if (handler instanceof DuringCallEventHandler) {
                ((DuringCallEventHandler) handler).onExtraCallback(type, data);
            }
        }
    }
}
