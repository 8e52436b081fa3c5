// Stand-in for Easemob's UI kit easeui (not available here): initialises the chat client.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

public class EaseIM {
    private static final EaseIM INSTANCE = new EaseIM();

    public static EaseIM getInstance() {
        return INSTANCE;
    }

    /** Returns false only without a context. */
    public boolean init(Context context, EMOptions options) {
        if (context == null) {
            return false;
        }
        EMClient.getInstance().init(context.getApplicationContext(), options == null ? new EMOptions() : options);
        return true;
    }
}
