/*
 * Two static push helpers. setAlias registers an alias under the alias type "accountId".
 * openScheme starts a WebViewActivity with the payload string as its url.
 */
package com.dalvavan.utils;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.dalvavan.mvp.ui.activity.webview.WebViewActivity;

/**
 * Push helpers: the push alias is the account id, and a push payload is the page to open.
 */
public class PushHelper {

    public static void setAlias(Context context, String alias) {
        PushAgent.getInstance(context).setAlias(alias, "accountId");
    }

    public static void openScheme(Context context, String scheme, boolean newTask) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", scheme);
        // Pass true when context is not an activity, since starting an activity from such a
        // context requires FLAG_ACTIVITY_NEW_TASK.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
