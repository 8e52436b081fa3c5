package com.dalvavan.mvp.ui.activity.agora;

/**
 * Holds app-wide settings: a mutable video-info flag and a six-peer cap.
 */
public class ConstantApp {
    public static boolean SHOW_VIDEO_INFO = false;


    public static final int MAX_PEER_COUNT = 6;


}
