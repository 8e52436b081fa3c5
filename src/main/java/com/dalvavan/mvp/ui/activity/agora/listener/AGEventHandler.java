package com.dalvavan.mvp.ui.activity.agora.listener;

/**
 * Marker for the handlers a MyEngineEventHandler hands engine events to.
 */
public interface AGEventHandler {
}
