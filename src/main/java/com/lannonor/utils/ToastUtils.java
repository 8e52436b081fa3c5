/*
 * Posts each toast to a Handler on the main looper, so the Toast is built and shown there whatever
 * thread asked for it.
 */
package com.lannonor.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lannonor.app.LannoNorApp;

/**
 * Short toasts that may be asked for from any thread.
 */
public class ToastUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showShortSafe(CharSequence text) {
        // Uses the application context, so no Activity is needed.
        sHandler.post(() -> Toast.makeText(LannoNorApp.getInstances(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showShortSafe(int resId) {
        // The string is resolved on the calling thread, before the post.
        showShortSafe(LannoNorApp.getInstances().getString(resId));
    }
}
