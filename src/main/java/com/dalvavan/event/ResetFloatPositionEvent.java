/*
 * Event with no fields and an explicit empty constructor.
 */
package com.dalvavan.event;

public class ResetFloatPositionEvent {

    public ResetFloatPositionEvent() {
    }
}
