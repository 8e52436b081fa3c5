/*
 * Mutable record of one call tile: uid, its video surface, a mute status and a volume.
 */
package com.dalvavan.mvp.ui.activity.agora.model;

import android.view.SurfaceView;

/**
 * One tile of the call grid or dock.
 */
public class UserStatusData {
    public static final int DEFAULT_STATUS = 0;
    public static final int VIDEO_MUTED = 1;
    public static final int AUDIO_MUTED = 2;

    public int mUid;
    /**
     * May be null; the adapter then shows the tile with no video.
     */
    public SurfaceView mView;
    /**
     * DEFAULT_STATUS, VIDEO_MUTED or AUDIO_MUTED, as the screens send it.
     */
    public int mStatus;
    /**
     * Above 0 shows the speaking label unless a mute status takes precedence.
     */
    public int mVolume;

    public UserStatusData(int uid, SurfaceView view, int status, int volume) {
        mUid = uid;
        mView = view;
        mStatus = status;
        mVolume = volume;
    }
}
