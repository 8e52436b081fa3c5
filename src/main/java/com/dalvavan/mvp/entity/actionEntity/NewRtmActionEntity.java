/*
 * RTM message whose constructor also creates its NewRtmData.
 */
package com.dalvavan.mvp.entity.actionEntity;

/**
 * An RTM message: its code and its data.
 */
public class NewRtmActionEntity {
    private int code;
    private NewRtmData data;

    /**
     * The first argument goes into data.callCode and the second into code, opposite to the field
     * order.
     */
    public NewRtmActionEntity(int callCode, int code) {
        this.code = code;
        this.data = new NewRtmData();
        this.data.callCode = callCode;
    }

    public int getCode() {
        return code;
    }

    public NewRtmData getData() {
        return data;
    }
}
