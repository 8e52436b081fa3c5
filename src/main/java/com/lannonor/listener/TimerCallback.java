/*
 * Callback with one no-argument method, onTimerEnd.
 */
package com.lannonor.listener;

public interface TimerCallback {
    void onTimerEnd();
}
