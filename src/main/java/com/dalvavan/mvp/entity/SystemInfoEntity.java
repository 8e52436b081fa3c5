/*
 * Plain holder for a single device identifier string, reached through a getter and a setter.
 */
package com.dalvavan.mvp.entity;

public class SystemInfoEntity {
    String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
