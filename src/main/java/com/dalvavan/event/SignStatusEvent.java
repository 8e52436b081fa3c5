/*
 * Event that carries one boolean flag, which can be read and changed through its getter and
 * setter.
 */
package com.dalvavan.event;

public class SignStatusEvent {
    boolean hasSigned;

    public SignStatusEvent(boolean hasSigned) {
        this.hasSigned = hasSigned;
    }

    public boolean isHasSigned() {
        return hasSigned;
    }

    public void setHasSigned(boolean hasSigned) {
        this.hasSigned = hasSigned;
    }
}
