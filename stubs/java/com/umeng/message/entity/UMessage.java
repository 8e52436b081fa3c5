// Stand-in for Umeng push's message entity (the Umeng SDK is not available here).
package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * A push message: its raw JSON and the app's custom payload.
 */
public class UMessage {
    public String custom;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        this.custom = raw.optString("custom");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
