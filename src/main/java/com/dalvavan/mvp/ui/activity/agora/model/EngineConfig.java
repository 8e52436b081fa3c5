/*
 * Holds a channel and uid. reset clears only the channel, keeping mUid.
 */
package com.dalvavan.mvp.ui.activity.agora.model;

public class EngineConfig {
    public String mChannel;
    public int mUid;

    public void reset() {
        mChannel = null;
    }
}
