// Stand-in for the Agora RTC SDK's video canvas (native SDK, cannot load on the JVM): which view
// shows which uid; the stand-in engine draws nothing into it.
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {
    /** Fill the view, cropping what overflows. */
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    /** 0: the local user. */
    public int uid;

    /**
     * Drops renderMode, which the Agora SDK's VideoCanvas keeps in a public field.
     */
    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.uid = uid;
    }
}
