// Stand-in for the camera library's Glide image engine (not available here): handed to the picker.
package com.mobilemd.cameralibrary.util;

import com.luck.picture.lib.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        return INSTANCE;
    }
}
