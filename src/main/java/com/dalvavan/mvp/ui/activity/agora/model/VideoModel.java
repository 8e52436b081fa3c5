/*
 * Holds one grid tile's uid and surface, fixed at construction, and a muted flag, which is the
 * only field that can change later.
 */
package com.dalvavan.mvp.ui.activity.agora.model;

import android.view.SurfaceView;

/**
 * One tile of the group call grid: uid 0 is the local preview.
 */
public class VideoModel {
    private int uid;
    private SurfaceView surfaceView;
    private boolean muted;

    public VideoModel(int uid, SurfaceView surfaceView, boolean muted) {
        this.uid = uid;
        this.surfaceView = surfaceView;
        this.muted = muted;
    }

    public int getUid() {
        return uid;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Only flips the flag; redrawing the tile is up to the caller.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
