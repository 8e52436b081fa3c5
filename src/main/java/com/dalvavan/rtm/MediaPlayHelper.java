/*
 * Owns at most one MediaPlayer at a time. start always releases the previous player before
 * creating the next one. stop releases the player and clears the field, so repeated stops do
 * nothing.
 */
package com.dalvavan.rtm;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound in a loop, e.g. the ring of an incoming call.
 */
public class MediaPlayHelper {

    private final Context mContext;
    private MediaPlayer mPlayer;

    public MediaPlayHelper(Context context) {
        // Only the application context is kept, so the helper holds no reference to a screen.
        mContext = context.getApplicationContext();
    }

    /**
     * Replaces any sound playing. A sound the device cannot open stays silent.
     */
    public void start(int rawRes) {
        stop();
        mPlayer = MediaPlayer.create(mContext, rawRes);
        if (mPlayer != null) {
            // The sound loops until stop or the next start.
            mPlayer.setLooping(true);
            mPlayer.start();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
