// Stand-in for Umeng push's agent (the Umeng SDK is not available here): it keeps the alias.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    private String alias;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void setAlias(String alias, String type) {
        this.alias = alias;
    }
}
